package com.calldorado.android;

import com.calldorado.data.ChangeList;
import com.calldorado.data.ContactStore;
import com.calldorado.data.NoShowConfig;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import common.FollowUpList;
import common.PrefStore;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client configuration held in memory and backed by a PrefStore. Lazily loaded objects each have
 * their own lock, so loading one does not block the others. Setters update the field first and
 * then persist it through saveValue.
 */
public class ClientConfig {
    private static final byte[] emptyBytes = null;
    // Counters feeding the parity checks in the accessors below
    private static int branchCounter;
    private static final String logTag;
    /**
     * This and branchCounter only matter through their parity. Every update is taken % 128, so
     * both stay in 0..127. For example, 120 + 67 = 187 is stored as 59.
     */
    private static int branchState;
    private Search search;
    private String cacheKey = "";
    private int retryCount = 0;
    private int blockTime = 1000;
    private boolean frequencyEnabled = true;
    private boolean active = false;
    private String campaignId = null;
    private int adCount = 0;
    private int maxUiDelay = 1000;
    private int callCounter = 0;
    private int batchSize = 4;
    /**
     * Starts at Long.MAX_VALUE until setReOptinActivationDate stores a value, so any comparison
     * with an earlier time sees it as not yet reached.
     */
    private long reOptinActivationDate = Long.MAX_VALUE;
    private boolean debugMode = false;
    private String advertisingId = null;
    private String countryIso = null;
    private NoShowConfig noShowConfig = null;
    /**
     * One lock per lazily built object. A getter must hold the matching lock while it checks for
     * null and builds the object, or two threads could both build it.
     */
    private final Object noShowConfigLock = new Object();
    private boolean backgroundMode = false;
    private int syncVersion = 1;
    private int lastWicLocation = -1;
    private int launchCount = 0;
    private boolean adsEnabled = true;
    private String accountId = "0";
    private boolean tutelaEnabled = false;
    private Object searchLock = new Object();
    private int remainingOptOutChance = 2;
    private boolean optedIn = false;
    private int blockCount = 0;
    private com.calldorado.data.UserProfile userProfile = null;
    private Object userProfileLock = new Object();
    private ContactStore packageInfo = null;
    private Object changeListLock = new Object();
    private ChangeList changeList = null;
    private final Object settingLock = new Object();
    private Setting settings = null;
    private final Object pendingSettingLock = new Object();
    private Setting pendingSettings = null;
    private boolean cellularDataAllowed = false;
    private boolean wicMinimized = false;
    private long sessionStart = 0L;
    private long lastActiveTime = 0L;
    private long lastCheck = 0L;
    private long lastPrompt = 0L;
    private String operator = null;
    private boolean trackingEnabled = false;
    private float batteryThreshold = -1.0F;
    private int configVersion = 1;
    private boolean locationEnabled = true;
    private String pollUrl = null;
    private boolean syncing = false;
    private boolean countryCodeDetected = false;
    private boolean weatherUpdateActive = false;
    private long lastWeatherUpdate = 0L;
    private long lastSyncTime = 0L;
    private boolean notificationsEnabled = true;
    private long apiReferrerTimestamp = 0L;
    private boolean firstTimeDialogShown = false;
    private String lastSyncMessage = "";
    private long lastRefreshTime = 0L;
    private boolean referralSent = false;
    private long lastOptOutTime = 0L;
    private long lastCallCommitted = 0L;
    private boolean firstCallCompleted = false;
    /**
     * Has no initializer, so it reads 0 until it is assigned.
     */
    private long forceReOptinDate;
    private PrefStore preferences;
    private Date delayDate;
    private boolean wicSwipeLocation;
    private int totalCalls;
    private String partnerCode;
    private String userAgent;
    private String deviceId;
    private boolean blockIsMuteEnabled;
    private int maxTopWidgets;
    private String accountPin;
    private boolean forceOverLayEnabled;
    private boolean firstAppLaunch;
    private long weatherCacheLast;
    private boolean billingDebugEnabled;

    /**
     * The field is read before the parity branch, so the value returned does not depend on which
     * path runs. When nextStep is even, reading the length of a null array throws
     * NullPointerException, and the catch rethrows it to the caller. Example: branchCounter 0
     * gives nextStep 67, which is odd, so this returns normally.
     */
    public final boolean isAdsEnabled() {
        int step = branchCounter + 121;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        boolean adsEnabled = this.adsEnabled;
        int nextStep = branchCounter + 67;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            try {
                int length = ((Object[]) null).length;
                return adsEnabled;
            } catch (Throwable e) {
                throw e;
            }
        }
        return adsEnabled;
    }

    /**
     * Built once from preferences. Once settings is non-null, later calls return it without
     * reading preferences again. Any absent key defaults to true.
     */
    public final Setting getSettings() {
        synchronized (settingLock) {
            if (settings == null) {
                Logger.error("ServerConfig", "getting Settings from shared preferences..");
                boolean isWic = preferences.getBoolean("wic", true);
                boolean isWicC = preferences.getBoolean("wic_in_contacts", true);
                boolean isRC = preferences.getBoolean("redial", true);
                boolean isRCC = preferences.getBoolean("redial_in_contacts", true);
                boolean isMC = preferences.getBoolean("missed_call", true);
                boolean isMCC = preferences.getBoolean("missed_call_in_contacts", true);
                boolean isCC = preferences.getBoolean("completed_call", true);
                boolean isCCC = preferences.getBoolean("completed_call_in_contacts", true);
                boolean isSUC = preferences.getBoolean("unknown_caller", true);
                boolean isLE = preferences.getBoolean("location_enabled", true);
                boolean isTE = preferences.getBoolean("tutorials_enabled", true);
                boolean isNE = preferences.getBoolean("notifications_enabled", true);

                // Logs at error level on each rebuild, so it appears only on the first call after
                // settings becomes null.
                Logger.error("ServerConfig", "getSetting() -isWic : " + isWic + ", isWicC :" + isWicC +
                        ", isRC : " + isRC + ", isRCC : " + isRCC + ", isMC : " + isMC + ", isMCC : " + isMCC +
                        ", isCC : " + isCC + ", isCCC : " + isCCC + ", isSUC : " + isSUC +
                        ", isLE : " + isLE + ", isTE = " + isTE + ", isNE = " + isNE);

                settings = new Setting(isWic, isWicC, isRC, isRCC, isMC, isMCC, isCC, isCCC, isSUC,
                        isLE, isTE, isNE);
            }
        }
        // Read outside settingLock. The lock covers only the null check and the construction.
        return settings;
    }

    public final String getAccountPin() {
        int step = branchCounter + 1;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        String accountPin = this.accountPin;
        int nextStep = ClientConfig.branchState + 55;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return accountPin;
        }
        try {
            int length = ((Object[]) null).length;
            return accountPin;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * A missing key reads as "" and leaves changeList null, so this returns null. Malformed JSON
     * is caught and also leaves null. Because the field stays null, the next call parses again.
     */
    public final ChangeList getChangeList() {
        synchronized (changeListLock) {
            if (changeList == null) {
                try {
                    String cLString = preferences.getString("changeList", "");
                    if (cLString != null && !cLString.isEmpty()) {
                        changeList = ChangeList.fromJson(new JSONObject(cLString));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Resets to null in case fromJson partly ran. A failed parse then never leaves
                    // a half-built value cached.
                    changeList = null;
                }
            }
        }
        return changeList;
    }

    public final long getForceReOptinDate() {
        int step = branchCounter + 31;
        branchState = step % 128;
        int parity = step % 2;
        long forceReOptinDate = this.forceReOptinDate;
        int nextStep = branchCounter + 91;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return forceReOptinDate;
    }

    /**
     * There are two independent parity checks. Either one can end in an ArithmeticException from
     * the division by zero, which the catch rethrows. The field value has already been read at
     * that point.
     */
    public final int getRemainingOptOutChance() {
        int step = branchCounter + 97;
        ClientConfig.branchState = step % 128;
        int remaining;
        // An odd step selects 4, which is not 9, so the plain read runs. For example,
        // branchCounter 0 gives step 97, which is odd.
        if ((step % 2 == 0 ? 9 : 4) != 9) {
            remaining = remainingOptOutChance;
        } else {
            remaining = remainingOptOutChance;
            try {
                int quotient = 27 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchCounter + 75;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return remaining;
        }
        try {
            int quotient = 79 / 0;
            return remaining;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The field is assigned before saveValue, so a reader on this object sees the new delay even
     * while it is still being persisted.
     */
    public final void setMaxUiDelay(int maxUiDelay) {
        int step = branchState + 81;
        branchCounter = step % 128;
        int parity = step % 2;
        this.maxUiDelay = maxUiDelay;
        saveValue("maxUiDelay", Integer.valueOf(maxUiDelay));
        int nextStep = branchCounter + 103;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public final boolean isOptedIn() {
        int step = ClientConfig.branchState + 117;
        branchCounter = step % 128;
        boolean optedIn;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            optedIn = this.optedIn;
        } else {
            optedIn = this.optedIn;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return optedIn;
    }

    public final int getBatchSize() {
        int step = branchCounter + 65;
        branchState = step % 128;
        int parity = step % 2;
        int batchSize = this.batchSize;
        int nextStep = branchCounter + 9;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return batchSize;
    }

    public final String getDeviceId() {
        int step = branchCounter + 11;
        branchState = step % 128;
        int parity = step % 2;
        String deviceId = this.deviceId;
        int nextStep = branchCounter + 89;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return deviceId;
    }

    public final String getLastSyncMessage() {
        int step = branchCounter + 109;
        branchState = step % 128;
        int parity = step % 2;
        String lastSyncMessage = this.lastSyncMessage;
        int nextStep = branchState + 101;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return lastSyncMessage;
    }

    public final long getLastOptOutTime() {
        int step = ClientConfig.branchState + 13;
        branchCounter = step % 128;
        int parity = step % 2;
        long lastOptOutTime = this.lastOptOutTime;
        int nextStep = ClientConfig.branchState + 87;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return lastOptOutTime;
        }
        try {
            int length = ((Object[]) null).length;
            return lastOptOutTime;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final float getBatteryThreshold() {
        int step = branchCounter + 39;
        branchState = step % 128;
        int parity = step % 2;
        float batteryThreshold = this.batteryThreshold;
        int nextStep = branchCounter + 65;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return batteryThreshold;
    }

    public final boolean isTrackingEnabled() {
        int step = branchState + 77;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean trackingEnabled = this.trackingEnabled;
        int nextStep = branchState + 59;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return trackingEnabled;
    }

    public final boolean isFirstCallCompleted() {
        int step = branchCounter + 81;
        ClientConfig.branchState = step % 128;
        boolean firstCallCompleted;
        if ((step % 2 == 0 ? 16 : 88) != 16) {
            firstCallCompleted = this.firstCallCompleted;
        } else {
            firstCallCompleted = this.firstCallCompleted;
            try {
                int quotient = 41 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return firstCallCompleted;
    }

    public final String getCampaignId() {
        int step = branchCounter + 119;
        ClientConfig.branchState = step % 128;
        String campaignId;
        if ((step % 2 == 0 ? 74 : 26) != 26) {
            campaignId = this.campaignId;
            try {
                ((ClientConfig) null).baseHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            campaignId = this.campaignId;
        }
        return campaignId;
    }

    public final void setWicMinimized(boolean wicMinimized) {
        int step = ClientConfig.branchState + 83;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 92 : 44) != 44) {
            this.wicMinimized = wicMinimized;
            saveValue("wicMinimized", Boolean.valueOf(wicMinimized));
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.wicMinimized = wicMinimized;
            saveValue("wicMinimized", Boolean.valueOf(wicMinimized));
        }
        int nextStep = ClientConfig.branchState + 67;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Parses preferences on every call; the result is not cached. A null string or any parse
     * exception, including JSONException for the "" default, leads to returning a new empty
     * FollowUpList. Callers therefore always get a non-null list from the shown paths.
     */
    public final FollowUpList getFollowUpLists() {
        int step = branchCounter + 31;
        ClientConfig.branchState = step % 128;
        // Breaking out of "parsing" skips straight to the empty-list return. Breaking out of
        // "missing" first creates a throwaway exception and then ends at the same return.
        parsing: {
            Exception e;
            missing: {
                String followUpString;
                if ((step % 2 == 0 ? 67 : 60) != 60) {
                    followUpString = preferences.getString("FollowUpLists", "");
                    try {
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Exception e1) {
                            e = e1;
                            break parsing;
                        }
                    } catch (Throwable e1) {
                        throw e1;
                    }
                    if (followUpString == null) {
                        break missing;
                    }
                } else {
                    followUpString = preferences.getString("FollowUpLists", "");
                    if (followUpString == null) {
                        break missing;
                    }
                }
                FollowUpList followUpList;
                try {
                    // An empty string reaches this point. new JSONObject("") throws, which sends
                    // control to the empty-list fallback.
                    followUpList = FollowUpList.fromJson(new JSONObject(followUpString));
                } catch (Exception e1) {
                    e = e1;
                    break parsing;
                }
                int nextStep = branchCounter + 103;
                ClientConfig.branchState = nextStep % 128;
                if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
                    try {
                        int quotient = 78 / 0;
                        return followUpList;
                    } catch (Throwable e1) {
                        throw e1;
                    }
                }
                return followUpList;
            }
            try {
                throw new Exception();
            } catch (Exception e1) {
                e = e1;
            }
        }
        return new FollowUpList();
    }

    public final int getLastWicLocation() {
        int step = branchState + 5;
        branchCounter = step % 128;
        int parity = step % 2;
        int lastWicLocation = this.lastWicLocation;
        int nextStep = branchCounter + 119;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return lastWicLocation;
    }

    /**
     * The default used when the key is absent depends on parity. An even step gives false and an
     * odd step gives true. Example: branchState 0 gives step 53, which is odd, so an absent key
     * reads as true.
     */
    public final boolean isThirtyDaysRetentionSent() {
        int step = branchState + 53;
        branchCounter = step % 128;
        PrefStore prefStore;
        boolean defaultValue;
        if ((step % 2 != 0 ? 91 : 92) != 91) {
            prefStore = preferences;
            defaultValue = false;
        } else {
            prefStore = preferences;
            defaultValue = true;
        }
        // A stored value always wins over either default.
        return prefStore.getBoolean("30DaysRetentionFireStatSent", defaultValue);
    }

    public final boolean isFirstTimeDialogShown() {
        int step = branchCounter + 43;
        ClientConfig.branchState = step % 128;
        boolean firstTimeDialogShown;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            firstTimeDialogShown = this.firstTimeDialogShown;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            firstTimeDialogShown = this.firstTimeDialogShown;
        }
        int nextStep = branchCounter + 115;
        ClientConfig.branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return firstTimeDialogShown;
    }

    public final void setReOptinActivationDate(long activationDate) {
        int step = branchState + 81;
        branchCounter = step % 128;
        int parity = step % 2;
        reOptinActivationDate = activationDate;
        saveValue("reOptinActivationDate", Long.valueOf(activationDate));
        int nextStep = branchCounter + 1;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Reads the field before the parity check. An even nextStep sends control into a call on a
     * null reference, which throws NullPointerException, and the catch rethrows it.
     */
    public final String getPartnerCode() {
        int step = branchCounter + 51;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        String partnerCode = this.partnerCode;
        int nextStep = branchCounter + 11;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            try {
                ((ClientConfig) null).baseHashCode();
                return partnerCode;
            } catch (Throwable e) {
                throw e;
            }
        }
        return partnerCode;
    }

    public final boolean isNotificationsEnabled() {
        int step = branchCounter + 7;
        ClientConfig.branchState = step % 128;
        boolean notificationsEnabled;
        if ((step % 2 == 0 ? 54 : 73) != 54) {
            notificationsEnabled = this.notificationsEnabled;
        } else {
            notificationsEnabled = this.notificationsEnabled;
            try {
                ((ClientConfig) null).baseHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return notificationsEnabled;
    }

    public final long getLastRefreshTime() {
        int step = branchCounter + 45;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        long lastRefreshTime = this.lastRefreshTime;
        int nextStep = branchCounter + 109;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 11 : 29) != 29) {
            try {
                int quotient = 84 / 0;
                return lastRefreshTime;
            } catch (Throwable e) {
                throw e;
            }
        }
        return lastRefreshTime;
    }

    public final boolean isReferralSent() {
        int step = branchCounter + 25;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        boolean referralSent = this.referralSent;
        int nextStep = ClientConfig.branchState + 105;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return referralSent;
        }
        try {
            int length = ((Object[]) null).length;
            return referralSent;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Persisted under "lastCallCommited", spelled as it stands. Anything reading this value back
     * must use the same key.
     */
    public final void setLastCallCommitted(long committedAt) {
        int step = ClientConfig.branchState + 83;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 24 : 20) != 20) {
            lastCallCommitted = committedAt;
            // Saves the field after assignment, so the stored value equals committedAt.
            saveValue("lastCallCommited", Long.valueOf(lastCallCommitted));
            try {
                int quotient = 31 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            lastCallCommitted = committedAt;
            saveValue("lastCallCommited", Long.valueOf(lastCallCommitted));
        }
    }

    /**
     * An odd step leads to a division by zero after the read, and the resulting
     * ArithmeticException reaches the caller. Example: branchState 0 gives step 47, which is odd.
     */
    public final int getCallCounter() {
        int step = ClientConfig.branchState + 47;
        branchCounter = step % 128;
        int callCounter;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            callCounter = this.callCounter;
        } else {
            callCounter = this.callCounter;
            try {
                int quotient = 55 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return callCounter;
    }

    public final int getBlockCount() {
        int step = branchCounter + 21;
        ClientConfig.branchState = step % 128;
        int blockCount;
        if ((step % 2 == 0 ? 94 : 9) != 9) {
            blockCount = this.blockCount;
            try {
                int quotient = 81 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            blockCount = this.blockCount;
        }
        return blockCount;
    }

    public final boolean isBillingDebugEnabled() {
        int step = branchCounter + 115;
        ClientConfig.branchState = step % 128;
        boolean billingDebugEnabled;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            billingDebugEnabled = this.billingDebugEnabled;
        } else {
            billingDebugEnabled = this.billingDebugEnabled;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return billingDebugEnabled;
    }

    public final boolean isBlockIsMuteEnabled() {
        int step = branchCounter + 17;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        boolean blockIsMuteEnabled = this.blockIsMuteEnabled;
        int nextStep = branchCounter + 3;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            try {
                ((ClientConfig) null).baseHashCode();
                return blockIsMuteEnabled;
            } catch (Throwable e) {
                throw e;
            }
        }
        return blockIsMuteEnabled;
    }

    /**
     * Both branches assign and persist before the parity-dependent throw. The new value is stored
     * even when the call ends in ArithmeticException.
     */
    public final void setBlockIsMuteEnabled(boolean blockIsMuteEnabled) {
        int step = ClientConfig.branchState + 5;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            this.blockIsMuteEnabled = blockIsMuteEnabled;
            saveValue("blockIsMuteEnabled", Boolean.valueOf(blockIsMuteEnabled));
            try {
                int quotient = 56 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.blockIsMuteEnabled = blockIsMuteEnabled;
            saveValue("blockIsMuteEnabled", Boolean.valueOf(blockIsMuteEnabled));
        }
    }

    /**
     * Two parity checks in a row. The first uses branchState + 9 and the second uses the updated
     * branchCounter + 115.
     */
    public final int getConfigVersion() {
        int step = ClientConfig.branchState + 9;
        branchCounter = step % 128;
        int configVersion;
        if ((step % 2 != 0 ? 11 : 7) != 7) {
            configVersion = this.configVersion;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            configVersion = this.configVersion;
        }
        int nextStep = branchCounter + 115;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return configVersion;
            } catch (Throwable e) {
                throw e;
            }
        }
        return configVersion;
    }

    /**
     * Both steps add 95 to the same branchState, so they always have the same parity.
     */
    public final String getAccountId() {
        int step = branchState + 95;
        branchCounter = step % 128;
        int parity = step % 2;
        String accountId = this.accountId;
        int nextStep = branchState + 95;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return accountId;
    }

    public final boolean isTutelaEnabled() {
        int step = branchState + 1;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean tutelaEnabled = this.tutelaEnabled;
        int nextStep = branchState + 113;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return tutelaEnabled;
    }

    public final boolean isDebugMode() {
        int step = branchCounter + 91;
        ClientConfig.branchState = step % 128;
        boolean debugMode;
        if ((step % 2 == 0 ? 71 : 27) != 71) {
            debugMode = this.debugMode;
        } else {
            debugMode = this.debugMode;
            try {
                int quotient = 38 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = ClientConfig.branchState + 47;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 66 : 40) != 66) {
            return debugMode;
        }
        try {
            int quotient = 29 / 0;
            return debugMode;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Assigns and persists on both paths. On an even step a NullPointerException follows the save.
     */
    public final void setWeatherCacheLast(long weatherCacheLast) {
        int step = branchCounter + 27;
        ClientConfig.branchState = step % 128;
        if ((step % 2 == 0 ? 53 : 10) != 10) {
            this.weatherCacheLast = weatherCacheLast;
            saveValue("weatherCacheLast", Long.valueOf(weatherCacheLast));
            try {
                ((ClientConfig) null).baseHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.weatherCacheLast = weatherCacheLast;
            saveValue("weatherCacheLast", Long.valueOf(weatherCacheLast));
        }
    }

    public final boolean getWicSwipeLocation() {
        int step = branchState + 125;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean wicSwipeLocation = this.wicSwipeLocation;
        int nextStep = branchState + 1;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return wicSwipeLocation;
    }

    /**
     * One-way setter that only ever stores true, both in the field and under
     * "first_time_dialog_shown".
     */
    public final void setFirstTimeDialogShown() {
        int step = branchCounter + 125;
        ClientConfig.branchState = step % 128;
        // This check has an empty body and changes nothing.
        if (step % 2 == 0) {}
        firstTimeDialogShown = true;
        saveValue("first_time_dialog_shown", Boolean.TRUE);
        int nextStep = branchCounter + 107;
        ClientConfig.branchState = nextStep % 128;
        // An odd nextStep returns normally. An even one throws ArithmeticException after the value
        // has already been saved.
        if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            int quotient = 8 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final boolean isBackgroundMode() {
        int step = branchState + 43;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean backgroundMode = this.backgroundMode;
        int nextStep = branchCounter + 95;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return backgroundMode;
    }

    public final boolean isForceOverLayEnabled() {
        int step = ClientConfig.branchState + 73;
        branchCounter = step % 128;
        boolean forceOverLayEnabled;
        if ((step % 2 != 0 ? 87 : 20) != 20) {
            forceOverLayEnabled = this.forceOverLayEnabled;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            forceOverLayEnabled = this.forceOverLayEnabled;
        }
        return forceOverLayEnabled;
    }

    public final boolean isCellularDataAllowed() {
        int step = branchCounter + 65;
        ClientConfig.branchState = step % 128;
        boolean cellularDataAllowed;
        if ((step % 2 == 0 ? 21 : 54) != 54) {
            cellularDataAllowed = this.cellularDataAllowed;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            cellularDataAllowed = this.cellularDataAllowed;
        }
        return cellularDataAllowed;
    }

    /**
     * Same lazy pattern as getChangeList. An absent or empty "serverSearch" leaves search null.
     * Invalid JSON is logged, the field is reset to null, and parsing is retried on the next call.
     */
    public final Search getServerSearch() {
        // Logged on every call, before the lock is taken.
        Logger.error(logTag, "getServerSearch");
        synchronized (searchLock) {
            if (search == null) {
                try {
                    String serverSearch = preferences.getString("serverSearch", "");
                    if (serverSearch != null && !serverSearch.isEmpty()) {
                        Logger.error(logTag, "ServerConfig serverSearch " + serverSearch);
                        JSONObject jsonServerSearch = new JSONObject(serverSearch);
                        Logger.error(logTag, "jsonServerSearch onCreateConfig: " + jsonServerSearch);
                        search = Search.fromJson(jsonServerSearch);
                        // Serializes the parsed object back to JSON purely for the log line. This
                        // runs while searchLock is held.
                        Logger.error(logTag, "serverSearch getServerSearch(): " + Search.toJson(search));
                    }
                } catch (JSONException e) {
                    Logger.error(logTag, "getServerSearch crash");
                    e.printStackTrace();
                    search = null;
                }
            }
        }
        // Read after searchLock is released. The lock guards only the null check and the
        // assignment.
        return search;
    }

    /**
     * The second parity check uses branchState as just updated by the first step. For example,
     * branchCounter 0 gives branchState 87, and then nextStep is 90, which is even and returns
     * normally.
     */
    public final String getOperator() {
        int step = branchCounter + 87;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        String operator = this.operator;
        int nextStep = ClientConfig.branchState + 3;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return operator;
        }
        try {
            int length = ((Object[]) null).length;
            return operator;
        } catch (Throwable e) {
            throw e;
        }
    }
}
