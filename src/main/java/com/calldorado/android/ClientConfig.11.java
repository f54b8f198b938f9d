package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import core.PrefStore;
import com.calldorado.data.ChangeList;
import com.calldorado.data.ContactStore;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.data.SessionState;
import com.calldorado.data.UserProfile;
import com.calldorado.util.EventUtil;
import java.util.Date;
import java.util.Iterator;

public class ClientConfig {
    /**
     * Holds the table read by decodeEntry and loadPackageName; it stays null until initLookupTable
     * runs.
     */
    private static byte[] emptyBytes = null;
    private static int guardCounter;
    private static int stateCounter;
    private static int tableSeed;
    private static final String logTag;
    boolean defaultFlag = true;
    private int attempts = 0;
    private boolean autoStartEnabled = true;
    private boolean badgeEnable;
    private int batchSize2 = 2;
    private boolean cfgDebugEnabled = false;
    private int cfgNetworkTimeoutMs = 34000;
    private int cfgRetryCount = -1;
    private String cacheKey = "";
    private Object changeListLock = new Object();
    private ChangeList changeList = null;
    private String callInfoCache;
    private final Object cacheLock2 = new Object();
    private UserProfile billingInfo = null;
    private long handlerId = 0;
    private long debugAdTimeout;
    private boolean debugMode = false;
    private boolean sendReportsEnabled = false;
    private int dauCount;

    private Date delayDate;
    private String deviceId = "";
    private boolean enabled = true;
    private boolean brandingEnabled = false;
    private final Object followUpLock = new Object();
    private boolean googlePlayReferralSent = false;
    private boolean isDebugMode = false;
    private float batteryThreshold = -1;
    private int maxAttempts = 5;
    private String aftercallNotificationsList = "";

    private PrefStore preferences;

    private int retryCount = 0;
    private Object searchLock = new Object();
    private Search search;
    private final Object settingLock = new Object();
    private Setting settings = null;
    private final Object syncLock = new Object();

    private SessionState serverAddress = null;

    private boolean active;
    private Setting pendingSettings = null;
    private Object packageInfoLock = new Object();
    private ContactStore packageInfo = null;
    private boolean backFromAppSettings = false;
    private int pendingRetries;


    public final void setBrandingEnabled(boolean config) {
        stateCounter = (guardCounter + 29) % 128;
        boolean bbb = stateCounter % 2 == 0;
        this.brandingEnabled = config;
        saveValue("brandingEnabled", Boolean.valueOf(this.brandingEnabled));
        stateCounter = (guardCounter + 15) % 128;
        if (stateCounter % 2 == 0) {
            Object o = null;
            int length = ((Object[]) o).length;
        }
    }

    public final void setDelay(Date time) {
        // A copy is kept so that later changes to the caller's Date do not alter delayDate; the
        // persisted form is epoch milliseconds. A null time throws before anything changes.
        this.delayDate = new Date(time.getTime());
        saveValue("delay", Long.valueOf(time.getTime()));
        guardCounter = (stateCounter + 77) % 128;
        if (guardCounter % 2 != 0) {
            Object o = null;
            int length = ((Object[]) o).length;
        }
    }

    // Writes one value to the preferences and commits; failures are ignored.
    private void saveValue(String preferenceTag, Object someObject) {
        // Values of any other type, including null, match no branch, yet commit still runs with an
        // empty editor. commit is synchronous and blocks the calling thread until the write
        // finishes. A null preferences store or any exception is swallowed, so callers cannot tell
        // whether the value was written.
        try {
            SharedPreferences.Editor editor = this.preferences.editor();
            if (someObject instanceof Integer) {
                editor.putInt(preferenceTag, ((Integer) someObject).intValue());
            } else if (someObject instanceof String) {
                editor.putString(preferenceTag, (String) someObject);
            } else if (someObject instanceof Boolean) {
                stateCounter = (guardCounter + 97) % 128;
                editor.putBoolean(preferenceTag, ((Boolean) someObject).booleanValue());
                if (stateCounter % 2 == 0) {
                    int i = 66 / 0;
                }
            } else if (someObject instanceof Long) {
                stateCounter = (guardCounter + 31) % 128;
                boolean bbb4 = stateCounter % 2 == 0;
                editor.putLong(preferenceTag, ((Long) someObject).longValue());
            } else if (someObject instanceof Float) {
                guardCounter = (stateCounter + 95) % 128;
                boolean bbb3 = guardCounter % 2 == 0;
                editor.putFloat(preferenceTag, ((Float) someObject).floatValue());
                guardCounter = (stateCounter + 59) % 128;
            }
            editor.commit();
            stateCounter = (guardCounter + 5) % 128;
            boolean bbb6 = stateCounter % 2 == 0;
        } catch (Exception e) {
        }
    }

    public final void setBadgeEnable(boolean badgeEnable) {
        guardCounter = (stateCounter + 19) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.badgeEnable = badgeEnable;
        saveValue("badgeEnable", Boolean.valueOf(this.badgeEnable));
        guardCounter = (stateCounter + 29) % 128;
        boolean bbb2 = guardCounter % 2 == 0;
    }

    public final void setBackFromAppSettings(boolean fromAppSettings) {
        guardCounter = (stateCounter + 27) % 128;
        if (guardCounter % 2 == 0) {
            this.backFromAppSettings = fromAppSettings;
            saveValue("cfgBackFromAppSettings", Boolean.valueOf(fromAppSettings));
        } else {
            this.backFromAppSettings = fromAppSettings;
            saveValue("cfgBackFromAppSettings", Boolean.valueOf(fromAppSettings));
            ((ClientConfig) null).superHashCode();
        }
        guardCounter = (stateCounter + 25) % 128;
        boolean bbb = guardCounter % 2 != 0;
    }

    /**
     * Kept in memory as deviceId but persisted under neverAskAgainTemp; the key must stay as is to
     * match values already stored.
     */
    public final void setNeverAskAgainTemp(String neverAskAgainTemp) {
        guardCounter = (stateCounter + 99) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.deviceId = neverAskAgainTemp;
        saveValue("neverAskAgainTemp", neverAskAgainTemp);
        stateCounter = (guardCounter + 39) % 128;
        boolean bbb2 = stateCounter % 2 == 0;
    }

    public final void setTotalInterstitialDfpRequestCounter(int interstitialDfpRequestCounter) {
        guardCounter = (stateCounter + 59) % 128;
        boolean bbb = guardCounter % 2 == 0;
        // pendingRetries is persisted under totalInterstitialDFPRequestCounter, whose spelling
        // differs from the method name.
        this.pendingRetries = interstitialDfpRequestCounter;
        saveValue("totalInterstitialDFPRequestCounter", Integer.valueOf(interstitialDfpRequestCounter));
        stateCounter = (guardCounter + 47) % 128;
        if (stateCounter % 2 == 0) {
            int i = 69 / 0;
        }
    }

    public final void setConfigTimeout(int timeout) {
        guardCounter = (stateCounter + 41) % 128;
        if (guardCounter % 2 != 0) {
            this.cfgNetworkTimeoutMs = timeout;
            saveValue("cfgCT", Integer.valueOf(timeout));
            ((ClientConfig) null).superHashCode();
        } else {
            this.cfgNetworkTimeoutMs = timeout;
            saveValue("cfgCT", Integer.valueOf(timeout));
        }
        guardCounter = (stateCounter + 25) % 128;
        boolean bbb = guardCounter % 2 == 0;
    }

    public final void setSmsPermissionStatus(int smsPermissionStatus) {
        guardCounter = (stateCounter + 95) % 128;
        if (guardCounter % 2 == 0) {
            // cfgRetryCount is persisted under smsPermissionStatus.
            this.cfgRetryCount = smsPermissionStatus;
            saveValue("smsPermissionStatus", Integer.valueOf(smsPermissionStatus));
        } else {
            this.cfgRetryCount = smsPermissionStatus;
            saveValue("smsPermissionStatus", Integer.valueOf(smsPermissionStatus));
            Object o = null;
            int length = ((Object[]) o).length;
        }
    }

    public final void setServerSearch(Search search) {
        // The field and the stored string change together under searchLock, so concurrent callers
        // leave both holding the same last value.
        synchronized (this.searchLock) {
            this.search = search;
            if (search != null) {
                // A null Search is stored as the empty string, while String.valueOf turns a null
                // serialization into the text "null" instead.
                saveValue("serverSearch", String.valueOf(Search.serialize(search)));
            } else {
                saveValue("serverSearch", "");
            }
        }
    }

    public final void setCallInfoCache(String cache) {
        stateCounter = (guardCounter + 7) % 128;
        if (stateCounter % 2 == 0) {
            this.callInfoCache = cache;
            saveValue("callInfoCache", cache);
            Object o = null;
            int length = ((Object[]) o).length;
        } else {
            this.callInfoCache = cache;
            saveValue("callInfoCache", cache);
        }
        stateCounter = (guardCounter + 9) % 128;
        boolean bbb = stateCounter % 2 == 0;
    }

    public final void setHandler(long handler) {
        stateCounter = (guardCounter + 73) % 128;
        boolean bbb = stateCounter % 2 == 0;
        this.handlerId = handler;
        saveValue("handler", Long.valueOf(handler));
        stateCounter = (guardCounter + 53) % 128;
        boolean bbb2 = stateCounter % 2 == 0;
    }

    public final void setIifbEnabled(Context ctx, boolean enable) {
        guardCounter = (stateCounter + 97) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.debugMode = enable;
        // The logger is initialised with the context and given the new debug flag before the flag
        // is persisted.
        Logger.init(ctx);
        Logger.setDebug(this.debugMode);
        saveValue("cfgIIFB", Boolean.valueOf(enable));
        guardCounter = (stateCounter + 5) % 128;
        boolean bbb2 = guardCounter % 2 == 0;
    }

    public final boolean isPendingSync() {
        stateCounter = (guardCounter + 7) % 128;
        boolean bbb = stateCounter % 2 == 0;
        boolean bbb2 = this.cfgDebugEnabled;
        guardCounter = (stateCounter + 83) % 128;
        if (guardCounter % 2 != 0) {
            int i = 70 / 0;
        }
        return bbb2;
    }

    public final void setTotalTimeouts(int timeouts) {
        stateCounter = (guardCounter + 19) % 128;
        boolean bbb = stateCounter % 2 == 0;
        // dauCount is persisted under totalTimeouts.
        this.dauCount = timeouts;
        saveValue("totalTimeouts", Integer.valueOf(timeouts));
        stateCounter = (guardCounter + 3) % 128;
        boolean bbb2 = stateCounter % 2 == 0;
    }

    /**
     * A null value returns early and leaves both autoStartEnabled and the cfgBannerTesting key
     * unchanged.
     */
    public final void setBannerTesting(Boolean value) {
        stateCounter = (guardCounter + 65) % 128;
        if (stateCounter % 2 == 0) {
            ((ClientConfig) null).superHashCode();
            if (value == null) {
                return;
            }
        } else if (value == null) {
            return;
        }

        stateCounter = (guardCounter + 65) % 128;
        if (stateCounter % 2 != 0) {
            this.autoStartEnabled = value.booleanValue();
            saveValue("cfgBannerTesting", value);
        } else {
            this.autoStartEnabled = value.booleanValue();
            saveValue("cfgBannerTesting", value);
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void setUseOverlayWic(boolean overlayWic) {
        guardCounter = (stateCounter + 119) % 128;
        if (!(guardCounter % 2 != 0)) {
            this.sendReportsEnabled = overlayWic;
            saveValue("useOverlayWic", Boolean.valueOf(this.sendReportsEnabled));
        } else {
            this.sendReportsEnabled = overlayWic;
            saveValue("useOverlayWic", Boolean.valueOf(this.sendReportsEnabled));
            Object o = null;
            int length = ((Object[]) o).length;
        }
    }

    public final void incrementAdShownCounter(Context context) {
        guardCounter = (stateCounter + 111) % 128;
        boolean bbb = guardCounter % 2 == 0;
        // A missing key reads as 0. The count is taken before this showing, so 49 means this is
        // the 50th ad and 99 the 100th. Each event fires when the stored count passes that mark,
        // and nothing fires after the 100th.
        int counter = this.preferences.getInt("adShownCounter", 0);
        if (counter == 49) {
            guardCounter = (stateCounter + 95) % 128;
            boolean bbb2 = guardCounter % 2 == 0;
            EventUtil.sendEvent(context, "aftercall_ad_shown_50th", EventUtil.EventType.firebase, "ad shown # times for user");
            stateCounter = (guardCounter + 7) % 128;
        } else if (counter == 99) {
            EventUtil.sendEvent(context, "aftercall_ad_shown_100th", EventUtil.EventType.firebase, "ad shown # times for user");
        }
        int newCount = counter + 1;
        saveValue("adShownCounter", Integer.valueOf(newCount));
        Logger.debug(logTag, "ad shown " + newCount + " for current user");
    }

    public final void setServerAddress(SessionState session) {
        synchronized (this.cacheLock2) {
            this.serverAddress = session;
            if (this.serverAddress != null) {
                // The key is spelled serverAdresse; renaming it would orphan values already
                // stored.
                saveValue("serverAdresse", String.valueOf(SessionState.serialize(session)));
            } else {
                saveValue("serverAdresse", "");
            }
        }
    }

    public final void setBillingInfo(UserProfile userProfile) {
        synchronized (this.syncLock) {
            this.billingInfo = userProfile;
            if (this.billingInfo != null) {
                saveValue("billingInfo", String.valueOf(UserProfile.serialize(userProfile)));
            } else {
                saveValue("billingInfo", "");
            }
        }

    }

    public final void setAftercallNotificationsList(String aftercallNotificationsList2) {
        guardCounter = (stateCounter + 3) % 128;
        if (guardCounter % 2 != 0) {
            this.aftercallNotificationsList = aftercallNotificationsList2;
            saveValue("aftercallNotificationsList", aftercallNotificationsList2);
            int i = 85 / 0;
        } else {
            this.aftercallNotificationsList = aftercallNotificationsList2;
            saveValue("aftercallNotificationsList", aftercallNotificationsList2);
        }
    }

    public final void setPackageInfo(ContactStore packageInfo2) {
        synchronized (this.packageInfoLock) {
            this.packageInfo = packageInfo2;
            if (this.packageInfo != null) {
                saveValue("packageInfo", String.valueOf(ContactStore.serialize(packageInfo2)));
            } else {
                saveValue("packageInfo", "");
            }
        }

    }

    public final void setChangeList(ChangeList changes) {
        synchronized (this.changeListLock) {
            this.changeList = changes;
            if (this.changeList != null) {
                saveValue("changeList", String.valueOf(ChangeList.serialize(changes)));
            } else {
                saveValue("changeList", "");
            }
        }

    }

    public final void applySetting(Setting setting, String fromWhere) {
        // setting.toString runs before the lock is taken, so a null setting throws before any
        // field or key changes.
        Logger.debug(logTag, "Setting from " + fromWhere + ", as = " + setting.toString());
        synchronized (this.settingLock) {
            // Each key commits separately, so a failure partway leaves earlier keys updated and
            // later ones not. saveSettings writes the same first nine keys under followUpLock, not
            // settingLock, so the two methods do not exclude each other.
            this.settings = setting;
            saveValue("wic", Boolean.valueOf(setting.isWic()));
            saveValue("wic_in_contacts", Boolean.valueOf(setting.isWicInContacts()));
            saveValue("redial", Boolean.valueOf(setting.isRedial()));
            saveValue("redial_in_contacts", Boolean.valueOf(setting.isRedialInContacts()));
            saveValue("missed_call", Boolean.valueOf(setting.isMissedCall()));
            saveValue("missed_call_in_contacts", Boolean.valueOf(setting.isMissedCallInContacts()));
            saveValue("completed_call", Boolean.valueOf(setting.isCompletedCall()));
            saveValue("completed_call_in_contacts", Boolean.valueOf(setting.isCompletedCallInContacts()));
            saveValue("unknown_caller", Boolean.valueOf(setting.isUnknownCaller()));
            saveValue("location_enabled", Boolean.valueOf(setting.isLocationEnabled()));
            saveValue("tutorials_enabled", Boolean.valueOf(setting.isTutorialsEnabled()));
            saveValue("notifications_enabled", Boolean.valueOf(setting.isNotificationsEnabled()));
        }

    }

    public final void saveSettings(Setting setting) {
        // Only the first nine setting keys are written. The location, tutorials and notifications
        // keys keep their stored values, even though the notification flag is logged.
        synchronized (this.followUpLock) {
            Logger.debug(logTag, "Save settings    notification = " + setting.isNotificationsEnabled());
            this.pendingSettings = setting;
            saveValue("wic", Boolean.valueOf(setting.isWic()));
            saveValue("wic_in_contacts", Boolean.valueOf(setting.isWicInContacts()));
            saveValue("redial", Boolean.valueOf(setting.isRedial()));
            saveValue("redial_in_contacts", Boolean.valueOf(setting.isRedialInContacts()));
            saveValue("missed_call", Boolean.valueOf(setting.isMissedCall()));
            saveValue("missed_call_in_contacts", Boolean.valueOf(setting.isMissedCallInContacts()));
            saveValue("completed_call", Boolean.valueOf(setting.isCompletedCall()));
            saveValue("completed_call_in_contacts", Boolean.valueOf(setting.isCompletedCallInContacts()));
            saveValue("unknown_caller", Boolean.valueOf(setting.isUnknownCaller()));
        }

    }

    // Looks up a class and a no-argument method by encoded names, invokes it on the context
    // and stores the result.
    public final void loadPackageName(Context context) {
        try {
            guardCounter = (stateCounter + 125) % 128;
            boolean bbb = guardCounter % 2 == 0;
            stateCounter = (guardCounter + 41) % 128;
            boolean b = stateCounter % 2 != 0;
            Object result;
            try {
                // Reads the lookup table, so initLookupTable must have run first; otherwise the
                // access fails and the failure propagates through sneakyThrow.
                byte first = (byte) (emptyBytes[8] - 1);
                Class<?> targetClass = Class.forName(decodeEntry(first, first, (byte) emptyBytes[38]));
                byte second = (byte) emptyBytes[38];
                result = targetClass.getMethod(decodeEntry(second, second, (byte) (second + 1)), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable th) {
                // Reflective calls wrap the invoked method's own exception; its cause is rethrown
                // so callers see the original failure, and a throwable without a cause is rethrown
                // as is.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // The result is stored only if it is an Integer, String, Boolean, Long or Float;
            // saveValue silently drops any other type.
            saveValue("packageName", result);
            stateCounter = (guardCounter + 21) % 128;
            boolean b2 = stateCounter % 2 != 0;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves this method unwrapped and undeclared; when the
            // lookup or the call fails, nothing is stored.
            throw sneakyThrow(thrown);
        }
    }

    // Writes one value to the preferences asynchronously; only integers are stored.
    private void applyValue(String preferenceTag, Object someObject) {
        // apply returns before the write reaches disk. As in saveValue, any exception, including a
        // null preferences store, is swallowed.
        try {
            SharedPreferences.Editor editor = this.preferences.editor();
            if (someObject instanceof Integer) {
                guardCounter = (stateCounter + 53) % 128;
                boolean bbb = guardCounter % 2 == 0;
                editor.putInt(preferenceTag, ((Integer) someObject).intValue());
                guardCounter = (stateCounter + 109) % 128;
            }
            editor.apply();
        } catch (Exception e) {
        }
    }

    public final void setDebugAdTimeout(long timeout) {
        guardCounter = (stateCounter + 49) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.debugAdTimeout = timeout;
        saveValue("debugAdTimeout", Long.valueOf(timeout));
        guardCounter = (stateCounter + 107) % 128;
        if (!(guardCounter % 2 == 0)) {
            int i = 73 / 0;
        }
    }

    public final boolean isReady() {
        guardCounter = (stateCounter + 79) % 128;
        boolean bbb = guardCounter % 2 == 0;
        boolean result = this.googlePlayReferralSent;
        stateCounter = (guardCounter + 117) % 128;
        if (stateCounter % 2 == 0) {
            int i = 48 / 0;
        }
        return result;
    }

    public final void loadConfigBundle(Bundle bundle) {
        guardCounter = (stateCounter + 67) % 128;
        boolean bbb = guardCounter % 2 == 0;
        // With no preferences store or no bundle, nothing is copied. Each value goes through
        // saveValue, so only Integer, String, Boolean, Long and Float entries are stored, one
        // commit per key; entries of other types are still logged as inserted.
        if (this.preferences != null && bundle != null) {
            Iterator<String> it = bundle.keySet().iterator();
            while (it.hasNext()) {
                guardCounter = (stateCounter + 45) % 128;
                String next;
                if (guardCounter % 2 == 0) {
                    next = it.next();
                } else {
                    next = it.next();
                    Object o = null;
                    int length = ((Object[]) o).length;
                }

                // An entry with a null key or value is skipped with a warning rather than stored.
                if (next != null && bundle.get(next) != null) {
                    saveValue(next, bundle.get(next));
                    try {
                        Logger.debug(logTag, "Successfully inserted config=" + next + ", with value=" + bundle.get(next).toString());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.warn(logTag, "Key or bundle obj null");
                }
            }
        }
        guardCounter = (stateCounter + 1) % 128;
        if (guardCounter % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Only the in-memory field changes; unlike the other setters, nothing is persisted, so the
     * value is lost with this instance.
     */
    public final void setScale(float batteryThreshold2) {
        guardCounter = (stateCounter + 11) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.batteryThreshold = batteryThreshold2;
        guardCounter = (stateCounter + 35) % 128;
        if (guardCounter % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Must run before loadPackageName or decodeEntry reads the table.
     */
    private static void initLookupTable() {
        emptyBytes = new byte[]{15, 115, -79, 78, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        tableSeed = 50;
    }

    // Decodes a string from the lookup table.
    private static String decodeEntry(int start, int end, int rawId) {
        // The output length is 23 minus 9 times rawId, so rawId must be at most 2. For example,
        // rawId 2 gives 5 characters, while rawId 3 gives -4 and throws
        // NegativeArraySizeException.
        int length = 23 - rawId * 9;
        int cursor = 25 - start * 22;
        int value = 103 - end * 6;
        byte[] table = emptyBytes;
        byte[] chars = new byte[length];
        int last = length - 1;
        int placed = 0;
        if (table == null) {
            value = value + cursor - 8;
        }
        while (true) {
            chars[placed] = (byte) value;
            cursor++;
            if (placed == last) {
                // The hibyte constructor with 0 maps each byte to the char with the same low eight
                // bits, so negative bytes become chars 128 to 255.
                return new String(chars, 0);
            }
            placed++;
            // Each character after the first is the previous value plus the next table entry minus
            // 8; reading past the end of the table throws ArrayIndexOutOfBoundsException.
            value = value + table[cursor] - 8;
        }

    }

    /**
     * Because of erasure the cast is unchecked, so the throwable is rethrown without wrapping. The
     * RuntimeException return type only lets callers write throw; it is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns Object's identity-based hash, ignoring any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
