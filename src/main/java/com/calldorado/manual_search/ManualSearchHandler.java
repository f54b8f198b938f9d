package com.calldorado.manual_search;

import android.content.Context;

/**
 * Holds the number of the running manual search and whoever waits for its result: the host's
 * listener, or LoadingActivity when the host gave none.
 */
public class ManualSearchHandler {

	private static ManualSearchHandler instance;
	private CDOSearchProcessListener searchProcessListener;
	private String phoneNumber;

	public static synchronized ManualSearchHandler getInstance(Context context) {
		if (instance == null) {
			instance = new ManualSearchHandler();
		}
		return instance;
	}

	public void setSearchProcessListener(CDOSearchProcessListener searchProcessListener) {
		this.searchProcessListener = searchProcessListener;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void notifySearchStarted() {
		if (searchProcessListener != null) {
			searchProcessListener.onSearchStarted();
		}
	}

	/**
	 * The listener is told once; it is then forgotten.
	 */
	public void notifySearchFinished() {
		CDOSearchProcessListener listener = searchProcessListener;
		searchProcessListener = null;
		if (listener != null) {
			listener.onSearchFinished();
		}
	}

	public void notifySearchFailed(String error) {
		CDOSearchProcessListener listener = searchProcessListener;
		searchProcessListener = null;
		if (listener != null) {
			listener.onSearchFailed(error);
		}
	}
}
