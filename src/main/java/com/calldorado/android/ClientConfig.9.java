package com.calldorado.android;

import storage.PrefStore;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.data.ContactStore;
import com.calldorado.data.Search;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds client settings as in-memory fields. Each setter assigns its field and then passes the
 * same value to saveValue under a fixed key string. Field names, parameter names and keys often
 * differ. The key string is what gets written, so renaming a key means values saved under the old
 * key are no longer reached through it.
 */
public class ClientConfig {

    private static final byte[] emptyBytes = null;

    // Counters that drive the opaque branch conditions in the accessors below.
    private static int instanceCount;

    /**
     * Both counters are only ever assigned a value taken modulo 128, so once any accessor runs
     * they stay in 0..127. For example, stateCounter 100 plus 39 is 139, which leaves
     * instanceCount at 11.
     */
    private static int stateCounter;

    private Search contactSearch;
    private String cacheKey = "";
    private int blockTime = 1000;
    private boolean nativeActionString = true;
    private boolean active = false;
    private String asseCode = null;
    private int adCount = 0;
    private final Object cacheLock = new Object();
    private final Object cacheLock2 = new Object();
    boolean enabled = true;
    boolean allowReporting = true;
    boolean debugMode = false;
    boolean verboseLogging = false;
    private int errorCount = 0;
    private int retryCount = 0;
    private int cstIdRetries = 0;
    private int cfgWindowSeconds = 30;
    private String cacheKey3 = "";
    private int callTime = 1000;
    private int attempts = 0;
    private int batchSize = 4;
    private String debugString = "";
    private int batchSize2 = 2;
    private boolean demoModeFlag = true;
    private String statsUrl = "https://stats.vendor.example/r/Report.ashx";
    private String acceptedConditionsText = "";
    private String acceptTermsUrl = "";
    private boolean isLoadingComplete = false;
    private String syncTrigger = "";
    private String reActivateDialogConditions = "";
    private String reActivateNotificationConditions = "";
    private boolean debugMode2 = false;
    /**
     * Stays "0" until setCfgGuid receives a non-null value.
     */
    private String cfgGuid = "0";
    private int cfgCacheTimeoutMs = 10000;
    private String apid = null;
    /**
     * Guards contactSearch and its stored copy so they are replaced together.
     */
    private Object contactSearchLock = new Object();
    /**
     * Guards the lazy load of packageInfo in getPackageInfo.
     */
    private Object packageInfoLock = new Object();
    private ContactStore packageInfo = null;
    private boolean staging = false;
    private boolean cfgBlockedFlag = false;
    private boolean cuebiqEnabled = false;
    private String lastStatus = "";
    private boolean newUser = true;
    private long optinTiming = 0L;
    private long webTiming = 0L;
    private String userLogo = "";
    private boolean cfgLoggingEnabled = false;
    private String appVersionName = "";
    private int sessionCounter = 0;
    private boolean eeaConsent = false;
    private boolean networkEnabled = true;
    private PrefStore preferences;
    private boolean wifiEnabled;
    private int dummyReturnCode;
    private boolean isActive;
    private String carrierName;
    private String advertisingId2;
    private String externalAdUnitId;
    private int launchCount;
    private com.calldorado.android.ui.CardList.CardItem cardList;
    private boolean backgroundMode;
    private boolean debugLogging;
    private boolean exitAfterInterstitial;
    private boolean callRecordingEnabled;
    private boolean analyticsEnabled;
    private String clientGuideStatusString;
    private String countryListForHistoryFact;
    private int interstitialsCached;
    private int totalInterstitialControllerRequestCounter;
    private int totalInterstitialFailed;
    private int totalLoadscreenStarted;
    private HostAppDataConfig hostAppDataConfig;

    /**
     * The flag lands in backgroundMode, under the key "contactimage".
     */
    public final void setContactImage(boolean con) {
        int i = stateCounter + 39;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.backgroundMode = con;
        saveValue("contactimage", Boolean.valueOf(con));
        int i2 = stateCounter + 77;
        instanceCount = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The flag lands in debugLogging, under the key "hasshare".
     */
    public final void setHasShare(boolean hasTrigger) {
        int i = instanceCount + 13;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 36 : 70) != 36) {
            this.debugLogging = hasTrigger;
            saveValue("hasshare", Boolean.valueOf(hasTrigger));
        } else {
            this.debugLogging = hasTrigger;
            saveValue("hasshare", Boolean.valueOf(hasTrigger));
            int length = ((Object[]) null).length;
        }
        int i1 = instanceCount + 67;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    public final void setApid(String apid) {
        int i = instanceCount + 37;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 11 : 88) != 88) {
            this.apid = apid;
            saveValue("apid", apid);
            int length = ((Object[]) null).length;
        } else {
            this.apid = apid;
            saveValue("apid", apid);
        }
        int i1 = instanceCount + 85;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    public final void setDummyReturnCode(int code) {
        int i = stateCounter + 1;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 18 : 38) != 38) {
            this.dummyReturnCode = code;
            saveValue("dummyReturnCode", Integer.valueOf(code));
            int length = ((Object[]) null).length;
        } else {
            this.dummyReturnCode = code;
            saveValue("dummyReturnCode", Integer.valueOf(code));
        }
        int i1 = instanceCount + 7;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    public final void setStaging(boolean is_staging) {
        int i = stateCounter + 101;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.staging = is_staging;
        saveValue("staging", Boolean.valueOf(is_staging));
        int i2 = stateCounter + 99;
        instanceCount = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The key spells "for" in lower case, unlike the field name; keep it that way so earlier saved
     * values still match.
     */
    public final void setCountryListForHistoryFact(final String cserver) {
        int i = instanceCount + 121;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 46 : 53) != 46) {
            this.countryListForHistoryFact = cserver;
            saveValue("countryListforHistoryFact", cserver);
        } else {
            this.countryListForHistoryFact = cserver;
            saveValue("countryListforHistoryFact", cserver);
            int length = ((Object[]) null).length;
        }
        int i1 = stateCounter + 19;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * The value lands in appVersionName, under the key "serverConfigForDebug".
     */
    public final void setServerConfigForDebug(String cserver) {
        int i = instanceCount + 101;
        stateCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        if ((i1 == 0 ? 1 : 0) != 0) {
            this.appVersionName = cserver;
            saveValue("serverConfigForDebug", cserver);
            int i3 = 79 / 0;
        } else {
            this.appVersionName = cserver;
            saveValue("serverConfigForDebug", cserver);
        }
        int i3 = instanceCount + 55;
        stateCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : i2) != 1) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Returns the interstitialsCached field unchanged, and no setter for it appears in this class.
     */
    public final int getInterstitialsCached() {
        int i = stateCounter + 19;
        instanceCount = i % 128;
        int i1 = i % 2 != 0 ? 93 : 47;
        int i2 = 0;
        int i3;
        if (i1 != 47) {
            i3 = this.interstitialsCached;
            int i4 = 80 / 0;
        } else {
            i3 = this.interstitialsCached;
        }
        int i4 = stateCounter + 109;
        instanceCount = i4 % 128;
        if ((i4 % 2 == 0 ? 1 : i2) != 1) {
            int length = ((Object[]) null).length;
            return i3;
        }
        return i3;
    }

    public final void setCuebiqEnabled(boolean cuebiqEnabled) {
        int i = instanceCount + 61;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 73 : 75) != 73) {
            this.cuebiqEnabled = cuebiqEnabled;
            saveValue("cuebiqEnabled", Boolean.valueOf(cuebiqEnabled));
        } else {
            this.cuebiqEnabled = cuebiqEnabled;
            saveValue("cuebiqEnabled", Boolean.valueOf(cuebiqEnabled));
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * The value is read back from networkEnabled after assignment, so the stored value always
     * equals the argument.
     */
    public final void setSearchOnWicEnabled(boolean searchOnWicEnabled) {
        int i = instanceCount + 49;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.networkEnabled = searchOnWicEnabled;
        saveValue("searchOnWicEnabled", Boolean.valueOf(this.networkEnabled));
        int i2 = stateCounter + 95;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        ((ClientConfig) null).superHashCode();
    }

    /**
     * The flag lands in analyticsEnabled, under the key "isEEATermsAccepted". isEeaConsent reads
     * the separate eeaConsent field, which this setter leaves alone.
     */
    public final void setEeaTermsAccepted(boolean eeaTermsAccepted) {
        int i = instanceCount + 83;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.analyticsEnabled = eeaTermsAccepted;
        saveValue("isEEATermsAccepted", Boolean.valueOf(eeaTermsAccepted));
        int i2 = stateCounter + 27;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 42 : 40) != 42) {
            return;
        }
        int i3 = 63 / 0;
    }

    /**
     * The count lands in sessionCounter, under the key "totalInterstitialsShown".
     */
    public final void setTotalInterstitialsShown(int n) {
        int i1 = instanceCount + 25;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 0) {
            this.sessionCounter = n;
            saveValue("totalInterstitialsShown", Integer.valueOf(n));
            int i2 = 18 / 0;
        } else {
            this.sessionCounter = n;
            saveValue("totalInterstitialsShown", Integer.valueOf(n));
        }
    }

    /**
     * Replaces the search and its serialized copy under contactSearchLock, so the field and the
     * saved value change together.
     */
    public final void setContactSearch(Search contactSearch) {
        synchronized (contactSearchLock) {
            this.contactSearch = contactSearch;
            if (contactSearch != null) {
                // Stores the JSON text of the search. String.valueOf turns a null result from
                // toJson into the text "null".
                saveValue("contactSearch", String.valueOf(Search.toJson(contactSearch)));
            } else {
                // A null search is saved as an empty string, so the old serialized search does not
                // stay behind under this key.
                saveValue("contactSearch", "");
            }
        }
    }

    /**
     * The flag lands in cfgBlockedFlag, under the key "killStaging". updateServerAddresses(true)
     * runs only after the flag is both assigned and passed to saveValue.
     */
    public final void setKillStaging(boolean remoteKill) {
        int i = stateCounter + 101;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.cfgBlockedFlag = remoteKill;
        saveValue("killStaging", Boolean.valueOf(remoteKill));
        updateServerAddresses(true);
        int i2 = instanceCount + 105;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    public final void setUserLogo(String url) {
        int i = instanceCount + 63;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 92 : 50) != 50) {
            this.userLogo = url;
            saveValue("userlogo", url);
            int i1 = 10 / 0;
        } else {
            this.userLogo = url;
            saveValue("userlogo", url);
        }
        int i1 = instanceCount + 21;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 93 : 12) != 12) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void setTotalInterstitialControllerRequests(int i3) {
        int i1 = stateCounter + 81;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
        this.totalInterstitialControllerRequestCounter = i3;
        saveValue("totalInterstitialControllerRequestCounter", Integer.valueOf(i3));
        int i4 = stateCounter + 7;
        instanceCount = i4 % 128;
        int i5 = i4 % 2;
    }

    public final void setTotalInterstitialFailed(int n) {
        int i1 = instanceCount + 25;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 1) {
            this.totalInterstitialFailed = n;
            saveValue("totalInterstitialFailed", Integer.valueOf(n));
        } else {
            this.totalInterstitialFailed = n;
            saveValue("totalInterstitialFailed", Integer.valueOf(n));
            int length = ((Object[]) null).length;
        }
        int i2 = stateCounter + 71;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 67 : 90) != 90) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Returns exitAfterInterstitial; no other field is consulted.
     */
    public final boolean isTrackingAllowed() {
        int i = stateCounter + 73;
        instanceCount = i % 128;
        int i1 = i % 2;
        boolean allowed = this.exitAfterInterstitial;
        int i2 = instanceCount + 43;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return allowed;
    }

    public final void setSyncTrigger(String str) {
        int i = instanceCount + 59;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            this.syncTrigger = str;
            saveValue("syncTrigger", str);
        } else {
            this.syncTrigger = str;
            saveValue("syncTrigger", str);
            ((ClientConfig) null).superHashCode();
        }
        int i1 = stateCounter + 39;
        instanceCount = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 1) {
            int i2 = 92 / 0;
        }
    }

    public final void setClientGuideStatusString(String n) {
        int i = stateCounter + 11;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.clientGuideStatusString = n;
        saveValue("clientGuideStatusString", n);
        int i2 = stateCounter + 9;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 9 : 48) != 9) {
            return;
        }
        ((ClientConfig) null).superHashCode();
    }

    /**
     * The flag lands in cfgLoggingEnabled, under the key "favoriteTimeout".
     */
    public final void setFavoriteTimeout(boolean z) {
        int i = stateCounter + 65;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.cfgLoggingEnabled = z;
        saveValue("favoriteTimeout", Boolean.valueOf(z));
        int i2 = stateCounter + 25;
        instanceCount = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The id lands in acceptedConditionsText, under the key "accountID".
     */
    public final void setAccountId(String accountId) {
        int i = instanceCount + 59;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.acceptedConditionsText = accountId;
        saveValue("accountID", accountId);
        int i2 = stateCounter + 113;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        int i3 = 56 / 0;
    }

    /**
     * Returns isActive, which no setter in this class assigns.
     */
    public final boolean isConfigLoaded() {
        int i = stateCounter + 63;
        instanceCount = i % 128;
        boolean bvalue;
        if ((i % 2 != 0 ? 37 : 49) != 49) {
            bvalue = this.isActive;
            int length = ((Object[]) null).length;
        } else {
            bvalue = this.isActive;
        }
        int i1 = instanceCount + 93;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 1) {
            return bvalue;
        }
        ((ClientConfig) null).superHashCode();
        return bvalue;
    }

    /**
     * The id lands in advertisingId2, under the key "storeId".
     */
    public final void setStoreId(String mseid) {
        int i = instanceCount + 7;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 17 : 51) != 17) {
            this.advertisingId2 = mseid;
            saveValue("storeId", mseid);
        } else {
            this.advertisingId2 = mseid;
            saveValue("storeId", mseid);
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * The value lands in cfgCacheTimeoutMs (default 10000), under the key "cfgCTX".
     */
    public final void setCfgCtx(int roamingTimeoutMs) {
        int i = stateCounter + 103;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            this.cfgCacheTimeoutMs = roamingTimeoutMs;
            saveValue("cfgCTX", Integer.valueOf(roamingTimeoutMs));
        } else {
            this.cfgCacheTimeoutMs = roamingTimeoutMs;
            saveValue("cfgCTX", Integer.valueOf(roamingTimeoutMs));
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void setCfgGuid(String cfg_guid) {
        int i = stateCounter + 97;
        instanceCount = i % 128;
        int i1 = i % 2;
        // A null guid is ignored, so the field and the saved value keep their previous contents,
        // "0" if never set. An empty string is still accepted.
        if ((cfg_guid != null ? 0 : 1) != 1) {
            int i2 = stateCounter + 103;
            instanceCount = i2 % 128;
            if ((i2 % 2 != 0 ? 1 : 0) != 1) {
                this.cfgGuid = cfg_guid;
                saveValue("cfgGuid", this.cfgGuid);
            } else {
                this.cfgGuid = cfg_guid;
                saveValue("cfgGuid", this.cfgGuid);
                int i3 = 48 / 0;
            }
        }
        int i2 = stateCounter + 35;
        instanceCount = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setExternalAdUnitId(String externalAdUnitId2) {
        int i = stateCounter + 89;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.externalAdUnitId = externalAdUnitId2;
        saveValue("externalAdUnitId", externalAdUnitId2);
        int i2 = instanceCount + 11;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 43 : 88) != 43) {
            return;
        }
        int i3 = 13 / 0;
    }

    /**
     * Loads the package data lazily from the "packageInfo" preference on the first call that finds
     * the field null. The preferences field must be non-null by then.
     */
    public final ContactStore getPackageInfo() {
        synchronized (packageInfoLock) {
            if (this.packageInfo == null) {
                try {
                    String packageObj = this.preferences.getString("packageInfo",
                            "");
                    // A missing or empty preference leaves packageInfo null, and the caller gets
                    // null back.
                    if (packageObj != null && !packageObj.isEmpty()) {
                        this.packageInfo = ContactStore.fromJson(new JSONObject(packageObj));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.packageInfo = null;
                }
            }
        }
        return this.packageInfo;
    }

    /**
     * The flag lands in callRecordingEnabled, under the key "willBlockInternationals".
     */
    public final void setWillBlockInternationals(boolean can_block_international) {
        int i = instanceCount + 19;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 83 : 97) != 97) {
            this.callRecordingEnabled = can_block_international;
            saveValue("willBlockInternationals", Boolean.valueOf(can_block_international));
            int length = ((Object[]) null).length;
        } else {
            this.callRecordingEnabled = can_block_international;
            saveValue("willBlockInternationals", Boolean.valueOf(can_block_international));
        }
        int i1 = stateCounter + 103;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
    }

    public final int getTotalInterstitialFailed() {
        int i = stateCounter + 9;
        instanceCount = i % 128;
        int i1;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            i1 = this.totalInterstitialFailed;
        } else {
            i1 = this.totalInterstitialFailed;
            int length = ((Object[]) null).length;
        }
        return i1;
    }

    /**
     * Reads eeaConsent, which no setter in this class assigns; it starts false.
     */
    public final boolean isEeaConsent() {
        int i = instanceCount + 67;
        stateCounter = i % 128;
        int i1 = i % 2;
        boolean consent = this.eeaConsent;
        int i2 = stateCounter + 15;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            return consent;
        }
        ((ClientConfig) null).superHashCode();
        return consent;
    }

    public final String getLastStatus() {
        int i = stateCounter + 55;
        instanceCount = i % 128;
        String s;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            s = this.lastStatus;
        } else {
            s = this.lastStatus;
            ((ClientConfig) null).superHashCode();
        }
        int i1 = instanceCount + 77;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        return s;
    }

    /**
     * Returns newUser, which starts true and is not assigned by any setter here.
     */
    public final boolean isOptinEnabled() {
        int i = instanceCount + 15;
        stateCounter = i % 128;
        boolean z;
        if ((i % 2 == 0 ? 0 : 68) != 0) {
            z = this.newUser;
        } else {
            z = this.newUser;
            ((ClientConfig) null).superHashCode();
        }
        return z;
    }

    /**
     * Stored as a long; the unit is whatever the caller supplies.
     */
    public final void setOptinTiming(long optinTiming) {
        int i = instanceCount + 65;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            this.optinTiming = optinTiming;
            saveValue("optinTiming", Long.valueOf(optinTiming));
            int length = ((Object[]) null).length;
        } else {
            this.optinTiming = optinTiming;
            saveValue("optinTiming", Long.valueOf(optinTiming));
        }
        int i1 = instanceCount + 25;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * The value lands in carrierName, under the key "ownedItems".
     */
    public final void setOwnedItems(String ownedItems) {
        int i = stateCounter + 17;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.carrierName = ownedItems;
        saveValue("ownedItems", ownedItems);
        int i2 = instanceCount + 55;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 47 : 94) != 94) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void setTotalLoadscreenStarted(int i3) {
        int i1 = stateCounter + 71;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
        this.totalLoadscreenStarted = i3;
        saveValue("totalLoadscreenStarted", Integer.valueOf(i3));
        int i4 = instanceCount + 31;
        stateCounter = i4 % 128;
        if ((i4 % 2 == 0 ? 8 : 54) != 8) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    /**
     * The flag lands in debugMode2, under the key "reOptinEnable".
     */
    public final void setReOptinEnable(boolean z) {
        int i = instanceCount + 119;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            this.debugMode2 = z;
            saveValue("reOptinEnable", Boolean.valueOf(z));
            int i1 = 70 / 0;
        } else {
            this.debugMode2 = z;
            saveValue("reOptinEnable", Boolean.valueOf(z));
        }
    }

    public final void setWebTiming(long webTiming) {
        int i = instanceCount + 47;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.webTiming = webTiming;
        saveValue("webTiming", Long.valueOf(webTiming));
        int i2 = instanceCount + 21;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The field starts true, so until this is called with false, code reading nativeActionString
     * sees it enabled.
     */
    public final void setNativeActionEnabled(boolean z) {
        int i1 = instanceCount + 91;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        this.nativeActionString = z;
        saveValue("nativeActionString", Boolean.valueOf(this.nativeActionString));
        int i3 = stateCounter + 85;
        instanceCount = i3 % 128;
        if ((i3 % 2 != 0 ? 6 : 60) != 60) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setReActivateNotificationConditions(String i) {
        int i0 = instanceCount + 57;
        stateCounter = i0 % 128;
        if ((i0 % 2 == 0 ? 1 : 0) != 1) {
            this.reActivateNotificationConditions = i;
            saveValue("reActivateNotificationConditions", i);
        } else {
            this.reActivateNotificationConditions = i;
            saveValue("reActivateNotificationConditions", i);
            ((ClientConfig) null).superHashCode();
        }
        int i1 = stateCounter + 13;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
    }

    public final void setReActivateDialogConditions(String reActivateDialogConditions) {
        int i = stateCounter + 71;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.reActivateDialogConditions = reActivateDialogConditions;
        saveValue("reActivateDialogConditions", reActivateDialogConditions);
        int i2 = instanceCount + 51;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
    }
}
