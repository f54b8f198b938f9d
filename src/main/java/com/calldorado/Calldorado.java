/*
 * Provides static entry points for the hosting app, which pass work on to CallerIdLauncher,
 * CalldoradoApplication and CalldoradoPermissionHandler. Most methods reject a null Activity or
 * Context by throwing a RuntimeException and catching it at once; the same catch logs and prints
 * any other RuntimeException, so the caller sees no exception. On that path getUserSettings
 * returns null and isAdPersonalizationEnabled returns true. getConsentStatus, isEnabled and
 * addCustomView have no such guard. The nested enums and callback interfaces are the types used by
 * the public calls.
 */
package com.calldorado;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.Setting;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.permissions.CalldoradoPermissionHandler;

import java.util.ArrayList;
import java.util.Map;

public class Calldorado
{
	private static final String logTag = "Calldorado";

	/**
	 * There is no null check here; the map is keyed by Condition and comes straight from
	 * CallerIdLauncher.getConsentConditions.
	 */
	public static Map<Condition, Boolean> getConsentStatus(Context context)
	{
		return CallerIdLauncher.getConsentConditions(context);
	}

	/**
	 * The catch also covers any RuntimeException raised while reading the config, so callers must
	 * handle a null result.
	 */
	public static Setting getUserSettings(Context context)
	{
		try
		{
			if (context == null)
			{
				throw new RuntimeException(
						"Context of hosting app is null. Calldorado. " + "getUserSettings" + " may not work properly");
			}
			else
			{
				return CalldoradoApplication.getInstance(context).getClientConfig().getSetting();
			}
		} catch (RuntimeException e)
		{
			Logger.error(logTag, e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The result is read from CallerIdLauncher.isCallerIdAvailable, and a null context or any
	 * runtime failure yields true.
	 */
	public static boolean isAdPersonalizationEnabled(Context context)
	{
		try
		{
			if (context == null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Context of hosting app is null. Calldorado. ");
				sb.append("isAdPersonalizationEnabled");
				sb.append(" may not work properly");
				throw new RuntimeException(sb.toString());
			}
			return CallerIdLauncher.isCallerIdAvailable(context);
		} catch (RuntimeException e)
		{
			Logger.error(logTag, e.getMessage());
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * There is no guard, so a null context goes straight to CalldoradoApplication.getInstance.
	 */
	public static boolean isEnabled(Context context)
	{
		return CalldoradoApplication.getInstance(context).isEnabled();
	}

	/**
	 * The context is taken from the view itself, so a null view throws NullPointerException out of
	 * this method.
	 */
	public static void addCustomView(CalldoradoCustomView view)
	{
		CalldoradoApplication.getInstance(view.getContext()).addCustomView(view);
	}

	public static void createCalldoradoSettingsActivity(Activity activity)
	{
		try
		{
			if (activity == null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Context of hosting app is null. Calldorado. ");
				sb.append("createCalldoradoSettingsActivity");
				sb.append(" may not work properly");
				throw new RuntimeException(sb.toString());
			}
			CallerIdLauncher.openSettings(activity);
		} catch (RuntimeException e)
		{
			Logger.error(logTag, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Passes no Bundle and no callback to the permission handler.
	 */
	public static void startCalldorado(Activity activity)
	{
		try
		{
			if (activity == null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Context of hosting app is null. Calldorado. ");
				sb.append("startCalldorado");
				sb.append(" may not work properly");
				throw new RuntimeException(sb.toString());
			}
			CalldoradoPermissionHandler.initCalldorado2(activity, (Bundle) null, (CalldoradoFullCallback) null);
		} catch (RuntimeException e)
		{
			Logger.error(logTag, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the permission list, the flag and the callback unchanged.
	 */
	@Deprecated
	public static void requestPermissions(Activity activity, ArrayList<String> permissions, boolean flag, CalldoradoFullCallback calldoradoFullCallback)
	{
		try
		{
			if (activity == null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Context of hosting app is null. Calldorado. ");
				sb.append("requestPermissions");
				sb.append(" may not work properly");
				throw new RuntimeException(sb.toString());
			}
			CalldoradoPermissionHandler.requestPermissions(activity, permissions, flag, calldoradoFullCallback);
		} catch (RuntimeException e)
		{
			Logger.error(logTag, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * On a null context, the callback is never handed to checkOverlayPermission.
	 */
	public static void requestOverlayPermission(Context context, CalldoradoOverlayCallback calldoradoOverlayCallback)
	{
		try
		{
			if (context == null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Context of hosting app is null. Calldorado. ");
				sb.append("requestOverlayPermission");
				sb.append(" may not work properly");
				throw new RuntimeException(sb.toString());
			}
			CalldoradoPermissionHandler.checkOverlayPermission(context, calldoradoOverlayCallback);
		} catch (RuntimeException e)
		{
			Logger.error(logTag, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Passes null and false as the last two arguments to startManualSearch.
	 */
	public static void search(Activity activity, CDOPhoneNumber phoneNumber)
	{
		try
		{
			if (activity == null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("Context of hosting app is null. Calldorado. ");
				sb.append("search");
				sb.append(" may not work properly");
				throw new RuntimeException(sb.toString());
			}
			CallerIdLauncher.startManualSearch(activity, phoneNumber, null, false);
		} catch (RuntimeException e)
		{
			Logger.error(logTag, e.getMessage());
			e.printStackTrace();
		}
	}

	public enum Condition
	{
		EULA,
		PRIVACY_POLICY
	}

	public interface CalldoradoAutorunCallback
	{
	}

	public interface CalldoradoOverlayCallback
	{
		void onOverlayPermissionResult(boolean granted);
	}

	public interface CalldoradoFullCallback
	{
		void onPermissionsResult(boolean success, String[] permissions, int[] grantResults);
	}

	public enum ReEngagementIcon
	{
		Brush(1),
		Crown(2),
		Arrow_Material(3),
		Note(4),
		Paw(5),
		Pen(6),
		Trophy(7),
		Star(8),
		Weather(9),
		Arrow(10);
		
		/**
		 * Holds codes 1 to 10 in declaration order; this enum has no accessor for them.
		 */
		private final int value;

		private ReEngagementIcon(int value)
		{
			this.value = value;
		}
	}

	public enum IconElement
	{
		ReEngagementCard,
		GreetingsCard,
		SummaryCard,
		AddressCard,
		MissedCallCard,
		WeatherCard,
		EmailCard,
		HistoryCard,
		NewsCard,
		FavouriteCard,
		RateBusinessCard,
		HelpUsIdentifyCard,
		SearchOnGoogleCard,
		WarnYourFriendsCard,
		AlternativeBusinessCard,
		CallAction,
		SaveContactAction,
		EditContactAction,
		MessageAction,
		QuickMessageAction,
		SettingsAction,
		BackToAftercallAction
	}

	public enum ColorElement
	{
		AftercallBgColor,
		AftercallStatusBarColor,
		AftercallAdSeparatorColor,
		CardBgColor,
		CardTextColor,
		CardSecondaryColor,
		DialogBgColor,
		DialogHeaderTextColor,
		DialogSummaryTextColor,
		DialogButtonTextColor,
		InfoTopTextIconColor,
		InfoTopBgColor,
		InfoBottomTextIconColor,
		InfoBottomRightBgColor,
		InfoBottomLeftBgColor,
		InfoCircleBorderColor,
		InfoCircleBgColor,
		InfoCircleImageColor,
		WICTextAndIconColor,
		WICBgColor
	}

	public enum TargetingOption
	{
		BirthDate,
		Gender,
		Education,
		MaritalStatus,
		HouseholdIncome,
		ParentalStatus,
		Interests
	}

	public enum OptinSource
	{
		APP_OPEN,
		RE_OPTIN_DIALOG,
		RE_OPTIN_NOTIFICATION,
		SETTINGS
	}

	public enum SettingsToggle
	{
		REAL_TIME_CALLER_ID,
		MISSED_CALL,
		COMPLETED_CALL,
		NO_ANSWER_CALL,
		UNKNOWN_CALL,
		CALLER_ID_FOR_CONTACTS,
		LOCATION_ENABLED,
		TUTORIALS_ENABLED,
		NOTIFICATION_REMINDERS
	}

	public enum BlockType
	{
		HangUp,
		Mute
	}
}
