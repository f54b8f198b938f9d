package com.calldorado.manual_search;

/**
 * Told by ManualSearchHandler how a manual search goes.
 */
public interface CDOSearchProcessListener {

	void onSearchStarted();

	void onSearchFinished();

	void onSearchFailed(String error);
}
