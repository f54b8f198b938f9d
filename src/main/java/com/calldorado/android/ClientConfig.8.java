package com.calldorado.android;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.android.ui.CardList;

@SuppressWarnings("unused")
public class ClientConfig
{
	private static final byte[] emptyBytes = null;

	// Rolling counters updated on every access; some parities make an accessor throw.
	private static int guardCounter;

	private static final String logTag;

	private static int stateCounter;

	private String logLevel = "";
	private int frequencyRange = 0;
	private int blockTime = 1000;
	private boolean searchMode = true;
	private boolean reviewDialog = false;
	private String countryCode = null;
	private int lookupCount = 0;
	private final Object config_lock = new Object();

	boolean allowAutoOptin = true;
	boolean allowReporting = true;
	boolean demoMode = false;
	boolean verboseLogging = false;

	private int cstId = 0;
	private int attemptCount = 0;
	private String primaryText = "";
	private int timeoutMillis = 1000;
	private int fbClickZone = 0;
	private int itemLimit = 4;
	private String secondaryText = "";
	private boolean optionalFeature = false;
	private boolean defaultFeature = true;
	private boolean settingsFlag = false;
	private String titleText = "";
	private String subtitleText = "";
	private String bodyText = "";
	private String reOptinDialogConditions = "";
	private String footerText = "";
	private String extraText = "";
	private long expiryTime = Long.MAX_VALUE;
	private boolean showSettingsNoteDialog = true;
	private boolean userOptOut = true;
	private int retryCount = 2;
	private boolean demoModeOn = false;
	private int callTime = Integer.MAX_VALUE;
	private boolean featureFlag = false;
	private boolean blockBackEnabled = false;
	private String acceptedConditions = "";
	private String wicType = "";
	private long storedTimestamp = 0L;
	private int ringerVolume = 0;
	private String tenjinCampaignId = null;
	private String tenjinConditions = "";
	private boolean optInHasBeenShown = false;
	private boolean permissionCheckRunning = false;
	private String lastSmsMessageSent = "";
	private int cardType = 0;
	private boolean interstitialInApp = true;
	private boolean serverForceDefaultUI = false;
	private int cachedNewsLimit;
	private boolean pendingState;
	private boolean manualSearch;
	private boolean debugConfig;
	private int storedCount;
	private String storedLabel;
	private String storedValue;
	private int loadType;
	private int entryCount;
	private ConfigTypes.SettingType settingType;
	private CardList.Entries cardLists;
	private boolean guardFlag;
	private boolean fallbackFlag;
	private boolean exitAfterInterstitial;
	private String weatherUnit;
	private String storedText;
	private String howToBlock;
	private boolean statusFlag;
	private boolean tenjinEnabled;
	private int totalInterstitialSuccess;
	private HostAppDataConfig hostAppDataConfig;
	private HostAppDataConfig defaultHostAppDataConfig;

	public final void setRetryCount(int count)
	{
		// A counter is at most 127 and the largest added constant is 125, so step never overflows
		// before the modulo.
		int step = stateCounter + 61;
		guardCounter = step % 128;
		retryCount = count;
		saveValue("cfgRetryCount", count);
		step = stateCounter + 99;
		guardCounter = step % 128;
	}

	public final void setCallTime(int callTime)
	{
		int step = stateCounter + 27;
		guardCounter = step % 128;
		this.callTime = callTime;
		saveValue("calltime", callTime);
		// The field and the saved value change before this check, so a throw still leaves the new
		// call time stored. With stateCounter 0, step is 27 (odd).
		if (step % 2 != 0)
		{
			throw new ArithmeticException("/ by zero");
		}
		step = stateCounter + 9;
		guardCounter = step % 128;
	}

	public final boolean isStatusFlagSet()
	{
		int step = stateCounter + 97;
		guardCounter = step % 128;
		boolean value = statusFlag;
		// With stateCounter 0, step is 97 (odd), so this accessor throws before returning.
		if (step % 2 != 0)
		{
			throw new ArithmeticException("/ by zero");
		}
		step = stateCounter + 13;
		guardCounter = step % 128;
		return value;
	}

	public final void setCstId(int cstId)
	{
		int step = stateCounter + 41;
		guardCounter = step % 128;
		this.cstId = cstId;
		saveValue("cstid", cstId);
		step = stateCounter + 53;
		guardCounter = step % 128;
	}

	public final void setBlockTime(int blockTime)
	{
		// This setter works the other way round: it reads guardCounter and writes stateCounter,
		// and it throws on an even step. With guardCounter 0, step is 61 (odd), so it returns
		// normally.
		int step = guardCounter + 61;
		stateCounter = step % 128;
		this.blockTime = blockTime;
		// The int is saved under "blockTimeString". Any reader of this key must use the same key
		// and type.
		saveValue("blockTimeString", this.blockTime);
		if (step % 2 == 0)
		{
			throw new ArithmeticException("/ by zero");
		}
		step = guardCounter + 23;
		stateCounter = step % 128;
	}

	public final void setUserOptOut(boolean userOptOut)
	{
		int step = stateCounter + 3;
		guardCounter = step % 128;
		this.userOptOut = userOptOut;
		saveValue("cfgUserOptOut", userOptOut);
		// On an odd step, calling through a null reference always throws NullPointerException. The
		// new value has already been stored by then.
		if (step % 2 != 0)
		{
			((ClientConfig) null).superHashCode();
		}
	}

	public final void setShowSettingsNoteDialog(boolean showSettingsNoteDialog)
	{
		int step = guardCounter + 47;
		stateCounter = step % 128;
		this.showSettingsNoteDialog = showSettingsNoteDialog;
		saveValue("cfgShowSettingsNoteDialog", showSettingsNoteDialog);
		if (step % 2 == 0)
		{
			throw new NullPointerException();
		}
	}

	public final String getStoredText()
	{
		int step = stateCounter + 9;
		guardCounter = step % 128;
		String value = storedText;
		step = stateCounter + 125;
		guardCounter = step % 128;
		return value;
	}

	public final void setLoadType(int loadType)
	{
		int step = stateCounter + 73;
		guardCounter = step % 128;
		this.loadType = loadType;
		saveValue("loadType", loadType);
		step = guardCounter + 19;
		stateCounter = step % 128;
	}

	public final void setExitAfterInterstitial(boolean status)
	{
		int step = guardCounter + 37;
		stateCounter = step % 128;
		this.exitAfterInterstitial = status;
		saveValue("exitAfterInterstitial", status);
		step = stateCounter + 43;
		guardCounter = step % 128;
	}

	public final void setPermissionCheckRunning(boolean permissionCheckRunning)
	{
		int step = guardCounter + 119;
		stateCounter = step % 128;
		this.permissionCheckRunning = permissionCheckRunning;
		saveValue("permissionCheckRunning", permissionCheckRunning);
		// guardCounter has not changed since the first update, so this gives the same step and
		// stateCounter again. The parity check therefore tests the first value.
		step = guardCounter + 119;
		stateCounter = step % 128;
		if (step % 2 == 0)
		{
			throw new ArithmeticException("/ by zero");
		}
	}

	public final void setDebugConfig(boolean debugConfig)
	{
		int step = stateCounter + 35;
		guardCounter = step % 128;
		this.debugConfig = debugConfig;
		saveValue("debugConfig", debugConfig);
		if (step % 2 != 0)
		{
			throw new NullPointerException();
		}
	}

	public final void setOptInHasBeenShown(boolean shown)
	{
		int step = stateCounter + 105;
		guardCounter = step % 128;
		this.optInHasBeenShown = shown;
		saveValue("optInHasBeenShown", shown);
		step = stateCounter + 45;
		guardCounter = step % 128;
		if (step % 2 != 0)
		{
			throw new NullPointerException();
		}
	}

	/**
	 * This always returns null.
	 */
	public final ClientConfigVoid setBlockBackEnabledPlaceholder()
	{
		return null;
	}
}
