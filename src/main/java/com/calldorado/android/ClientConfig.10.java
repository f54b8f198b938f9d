package com.calldorado.android;

import android.content.Context;

import internal.PrefStore;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;

/**
 * Holds client settings in memory. Most setters assign their field and then persist the same value
 * through saveValue under a fixed string key, so a key must keep the exact spelling its reader
 * uses.
 */
public class ClientConfig {

    /**
     * Final and null, so it is always null.
     */
    private static final byte[] emptyBytes = null;
    // Stepped on every call; on some parities the calls below run code that always throws.
    private static int stateCounter;
    private static final String logTag;
    /**
     * Pairs with stateCounter. Each method sets one of the two to (the other + a constant) % 128,
     * so starting from 0 both stay within 0..127.
     */
    private static int instanceCount;

    private String accountId = "";
    private int callTime = 0;
    private int batchSize = 1000;
    private boolean enabled = true;
    private boolean initialized = false;
    private String cacheKey = null;
    private int blockTime = 0;
    private final Object lock = new Object();
    private final Object writeLock = new Object();
    boolean firstRun = true;
    boolean isDebugMode = false;
    boolean isLoadingComplete = false;
    private int syncCount = 0;
    private int failureCount = 0;
    private int launchCount = 0;
    private int timeoutSeconds = 30;
    private String adidString = "";
    private int queueLimit = 1000;
    private int retryLimit = 2;
    private boolean debugLogging = false;
    private boolean testMode = false;
    private String statsUrl = "https://stats.example/r/Report.ashx";
    private boolean statsEnabled = false;
    private String extraConditions = "";
    private String reOptinNotificationConditions = "";
    private boolean qwcbEnabled = false;
    private String conditionsString = "";
    private String tutelaConditions = "";
    private long apiReferrerTimestamp = 0L;
    private long apiReferrerDelay = 0L;
    private long broadcastReferrerDelay = 0L;
    private boolean backgroundEnabled = false;
    private long lastSyncTime = 0L;
    private int maxListItems = 150;
    private String countryIso = null;
    private String storedConfig = "";
    private long aftercallDelayThreshold = 3000L;
    /**
     * Defaults to -1, and getPendingCount returns it unchanged until something assigns it.
     */
    private int lastErrorCode = -1;
    private long adRequestTimeout = 2000L;
    private long lastCheck = 0L;
    private boolean locationEnabled = true;
    private long endTiming = 0L;
    private long initTiming = 0L;
    private long favouriteTimestamp = 0L;
    private int favouriteCount = 0;
    private boolean adPersistFlag = false;
    private int fanNumber = 0;
    private boolean isActive = false;
    private long lastUpdateTime = 0L;
    private boolean active = false;
    private boolean sendReportsEnabled = false;
    private String aftercallNotificationsSetup = "";
    private boolean acAfterSearchFromWic = false;
    private PrefStore preferences;
    private boolean firstLaunch;
    private boolean termsAccepted;
    private String callerIdCreatedTime;
    private String distributionPartnerId;
    private int tooltipCounter;
    private com.calldorado.android.ui.CardList.CardType cardType;
    private String lastWeatherLocation;
    private String adOverlayConfig;
    private String carouselItens;
    private int interstitialsCached;
    private int adCount;
    private int errorCount;
    private HostAppDataConfig hostAppDataConfig;
    private HostAppDataConfig defaultHostAppDataConfig;

    public final void setStartTiming(long param1)
    {
        // Worked example: with stateCounter 0, i is 87, which is odd, so nothing throws. With
        // stateCounter 1, i is 88, and the throw comes only after lastCheck and the stored value
        // are already written.
        int i = stateCounter + 87;
        instanceCount = i % 128;
        lastCheck = param1;
        saveValue("startTiming", Long.valueOf(param1));
        if (i % 2 == 0)
        {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Writes maxListItems, which defaults to 150, under the key "sendStatsLimit".
     */
    public final void setSendStatsLimit(int param1)
    {
        int i = stateCounter + 91;
        instanceCount = i % 128;
        maxListItems = param1;
        saveValue("sendStatsLimit", Integer.valueOf(param1));
        i = stateCounter + 97;
        instanceCount = i % 128;
    }

    public final void setLatestDauReportedTimestamp(long param1)
    {
        int i = stateCounter + 39;
        instanceCount = i % 128;
        lastUpdateTime = param1;
        // The key spells "timestamp" with a lowercase t, and readers must match that spelling.
        saveValue("latestDauReportedtimestamp", Long.valueOf(param1));
        if (i % 2 == 0)
        {
            int j = 34 / 0;
        }
    }

    public final String getConditionsString() {
        int i = stateCounter + 43;
        instanceCount = i % 128;
        String result = conditionsString;
        if (i % 2 == 0)
        {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Returns lastErrorCode, which is -1 unless it was set.
     */
    public final int getPendingCount()
    {
        int i = instanceCount + 119;
        stateCounter = i % 128;
        int result = lastErrorCode;
        if (i % 2 != 0)
        {
            int length = ((Object[]) null).length;
        }
        i = instanceCount + 39;
        stateCounter = i % 128;
        return result;
    }

    public final void setAdOverlayConfig(String param1)
    {
        int i = instanceCount + 51;
        stateCounter = i % 128;
        adOverlayConfig = param1;
        saveValue("adOverlayConfig", param1);
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        i = stateCounter + 43;
        instanceCount = i % 128;
    }

    /**
     * Stores into interstitialsCached and persists with applyValue rather than saveValue, unlike
     * the other setters here.
     */
    public final void setTotalAftercallCounter(int param1)
    {
        int i = stateCounter + 75;
        instanceCount = i % 128;
        interstitialsCached = param1;
        applyValue("totalAftercallCounter", Integer.valueOf(param1));
        i = stateCounter + 103;
        instanceCount = i % 128;
    }

    public final void setAcAfterSearchFromWic(boolean param1)
    {
        int i = stateCounter + 97;
        instanceCount = i % 128;
        acAfterSearchFromWic = param1;
        // Persists the field right after assigning it, so the stored value equals param1.
        saveValue("acAfterSearchFromWic", Boolean.valueOf(acAfterSearchFromWic));
        if (i % 2 == 0)
            ((ClientConfig) null).superHashCode();
    }

    public final void setReOptinNotificationConditions(String param1)
    {
        int i = instanceCount + 51;
        stateCounter = i % 128;
        reOptinNotificationConditions = param1;
        saveValue("reOptinNotificationConditions", param1);
        i = instanceCount + 27;
        stateCounter = i % 128;
        // This parity check uses i from the second update, so the throw comes after both the field
        // and the stored value are written.
        if (i % 2 != 0) {
            int j = 29 / 0;
        }
    }

    public final PrefStore getPreferences()
    {
        int i = stateCounter + 125;
        instanceCount = i % 128;
        PrefStore result = preferences;
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        i = instanceCount + 89;
        stateCounter = i % 128;
        return result;
    }

    public final void setCallerIdCreatedTime(String param1)
    {
        int i = instanceCount + 35;
        stateCounter = i % 128;
        callerIdCreatedTime = param1;
        saveValue("callerIdCreatedTime", param1);
        i = instanceCount + 21;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setApiReferrerDelay(long param1)
    {
        int i = instanceCount + 63;
        stateCounter = i % 128;
        apiReferrerDelay = param1;
        saveValue("apiReferrerDelay", Long.valueOf(param1));
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        i = stateCounter + 117;
        instanceCount = i % 128;
        // The second check runs on the recomputed i, so either branch can throw after the value is
        // already saved.
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final long getStartTiming()
    {
        int i = stateCounter + 61;
        instanceCount = i % 128;
        long result = lastCheck;
        i = stateCounter + 41;
        instanceCount = i % 128;
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return result;
    }

    public final long getPendingTimestamp()
    {
        int i = stateCounter + 87;
        instanceCount = i % 128;
        long result = lastSyncTime;
        if (i % 2 == 0) {
            int j = 84 / 0;
        }
        i = stateCounter + 89;
        instanceCount = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    public final int getErrorCount()
    {
        int i = instanceCount + 103;
        stateCounter = i % 128;
        int result = errorCount;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        i = instanceCount + 77;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            int j = 32 / 0;
        }
        return result;
    }

    public final void setTutelaConditions(String param1)
    {
        int i = instanceCount + 7;
        stateCounter = i % 128;
        tutelaConditions = param1;
        saveValue("tutelaConditions", param1);
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * The field is assigned first. A throw in the next branch happens before QwcbSettings and
     * persistence, leaving qwcbEnabled set but not saved.
     */
    public final void setQwcbEnabled(Context context, boolean param1)
    {
        int i = stateCounter + 13;
        instanceCount = i % 128;
        qwcbEnabled = param1;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        // A null context skips QwcbSettings entirely, but the flag is still saved under "cfgQWCB".
        if (context != null) {
            QwcbSettings.init(context);
            QwcbSettings.setEnabled(param1);
            i = instanceCount + 49;
            stateCounter = i % 128;
        }
        saveValue("cfgQWCB", Boolean.valueOf(param1));
        i = instanceCount + 25;
        stateCounter = i % 128;
    }

    /**
     * Sets active and saves TRUE under "hasMopubConsent". This method has no way to store false.
     */
    public final void enable()
    {
        int i = stateCounter + 121;
        instanceCount = i % 128;
        active = true;
        saveValue("hasMopubConsent", Boolean.TRUE);
        i = stateCounter + 65;
        instanceCount = i % 128;
    }

    public final void setFavouriteTimestamp(long param1)
    {
        int i = instanceCount + 31;
        stateCounter = i % 128;
        favouriteTimestamp = param1;
        saveValue("favouriteTimestamp", Long.valueOf(param1));
        i = instanceCount + 47;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            int j = 68 / 0;
        }
    }

    public final void setFanNumber(int param1)
    {
        int i = stateCounter + 119;
        instanceCount = i % 128;
        fanNumber = param1;
        saveValue("fanNumber", Integer.valueOf(param1));
        i = stateCounter + 17;
        instanceCount = i % 128;
        if (i % 2 == 0) {
            int j = 47 / 0;
        }
    }

    public final void setAftercallNotificationsSetup(String param1)
    {
        int i = instanceCount + 79;
        stateCounter = i % 128;
        aftercallNotificationsSetup = param1;
        saveValue("aftercallNotificationsSetup", param1);
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void setFavouriteCount(int param1)
    {
        int i = stateCounter + 83;
        instanceCount = i % 128;
        favouriteCount = param1;
        saveValue("favouriteCount", Integer.valueOf(param1));
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setInitTiming(long param1)
    {
        int i = instanceCount + 99;
        stateCounter = i % 128;
        initTiming = param1;
        saveValue("initTiming", Long.valueOf(param1));
        i = stateCounter + 45;
        instanceCount = i % 128;
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void setEndTiming(long param1)
    {
        int i = instanceCount + 59;
        stateCounter = i % 128;
        endTiming = param1;
        saveValue("endTiming", Long.valueOf(param1));
        i = instanceCount + 87;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final String getStoredConfig()
    {
        int i = stateCounter + 79;
        instanceCount = i % 128;
        String result = storedConfig;
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return result;
    }

    /**
     * Nothing is persisted here, so the value lasts only as long as this instance. The default is
     * 2000.
     */
    public final void setAdRequestTimeout(long param1)
    {
        int i = instanceCount + 79;
        stateCounter = i % 128;
        adRequestTimeout = param1;
        if (i % 2 != 0) {
            int j = 14 / 0;
        }
    }

    public final boolean isAdOnCachePersisted()
    {
        int i = instanceCount + 15;
        stateCounter = i % 128;
        boolean result = adPersistFlag;
        i = instanceCount + 13;
        stateCounter = i % 128;
        return result;
    }

    /**
     * The field is assigned before the parity branch. If that branch throws, hostAppDataConfig is
     * updated but the previously stored JSON stays.
     */
    public final void setHostAppDataConfig(HostAppDataConfig config)
    {
        int i = instanceCount + 73;
        stateCounter = i % 128;
        hostAppDataConfig = config;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        String value;
        // A null config is saved as an empty string, so the key is still overwritten rather than
        // left with old JSON.
        if (config == null) {
            value = "";
        } else {
            value = HostAppDataConfig.toJson(config).toString();
        }
        saveValue("HostAppDataConfig", value);
        i = instanceCount + 55;
        stateCounter = i % 128;
    }

    /**
     * The throw comes after saveValue, so the location is stored even on the throwing parity.
     */
    public final void setWeatherLocation(String param1)
    {
        int i = stateCounter + 63;
        instanceCount = i % 128;
        lastWeatherLocation = param1;
        saveValue("weatherLocation", param1);
        if (i % 2 == 0) {
            int j = 25 / 0;
        }
    }

    public final void setAftercallDelayThreshold(long param1)
    {
        int i = stateCounter + 55;
        instanceCount = i % 128;
        aftercallDelayThreshold = param1;
        saveValue("aftercallDelayThreshold", Long.valueOf(param1));
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        i = instanceCount + 97;
        stateCounter = i % 128;
    }

    /**
     * Reads isActive, not the active field that enable() sets.
     */
    public final boolean isCurrent()
    {
        int i = stateCounter + 65;
        instanceCount = i % 128;
        boolean result = isActive;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    public final int getAdCount()
    {
        int i = instanceCount + 101;
        stateCounter = i % 128;
        int result = adCount;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    public final void setDistributionPartnerId(String param1)
    {
        int i = stateCounter + 51;
        instanceCount = i % 128;
        distributionPartnerId = param1;
        saveValue("distributionPartnerId", param1);
        i = instanceCount + 87;
        stateCounter = i % 128;
    }

    public final void setBroadcastReferrerDelay(long param1) {
        int i = instanceCount + 97;
        stateCounter = i % 128;
        broadcastReferrerDelay = param1;
        saveValue("broadcastReferrerDelay", Long.valueOf(param1));
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        i = instanceCount + 119;
        stateCounter = i % 128;
    }

    public final void setTooltipCounter(int param1) {
        int i = stateCounter + 117;
        instanceCount = i % 128;
        tooltipCounter = param1;
        saveValue("tooltipCounter", Integer.valueOf(param1));
        i = instanceCount + 121;
        stateCounter = i % 128;
    }

    /**
     * Returns backgroundEnabled.
     */
    public final boolean isBroadcastDone() {
        int i = instanceCount + 45;
        stateCounter = i % 128;
        boolean result = backgroundEnabled;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Stores into locationEnabled, which defaults to true, under the key "resumeSync".
     */
    public final void setResumeSync(boolean param1) {
        int i = stateCounter + 5;
        instanceCount = i % 128;
        locationEnabled = param1;
        saveValue("resumeSync", Boolean.valueOf(param1));
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void setApiReferrerTimestamp(long param1) {
        int i = instanceCount + 101;
        stateCounter = i % 128;
        apiReferrerTimestamp = param1;
        saveValue("apiReferrerTimestamp", Long.valueOf(param1));
        i = instanceCount + 75;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final long getEndTiming() {
        int i = instanceCount + 53;
        stateCounter = i % 128;
        long result = endTiming;
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        i = instanceCount + 59;
        stateCounter = i % 128;
        return result;
    }

    public final boolean isSendReportsEnabled() {
        int i = instanceCount + 35;
        stateCounter = i % 128;
        boolean result = sendReportsEnabled;
        if (i % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return result;
    }

    public final String getCountryIso() {
        int i = stateCounter + 15;
        instanceCount = i % 128;
        String result = countryIso;
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return result;
    }

    public final boolean isAcAfterSearchFromWic() {
        int i = stateCounter + 7;
        instanceCount = i % 128;
        boolean result = acAfterSearchFromWic;
        if (i % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return result;
    }

    /**
     * The field and its saved value are written before the parity check, so a throw here leaves
     * both updated.
     */
    public final void setCarouselItens(String param1) {
        int i = instanceCount + 11;
        stateCounter = i % 128;
        carouselItens = param1;
        saveValue("carouselItens", param1);
        if (i % 2 != 0) {
            int j = 5 / 0;
        }
    }

}
