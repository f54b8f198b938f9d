package com.calldorado.util;

import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;

/**
 * Checks the number of a manual search before it starts. A listener is told what is wrong.
 */
public class PhoneInputValidator {

	public static boolean hasErrors(CDOPhoneNumber phoneNumber, CDOSearchProcessListener listener) {
		String error = null;
		if (phoneNumber == null || phoneNumber.getNumber() == null || phoneNumber.getNumber().trim().isEmpty()) {
			error = "ERROR_PHONE_NUMBER_EMPTY";
		} else if (!phoneNumber.getNumber().trim().matches("\\+?[0-9 ()\\-]{3,20}")) {
			error = "ERROR_PHONE_NUMBER_INVALID";
		}
		if (error != null && listener != null) {
			listener.onSearchFailed(error);
		}
		return error != null;
	}
}
