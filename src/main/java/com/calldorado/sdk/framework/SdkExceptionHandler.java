/*
 * Logs every uncaught throwable with its thread name. Only when the thread's name contains "TUSdk"
 * and the SDK is initialized does it go on to call ConnectionEvents.handleFailure.
 */
package com.calldorado.sdk.framework;

final class SdkExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String LOG_TAG = "ExceptionHandler";

	private static SdkExceptionHandler instance;

	/**
	 * The single instance is created lazily on the first call and reused afterwards.
	 */
	protected static SdkExceptionHandler getInstance() {
		if (instance == null) {
			instance = new SdkExceptionHandler();
		}
		return instance;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Logger.error(LOG_TAG, "Uncaught Exception in thread: " + thread.getName(), ex);

		// Only react to failures of the SDK's own threads
		if (thread.getName().contains("TUSdk") && SdkState.isInitialized()) {
			ConnectionEvents.handleFailure(false, true, true, true);
		}
	}
}
