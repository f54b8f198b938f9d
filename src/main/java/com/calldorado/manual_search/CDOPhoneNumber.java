package com.calldorado.manual_search;

/**
 * A phone number that the host asks the SDK to search for.
 */
public class CDOPhoneNumber {

	private final String number;

	public CDOPhoneNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}
}
