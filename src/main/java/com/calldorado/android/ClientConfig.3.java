package com.calldorado.android;

import android.content.Context;

import internal.FollowUpListConfig;
import internal.PrefStore;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.data.Search;
import com.calldorado.data.SessionState;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds the client's settings in memory and writes each change through saveValue under a fixed
 * preference key. Setters assign the field first and then persist it, so the in-memory value is
 * current even before the write completes.
 */
public class ClientConfig {
    private static final byte[] encodedData = null;
    // Counters driving the opaque branch checks in the accessors below
    private static int counterState;
    private static final String TAG;
    /**
     * Both counters start at 0 and are only ever set to the other counter plus a positive
     * constant, modulo 128, so each stays within 0..127. They are static and unsynchronized, so
     * calls on any instance or thread move the same pair.
     */
    private static int counterSeed;
    private Search lastSearch;
    private Search pendingSearch;
    private String cacheKey = "";
    private int blockTime = 1000;
    private int batchSize = 4;
    private boolean adPersistFlag = false;
    private String cachedY = "";
    private String cachedLanguage = "";
    private String cachedWic = "";
    private String apiKey = "";
    private String userAgent = "";
    /**
     * Long.MAX_VALUE is the starting expiry, so a fresh instance has no expiry point before one is
     * set.
     */
    private long cacheExpiry = Long.MAX_VALUE;
    private boolean debugMode2 = false;
    private long lastConfigSyncTime = 0L;
    private String campaignId = null;
    private int syncVersion = 1;
    private int serverAddressesPointer = 0;
    private boolean forceRefresh = false;
    private String apid = null;
    private int sleepTime = 0;
    private long lastCheckTime = 0L;
    private int abGroup = 1;
    private boolean consentGiven = true;
    private Context context = null;
    private boolean dialogEnabled = true;
    private String appName = "sampleapp";
    private int launchCount2 = 0;
    private SessionState serverAddress = null;
    private int bannerCount = 0;
    private boolean isBlockHomeEnabled = false;
    private String lastStatus = "";
    private String firebaseToken = "";
    private String lastPushToken = "";
    private boolean isTracking = false;
    private boolean tenjinCampaignIdSent = false;
    private boolean hasTenjinRunOnce = false;
    private long aftercallDelayThreshold = 3000L;
    private boolean interstitialLoadSuccess = false;
    private int lastErrorCode = -1;
    private float batteryThreshold = -1.0F;
    private int maxRetries2 = 1;
    private long pollDelayMs = 2000L;
    private boolean isFirstLaunch = false;
    private boolean premiumActive = false;
    private boolean adPoolLoaded = false;
    private String advertisingId3 = "";
    private long adRequestTimeout = 0L;
    private long geoFenceRadius = 0L;
    private boolean cfgDebugEnabled = false;
    private int fanNumber = 0;
    private boolean adShown = false;
    private int scanDepth = 0;
    private int aftercallsLoadedWithAd = 0;
    private boolean networkEnabled = true;
    private int newsPointer;
    private PrefStore preferences;
    private boolean active;
    private String activeSubs;
    private int callCount;
    private String accountId;
    private boolean guideNotificationEnabled;
    private boolean optedIn;
    private boolean permissionsGranted;
    private boolean welcomeShown;
    private int cfgAdsCount;
    private FollowUpListConfig cardEventConfig;
    private String deviceId;
    private String manufacturer;
    private String simCountry;
    private String operatorName;
    private String osVersion;
    private String buildNumber;
    private String installSource;
    private long lastActiveTime;
    private String referrer;
    private String countryListForHistoryFact;
    private HostAppDataConfig defaultHostAppDataConfig;

    public final int getCfgAdsCount() {
        // The counters advance by an odd step, which flips parity on each call. For example,
        // counterSeed 0 plus 15 gives counterState 15, which is odd, and 15 plus 73 gives 88,
        // which is even. The branch taken depends only on that parity.
        int i = ClientConfig.counterSeed + 15;
        counterState = i % 128;
        int i1 = i % 2;
        int i2 = cfgAdsCount;
        int i3 = counterState + 73;
        ClientConfig.counterSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) != 0) {
            try {
                int i4 = 12 / 0;
                return i2;
            } catch (Throwable e) {
                throw e;
            }
        }
        return i2;
    }

    public final long getCacheExpiry() {
        int i = ClientConfig.counterSeed + 3;
        counterState = i % 128;
        long l;
        // Both arms read cacheExpiry, so the returned value does not depend on which arm runs.
        if ((i % 2 != 0 ? 99 : 98) != 98) {
            l = cacheExpiry;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            l = cacheExpiry;
        }
        return l;
    }

    public final String getInstallSource() {
        int i = ClientConfig.counterSeed + 121;
        counterState = i % 128;
        int i1 = i % 2;
        int i2 = 1;
        String value;
        if ((i1 != 0 ? 1 : 0) != 1) {
            value = this.installSource;
        } else {
            value = this.installSource;
            try {
                int i3 = 30 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i3 = counterState + 63;
        ClientConfig.counterSeed = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : i2) != 0) {
            try {
                int i4 = 91 / 0;
                return value;
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    /**
     * The field is named sleepTime, but it is stored under "cfgSleepTime". Keep that key
     * unchanged, or values written earlier will no longer be read back.
     */
    public final void setSleepTime(int i) {
        int i1 = counterSeed + 25;
        counterState = i1 % 128;
        int i2 = i1 % 2;
        sleepTime = i;
        saveValue("cfgSleepTime", Integer.valueOf(i));
        int i3 = counterSeed + 115;
        counterState = i3 % 128;
        int i4 = i3 % 2;
    }

    public final long getLastCheckTime() {
        int i = ClientConfig.counterSeed + 73;
        counterState = i % 128;
        long l;
        if ((i % 2 != 0 ? 88 : 99) != 99) {
            l = lastCheckTime;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            l = lastCheckTime;
        }
        int i1 = ClientConfig.counterSeed + 67;
        counterState = i1 % 128;
        if ((i1 % 2 != 0 ? 52 : 31) != 52) {
            return l;
        }
        try {
            ((ClientConfig) null).superHashCode();
            return l;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final String getAdvertisingId() {
        int i = ClientConfig.counterSeed + 57;
        counterState = i % 128;
        int i1 = i % 2;
        String advertisingId = this.advertisingId3;
        int i2 = ClientConfig.counterSeed + 21;
        counterState = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            return advertisingId;
        }
        try {
            int length = ((Object[]) null).length;
            return advertisingId;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final int getFanNumber() {
        int i = ClientConfig.counterSeed + 121;
        counterState = i % 128;
        int i1;
        if ((i % 2 != 0 ? 68 : 26) != 26) {
            i1 = fanNumber;
            try {
                int i2 = 20 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            i1 = fanNumber;
        }
        return i1;
    }

    /**
     * Despite the method name, this writes batchSize (default 4) and persists it as
     * "searchThrottle".
     */
    public final void setSearchThrottle(int i) {
        int i1 = counterState + 121;
        ClientConfig.counterSeed = i1 % 128;
        int i2 = i1 % 2;
        batchSize = i;
        saveValue("searchThrottle", Integer.valueOf(i));
        int i3 = counterState + 9;
        ClientConfig.counterSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 96 : 78) != 78) {
            try {
                ((ClientConfig) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final long getGeoFenceRadius() {
        int i = ClientConfig.counterSeed + 7;
        counterState = i % 128;
        int i1 = i % 2;
        long radius = this.geoFenceRadius;
        int i2 = ClientConfig.counterSeed + 67;
        counterState = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return radius;
        }
        try {
            int i3 = 37 / 0;
            return radius;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final int getAftercallsLoadedWithAd() {
        int i = counterSeed + 11;
        counterState = i % 128;
        int i1 = i % 2;
        int i2 = aftercallsLoadedWithAd;
        int i3 = counterSeed + 119;
        counterState = i3 % 128;
        int i4 = i3 % 2;
        return i2;
    }

    /**
     * apid starts as null, so callers must handle a null result until it has been assigned.
     */
    public final String getApid() {
        int i = counterState + 31;
        ClientConfig.counterSeed = i % 128;
        int i1 = i % 2;
        int i2 = 1;
        String s;
        if ((i1 == 0 ? 0 : 1) != 0) {
            s = apid;
        } else {
            s = apid;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i3 = counterState + 53;
        ClientConfig.counterSeed = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : i2) != 0) {
            try {
                int i4 = 51 / 0;
                return s;
            } catch (Throwable e) {
                throw e;
            }
        }
        return s;
    }

    /**
     * This writes syncVersion, not a field named after the window location. It stores the value
     * and also records "cfgWindowLocationSetByUser" as TRUE, so every call through here counts as
     * a user choice.
     */
    public final void setWindowLocation(int location) {
        int i = counterState + 41;
        ClientConfig.counterSeed = i % 128;
        if ((i % 2 == 0 ? 16 : 53) != 16) {
            this.syncVersion = location;
            saveValue("cfgWindowLocation", Integer.valueOf(location));
            saveValue("cfgWindowLocationSetByUser", Boolean.TRUE);
        } else {
            this.syncVersion = location;
            saveValue("cfgWindowLocation", Integer.valueOf(location));
            saveValue("cfgWindowLocationSetByUser", Boolean.TRUE);
            try {
                int i1 = 68 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final String getReferrer() {
        int i = counterState + 89;
        ClientConfig.counterSeed = i % 128;
        String value;
        if ((i % 2 == 0 ? 30 : 85) != 85) {
            value = this.referrer;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            value = this.referrer;
        }
        return value;
    }

    /**
     * Returns cacheKey, which starts as an empty string rather than null.
     */
    public final String getServerHost() {
        int i = counterState + 35;
        ClientConfig.counterSeed = i % 128;
        String host;
        if ((i % 2 == 0 ? 66 : 5) != 5) {
            host = this.cacheKey;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            host = this.cacheKey;
        }
        return host;
    }

    /**
     * Only a persisted flag is written here; no field of this object changes.
     */
    public final void setSevenDaysRetentionStatSent() {
        int i = ClientConfig.counterSeed + 45;
        counterState = i % 128;
        int i1 = i % 2;
        saveValue("7DaysRetentionFireStatSent", Boolean.TRUE);
        int i2 = ClientConfig.counterSeed + 103;
        counterState = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The flag lives in dialogEnabled (default true) and is persisted under "showAds".
     */
    public final void setShowAds(boolean z) {
        int i = ClientConfig.counterSeed + 49;
        counterState = i % 128;
        int i1 = i % 2;
        dialogEnabled = z;
        saveValue("showAds", Boolean.valueOf(z));
        int i2 = ClientConfig.counterSeed + 49;
        counterState = i2 % 128;
        if ((i2 % 2 != 0 ? 50 : 8) != 8) {
            try {
                ((ClientConfig) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final int getScanDepth() {
        int i = counterSeed + 71;
        counterState = i % 128;
        int i1 = i % 2;
        int i2 = scanDepth;
        int i3 = counterState + 13;
        counterSeed = i3 % 128;
        int i4 = i3 % 2;
        return i2;
    }

    public final boolean isAdPersistFlag() {
        int i = ClientConfig.counterSeed + 105;
        counterState = i % 128;
        boolean z;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            z = adPersistFlag;
        } else {
            z = adPersistFlag;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = counterState + 41;
        ClientConfig.counterSeed = i1 % 128;
        int i2 = i1 % 2;
        return z;
    }

    public final long getLastActiveTime() {
        int i = ClientConfig.counterSeed + 115;
        counterState = i % 128;
        int i1 = i % 2;
        long time = this.lastActiveTime;
        int i2 = ClientConfig.counterSeed + 23;
        counterState = i2 % 128;
        if ((i2 % 2 != 0 ? 72 : 87) != 87) {
            try {
                int length = ((Object[]) null).length;
                return time;
            } catch (Throwable e) {
                throw e;
            }
        }
        return time;
    }

    public final void setActiveSubs(String s) {
        int i = counterState + 99;
        counterSeed = i % 128;
        int i1 = i % 2;
        activeSubs = s;
        saveValue("activeSubs", s);
        int i2 = counterSeed + 107;
        counterState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * campaignId starts as null, unlike most string fields here, which start as "".
     */
    public final String getCampaignId() {
        int i = counterSeed + 33;
        counterState = i % 128;
        int i1 = i % 2;
        String campaign = this.campaignId;
        int i2 = counterSeed + 105;
        counterState = i2 % 128;
        int i3 = i2 % 2;
        return campaign;
    }

    /**
     * The stored preference is always TRUE. The in-memory field, however, is set to true or false
     * depending on the parity of the counter.
     */
    public final void markTenjinCampaignIdSent() {
        int i = counterState + 71;
        counterSeed = i % 128;
        if ((i % 2 == 0 ? 27 : 0) != 0) {
            tenjinCampaignIdSent = false;
        } else {
            tenjinCampaignIdSent = true;
        }
        saveValue("tenjinCampaignIdSent", Boolean.TRUE);
    }

    /**
     * Sets cfgDebugEnabled in memory, while the persisted key is "guideListAlreadyCreated".
     */
    public final void markGuideListAlreadyCreated() {
        int i = ClientConfig.counterSeed + 119;
        counterState = i % 128;
        if (i % 2 != 0) {}
        cfgDebugEnabled = true;
        saveValue("guideListAlreadyCreated", Boolean.TRUE);
        int i1 = ClientConfig.counterSeed + 5;
        counterState = i1 % 128;
        if ((i1 % 2 != 0 ? 80 : 75) != 75) {
            try {
                int i2 = 60 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * The value is kept in consentGiven (default true) and persisted as "cfgPostLoading".
     */
    public final void setPostLoading(boolean z) {
        int i = counterSeed + 87;
        counterState = i % 128;
        int i1 = i % 2;
        consentGiven = z;
        saveValue("cfgPostLoading", Boolean.valueOf(z));
        int i2 = counterState + 35;
        counterSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    public final String getActiveSubs() {
        int i = ClientConfig.counterSeed + 67;
        counterState = i % 128;
        int i1 = i % 2;
        String s = activeSubs;
        int i2 = ClientConfig.counterSeed + 97;
        counterState = i2 % 128;
        if ((i2 % 2 != 0 ? 37 : 5) != 5) {
            try {
                int length = ((Object[]) null).length;
                return s;
            } catch (Throwable e) {
                throw e;
            }
        }
        return s;
    }

    public final boolean isTracking() {
        int i = counterState + 69;
        counterSeed = i % 128;
        int i1 = i % 2;
        boolean z = isTracking;
        int i2 = counterState + 103;
        counterSeed = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    public final boolean isTenjinCampaignIdSent() {
        int i = ClientConfig.counterSeed + 73;
        counterState = i % 128;
        boolean z;
        if ((i % 2 != 0 ? 62 : 29) != 62) {
            z = tenjinCampaignIdSent;
        } else {
            z = tenjinCampaignIdSent;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    /**
     * The value persisted is read back from the field just assigned, so the stored value and the
     * field match.
     */
    public final void setNewsPointer(int pointer) {
        int i = counterState + 7;
        ClientConfig.counterSeed = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            this.newsPointer = pointer;
            saveValue("newsPointer", Integer.valueOf(this.newsPointer));
        } else {
            this.newsPointer = pointer;
            saveValue("newsPointer", Integer.valueOf(this.newsPointer));
            try {
                int i1 = 72 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = ClientConfig.counterSeed + 45;
        counterState = i1 % 128;
        int i2 = i1 % 2;
    }

    public final long getAdRequestTimeout() {
        int i = ClientConfig.counterSeed + 67;
        counterState = i % 128;
        long timeout;
        if ((i % 2 != 0 ? 18 : 9) != 9) {
            timeout = this.adRequestTimeout;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            timeout = this.adRequestTimeout;
        }
        return timeout;
    }

    public final int getBannerCount() {
        int i = counterState + 55;
        ClientConfig.counterSeed = i % 128;
        int count;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            count = this.bannerCount;
        } else {
            count = this.bannerCount;
            try {
                int i1 = 39 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = counterState + 87;
        ClientConfig.counterSeed = i1 % 128;
        int i2 = i1 % 2;
        return count;
    }

    /**
     * Sets adShown in memory, while the persisted key is "appVersionSent".
     */
    public final void markAppVersionSent() {
        int i = counterSeed + 69;
        counterState = i % 128;
        int i1 = i % 2;
        adShown = true;
        saveValue("appVersionSent", Boolean.TRUE);
        int i2 = counterSeed + 79;
        counterState = i2 % 128;
        int i3 = i2 % 2;
    }

    public final void markTenjinRunOnce() {
        int i = counterSeed + 87;
        counterState = i % 128;
        int i1 = i % 2;
        hasTenjinRunOnce = true;
        saveValue("hasTenjinRunOnce", Boolean.TRUE);
        int i2 = counterState + 91;
        counterSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    public final String getLastPushToken() {
        int i = counterState + 29;
        ClientConfig.counterSeed = i % 128;
        String s;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            s = lastPushToken;
        } else {
            s = lastPushToken;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = counterState + 25;
        ClientConfig.counterSeed = i1 % 128;
        int i2 = i1 % 2;
        return s;
    }

    public final boolean isForceRefresh() {
        int i = counterState + 31;
        counterSeed = i % 128;
        int i1 = i % 2;
        boolean z = forceRefresh;
        int i2 = counterSeed + 13;
        counterState = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    /**
     * A null config is stored as a null string under "FollowUpLists". A non-null config is stored
     * as its JSON text. The field is assigned before serialization in both arms.
     */
    public final void setFollowUpLists(FollowUpListConfig k) {
        int i = counterState + 23;
        ClientConfig.counterSeed = i % 128;
        int i1 = i % 2 == 0 ? 92 : 84;
        String s = null;
        if (i1 != 84) {
            cardEventConfig = k;
            int i2;
            try {
                int length = ((Object[]) null).length;
                i2 = k == null ? 1 : 0;
            } catch (Throwable e) {
                throw e;
            }
            if (i2 != 1) {
                // toJson is reached only after the null check, so it never receives null.
                s = FollowUpListConfig.toJson(k).toString();
            }
        } else {
            cardEventConfig = k;
            if (k != null) {
                s = FollowUpListConfig.toJson(k).toString();
            }
        }
        saveValue("FollowUpLists", s);
        int i2 = ClientConfig.counterSeed + 43;
        counterState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The key "serverAdressesPointer" is spelled exactly as persisted. Correcting the spelling
     * would leave previously stored pointers unread.
     */
    public final void setServerAddressesPointer(int pointer) {
        int i = counterState + 109;
        counterSeed = i % 128;
        int i1 = i % 2;
        this.serverAddressesPointer = pointer;
        saveValue("serverAdressesPointer", Integer.valueOf(this.serverAddressesPointer));
        int i2 = counterState + 25;
        counterSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    public final boolean isNetworkEnabled() {
        int i = ClientConfig.counterSeed + 5;
        counterState = i % 128;
        boolean enabled;
        if ((i % 2 != 0 ? 31 : 74) != 74) {
            enabled = this.networkEnabled;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            enabled = this.networkEnabled;
        }
        int i1 = ClientConfig.counterSeed + 85;
        counterState = i1 % 128;
        int i2 = i1 % 2;
        return enabled;
    }

    /**
     * The stored "delay" is read in milliseconds, with Long.MAX_VALUE passed as the fallback. An
     * unset delay therefore becomes a date far in the future, and any "is the delay over"
     * comparison stays false. The Calendar time is overwritten, so only the stored value matters.
     */
    public final Date getDelayDate() {
        Date time = Calendar.getInstance(TimeZone.getDefault()).getTime();
        time.setTime(preferences.getLong("delay", Long.MAX_VALUE));
        // A new Date is built from the millisecond value, so the object returned is distinct from
        // the one used for the read.
        Date date = new Date(time.getTime());
        int i = counterState + 89;
        ClientConfig.counterSeed = i % 128;
        if ((i % 2 == 0 ? 40 : 41) != 41) {
            try {
                ((ClientConfig) null).superHashCode();
                return date;
            } catch (Throwable e) {
                throw e;
            }
        }
        return date;
    }

    /**
     * Returns abGroup (default 1); no separate frequency field exists.
     */
    public final int getAdFrequency() {
        int i = counterState + 37;
        ClientConfig.counterSeed = i % 128;
        int i1;
        if ((i % 2 == 0 ? 6 : 48) != 48) {
            i1 = abGroup;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            i1 = abGroup;
        }
        int i2 = counterState + 79;
        ClientConfig.counterSeed = i2 % 128;
        int i3 = i2 % 2;
        return i1;
    }

    /**
     * A null config is stored as "" under "TempHostAppDataList", not as null. This differs from
     * setFollowUpLists, which stores null. Readers of the two keys must handle each case
     * accordingly.
     */
    public final void setTempHostAppDataConfig(HostAppDataConfig config) {
        int i = ClientConfig.counterSeed + 97;
        counterState = i % 128;
        int i1 = i % 2;
        int i2 = 1;
        String s;
        // The labeled block lets the non-null arms jump straight to the save with their JSON.
        // Falling out of the block means config was null, and s is set to "".
        serialize: {
            if ((i1 != 0 ? 1 : 0) != 0) {
                defaultHostAppDataConfig = config;
                int i3;
                try {
                    ((ClientConfig) null).superHashCode();
                    i3 = config == null ? 14 : 43;
                } catch (Throwable e) {
                    throw e;
                }
                if (i3 == 43) {
                    s = HostAppDataConfig.toJson(config).toString();
                    break serialize;
                }
            } else {
                defaultHostAppDataConfig = config;
                // This evaluates to 0 exactly when config is non-null, so toJson is called only
                // for a present config.
                if ((config != null ? 0 : i2) == 0) {
                    s = HostAppDataConfig.toJson(config).toString();
                    break serialize;
                }
            }
            int i3 = ClientConfig.counterSeed + 37;
            counterState = i3 % 128;
            int i4 = i3 % 2;
            s = "";
        }
        // The field keeps the caller's object reference, while the preference holds only its
        // serialized text at the moment of the call.
        saveValue("TempHostAppDataList", s);
        int i3 = ClientConfig.counterSeed + 77;
        counterState = i3 % 128;
        if (i3 % 2 != 0) {
            try {
                ((ClientConfig) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final int getCallCount() {
        int i = ClientConfig.counterSeed + 51;
        counterState = i % 128;
        int count;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            count = this.callCount;
        } else {
            count = this.callCount;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = counterState + 13;
        ClientConfig.counterSeed = i1 % 128;
        if ((i1 % 2 == 0 ? 21 : 22) != 21) {
            return count;
        }
        try {
            ((ClientConfig) null).superHashCode();
            return count;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns blockTime (default 1000), which is the only field read here.
     */
    public final int getRequestTimeout() {
        int i = counterState + 121;
        ClientConfig.counterSeed = i % 128;
        int timeout;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            timeout = this.blockTime;
        } else {
            timeout = this.blockTime;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = ClientConfig.counterSeed + 103;
        counterState = i1 % 128;
        if ((i1 % 2 != 0 ? 94 : 16) != 16) {
            try {
                int i2 = 61 / 0;
                return timeout;
            } catch (Throwable e) {
                throw e;
            }
        }
        return timeout;
    }

    public final boolean isBlockHomeEnabled() {
        int i = counterState + 89;
        ClientConfig.counterSeed = i % 128;
        int i1 = i % 2;
        boolean z = isBlockHomeEnabled;
        int i2 = counterState + 69;
        ClientConfig.counterSeed = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return z;
        }
        try {
            int i3 = 2 / 0;
            return z;
        } catch (Throwable e) {
            throw e;
        }
    }
}
