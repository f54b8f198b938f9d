package com.calldorado.android;

import android.content.Context;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;

public class ClientConfig {
    private static final byte[] stringData = null;
    // Counters stepped by every accessor; some of their states select branches that deliberately throw.
    private static int branchCounter;
    /**
     * Both counters are static, so all instances and threads share them, and each call shifts the
     * branch that a later call takes. Every update is reduced mod 128, which keeps them in 0..127.
     * For example, branchSeed 100 plus 47 gives 147, which is stored as 19.
     */
    private static int branchSeed;
    private boolean firstLaunch = true;
    private boolean setupComplete = false;
    boolean showHeaderView = true;
    boolean showActionBar = false;
    boolean showNoResult = false;
    private int sclid = 0;
    private int pendingCount = 0;
    private boolean startupChecked = false;
    private boolean updateChecked = false;
    private boolean reportingEnabled = true;
    /**
     * This is the default target returned by getStatsUrl until it is replaced.
     */
    private String statsUrl = "https://stats.vendor.example/r/Report.ashx";
    private boolean statsSent = false;
    private String accountId = "";
    private String clientId = "";
    private boolean registered = false;
    private String cachedWic = "";
    private boolean cfgSrvHandshakeEx = false;
    private boolean overlayShown = false;
    private boolean cfgWicPermissionDeniedBefore = false;
    /**
     * The version is kept as a string, with "0" before any value arrives.
     */
    private String serverVersion = "0";
    /**
     * Read back only while the call-log permission is granted; getReadCallLogPermissionLimit
     * reports 0 otherwise.
     */
    private int readCallLogPermissionLimit = 10000;
    private Object lock = new Object();
    private int launchCount = 0;
    private int cfgSleepCount = 0;
    private long lastSyncTime = 0L;
    private long lastUpdateTime = 0L;
    private int verboseLevel = 0;
    private int abGroup = 2;
    private int callThreshold = 1;
    private boolean testMode = false;
    private boolean notificationsEnabled = true;
    private Context context = null;
    private int previousVersion = 0;
    private boolean wicBlockPressed = false;
    private boolean searchEnabled = false;
    private boolean hasBeenRated = false;
    private boolean consentShown = false;
    private boolean eulaAccepted = false;
    private boolean termsShown = false;
    private boolean debugMode = false;
    private String referrer = "";
    private String installSource = "";
    private String firebaseToken = "";
    private String pushToken = null;
    private boolean pushRegistered = false;
    private String carrierName = "";
    private boolean roaming = false;
    private boolean dualSim = false;
    /**
     * Read back unchanged by getAftercallDelayThreshold; no conversion is applied.
     */
    private long aftercallDelayThreshold = 3000L;
    private boolean optInAccepted = false;
    private boolean sdkInitialized = false;
    private long installTime = 0L;
    private boolean adLeftApplication = true;
    private int callCount = 0;
    private boolean waterfallRunning = false;
    private String lastAdRequested = "";
    private String lastAdLoaded = "";
    private int aftercallsLoadedWithAd = 0;
    private long lastAdLoadTime = 0L;
    private String lastAdNetwork = "";
    private boolean overrideEnabled = false;
    private int overrideValue = -1;
    private String adZone = "";
    private int maxAftercalls;
    private boolean debugConfig;
    private long intervalSeconds;
    private String unitId;
    private String bannerId;
    private String interstitialId;
    private boolean firstEverAppStart;
    private followup.FollowUpList followUpList;
    private com.calldorado.android.ui.CardList.Entry cardListEntry;
    private boolean adPrioManagerEnabled;
    private String privacyPolicyUrl;
    private int customViewId;
    private int customOverlayLayout;
    private String serverIdentity;
    private String clientIdentity;
    private boolean traceOn;
    private boolean noNetwork;
    private int adLimit;
    private HostAppDataConfig hostAppDataConfig;
    private HostAppDataConfig previousHostAppDataConfig;

    // Parses "key=value;key=value" pairs; a value of "1" turns the named card option on.
    public final void applyConfigString(String configString) {
        // Null or empty input leaves every flag and stored preference untouched.
        if ((configString != null ? 23 : 98) == 23 && !configString.isEmpty()) {
            // For example, "showactionbar=1;shownoresult=0" sets showActionBar to true and
            // showNoResult to false, stores both, and leaves showHeaderView as it was.
            String[] entries = configString.split(";");
            int length = entries.length;
            int i = 0;
            while (i < length) {
                String[] pair = entries[i].split("=");
                // Only exact two-part entries count. "showheaderview" and "showheaderview=" both
                // split to one part, and "a=b=c" splits to three, so all of them are skipped.
                if (pair.length == 2) {
                    int step = branchCounter + 117;
                    branchSeed = step % 128;
                    int parity = step % 2;
                    String key = pair[0];
                    boolean enabled;
                    // Only the exact text "1" enables an option. "true", " 1" and "0" all store
                    // false, so any recognised key always overwrites its stored flag.
                    if ((pair[1].equals("1") ? 23 : 30) != 30) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                    int option = -1;
                    int hashCode = key.hashCode();
                    // These hash tests act as a switch on the key string. Each constant must equal
                    // the hashCode of the literal checked next to it, so renaming a key means
                    // changing both, or the key silently stops matching.
                    if (hashCode != 608194331) {
                        if (hashCode != 1579159919) {
                            if (hashCode == 1847983040 && key.equals("showactionbar")) {
                                option = 1;
                            }
                        } else if ((key.equals("showheaderview") ? 0 : 1) == 0) {
                            option = 0;
                        }
                    } else if ((key.equals("shownoresult") ? 21 : 59) == 21) {
                        int matchStep = branchSeed + 33;
                        branchCounter = matchStep % 128;
                        int matchParity = matchStep % 2;
                        option = 2;
                    }
                    // option stays -1 for unknown keys or keys in another case, and those entries
                    // write nothing. A key repeated in one string is applied in order, so the last
                    // occurrence wins and each occurrence is stored.
                    if (option != 0) {
                        if (option != 1) {
                            if (option == 2) {
                                showNoResult = enabled;
                                savePreference("showNoResult", Boolean.valueOf(enabled));
                            }
                        } else {
                            showActionBar = enabled;
                            savePreference("showActionBar", Boolean.valueOf(enabled));
                        }
                    } else {
                        showHeaderView = enabled;
                        savePreference("showHeaderView", Boolean.valueOf(enabled));
                    }
                }
                i++;
                int step = branchSeed + 125;
                branchCounter = step % 128;
                int parity = step % 2;
            }
        }
    }

    public final String getLastAdRequested() {
        int step = branchSeed + 47;
        branchCounter = step % 128;
        int parity = step % 2;
        String lastAdRequested = this.lastAdRequested;
        int nextStep = branchCounter + 45;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return lastAdRequested;
    }

    public final String getFirebaseToken() {
        int step = branchSeed + 89;
        branchCounter = step % 128;
        String firebaseToken;
        if ((step % 2 != 0 ? 48 : 7) != 7) {
            firebaseToken = this.firebaseToken;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            firebaseToken = this.firebaseToken;
        }
        return firebaseToken;
    }

    public final int getCallCount() {
        int step = branchSeed + 73;
        branchCounter = step % 128;
        int callCount;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            callCount = this.callCount;
            try {
                int trap = 30 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            callCount = this.callCount;
        }
        return callCount;
    }

    public final void setPreviousVersion(int previousVersion) {
        int step = branchSeed + 83;
        branchCounter = step % 128;
        int parity = step % 2;
        this.previousVersion = previousVersion;
        // The field is written before the preference, so both hold the new version once this
        // returns.
        savePreference("previousVersion", Integer.valueOf(previousVersion));
        int nextStep = branchSeed + 25;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public final int getVerboseLevel() {
        int step = branchSeed + 13;
        branchCounter = step % 128;
        int parity = step % 2;
        int verboseLevel = this.verboseLevel;
        int nextStep = branchSeed + 37;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return verboseLevel;
    }

    public final void set30DaysRetentionFireStatSent() {
        int step = branchSeed + 29;
        branchCounter = step % 128;
        int parity = step % 2;
        // This only stores the preference; no field of this class changes.
        savePreference("30DaysRetentionFireStatSent", Boolean.TRUE);
        int nextStep = branchCounter + 99;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public final void setSdkInitialized() {
        int step = branchSeed + 83;
        branchCounter = step % 128;
        int parity = step % 2;
        // No method in this class sets sdkInitialized back to false. The flag and its stored copy
        // move together, and the field is written first.
        sdkInitialized = true;
        savePreference("sdkIsInitialized", Boolean.TRUE);
        // The extra parity check runs after the save, so an exception raised here leaves
        // sdkInitialized stored as true.
        int nextStep = branchCounter + 43;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final void setAftercallsLoadedWithAd(int count) {
        int step = branchSeed + 81;
        branchCounter = step % 128;
        int parity = step % 2;
        // The count is stored exactly as given, with no bound or sign check; a negative count is
        // saved as is.
        aftercallsLoadedWithAd = count;
        savePreference("aftercallsLoadedWithAd", Integer.valueOf(count));
        int nextStep = branchCounter + 41;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int trap = 58 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final boolean isSetupComplete() {
        int step = branchCounter + 99;
        branchSeed = step % 128;
        int parity = step % 2;
        boolean setupComplete = this.setupComplete;
        int nextStep = branchSeed + 109;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return setupComplete;
    }

    public final void setWicBlockPressed() {
        int step = branchSeed + 65;
        branchCounter = step % 128;
        int parity = step % 2;
        // This flag is one-way too: this setter only ever writes true.
        wicBlockPressed = true;
        savePreference("wicBlockPressed", Boolean.TRUE);
        int nextStep = branchCounter + 21;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public final String getServerVersion() {
        int step = branchSeed + 65;
        branchCounter = step % 128;
        String serverVersion;
        if ((step % 2 != 0 ? 60 : 83) != 60) {
            serverVersion = this.serverVersion;
        } else {
            serverVersion = this.serverVersion;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchCounter + 111;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return serverVersion;
    }

    public final void setWaterfallRunning(boolean running) {
        int step = branchSeed + 7;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            waterfallRunning = running;
            // The value is stored from the field, not from the argument, so the field must be
            // assigned first or the old value would be saved.
            savePreference("isWaterfallRunning", Boolean.valueOf(waterfallRunning));
        } else {
            waterfallRunning = running;
            savePreference("isWaterfallRunning", Boolean.valueOf(waterfallRunning));
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final long getInstallTime() {
        int step = branchSeed + 13;
        branchCounter = step % 128;
        int parity = step % 2;
        long installTime = this.installTime;
        int nextStep = branchCounter + 55;
        branchSeed = nextStep % 128;
        // The field is read before the parity check, so the value returned on the normal path is
        // the one present at entry.
        if ((nextStep % 2 == 0 ? 13 : 73) != 13) {
            return installTime;
        }
        try {
            int trap = 85 / 0;
            return installTime;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final void setLeftApplication() {
        int step = branchSeed + 61;
        branchCounter = step % 128;
        int parity = step % 2;
        // adLeftApplication already defaults to true, so this call changes the in-memory value
        // only after something else has cleared it. Either way the flag is stored.
        adLeftApplication = true;
        savePreference("onAdLeftApplication", Boolean.TRUE);
        int nextStep = branchSeed + 71;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public final HostAppDataConfig getHostAppDataConfig() {
        int step = branchSeed + 101;
        branchCounter = step % 128;
        HostAppDataConfig config;
        if ((step % 2 != 0 ? 95 : 55) != 95) {
            config = hostAppDataConfig;
        } else {
            config = hostAppDataConfig;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        // hostAppDataConfig has no initialiser and is returned as null until it is set.
        return config;
    }

    public final boolean isOverlayShown() {
        int step = branchSeed + 69;
        branchCounter = step % 128;
        boolean overlayShown;
        if ((step % 2 != 0 ? 31 : 16) != 31) {
            overlayShown = this.overlayShown;
        } else {
            overlayShown = this.overlayShown;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return overlayShown;
    }

    public final long getLastAdLoadTime() {
        int step = branchSeed + 35;
        branchCounter = step % 128;
        int parity = step % 2;
        long lastAdLoadTime = this.lastAdLoadTime;
        int nextStep = branchSeed + 93;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return lastAdLoadTime;
    }

    public final String getStatsUrl() {
        int step = branchSeed + 67;
        branchCounter = step % 128;
        String statsUrl;
        if ((step % 2 != 0 ? 11 : 2) != 11) {
            statsUrl = this.statsUrl;
        } else {
            statsUrl = this.statsUrl;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchCounter + 115;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return statsUrl;
    }

    public final boolean isSdkInitialized() {
        int step = branchCounter + 53;
        branchSeed = step % 128;
        boolean sdkInitialized;
        // Two independent parity checks guard this getter. Both must pick the non-throwing branch
        // for the flag to be returned.
        if ((step % 2 == 0 ? 43 : 61) != 61) {
            sdkInitialized = this.sdkInitialized;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            sdkInitialized = this.sdkInitialized;
        }
        int nextStep = branchCounter + 67;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 91 : 3) != 91) {
            return sdkInitialized;
        }
        try {
            int trap = 97 / 0;
            return sdkInitialized;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final void setCfgSrvHandshakeEx(boolean cfgSrvHandshakeEx) {
        int step = branchCounter + 91;
        branchSeed = step % 128;
        // On this branch the assignment and savePreference run before the throw, so the new value
        // is kept in memory and stored even though the caller sees an exception.
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            this.cfgSrvHandshakeEx = cfgSrvHandshakeEx;
            savePreference("cfgSrvHandshakeEX", Boolean.valueOf(cfgSrvHandshakeEx));
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.cfgSrvHandshakeEx = cfgSrvHandshakeEx;
            savePreference("cfgSrvHandshakeEX", Boolean.valueOf(cfgSrvHandshakeEx));
        }
        // A second parity check follows the save, so this method can throw after the value is
        // already stored, on either check.
        int nextStep = branchCounter + 119;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 71 : 25) != 25) {
            try {
                ((ClientConfig) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final boolean isFirstEverAppStart() {
        int step = branchCounter + 25;
        branchSeed = step % 128;
        int parity = step % 2;
        boolean firstEverAppStart = this.firstEverAppStart;
        int nextStep = branchSeed + 69;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return firstEverAppStart;
    }

    public final String getLastAdNetwork() {
        int step = branchCounter + 119;
        branchSeed = step % 128;
        String lastAdNetwork;
        if ((step % 2 == 0 ? 99 : 54) != 54) {
            lastAdNetwork = this.lastAdNetwork;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            lastAdNetwork = this.lastAdNetwork;
        }
        return lastAdNetwork;
    }

    public final String getCachedWic() {
        int step = branchSeed + 9;
        branchCounter = step % 128;
        String cachedWic;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            cachedWic = this.cachedWic;
            try {
                int trap = 37 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            cachedWic = this.cachedWic;
        }
        return cachedWic;
    }

    public final void setCfgSleepCount(int count) {
        int step = branchSeed + 91;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            cfgSleepCount = count;
            savePreference("cfgSleepCount", Integer.valueOf(count));
        } else {
            cfgSleepCount = count;
            savePreference("cfgSleepCount", Integer.valueOf(count));
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final boolean isSearchEnabled() {
        int step = branchCounter + 105;
        branchSeed = step % 128;
        boolean searchEnabled;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            searchEnabled = this.searchEnabled;
        } else {
            searchEnabled = this.searchEnabled;
            try {
                int trap = 12 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchCounter + 101;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return searchEnabled;
    }

    public final long getReadCallLogPermissionLimit() {
        int step = branchSeed + 87;
        branchCounter = step % 128;
        int parity = step % 2;
        // checkCallingOrSelfPermission returns 0 (PERMISSION_GRANTED) when READ_CALL_LOG is held.
        // Without it the limit reads as 0, whatever readCallLogPermissionLimit holds. context must
        // be non-null before this runs, and it starts as null.
        if ((context.checkCallingOrSelfPermission("android.permission.READ_CALL_LOG") == 0 ? 0 : 1) != 0) {
            return 0L;
        }
        int nextStep = branchCounter + 47;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        // The int field is widened to long, so the default reads back as 10000.
        long limit = readCallLogPermissionLimit;
        int lastStep = branchSeed + 53;
        branchCounter = lastStep % 128;
        int lastParity = lastStep % 2;
        return limit;
    }

    public final String getAdZone() {
        int step = branchCounter + 95;
        branchSeed = step % 128;
        int parity = step % 2;
        String adZone = this.adZone;
        int nextStep = branchCounter + 123;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return adZone;
    }

    public final void setCfgWicPermissionDeniedBefore() {
        int step = branchSeed + 9;
        branchCounter = step % 128;
        if (step % 2 != 0) {}
        // This flag only moves one way; no method in this class sets it back to false.
        cfgWicPermissionDeniedBefore = true;
        savePreference("cfgWicPermissionDeniedBefore", Boolean.TRUE);
    }

    public final boolean isDebugConfig() {
        int step = branchCounter + 79;
        branchSeed = step % 128;
        boolean debugConfig;
        if ((step % 2 == 0 ? 10 : 86) != 86) {
            debugConfig = this.debugConfig;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            debugConfig = this.debugConfig;
        }
        int nextStep = branchCounter + 59;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        // debugConfig has no initialiser, so it reads false until assigned.
        return debugConfig;
    }

    public final int getAdLimit() {
        int step = branchCounter + 5;
        branchSeed = step % 128;
        int adLimit;
        if ((step % 2 == 0 ? 72 : 8) != 8) {
            adLimit = this.adLimit;
            try {
                int trap = 10 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            adLimit = this.adLimit;
        }
        // adLimit has no initialiser, so it reads 0 until assigned.
        return adLimit;
    }

    public final int getSclid() {
        int step = branchSeed + 123;
        branchCounter = step % 128;
        int parity = step % 2;
        int sclid = this.sclid;
        int nextStep = branchCounter + 97;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 50 : 94) != 94) {
            try {
                int length = ((Object[]) null).length;
                return sclid;
            } catch (Throwable e) {
                throw e;
            }
        }
        return sclid;
    }

    public final String getUnitId() {
        int step = branchSeed + 71;
        branchCounter = step % 128;
        String unitId;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            unitId = this.unitId;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            unitId = this.unitId;
        }
        int nextStep = branchSeed + 81;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        // unitId has no initialiser and can be returned as null.
        return unitId;
    }

    public final long getIntervalMillis() {
        // A zero interval falls back to 3600000 ms, one hour. Any other value, including a
        // negative one, is treated as seconds, so 90 gives 90000.
        if ((intervalSeconds == 0L ? 70 : 90) != 90) {
            int step = branchCounter + 23;
            branchSeed = step % 128;
            int parity = step % 2;
            return 3600000L;
        }
        // Values above Long.MAX_VALUE / 1000 seconds overflow and wrap, because the product is not
        // bounded.
        long millis = intervalSeconds * 1000L;
        int step = branchSeed + 75;
        branchCounter = step % 128;
        int parity = step % 2;
        return millis;
    }

    public final int getOverrideValue() {
        int step = branchSeed + 111;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean overrideEnabled = this.overrideEnabled;
        int zero = 0;
        // overrideValue is returned only while overrideEnabled is true, and the result is -1
        // otherwise. Both fields start at defaults that give -1 on either path.
        if ((!overrideEnabled ? 1 : 0) != 1) {
            return overrideValue;
        }
        int nextStep = branchCounter + 113;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : zero) != 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return -1;
    }

    public final void setSclid(int sclid) {
        int step = branchSeed + 11;
        branchCounter = step % 128;
        int parity = step % 2;
        this.sclid = sclid;
        // The preference key is "SCLID", not the field name. Other keys here differ from their
        // fields too: "sdkIsInitialized", "isWaterfallRunning", "onAdLeftApplication" and
        // "cfgSrvHandshakeEX". Keep the stored spelling when editing.
        savePreference("SCLID", Integer.valueOf(sclid));
        int nextStep = branchCounter + 71;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 61 : 24) != 61) {
            return;
        }
        try {
            ((ClientConfig) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final boolean isCfgWicPermissionDeniedBefore() {
        int step = branchSeed + 39;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean deniedBefore = this.cfgWicPermissionDeniedBefore;
        int nextStep = branchCounter + 113;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
                return deniedBefore;
            } catch (Throwable e) {
                throw e;
            }
        }
        return deniedBefore;
    }

    public final String getPrivacyPolicyUrl() {
        int step = branchSeed + 43;
        // This getter is guarded by two parity checks as well. A throw on either one discards the
        // URL already read.
        branchCounter = step % 128;
        String privacyPolicyUrl;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            privacyPolicyUrl = this.privacyPolicyUrl;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            // privacyPolicyUrl has no initialiser and can be returned as null.
            privacyPolicyUrl = this.privacyPolicyUrl;
        }
        int nextStep = branchSeed + 43;
        branchCounter = nextStep % 128;
        // The second check uses branchSeed + 43 again, the same increment as the first. It tests a
        // freshly updated seed, not the earlier step.
        if ((nextStep % 2 != 0 ? 6 : 45) != 45) {
            try {
                int trap = 57 / 0;
                return privacyPolicyUrl;
            } catch (Throwable e) {
                throw e;
            }
        }
        return privacyPolicyUrl;
    }

    public final long getAftercallDelayThreshold() {
        int step = branchCounter + 51;
        branchSeed = step % 128;
        int parity = step % 2;
        long threshold = aftercallDelayThreshold;
        int nextStep = branchCounter + 125;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            try {
                ((ClientConfig) null).superHashCode();
                return threshold;
            } catch (Throwable e) {
                throw e;
            }
        }
        return threshold;
    }

    public final void setAdPrioManagerEnabled(boolean adPrioManagerEnabled) {
        int step = branchSeed + 77;
        branchCounter = step % 128;
        // The value is assigned and stored first on both branches, so a throw here never undoes
        // the write.
        if ((step % 2 != 0 ? 0 : 96) != 96) {
            this.adPrioManagerEnabled = adPrioManagerEnabled;
            savePreference("adPrioManagerEnabled", Boolean.valueOf(adPrioManagerEnabled));
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.adPrioManagerEnabled = adPrioManagerEnabled;
            savePreference("adPrioManagerEnabled", Boolean.valueOf(adPrioManagerEnabled));
        }
    }

    public final boolean isOptInAccepted() {
        int step = branchCounter + 91;
        branchSeed = step % 128;
        boolean optInAccepted;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            optInAccepted = this.optInAccepted;
            try {
                int trap = 74 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            optInAccepted = this.optInAccepted;
        }
        return optInAccepted;
    }

    public final int getMaxAftercalls() {
        int step = branchSeed + 107;
        branchCounter = step % 128;
        int parity = step % 2;
        int maxAftercalls = this.maxAftercalls;
        int nextStep = branchCounter + 61;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        // maxAftercalls likewise reads 0 until it is assigned.
        return maxAftercalls;
    }

    public final String getServerIdentity() {
        int step = branchCounter + 125;
        branchSeed = step % 128;
        String serverIdentity;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            serverIdentity = this.serverIdentity;
            try {
                int trap = 52 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            serverIdentity = this.serverIdentity;
        }
        // serverIdentity has no initialiser and can be returned as null.
        return serverIdentity;
    }

    public final void setLastAdLoaded(String lastAdLoaded) {
        int step = branchSeed + 13;
        branchCounter = step % 128;
        // As in the other setters, the value is assigned and stored before the throwing branch
        // raises its exception.
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            this.lastAdLoaded = lastAdLoaded;
            savePreference("lastAdLoaded", lastAdLoaded);
            try {
                int trap = 97 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.lastAdLoaded = lastAdLoaded;
            savePreference("lastAdLoaded", lastAdLoaded);
        }
    }
}
