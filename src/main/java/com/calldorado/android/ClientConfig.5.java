package com.calldorado.android;

import com.calldorado.data.Search;
import com.calldorado.data.ServerAddressConfig;
import prefs.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig
{
    private static final byte[] encodedBytes = null;
    // Call counters; depending on their parity a call takes a branch that fails on purpose.
    private static int callCounter;
    private static final String TAG;
    /**
     * Both counters only ever hold 0..127. Each update adds a constant below 128 to a value
     * already in that range and takes the result modulo 128. For example, 120 + 43 = 163 becomes
     * 35.
     */
    private static int branchCounter;
    private Search contactSearch;
    private int syncStatus = 0;
    private int retryStatus = 0;
    /**
     * Guards the lazy load of serverAddress, so two threads cannot both parse the stored JSON at
     * once.
     */
    private final Object serverAddressLock = new Object();
    private final Object configLock = new Object();
    boolean featureEnabled = true;
    boolean screenEnabled = true;
    boolean flagged = false;
    boolean suspended = false;
    private int launchCount = 0;
    private int callCount = 0;
    private int pendingCommFailedNew = 0;
    /**
     * Starts at 2 rather than 0. getDisplayMode returns 2 until the field is changed.
     */
    private int displayMode = 2;
    private boolean active = true;
    private boolean newXmlLoaded = false;
    private String label = "";
    private String title = "";
    private String subtitle = "";
    private String customIconJson = null;
    private boolean locked = false;
    private boolean autoUpdate = true;
    private boolean notificationsOn = true;
    private boolean testMode = false;
    private boolean debugMode = false;
    private boolean restricted = false;
    private boolean promptEnabled = true;
    private boolean soundEnabled = true;
    private int themeIndex = 0;
    /**
     * Guards the lazy load of contactSearch, separately from the server address lock.
     */
    private Object contactSearchLock = new Object();
    private long lastRun = 0L;
    /**
     * Null here means "not loaded yet" or "nothing usable stored". getServerAddress retries the
     * load while it stays null.
     */
    private ServerAddressConfig serverAddress = null;
    private boolean blocked = false;
    private boolean hidden = false;
    private int errorCount = 0;
    private boolean initialized = false;
    private boolean registered = false;
    private String channel = "";
    private boolean premium = false;
    private boolean silent = false;
    /**
     * Starts at 30. getInterval returns it unchanged.
     */
    private int interval = 30;
    private boolean isNewUser = true;
    private boolean muted = false;
    private String locale = "";
    private long firstSeen = 0L;
    private long lastSeen = 0L;
    private long lastUpdate = 0L;
    private long lastSync = 0L;
    private boolean synced = false;
    /**
     * Starts at -1, unlike the other int fields, which start at 0.
     */
    private int selectedIndex = -1;
    private int failCount = 0;
    private String message = "";
    private int showCount = 0;
    private int dismissCount = 0;
    private long waterfallLastStartInMillis = 0L;
    private long waterfallLastEndInMillis = 0L;
    private String source = "";
    private long lastReset = 0L;
    private int autoStartRequestCounter = 0;
    private boolean askAutoRun = true;
    private PrefStore prefStore;
    /**
     * Fields from here down have no initializer. The String and object getters return null and the
     * numeric getters return 0 until something assigns them.
     */
    private String origin;
    private String googlePlayReferral;
    private long installTime;
    private int level;
    private String region;
    private String campaign;
    private int layoutMode;
    private com.calldorado.android.ui.CardList.CardConfig cardConfig;
    private String profile;
    private String variant;
    private String category;
    private long createdAt;
    private long weatherCacheTime;
    private String status;
    private String note;
    private boolean consented;
    private String brand;
    private int priority;

    public final long getWaterfallLastStartInMillis() {
        final int i = ClientConfig.branchCounter + 1;
        ClientConfig.callCounter = i % 128;
        final long value;
        if (i % 2 == 0) {
            value = this.waterfallLastStartInMillis;
        }
        else {
            value = this.waterfallLastStartInMillis;
            final int length = ((Object[]) null).length;
        }
        final int j = ClientConfig.callCounter + 43;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        final int n = 22 / 0;
        return value;
    }

    public final boolean isPromptEnabled() {
        final int i = ClientConfig.branchCounter + 67;
        ClientConfig.callCounter = i % 128;
        final boolean value;
        if (i % 2 == 0) {
            value = this.promptEnabled;
        }
        else {
            value = this.promptEnabled;
            ((ClientConfig) null).superHashCode();
        }
        final int j = ClientConfig.branchCounter + 91;
        ClientConfig.callCounter = j % 128;
        if (j % 2 == 0) {
            return value;
        }
        final int length = ((Object[]) null).length;
        return value;
    }

    /**
     * The field is assigned before the value is persisted, so a getter on this instance sees the
     * new value even while it is being saved.
     */
    public final void setWaterfallLastEndInMillis(final long l) {
        final int i = ClientConfig.callCounter + 123;
        ClientConfig.branchCounter = i % 128;
        if (i % 2 != 0) {
            this.waterfallLastEndInMillis = l;
            // The key string is what stored values are filed under. Renaming it stops previously
            // saved values from being found under the new name.
            savePreference("waterfallLastEndInMillis", Long.valueOf(l));
        }
        else {
            this.waterfallLastEndInMillis = l;
            savePreference("waterfallLastEndInMillis", Long.valueOf(l));
            final int length = ((Object[]) null).length;
        }
        final int j = ClientConfig.callCounter + 47;
        ClientConfig.branchCounter = j % 128;
        final int n = j % 2;
    }

    public final int getLayoutMode() {
        final int i = ClientConfig.branchCounter + 123;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        final int value = this.layoutMode;
        final int j = ClientConfig.branchCounter + 75;
        ClientConfig.callCounter = j % 128;
        final int n2 = j % 2;
        return value;
    }

    public final boolean isLocked() {
        final int i = ClientConfig.callCounter + 57;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final boolean value = this.locked;
        final int j = ClientConfig.callCounter + 101;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        final int n2 = 23 / 0;
        return value;
    }

    public final boolean wasLastCallRecorded() {
        final int i = ClientConfig.branchCounter + 11;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        // Unlike the other getters, this one reads the preference store on every call rather than
        // a field. It returns false when the key has never been written.
        final boolean value = this.prefStore.getBoolean("wasLastCallRecorded", false);
        final int j = ClientConfig.callCounter + 67;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        ((ClientConfig) null).superHashCode();
        return value;
    }

    /**
     * Returns null until setGooglePlayReferral has been called on this instance.
     */
    public final String getGooglePlayReferral() {
        final int i = ClientConfig.callCounter + 73;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final String value = this.googlePlayReferral;
        final int j = ClientConfig.callCounter + 35;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        final int length = ((Object[]) null).length;
        return value;
    }

    /**
     * Updates the in-memory flag and persists it under "ask-auto-run".
     */
    public final void setAskAutoRun(final boolean askAutoRun) {
        final int i = ClientConfig.callCounter + 5;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        this.askAutoRun = askAutoRun;
        savePreference("ask-auto-run", Boolean.valueOf(askAutoRun));
        final int j = ClientConfig.branchCounter + 65;
        ClientConfig.callCounter = j % 128;
        final int n2 = j % 2;
    }

    public final String getProfile() {
        final int i = ClientConfig.callCounter + 105;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final String value = this.profile;
        final int j = ClientConfig.callCounter + 107;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        final int length = ((Object[]) null).length;
        return value;
    }

    public final String getMessage() {
        final int i = ClientConfig.branchCounter + 33;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        final String value = this.message;
        final int j = ClientConfig.branchCounter + 107;
        ClientConfig.callCounter = j % 128;
        if (j % 2 == 0) {
            return value;
        }
        final int length = ((Object[]) null).length;
        return value;
    }

    public final long getWeatherCacheTime() {
        final int i = ClientConfig.callCounter + 67;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final long value;
        if (n == 0) {
            value = this.weatherCacheTime;
            final int length = ((Object[]) null).length;
        }
        else {
            value = this.weatherCacheTime;
        }
        final int j = ClientConfig.callCounter + 65;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        ((ClientConfig) null).superHashCode();
        return value;
    }

    /**
     * This only ever sets the flag to true, and no method here clears it.
     */
    public final void setNewXmlLoaded() {
        final int i = ClientConfig.callCounter + 37;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        this.newXmlLoaded = true;
        // Persists the flag so it survives beyond this instance.
        savePreference("newXmlLoaded", Boolean.TRUE);
        final int j = ClientConfig.branchCounter + 81;
        ClientConfig.callCounter = j % 128;
        final int n2 = j % 2;
    }

    public final int getLaunchCount() {
        final int i = ClientConfig.branchCounter + 7;
        ClientConfig.callCounter = i % 128;
        final int value;
        if (i % 2 == 0) {
            value = this.launchCount;
        }
        else {
            value = this.launchCount;
            ((ClientConfig) null).superHashCode();
        }
        return value;
    }

    public final boolean isMuted() {
        final int i = ClientConfig.callCounter + 5;
        ClientConfig.branchCounter = i % 128;
        final boolean value;
        if (i % 2 != 0) {
            value = this.muted;
        }
        else {
            value = this.muted;
            final int length = ((Object[]) null).length;
        }
        final int j = ClientConfig.branchCounter + 31;
        ClientConfig.callCounter = j % 128;
        if (j % 2 == 0) {
            return value;
        }
        ((ClientConfig) null).superHashCode();
        return value;
    }

    /**
     * Marks the user as no longer new. Nothing here sets the flag back to true, so once persisted
     * it stays false.
     */
    public final void clearNewUser() {
        final int i = ClientConfig.callCounter + 49;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        this.isNewUser = false;
        savePreference("isNewUser", Boolean.FALSE);
    }

    public final int getAutoStartRequestCounter() {
        final int i = ClientConfig.callCounter + 73;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final int value = this.autoStartRequestCounter;
        final int j = ClientConfig.callCounter + 109;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        final int length = ((Object[]) null).length;
        return value;
    }

    public final String getSubtitle() {
        final int i = ClientConfig.branchCounter + 99;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        final String value = this.subtitle;
        final int j = ClientConfig.branchCounter + 79;
        ClientConfig.callCounter = j % 128;
        final int n2 = j % 2;
        return value;
    }

    /**
     * Stores the weather cache time in memory and under "weatherCacheTime".
     */
    public final void setWeatherCacheTime(final long weatherCacheTime) {
        final int i = ClientConfig.callCounter + 95;
        ClientConfig.branchCounter = i % 128;
        if (i % 2 == 0) {
            this.weatherCacheTime = weatherCacheTime;
            savePreference("weatherCacheTime", Long.valueOf(weatherCacheTime));
            final int n = 12 / 0;
        }
        else {
            this.weatherCacheTime = weatherCacheTime;
            savePreference("weatherCacheTime", Long.valueOf(weatherCacheTime));
        }
        final int j = ClientConfig.branchCounter + 77;
        ClientConfig.callCounter = j % 128;
        final int n2 = j % 2;
    }

    public final boolean isConsented() {
        final int i = ClientConfig.callCounter + 115;
        ClientConfig.branchCounter = i % 128;
        final boolean value;
        if (i % 2 == 0) {
            value = this.consented;
            final int length = ((Object[]) null).length;
        }
        else {
            value = this.consented;
        }
        return value;
    }

    public final String getChannel() {
        final int i = ClientConfig.branchCounter + 73;
        ClientConfig.callCounter = i % 128;
        final String value;
        if (i % 2 == 0) {
            value = this.channel;
        }
        else {
            value = this.channel;
            ((ClientConfig) null).superHashCode();
        }
        return value;
    }

    public final String getOrigin() {
        final int i = ClientConfig.branchCounter + 25;
        ClientConfig.callCounter = i % 128;
        final String value;
        if (i % 2 == 0) {
            value = this.origin;
        }
        else {
            value = this.origin;
            final int n = 27 / 0;
        }
        final int j = ClientConfig.branchCounter + 35;
        ClientConfig.callCounter = j % 128;
        if (j % 2 != 0) {
            ((ClientConfig) null).superHashCode();
            return value;
        }
        return value;
    }

    public final int getInterval() {
        final int i = ClientConfig.branchCounter + 85;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        final int value = this.interval;
        final int j = ClientConfig.branchCounter + 25;
        ClientConfig.callCounter = j % 128;
        final int n2 = j % 2;
        return value;
    }

    /**
     * Keep the start and end timestamps under their own keys, "waterfallLastStartInMillis" and
     * "waterfallLastEndInMillis". Swapping the keys would swap the two values.
     */
    public final void setWaterfallLastStartInMillis(final long l) {
        final int i = ClientConfig.branchCounter + 1;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        this.waterfallLastStartInMillis = l;
        savePreference("waterfallLastStartInMillis", Long.valueOf(l));
        final int j = ClientConfig.callCounter + 83;
        ClientConfig.branchCounter = j % 128;
        final int n2 = j % 2;
    }

    /**
     * Loads the server address lazily from the stored JSON and caches it. While nothing usable is
     * stored, the field stays null and every call reads the preference store again. The first
     * successful parse is kept for the life of this instance.
     */
    public final ServerAddressConfig getServerAddress() {
        synchronized (this.serverAddressLock) {
            if (this.serverAddress == null) {
                try {
                    // This key must match, character for character, the key the value was saved
                    // under. The empty default stands for "no value stored".
                    final String s = this.prefStore.getString("serverAdresse", "");
                    // A null or empty string means nothing is stored, so parsing is skipped and
                    // the method returns null.
                    if (s != null && !s.isEmpty()) {
                        this.serverAddress = ServerAddressConfig.fromJson(new JSONObject(s));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // A failed parse is not cached. The field goes back to null, so the next call
                    // tries the stored string again.
                    this.serverAddress = null;
                }
            }
        }
        return this.serverAddress;
    }

    /**
     * Loads the contact search the same way as the server address, under its own lock. Each step
     * of a successful load is logged: the raw string, the parsed JSON and the resulting object.
     */
    public final Search getContactSearch() {
        synchronized (this.contactSearchLock) {
            if (this.contactSearch == null) {
                try {
                    final String s = this.prefStore.getString("contactSearch", "");
                    if (s != null && !s.isEmpty()) {
                        DebugLog.log(TAG, "ServerConfig contactSearch ".concat(String.valueOf(s)));
                        final JSONObject object = new JSONObject(s);
                        DebugLog.log(TAG, "jsonContactSearch onCreateConfig: ".concat(String.valueOf(object)));
                        // Once this is non-null, "contactSearch" is never read again. A later
                        // change to that preference has no effect on this instance.
                        this.contactSearch = Search.fromJson(object);
                        DebugLog.log(TAG, "contactSearch getContactSearch(): " + Search.describe(this.contactSearch));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // Reset to null so that malformed JSON is retried on the next call instead of
                    // being cached.
                    this.contactSearch = null;
                }
            }
        }
        return this.contactSearch;
    }

    public final int getDismissCount() {
        final int i = ClientConfig.branchCounter + 69;
        ClientConfig.callCounter = i % 128;
        final int value;
        if (i % 2 != 0) {
            value = this.dismissCount;
            final int n = 10 / 0;
        }
        else {
            value = this.dismissCount;
        }
        final int j = ClientConfig.branchCounter + 7;
        ClientConfig.callCounter = j % 128;
        if (j % 2 == 0) {
            return value;
        }
        ((ClientConfig) null).superHashCode();
        return value;
    }

    public final boolean isActive() {
        final int i = ClientConfig.callCounter + 65;
        ClientConfig.branchCounter = i % 128;
        final boolean value;
        if (i % 2 != 0) {
            value = this.active;
        }
        else {
            value = this.active;
            ((ClientConfig) null).superHashCode();
        }
        return value;
    }

    /**
     * Stores the last-run time in memory and under "lastRun".
     */
    public final void setLastRun(final long l) {
        final int i = ClientConfig.callCounter + 7;
        ClientConfig.branchCounter = i % 128;
        if (i % 2 == 0) {
            this.lastRun = l;
            savePreference("lastRun", Long.valueOf(l));
            ((ClientConfig) null).superHashCode();
        }
        else {
            this.lastRun = l;
            savePreference("lastRun", Long.valueOf(l));
        }
    }

    /**
     * Returns the field as held, with no lazy load. It is null until assigned.
     */
    public final com.calldorado.android.ui.CardList.CardConfig getCardConfig() {
        final int i = ClientConfig.callCounter + 53;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final com.calldorado.android.ui.CardList.CardConfig value = this.cardConfig;
        final int j = ClientConfig.callCounter + 125;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 == 0) {
            final int length = ((Object[]) null).length;
            return value;
        }
        return value;
    }

    public final int getShowCount() {
        final int i = ClientConfig.branchCounter + 15;
        ClientConfig.callCounter = i % 128;
        final int value;
        if (i % 2 != 0) {
            value = this.showCount;
            final int length = ((Object[]) null).length;
        }
        else {
            value = this.showCount;
        }
        final int j = ClientConfig.branchCounter + 115;
        ClientConfig.callCounter = j % 128;
        if (j % 2 != 0) {
            final int n = 19 / 0;
            return value;
        }
        return value;
    }

    public final String getSource() {
        final int i = ClientConfig.branchCounter + 99;
        ClientConfig.callCounter = i % 128;
        final String value;
        if (i % 2 == 0) {
            value = this.source;
        }
        else {
            value = this.source;
            final int length = ((Object[]) null).length;
        }
        final int j = ClientConfig.callCounter + 55;
        ClientConfig.branchCounter = j % 128;
        final int n = j % 2;
        return value;
    }

    public final boolean isRegistered() {
        final int i = ClientConfig.callCounter + 41;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final boolean value = this.registered;
        final int j = ClientConfig.callCounter + 55;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        final int length = ((Object[]) null).length;
        return value;
    }

    /**
     * Any int is stored as given; no range check is applied here.
     */
    public final void setAutoStartRequestCounter(final int autoStartRequestCounter) {
        final int i = ClientConfig.branchCounter + 13;
        ClientConfig.callCounter = i % 128;
        if (i % 2 != 0) {
            this.autoStartRequestCounter = autoStartRequestCounter;
            savePreference("autoStartRequestCounter", Integer.valueOf(autoStartRequestCounter));
            final int length = ((Object[]) null).length;
        }
        else {
            this.autoStartRequestCounter = autoStartRequestCounter;
            savePreference("autoStartRequestCounter", Integer.valueOf(autoStartRequestCounter));
        }
    }

    public final String getLabel() {
        final int i = ClientConfig.callCounter + 99;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final String value = this.label;
        final int j = ClientConfig.callCounter + 111;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 == 0) {
            ((ClientConfig) null).superHashCode();
            return value;
        }
        return value;
    }

    public final String getTitle() {
        final int i = ClientConfig.callCounter + 69;
        ClientConfig.branchCounter = i % 128;
        final String value;
        if (i % 2 == 0) {
            value = this.title;
            final int n = 50 / 0;
        }
        else {
            value = this.title;
        }
        return value;
    }

    public final int getRetryStatus() {
        final int i = ClientConfig.branchCounter + 27;
        ClientConfig.callCounter = i % 128;
        final int value;
        if (i % 2 == 0) {
            value = this.retryStatus;
        }
        else {
            value = this.retryStatus;
            final int n = 8 / 0;
        }
        final int j = ClientConfig.callCounter + 15;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        final int length = ((Object[]) null).length;
        return value;
    }

    public final int getSyncStatus() {
        final int i = ClientConfig.branchCounter + 121;
        ClientConfig.callCounter = i % 128;
        final int value;
        if (i % 2 == 0) {
            value = this.syncStatus;
        }
        else {
            value = this.syncStatus;
            final int length = ((Object[]) null).length;
        }
        return value;
    }

    public final int getDisplayMode() {
        final int i = ClientConfig.callCounter + 61;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final int value = this.displayMode;
        final int j = ClientConfig.callCounter + 55;
        ClientConfig.branchCounter = j % 128;
        final int n2 = j % 2;
        return value;
    }

    public final long getLastReset() {
        final int i = ClientConfig.callCounter + 49;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final long value = this.lastReset;
        final int j = ClientConfig.branchCounter + 13;
        ClientConfig.callCounter = j % 128;
        if (j % 2 != 0) {
            final int n2 = 41 / 0;
            return value;
        }
        return value;
    }

    /**
     * Sets the pending count to zero and persists that zero, so the reset is kept in storage.
     */
    public final void resetPendingCommFailed() {
        final int i = ClientConfig.branchCounter + 51;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        this.pendingCommFailedNew = 0;
        savePreference("pendingCommFailedNew", Integer.valueOf(this.pendingCommFailedNew));
        final int j = ClientConfig.callCounter + 73;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return;
        }
        final int n2 = 2 / 0;
    }

    public final String getBrand() {
        final int i = ClientConfig.branchCounter + 115;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        final String value = this.brand;
        final int j = ClientConfig.callCounter + 109;
        ClientConfig.branchCounter = j % 128;
        final int n2 = j % 2;
        return value;
    }

    /**
     * Every call is logged, including calls made while customIconJson is still null.
     */
    public final String getCustomIconJson() {
        final int i = ClientConfig.branchCounter + 87;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        DebugLog.log(TAG, "getCustomIconJson()");
        final String value = this.customIconJson;
        final int j = ClientConfig.callCounter + 81;
        ClientConfig.branchCounter = j % 128;
        final int n2 = j % 2;
        return value;
    }

    /**
     * The referral string is stored as given, with no empty-string check. Until this is called,
     * getGooglePlayReferral returns null.
     */
    public final void setGooglePlayReferral(final String s) {
        final int i = ClientConfig.callCounter + 105;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        this.googlePlayReferral = s;
        savePreference("googlePlayReferral", s);
        final int j = ClientConfig.callCounter + 41;
        ClientConfig.branchCounter = j % 128;
        final int n2 = j % 2;
    }

    public final int getPriority() {
        final int i = ClientConfig.callCounter + 17;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final int value = this.priority;
        final int j = ClientConfig.callCounter + 1;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        final int n2 = 54 / 0;
        return value;
    }
}
