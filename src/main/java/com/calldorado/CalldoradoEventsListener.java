/*
 * Gives the hosting app a base BroadcastReceiver to register with intentFilter for three SDK
 * loading actions. onReceive finds the action by comparing String.hashCode and then equals, and a
 * switch on the resulting index chooses the handler. "sdk_loading_started" calls onLoadingStarted,
 * "sdk_loading_finished" calls onLoadingFinished, and "sdk_loading_error" only logs. Any other
 * action reaches the final switch with index -1 and returns without effect.
 */
package com.calldorado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calldorado.android.Logger;

public abstract class CalldoradoEventsListener extends BroadcastReceiver
{
	private static final String logTag = "CalldoradoEventsListener";
	/**
	 * Built once when the class loads, this filter is meant to be passed to registerReceiver with
	 * a listener instance.
	 */
	public static final IntentFilter intentFilter = createIntentFilter();
	/**
	 * This field is overwritten on each broadcast and not read elsewhere in this class.
	 */
	private Context context;

	public static IntentFilter createIntentFilter()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sdk_loading_started");
		intentFilter.addAction("sdk_loading_finished");
		intentFilter.addAction("sdk_loading_error");
		return intentFilter;
	}

	public abstract void onLoadingFinished();

	public abstract void onLoadingStarted();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.info(logTag, "onReceive");
		this.context = context;
		String action = intent.getAction();
		// An Intent with no action makes this call throw NullPointerException.
		int hashCode = action.hashCode();
		// A matching hash is confirmed with equals, so a different string with the same hash falls
		// through to the final switch.
		if (hashCode != -1647564167)
		{
			if (hashCode != -1525344902)
			{
				if (hashCode == -381167104)
				{
					if (action.equals("sdk_loading_error"))
					{
						hashCode = 2;
						switch (hashCode)
						{
							case 0:
							Logger.info(logTag, "Loading started...");
							onLoadingStarted();
							return;
							case 1:
							Logger.info(logTag, "Loading finished...");
							onLoadingFinished();
							return;
							// Errors have no abstract hook, so subclasses are never told about
							// them.
							case 2:
							Logger.info(logTag, "Loading error...");
							return;
							default:
							return;
						}
					}
				}
			}
			else if (action.equals("sdk_loading_finished"))
			{
				hashCode = 1;
				switch (hashCode)
				{
					case 0:
					Logger.info(logTag, "Loading started...");
					onLoadingStarted();
					return;
					case 1:
					Logger.info(logTag, "Loading finished...");
					onLoadingFinished();
					return;
					case 2:
					Logger.info(logTag, "Loading error...");
					return;
					default:
					return;
				}
			}
		}
		else if (action.equals("sdk_loading_started"))
		{
			hashCode = 0;
			switch (hashCode)
			{
				case 0:
				Logger.info(logTag, "Loading started...");
				onLoadingStarted();
				return;
				case 1:
				Logger.info(logTag, "Loading finished...");
				onLoadingFinished();
				return;
				case 2:
				Logger.info(logTag, "Loading error...");
				return;
				default:
				return;
			}
		}
		// Reached for unknown actions and for hash matches that fail equals; -1 selects the
		// default case, which does nothing.
		hashCode = -1;
		switch (hashCode)
		{
			case 0:
			Logger.info(logTag, "Loading started...");
			onLoadingStarted();
			return;
			case 1:
			Logger.info(logTag, "Loading finished...");
			onLoadingFinished();
			return;
			case 2:
			Logger.info(logTag, "Loading error...");
			return;
			default:
			return;
		}
	}
}
