/*
 * Holds a process-wide singleton with at most one callback; setCallback replaces the previous
 * callback, and passing null removes it. Each notify method logs the current callback and then
 * forwards the event if one is set. The finished and error paths first set postLoading to false in
 * the client config, so that update happens even when no callback is registered.
 */
package com.calldorado;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;

public class CalldoradoEventsManager
{
	private static final String logTag = "CalldoradoEventsManager";
	public static CalldoradoEventsManager instance;
	private CalldoradoEventCallback callback;

	/**
	 * The instance is created lazily on the first call; the public field can also be assigned
	 * directly.
	 */
	public static CalldoradoEventsManager getInstance()
	{
		if (instance == null)
		{
			instance = new CalldoradoEventsManager();
		}
		return instance;
	}

	public void notifyLoadingStarted()
	{
		String str = logTag;
		StringBuilder sb = new StringBuilder();
		sb.append("Loading started... callback = ");
		sb.append(this.callback);
		Logger.info(str, sb.toString());
		// A local copy is taken, so the null check and the call use the same reference.
		CalldoradoEventCallback calldoradoEventCallback = this.callback;
		if (calldoradoEventCallback != null)
		{
			calldoradoEventCallback.onLoadingStarted();
		}
	}

	public void setCallback(CalldoradoEventCallback callback)
	{
		this.callback = callback;
	}

	public void notifyLoadingFinished(Context context)
	{
		String str = logTag;
		StringBuilder sb = new StringBuilder();
		sb.append("Loading finished... callback = ");
		sb.append(this.callback);
		Logger.info(str, sb.toString());
		// This runs before the callback, whether or not one is set.
		CalldoradoApplication.getInstance(context).getClientConfig().setPostLoading(false);
		CalldoradoEventCallback calldoradoEventCallback = this.callback;
		if (calldoradoEventCallback != null)
		{
			calldoradoEventCallback.onLoadingFinished();
		}
	}

	/**
	 * The str argument is the error text passed to onLoadingError.
	 */
	public void notifyLoadingError(String str, Context context)
	{
		String str2 = logTag;
		StringBuilder sb = new StringBuilder();
		sb.append("Loading error... callback = ");
		sb.append(this.callback);
		Logger.info(str2, sb.toString());
		CalldoradoApplication.getInstance(context).getClientConfig().setPostLoading(false);
		CalldoradoEventCallback calldoradoEventCallback = this.callback;
		if (calldoradoEventCallback != null)
		{
			calldoradoEventCallback.onLoadingError(str);
		}
	}

	public interface CalldoradoEventCallback
	{
		void onLoadingFinished();

		void onLoadingError(String str);

		void onLoadingStarted();
	}
}
