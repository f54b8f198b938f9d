package com.calldorado.android;

import c.FollowUpList;
import c.PrefStore;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.data.UserProfile;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds client settings in fields that mirror entries in a PrefStore. Each persisting setter
 * updates the field first and then passes the same value to saveValue under a fixed key, so memory
 * and storage stay in step.
 */
public class ClientConfig {
    private static final byte[] encodedData = null;
    // instanceCount and stateCounter only drive opaque branches; the null dereferences and
    // divisions by zero inside those branches are part of that control flow.
    private static int instanceCount;
    private static final String TAG;
    /**
     * Each update is taken modulo 128. Starting from the static default of 0, both counters
     * therefore stay within 0..127, and adding constants below 128 cannot overflow.
     */
    private static int stateCounter;
    private boolean active = true;
    private final Object syncLock = new Object();
    private int usageCount = 0;
    private int dailyCallCount = 0;
    /**
     * Defaults that apply until a value is assigned. The timeout-style fields are in milliseconds
     * where the name says so: 1000, 10000, 34000 and 11000.
     */
    private int cfgWindowSeconds = 30;
    private String serverMessage = "";
    private int timeoutMs = 1000;
    private int attempts = 0;
    private int searchLimit = 4;
    private int communicationRetryCount = 2;
    private boolean inline = false;
    private boolean cfgOfflineMode = false;
    private String lastSyncMessage = "";
    private long configTimestamp = 0L;
    private String sessionToken = null;
    private String campaignId = null;
    /**
     * -1 is the starting value before setWindowLastWicLocation stores a real location.
     */
    private int windowLastWicLocation = -1;
    private boolean firstTimeWic = true;
    private boolean notAskWicPermissionAgain = false;
    private String countString = "0";
    private String accountId = "0";
    private int cacheTimeoutMs = 10000;
    private int networkTimeoutMs = 34000;
    private int connectTimeoutMs = 11000;
    private int statusCode = -1;
    private long clientTimeout = 0L;
    private boolean enabled = true;
    private UserProfile billingInfo = null;
    private boolean blockIsMuteEnabled = false;
    private boolean adPrioManagerEnabled = false;
    /**
     * Defaults to Integer.MAX_VALUE until something else assigns it. Only the getter is shown.
     */
    private int maxSearchCount = Integer.MAX_VALUE;
    private boolean helperEnabled = false;
    private boolean googlePlayReferralSent = false;
    private boolean calldoradoStartBeenCalled = false;
    private String dialerId = null;
    private int cstIdRetries = 0;
    private int statBundleSize = 30;
    private boolean optinReady = false;
    private int maxSearchResults = 150;
    /**
     * Starts at -1 and changes only through setLastLocationSource, which does not persist it.
     */
    private int lastLocationSource = -1;
    private long lastUpdateTime = 0L;
    private int lastErrorCode = -1;
    private boolean cfgAllowGoogleSync = true;
    private String advertisingId = "";
    private int retryCount = 0;
    private boolean cfgDebugEnabled = false;
    private long lastConfigSyncTime = 0L;
    private int retryAttempts = 0;
    private boolean demoModeEnabled = false;
    private int maxAttempts = 5;
    private int sessionCounter = 0;
    private long lastKnownAftercallTime = 0L;
    private PrefStore preferences;
    private boolean adsLoaded;
    private boolean cfgLoggingEnabled;
    private long lastKnownMobileTime;
    private String serverUrl;
    private int operatorCode;
    private boolean cfgHasPermission;
    private int startAnimationCounter;
    private long lastSearchTime;
    private int searchCount;
    private int retryDelay;
    private boolean dataReady;
    private FollowUpList cardEventConfig;
    private boolean justGotFirstLocation;
    private boolean permissionGranted;
    private String campaignCode;
    private String weatherCache;
    private String cacheKey;
    private boolean willBlockHidden;
    private boolean cfgBlockedFlag;
    private boolean consentGiven;
    private HostAppDataConfig hostAppDataConfig;

    public final boolean isNotAskWicPermissionAgain() {
        int i = stateCounter + 79;
        instanceCount = i % 128;
        boolean notAsk;
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            notAsk = this.notAskWicPermissionAgain;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            notAsk = this.notAskWicPermissionAgain;
        }
        int i1 = instanceCount + 69;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        return notAsk;
    }

    public final boolean isHelperEnabled() {
        int i = stateCounter + 29;
        instanceCount = i % 128;
        boolean z;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            z = helperEnabled;
        } else {
            z = helperEnabled;
            try {
                int i1 = 69 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = instanceCount + 5;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        return z;
    }

    public final void markGooglePlayReferralSent() {
        int i = stateCounter + 47;
        instanceCount = i % 128;
        int i1 = i % 2;
        // A one-way flag. Nothing shown resets it to false, and the persisted key is always
        // written as TRUE.
        googlePlayReferralSent = true;
        saveValue("googlePlayReferralSent", Boolean.TRUE);
        int i2 = stateCounter + 73;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 56 : 8) != 56) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Entire client config:\n");
        // Copying into a TreeMap sorts the entries by key, so the dump order does not depend on
        // the store's own map order. Keys are cast to String, so every stored key must be one.
        Iterator iterator = new TreeMap<>(preferences.getAll()).entrySet().iterator();
        while ((iterator.hasNext() ? 3 : 21) == 3) {
            int i = instanceCount + 75;
            stateCounter = i % 128;
            int i1 = i % 2;
            Map.Entry entry = (Map.Entry) iterator.next();
            // Each entry is written as "\nkey=value\n", so entries are separated by a blank line.
            // For example, {b=1, a=x} gives "Entire client config:\n\na=x\n\nb=1\n".
            builder.append("\n");
            builder.append((String) entry.getKey());
            builder.append("=");
            // The value is appended through its string form, so booleans, numbers and null appear
            // as text.
            builder.append(entry.getValue());
            builder.append("\n");
            int i2 = instanceCount + 119;
            stateCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        return builder.toString();
    }

    public final void setWeatherCache(String weatherCache) {
        int i = instanceCount + 73;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 49 : 66) != 66) {
            this.weatherCache = weatherCache;
            // A null argument is stored in the field and passed on to saveValue unchanged.
            saveValue("weatherCache", weatherCache);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.weatherCache = weatherCache;
            saveValue("weatherCache", weatherCache);
        }
        int i1 = stateCounter + 101;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
    }

    public final int getSessionCounter() {
        int i = stateCounter + 95;
        instanceCount = i % 128;
        int i1 = i % 2;
        int i2 = sessionCounter;
        int i3 = instanceCount + 71;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
        return i2;
    }

    public final boolean didJustGetFirstLocation() {
        int i = stateCounter + 113;
        instanceCount = i % 128;
        int i1 = i % 2;
        boolean z = justGotFirstLocation;
        int i2 = instanceCount + 5;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 1) {
            try {
                int i3 = 53 / 0;
                return z;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    public final boolean isEnabled() {
        int i = stateCounter + 61;
        instanceCount = i % 128;
        int i1 = i % 2;
        boolean z = enabled;
        int i2 = stateCounter + 41;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 43 : 48) != 48) {
            try {
                int i3 = 22 / 0;
                return z;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    public final boolean isDataReady() {
        int i = instanceCount + 27;
        stateCounter = i % 128;
        int i1 = i % 2;
        boolean z = dataReady;
        int i2 = stateCounter + 19;
        instanceCount = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    public final void setWindowLastWicLocation(int location) {
        int i = instanceCount + 91;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.windowLastWicLocation = location;
        // The location is persisted together with a second key recording that it was set through
        // this method. Both keys are written on every call.
        saveValue("cfgWindowLastWICLocation", Integer.valueOf(location));
        // This flag is always written as true here. No method shown writes false to it.
        saveValue("cfgWindowLastLocationSetFromWIC", Boolean.TRUE);
        int i2 = instanceCount + 113;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    public final boolean isFourteenDaysRetentionFireStatSent() {
        int i = stateCounter + 97;
        instanceCount = i % 128;
        if (i % 2 != 0) {}
        // Read straight from preferences with no cached field. It returns false when the key has
        // never been written.
        boolean z = preferences.getBoolean("14DaysRetentionFireStatSent", false);
        int i1 = instanceCount + 75;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 0 : 1) != 1) {
            try {
                int i2 = 45 / 0;
                return z;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    public final boolean isConsentGiven() {
        int i = instanceCount + 97;
        stateCounter = i % 128;
        boolean z;
        if ((i % 2 == 0 ? 65 : 70) != 65) {
            z = consentGiven;
        } else {
            z = consentGiven;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    public final int getTimeoutMs() {
        int i = instanceCount + 25;
        stateCounter = i % 128;
        int i1 = i % 2;
        int timeout = this.timeoutMs;
        int i2 = instanceCount + 75;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return timeout;
            } catch (Throwable e) {
                throw e;
            }
        }
        return timeout;
    }

    public final long getLastUpdateTime() {
        int i = instanceCount + 43;
        stateCounter = i % 128;
        int i1 = i % 2;
        long updateTime = this.lastUpdateTime;
        int i2 = stateCounter + 103;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            try {
                ((ClientConfig) null).superHashCode();
                return updateTime;
            } catch (Throwable e) {
                throw e;
            }
        }
        return updateTime;
    }

    public final void setLastKnownAftercallTime(long l) {
        int i = stateCounter + 57;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 49 : 80) != 80) {
            lastKnownAftercallTime = l;
            // Persisted as a Long under the same name as the field.
            saveValue("lastKnownAftercallTime", Long.valueOf(l));
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            lastKnownAftercallTime = l;
            saveValue("lastKnownAftercallTime", Long.valueOf(l));
        }
    }

    public final int getMaxSearchResults() {
        int i = stateCounter + 59;
        instanceCount = i % 128;
        int i1;
        if ((i % 2 != 0 ? 97 : 29) != 29) {
            i1 = maxSearchResults;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            i1 = maxSearchResults;
        }
        int i2 = instanceCount + 39;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 38 : 75) != 75) {
            try {
                ((ClientConfig) null).superHashCode();
                return i1;
            } catch (Throwable e) {
                throw e;
            }
        }
        return i1;
    }

    public final UserProfile getBillingInfo() {
        synchronized (syncLock) {
            // The field is cached only once it is non-null. While it stays null, every call reads
            // preferences again, so a missing or malformed entry is retried each time.
            if (billingInfo == null) {
                try {
                    String s = preferences.getString("billingInfo", "");
                    // An empty stored string means nothing was saved. The method then returns null
                    // without parsing.
                    if (s != null && !s.isEmpty()) {
                        billingInfo = UserProfile.fromJson(new JSONObject(s));
                    }
                } catch (JSONException e) {
                    // Only JSONException is handled here. A parse failure leaves billingInfo null
                    // instead of keeping a partial object.
                    e.printStackTrace();
                    billingInfo = null;
                }
            }
        }
        return billingInfo;
    }

    public final long getClientTimeout() {
        int i = stateCounter + 43;
        instanceCount = i % 128;
        int i1 = i % 2;
        long l = clientTimeout;
        int i2 = instanceCount + 89;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return l;
    }

    public final void markCalldoradoStartCalled() {
        int i = stateCounter + 9;
        instanceCount = i % 128;
        int i1 = i % 2;
        // A one-way flag, persisted as TRUE under "hasCalldoradoStartBeenCalled". No method shown
        // clears it.
        calldoradoStartBeenCalled = true;
        saveValue("hasCalldoradoStartBeenCalled", Boolean.TRUE);
        int i2 = instanceCount + 123;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int i3 = 35 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final void setCommunicationRetryCount(int i) {
        int i1 = stateCounter + 95;
        instanceCount = i1 % 128;
        if ((i1 % 2 != 0 ? 28 : 52) != 52) {
            // Stored as given with no range check. Zero or negative counts reach both the field
            // and preferences unchanged.
            communicationRetryCount = i;
            saveValue("communicationRetryCount", Integer.valueOf(i));
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            communicationRetryCount = i;
            saveValue("communicationRetryCount", Integer.valueOf(i));
        }
        int i2 = stateCounter + 107;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 38 : 89) != 89) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final boolean isCalldoradoStartBeenCalled() {
        int i = instanceCount + 5;
        stateCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        boolean startCalled;
        if ((i1 == 0 ? 1 : 0) != 0) {
            startCalled = this.calldoradoStartBeenCalled;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            startCalled = this.calldoradoStartBeenCalled;
        }
        int i3 = stateCounter + 111;
        instanceCount = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : i2) != 1) {
            return startCalled;
        }
        try {
            int length = ((Object[]) null).length;
            return startCalled;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final boolean isFirstTimeWic() {
        int i = instanceCount + 47;
        stateCounter = i % 128;
        boolean firstTime;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            firstTime = this.firstTimeWic;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            firstTime = this.firstTimeWic;
        }
        int i1 = instanceCount + 85;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        return firstTime;
    }

    public final HostAppDataConfig getHostAppDataConfig() {
        int i = instanceCount + 91;
        stateCounter = i % 128;
        HostAppDataConfig config;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            config = hostAppDataConfig;
        } else {
            config = hostAppDataConfig;
            try {
                int i1 = 8 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = stateCounter + 27;
        instanceCount = i1 % 128;
        if ((i1 % 2 != 0 ? 20 : 95) != 95) {
            try {
                int length = ((Object[]) null).length;
                return config;
            } catch (Throwable e) {
                throw e;
            }
        }
        return config;
    }

    public final int getLastErrorCode() {
        int i = stateCounter + 119;
        instanceCount = i % 128;
        int errorCode;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            errorCode = this.lastErrorCode;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            errorCode = this.lastErrorCode;
        }
        return errorCode;
    }

    public final void setStatBundleSize(int i) {
        int i1 = stateCounter + 51;
        instanceCount = i1 % 128;
        if ((i1 % 2 != 0 ? 1 : 0) != 0) {
            // Stored as given with no range check. The field starts at 30 before any call.
            statBundleSize = i;
            saveValue("statBundleSize", Integer.valueOf(i));
            try {
                int i2 = 33 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            statBundleSize = i;
            saveValue("statBundleSize", Integer.valueOf(i));
        }
    }

    public final int getMaxAttempts() {
        int i = stateCounter + 107;
        instanceCount = i % 128;
        int i1 = i % 2;
        int i2 = maxAttempts;
        int i3 = stateCounter + 89;
        instanceCount = i3 % 128;
        int i4 = i3 % 2;
        return i2;
    }

    public final String getServerUrl() {
        int i = instanceCount + 95;
        stateCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        String url;
        if ((i1 == 0 ? 0 : 1) != 0) {
            url = this.serverUrl;
        } else {
            url = this.serverUrl;
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int i3 = instanceCount + 3;
        stateCounter = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : i2) != 0) {
            try {
                ((ClientConfig) null).superHashCode();
                return url;
            } catch (Throwable e) {
                throw e;
            }
        }
        return url;
    }

    public final int getRetryDelay() {
        int i = instanceCount + 31;
        stateCounter = i % 128;
        int delay;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            delay = this.retryDelay;
            try {
                int i1 = 4 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            delay = this.retryDelay;
        }
        int i1 = stateCounter + 123;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
        return delay;
    }

    public final String getLastSyncMessage() {
        int i = instanceCount + 41;
        stateCounter = i % 128;
        int i1 = i % 2;
        String s = lastSyncMessage;
        int i2 = instanceCount + 67;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 0) {
            try {
                ((ClientConfig) null).superHashCode();
                return s;
            } catch (Throwable e) {
                throw e;
            }
        }
        return s;
    }

    public final boolean isPermissionGranted() {
        int i = instanceCount + 101;
        stateCounter = i % 128;
        int i1 = i % 2;
        boolean granted = this.permissionGranted;
        int i2 = instanceCount + 63;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return granted;
    }

    // Allows at most searchLimit searches per minute; the counter resets once a minute has passed.
    public final boolean canPerformSearch() {
        // One timestamp serves both the elapsed-time check and the new lastSearchTime, so the
        // stored time matches the moment the search was allowed.
        long currentTimeMillis = System.currentTimeMillis();
        // Time since the last allowed search. If the system clock moves backward, this is negative
        // and never triggers the reset below.
        long l = currentTimeMillis - lastSearchTime;
        Logger.error(TAG, "Settings searchCount=" + searchCount);
        // The reset needs strictly more than 60000 ms. With lastSearchTime still 0, the first call
        // always resets, because the whole epoch time has elapsed.
        if (l > 60000L) {
            searchCount = 0;
            saveValue("searchCount", Integer.valueOf(0));
            Logger.error(TAG, "Resetting searchCount=" + searchCount);
        }
        // The count is compared before it is incremented. With the default searchLimit of 4, four
        // calls pass and the fifth inside the window is refused.
        if ((searchCount < searchLimit ? 14 : 6) != 6) {
            int i = stateCounter + 37;
            instanceCount = i % 128;
            int i1 = i % 2;
            // The pre-increment saves the value after it is raised, so the stored and in-memory
            // counts agree.
            saveValue("searchCount", Integer.valueOf(++searchCount));
            // The window restarts at every allowed search, not the first one. For example,
            // searches at 0 s, 10 s, 20 s and 30 s move lastSearchTime to 30 s. A call at 70 s
            // sees 40 s elapsed, keeps the count at 4 and is refused until more than 90 s.
            lastSearchTime = currentTimeMillis;
            saveValue("lastSearch", Long.valueOf(currentTimeMillis));
            return true;
        }
        // Remaining wait in milliseconds, e.g. 60000 - 45500 = 14500.
        long l1 = 60000L - l;
        // A positive remainder is turned into whole seconds by integer division, so 14500 ms is
        // logged as 14 sec. A zero or negative remainder is logged unconverted.
        if ((l1 > 0L ? 54 : 4) == 54) {
            int i = instanceCount + 27;
            stateCounter = i % 128;
            int i1 = i % 2;
            l1 /= 1000L;
        }
        Logger.debug(TAG, "Time until next possible search: " + l1 + " sec");
        return false;
    }

    public final int getMaxSearchCount() {
        int i = instanceCount + 105;
        stateCounter = i % 128;
        int i1 = i % 2;
        int maxCount = this.maxSearchCount;
        int i2 = stateCounter + 43;
        instanceCount = i2 % 128;
        int i3 = i2 % 2;
        return maxCount;
    }

    public final String getCampaignCode() {
        int i = instanceCount + 61;
        stateCounter = i % 128;
        String code;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            code = this.campaignCode;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            code = this.campaignCode;
        }
        return code;
    }

    public final long getNetworkTimeoutMs() {
        int i = stateCounter + 121;
        instanceCount = i % 128;
        int i1 = i % 2;
        // The int field is widened to long on return. The default is 34000 ms.
        long l = networkTimeoutMs;
        int i2 = instanceCount + 31;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return l;
    }

    public final void setStartAnimationCounter(int counter) {
        int i = stateCounter + 119;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.startAnimationCounter = counter;
        // The counter is saved as passed in. This method does not increment it.
        saveValue("startAnimationCounter", Integer.valueOf(counter));
        int i2 = instanceCount + 103;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            int i3 = 54 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final void setNotAskWicPermissionAgain(boolean notAsk) {
        int i = instanceCount + 23;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.notAskWicPermissionAgain = notAsk;
        // The persisted key carries a "cfg" prefix that the field name lacks. Code reading
        // preferences directly must use "cfgNotAskWicPermissionAgain".
        saveValue("cfgNotAskWicPermissionAgain", Boolean.valueOf(notAsk));
        int i2 = instanceCount + 49;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 51 : 52) != 52) {
            try {
                ((ClientConfig) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final void setLastLocationSource(int i) {
        int i1 = instanceCount + 97;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 0) {
            // Only the in-memory field is updated. Unlike the other setters here, nothing is
            // passed to saveValue, so the value does not outlive this instance.
            lastLocationSource = i;
            try {
                int i2 = 8 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            lastLocationSource = i;
        }
    }

    public final void setWillBlockHidden(boolean hidden) {
        int i = instanceCount + 109;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.willBlockHidden = hidden;
        saveValue("willBlockHidden", Boolean.valueOf(hidden));
        int i2 = instanceCount + 31;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    public final void setOptinReady(boolean z) {
        int i = stateCounter + 99;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 59 : 29) != 59) {
            optinReady = z;
            // Persisted under "isOptinReady", not under the field name.
            saveValue("isOptinReady", Boolean.valueOf(z));
        } else {
            optinReady = z;
            saveValue("isOptinReady", Boolean.valueOf(z));
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final void setInline(boolean z) {
        int i = instanceCount + 87;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 84 : 8) != 8) {
            inline = z;
            saveValue("inline", Boolean.valueOf(z));
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            inline = z;
            saveValue("inline", Boolean.valueOf(z));
        }
        int i1 = stateCounter + 97;
        instanceCount = i1 % 128;
        if ((i1 % 2 != 0 ? 1 : 0) != 0) {
            try {
                ((ClientConfig) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final void setClientTimeout(long l) {
        int i = stateCounter + 47;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 60 : 12) != 60) {
            clientTimeout = l;
            // The full long value is persisted with Long.valueOf, so timeouts beyond the int range
            // are kept.
            saveValue("clientTimeout", Long.valueOf(l));
        } else {
            clientTimeout = l;
            saveValue("clientTimeout", Long.valueOf(l));
            try {
                ((ClientConfig) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
