package com.calldorado.android;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import common.FollowUpList;
import common.PrefStore;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.android.ui.CardList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import org.json.JSONObject;

//CHECKSTYLE:OFF
/**
 * This class takes care of accessing and saving the current client config and it's values.
 */
public class ClientConfig {
    private static final byte[] stringData = null;
    private static final String TAG;
    private static int stringIndex;
    private String logLevelString = "";
    private int frequencyRange = 0;
    private int blockTime = 1000;
    private boolean nativeAction = true;
    private boolean reviewDialog = false;
    private String adid = null;
    private int sstid = 0;
    boolean showNoResultUserChoice = true;
    boolean showHeaderView = true;
    boolean showActionBar = false;
    boolean showNoResult = false;
    private int cstid = 0;
    private int sclid = 0;
    private int pendingCommFailed = 0;
    private int wicDisplayTime = 30;
    private int maxUiDelay = 1000;
    private int fbClickZone = 0;
    private int searchThrottle = 4;
    private int communicationRetryCount = 2;
    private boolean askedPermission = false;
    private boolean inline = false;
    private boolean statsEnabled = true;
    private String statsUrl = "https://stats.example/r/Report.ashx";
    private boolean newXmlLoaded = false;
    private String accountId = "";
    private boolean wasLastCallRecorded = false;
    private String syncTrigger = "";
    private String reOptinDialogConditions = "";
    private String reOptinNotificationConditions = "";
    private String reActivateDialogConditions = "";
    private String reActivateNotificationConditions = "";
    /**
     * Long.MAX_VALUE stands for an activation date that is never reached until a real date is
     * stored.
     */
    private long reOptinActivationDate = Long.MAX_VALUE;
    private boolean reOptinEnabled = false;
    private long deleteDataStatId = 0L;
    private String customColorJson = null;
    private String customIconJson = null;
    private boolean srvHandshakeEx = false;
    private int windowLocation = 1;
    private int windowLastWicLocation = -1;
    private int windowLastWicLocationOnLockedScreen = 0;
    private boolean windowLastLocationSetFromWic = false;
    private boolean firstTimeWic = true;
    private boolean showSettingsNoteDialog = true;
    private boolean backFromAppSettings = false;
    private boolean notAskWicPermissionAgain = false;
    private boolean wicPermissionDeniedBefore = false;
    private boolean optInAccepted = true;
    private boolean userOptOut = true;
    private int serverAddressPointer = 0;
    /**
     * "0" marks "not generated yet". The constructor replaces it with a "bx-" prefixed UUID when
     * cfgGuid is also "0".
     */
    private String guidInit = "0";
    /**
     * "0" marks "no guid stored". The constructor relies on this exact value to decide whether to
     * use a locally generated id instead.
     */
    private String guid = "0";
    private int cfgCtx = 10000;
    private int cfgCt = 34000;
    private int cfgRt = 11000;
    private int cfgPt = -1;
    private int cfgTt = 4000;
    private boolean bannerTesting = true;
    private boolean qwcbEnabled = false;
    private boolean iifbEnabled = false;
    private String apid = null;
    private int rseq = 0;
    private int sleepTime = 0;
    private int sleepCount = 0;
    private long clientTimeout = 0L;
    private long lastRun = 0L;
    private int retryTime = 0;
    private int retryCount = 2;
    private int useAb = 1;
    private boolean noNetwork = false;
    private boolean postLoading = true;
    private Context context = null;
    private boolean showAds = true;
    private String appName = "sampleapp";
    private int previousVersion = 0;
    private boolean wicBlockPressed = false;
    private boolean bypassActionRec = false;
    private int willWaitForSms = 0;
    private boolean staging = false;
    private boolean demoMode = false;
    private boolean killStaging = false;
    /**
     * Integer.MAX_VALUE is the value kept when no "calltime" entry is stored.
     */
    private int callTime = Integer.MAX_VALUE;
    private boolean p3Enabled = false;
    private boolean cuebiqEnabled = false;
    private boolean tutelaEnabled = false;
    private boolean blockHomeEnabled = false;
    private boolean blockBackEnabled = false;
    private boolean googlePlayReferralSent = false;
    private String acceptedConditions = "";
    private String cuebiqConditions = "";
    private String p3Conditions = "";
    private String tutelaConditions = "";
    private String wicType = "";
    private boolean wicMinimized = false;
    private long apiReferrerTimestamp = 0L;
    private long apiReferrerDelay = 0L;
    private boolean blockingActivated = false;
    private boolean startBeenCalled = false;
    private String hostAppBlockActivity = null;
    private int ringerVolume = 0;
    private int statBundleSize = 30;
    private boolean newUser = true;
    private boolean optinReady = false;
    private int sendStatsLimit = 150;
    private String tenjinConditions = "";
    private boolean tenjinHasRunOnce = false;
    private boolean preventAcIfBlocked = false;
    private long aftercallDelayThreshold = 3000L;
    private boolean interstitialLoadSuccess = false;
    private long interstitialMinimumDelay = 2000L;
    private boolean blockCommonSpammers = false;
    private boolean blockHiddenNumbers = false;
    private boolean blockInternationalNumbers = false;
    private boolean blockTypeHangup = true;
    private String ownCountryPrefix = null;
    private boolean optInHasBeenShown = false;
    private boolean sdkInitialized = false;
    private boolean permissionCheckRunning = false;
    private long startTiming = 0L;
    private long handlerTime = 0L;
    private boolean resumeSync = true;
    private long installationTime = 0L;
    private String neverAskAgainTemp = "";
    private long endTiming = 0L;
    private long initTiming = 0L;
    private long optinTiming = 0L;
    private long webTiming = 0L;
    private boolean firstTimeDialogShown = false;
    private int smsPermissionStatus = -1;
    private int optInPage = 0;
    private String userLogo = "";
    private boolean adLeftApplication = true;
    private String lastSmsMessageSent = "";
    private int cardType = 0;
    private boolean guideListAlreadyCreated = false;
    private long favouriteTimestamp = 0L;
    private int favouriteCount = 0;
    private boolean favoriteTimeout = false;
    private boolean interstitialInApp = true;
    private int fanNumber = 0;
    private boolean appVersionSent = false;
    private String serverConfigForDebug = "";
    private int interstitialMaxTries = 5;
    private int totalInterstitialsShown = 0;
    private int infoCardDisplay = 0;
    private long latestDauReportedTimestamp = 0L;
    private boolean waterfallRunning = false;
    private long waterfallLastStart = 0L;
    private long waterfallLastEnd = 0L;
    private String lastKnownWaterfallStatus = "";
    private String lastAdLoaded = "";
    private int totalAdsLoaded = 0;
    private int aftercallsLoadedWithAd = 0;
    private long lastCallCommitted = 0L;
    private boolean mopubConsent = false;
    private String showConsent = "";
    private long lastKnownAftercallTime = 0L;
    private int autoStartRequestCounter = 0;
    private boolean serverForceDefaultUi = false;
    private boolean useOverlayWic = false;
    private boolean searchOnWicEnabled = true;
    private boolean brandingEnabled = false;
    private int aftercallBrand = -1;
    private String aftercallNotificationsSetup = "";
    private String aftercallNotificationsList = "";
    private boolean acAfterSearchFromWic = false;
    /**
     * Holds the same "calltime" key the constructor reads callTime from.
     */
    private final String callTimeKey;
    private long newsTimestamp;
    private int newsPointer;
    private String note;
    private boolean active;
    private int counter;
    private PrefStore prefs;
    private Date delayDate;
    private boolean refreshAfterCallView;
    private boolean manualSearch;
    private int dummyReturnCode;
    private boolean debugConfig;
    private boolean wsf;
    private long debugAdTimeout;
    private int cacheEnabled;
    private String callerIdCreatedTime;
    private String activeSubs;
    private String ownedItems;
    private String skuId;
    private String language;
    private String storeId;
    private String externalAdUnitId;
    private String distributionPartnerId;
    private String googlePlayReferral;
    private int serverBlockControl;

    /**
     * Builds the config from the stored preferences. With a null context nothing is read, prefs
     * stays null and every field keeps its declared default. That includes fields like
     * serverBlockControl, which is 0 in that case but 1 when read with no stored value.
     */
    public ClientConfig(Context context) {
        callTimeKey = "calltime";
        newsTimestamp = 0L;
        newsPointer = 0;
        note = "";
        active = true;
        counter = 0;
        this.context = context;
        if (context != null) {
            prefs = new PrefStore(context);
            prefs.init();
            // one-time migrations of older stored settings
            if (!prefs.getBoolean("hasMigrated", false)) {
                migrate();
            }
            if (!prefs.getBoolean("hasMigratedScreenConf", false)) {
                migrateScreenConfig();
            }
            this.cstid = prefs.getInt("cstid", this.cstid);
            sstid = prefs.getInt("sstid", sstid);
            // The current time is only a placeholder. The next lines overwrite it with the stored
            // "delay" millis.
            this.delayDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
            Date delay = this.delayDate;
            if (delay != null) {
                // When no "delay" is stored, the date is set to Long.MAX_VALUE millis, a point
                // that never arrives. Any comparison against now then treats the delay as not yet
                // passed.
                delay.setTime(prefs.getLong("delay", Long.MAX_VALUE));
            }
            previousVersion = prefs.getInt("previousVersion", previousVersion);
            // A stored value of 0 (or no stored value) means the version was never recorded.
            // Example: "5.9.19.1984" with the dots removed is "59191984", parsed as 59191984,
            // which fits in an int.
            if (previousVersion == 0) {
                try {
                    // The field is assigned inside the parse expression. If parsing throws,
                    // previousVersion stays 0, nothing is saved, and the attempt repeats on the
                    // next construction.
                    saveValue("previousVersion", Integer.valueOf(previousVersion = Integer.parseInt("5.9.19.1984".replaceAll("\\.", ""))));
                } catch (NumberFormatException e) {}
            }
            Logger.log(TAG, "previousVersion = " + previousVersion);
            windowLocation = prefs.getInt("cfgWindowLocation", windowLocation);
            windowLastWicLocation = prefs.getInt("cfgWindowLastWICLocation", windowLastWicLocation);
            windowLastWicLocationOnLockedScreen = prefs.getInt("cfgWindowLastWICLocationOnLockedScreen", windowLastWicLocationOnLockedScreen);
            windowLastLocationSetFromWic = prefs.getBoolean("cfgWindowLastLocationSetFromWIC", false);
            firstTimeWic = prefs.getBoolean("firstTimeWic", firstTimeWic);
            // The literal default here equals the field initializer, so a missing key leaves the
            // dialog enabled.
            showSettingsNoteDialog = prefs.getBoolean("cfgShowSettingsNoteDialog", true);
            backFromAppSettings = prefs.getBoolean("cfgBackFromAppSettings", false);
            wicPermissionDeniedBefore = prefs.getBoolean("cfgWicPermissionDeniedBefore", false);
            notAskWicPermissionAgain = prefs.getBoolean("cfgNotAskWicPermissionAgain", false);
            // Opt-in defaults to accepted when nothing is stored, matching the field initializer.
            optInAccepted = prefs.getBoolean("cfgIsOptInAccepted", true);
            // userOptOut also defaults to true when nothing is stored.
            userOptOut = prefs.getBoolean("cfgUserOptOut", true);
            refreshAfterCallView = prefs.getBoolean("refreshAfterCallView", false);
            wicBlockPressed = prefs.getBoolean("wicBlockPressed", false);
            manualSearch = prefs.getBoolean("manualSearch", false);
            dummyReturnCode = prefs.getInt("dummyReturnCode", 0);
            apiReferrerDelay = prefs.getLong("apiReferrerDelay", 0L);
            debugConfig = prefs.getBoolean("debugConfig", false);
            wicMinimized = prefs.getBoolean("wicMinimized", false);
            startBeenCalled = prefs.getBoolean("hasCalldoradoStartBeenCalled", startBeenCalled);
            interstitialMinimumDelay = prefs.getLong("interstitialMinimumDelay", interstitialMinimumDelay);
            wsf = prefs.getBoolean("wsf", false);
            syncTrigger = prefs.getString("syncTrigger", "");
            reOptinEnabled = prefs.getBoolean("reOptinEnable", false);
            reOptinDialogConditions = prefs.getString("reOptinDialogConditions", "");
            reOptinNotificationConditions = prefs.getString("reOptinNotificationConditions", "");
            reActivateDialogConditions = prefs.getString("reActivateDialogConditions", "");
            reActivateNotificationConditions = prefs.getString("reActivateNotificationConditions", "");
            reOptinActivationDate = prefs.getLong("reOptinActivationDate", Long.MAX_VALUE);
            customColorJson = prefs.getString("customColorJson", null);
            customIconJson = prefs.getString("customIconJson", null);
            debugAdTimeout = prefs.getLong("debugAdTimeout", 0L);
            cacheEnabled = prefs.getInt("enableCache", 0);
            willWaitForSms = prefs.getInt("willWaitForSms", 0);
            apiReferrerTimestamp = prefs.getLong("apiReferrerTimestamp", 0L);
            callerIdCreatedTime = prefs.getString("callerIdCreatedTime", "0");
            activeSubs = prefs.getString("activeSubs", "");
            ownedItems = prefs.getString("ownedItems", "");
            skuId = prefs.getString("skuID", "");
            language = prefs.getString("useLanguage", null);
            blockingActivated = prefs.getBoolean("isBlockingActivated", false);
            hostAppBlockActivity = prefs.getString("hostAppBlockActivity", null);
            storeId = prefs.getString("storeId", "");
            externalAdUnitId = prefs.getString("externalAdUnitId", null);
            distributionPartnerId = prefs.getString("distributionPartnerId", null);
            googlePlayReferral = prefs.getString("googlePlayReferral", null);
            googlePlayReferralSent = prefs.getBoolean("googlePlayReferralSent", false);
            staging = prefs.getBoolean("staging", false);
            demoMode = prefs.getBoolean("demoMode", demoMode);
            killStaging = prefs.getBoolean("killStaging", false);
            ringerVolume = prefs.getInt("ringerVolume", ringerVolume);
            wicType = prefs.getString("wicType", "");
            // With no stored value this is 1, not the field's implicit 0.
            serverBlockControl = prefs.getInt("serverBlockControl", 1);
            blockIsMuteEnabled = prefs.getBoolean("blockIsMuteEnabled", true);
            aftercallScrollType = prefs.getString("aftercallScrollType", "");
            startAnimationCounter = prefs.getInt("startAnimationCounter", 0);
            srvHandshakeEx = prefs.getBoolean("cfgSrvHandshakeEX", srvHandshakeEx);
            showNoResultUserChoice = prefs.getBoolean("showNoResultUserChoice", true);
            showHeaderView = prefs.getBoolean("showHeaderView", true);
            this.showActionBar = prefs.getBoolean("showActionBar", false);
            showNoResult = prefs.getBoolean("showNoResult", false);
            // With no stored value, the current time is used. A first run therefore behaves as if
            // a search had just happened.
            lastSearch = prefs.getLong("lastSearch", System.currentTimeMillis());
            searchCount = prefs.getInt("searchCount", 0);
            bypassActionRec = prefs.getBoolean("bypassActionRec", false);
            // The default load type is 3 when nothing is stored.
            loadType = prefs.getInt("loadType", 3);
            dialogType = prefs.getString("dialogType", "Dialog");
            preventAcIfBlocked = prefs.getBoolean("preventAcIfBlocked", false);
            wicDisplayTime = prefs.getInt("wicDisplayTime", wicDisplayTime);
            useAb = prefs.getInt("useAb", useAb);
            guid = prefs.getString("cfgGuid", guid);
            adid = prefs.getString("adidString", adid);
            logLevelString = prefs.getString("logLevelString", logLevelString);
            frequencyRange = prefs.getInt("frequencyRangeString", frequencyRange);
            blockTime = prefs.getInt("blockTimeString", blockTime);
            nativeAction = prefs.getBoolean("nativeActionString", nativeAction);
            reviewDialog = prefs.getBoolean("reviewDialogString", reviewDialog);
            Logger.log(TAG, "cfgGuid = " + guid);
            // without a server guid, use (and persist) a locally generated one
            if ("0".equals(guid)) {
                guidInit = prefs.getString("cfgGuidInit", guidInit);
                if ("0".equals(guidInit)) {
                    // Example result: "bx-" followed by a random 36-character UUID string, 39
                    // characters in all.
                    guidInit = "bx-" + UUID.randomUUID().toString();
                    saveValue("cfgGuidInit", guidInit);
                }
            }
            accountId = prefs.getString("accountID", accountId);
            // Reads the key held in callTimeKey. If the key is absent, callTime stays
            // Integer.MAX_VALUE.
            callTime = prefs.getInt("calltime", callTime);
            cfgCt = prefs.getInt("cfgCT", cfgCt);
            cfgCtx = prefs.getInt("cfgCTx", cfgCtx);
            cfgRt = prefs.getInt("cfgRT", cfgRt);
            cfgPt = prefs.getInt("cfgPT", cfgPt);
            cfgTt = prefs.getInt("cfgTT", cfgTt);
            sclid = prefs.getInt("SCLID", sclid);
            clientTimeout = prefs.getLong("clientTimeout", clientTimeout);
            // As with lastSearch, a missing value counts as a run at this moment rather than at
            // time 0.
            lastRun = prefs.getLong("lastRun", System.currentTimeMillis());
            packageName = prefs.getString("packageName", "App");
            firstAppPackageName = prefs.getString("firstAppPackageName", "");
            deleteDataStatId = prefs.getLong("deleteDataStatId", 0L);
            qwcbEnabled = prefs.getBoolean("cfgQWCB", qwcbEnabled);
            iifbEnabled = prefs.getBoolean("cfgIIFB", iifbEnabled);
            // Logger.init is called before each flag is set. When both flags are on, init runs
            // twice.
            if (iifbEnabled) {
                Logger.init(this.context);
                Logger.setIifbEnabled(iifbEnabled);
            }
            if (qwcbEnabled) {
                Logger.init(this.context);
                Logger.setQwcbEnabled(qwcbEnabled);
            }
            killSwitch = prefs.getBoolean("killSwitch", false);
            sleepCount = prefs.getInt("cfgSleepCount", sleepCount);
            sleepTime = prefs.getInt("cfgSleepTime", sleepTime);
            retryCount = prefs.getInt("cfgRetryCount", retryCount);
            retryTime = prefs.getInt("cfgRetryTime", retryTime);
            statsEnabled = prefs.getBoolean("stats_enabled", statsEnabled);
            inline = prefs.getBoolean("inline", inline);
            askedPermission = prefs.getBoolean("askedPermission", askedPermission);
            statsUrl = prefs.getString("statsUrl", statsUrl);
            newXmlLoaded = prefs.getBoolean("newXmlLoaded", newXmlLoaded);
            noNetwork = prefs.getBoolean("noNetwork", noNetwork);
            showAds = prefs.getBoolean("showAds", showAds);
            bannerTesting = prefs.getBoolean("cfgBannerTesting", bannerTesting);
            apid = prefs.getString("apid", apid);
            rseq = prefs.getInt("rseq", rseq);
            maxUiDelay = prefs.getInt("maxUiDelay", maxUiDelay);
            fbClickZone = prefs.getInt("fbClickZone", fbClickZone);
            infoCardDisplay = prefs.getInt("infoCardDisplay", infoCardDisplay);
            searchThrottle = prefs.getInt("searchThrottle", searchThrottle);
            communicationRetryCount = prefs.getInt("communicationRetryCount", communicationRetryCount);
            appName = prefs.getString("appName", appName);
            statBundleSize = prefs.getInt("statBundleSize", statBundleSize);
            // Stored data is found by these key strings exactly as written, here and in keys such
            // as "firstTimeHiddenNmber", "carouselItens", "lastCallCommited" and "handler".
            // Changing a key would make existing installs fall back to the default.
            serverAddressPointer = prefs.getInt("serverAdressePointer", serverAddressPointer);
            // A default config is written only when none is stored. An existing stored config is
            // never overwritten here.
            if (getStoredConfig() == null) {
                createDefaultConfig(false);
            }
            pendingCommFailed = prefs.getInt("pendingCommFailedNew", pendingCommFailed);
            firstTimeDeclinedForeignNumber = prefs.getBoolean("firstTimeDeclinedForeignNumber", true);
            firstTimeHiddenNumber = prefs.getBoolean("firstTimeHiddenNmber", true);
            showOptInDialog = prefs.getBoolean("showOptInDialog", false);
            // The tooltip limit defaults to 4 and the shown count to 0. A fresh install therefore
            // starts with the full tooltip budget.
            tooltipCounter = prefs.getInt("tooltipCounter", 4);
            currentTooltipCount = prefs.getInt("currentTooltipCount", 0);
            postLoading = prefs.getBoolean("cfgPostLoading", postLoading);
            Logger.log(TAG, "Stored appName = " + appName);
            String followUpJson = prefs.getString("FollowUpLists", null);
            Logger.log(TAG, "followup json = ".concat(String.valueOf(followUpJson)));
            // A missing value gives an empty list. Any exception while parsing, including
            // malformed JSON, also gives an empty list, so followUpLists is never null after this
            // block.
            try {
                if (followUpJson == null) {
                    followUpLists = new FollowUpList();
                } else {
                    followUpLists = FollowUpList.fromJson(new JSONObject(followUpJson));
                }
            } catch (Exception e) {
                followUpLists = new FollowUpList();
            }
            String cardJson = prefs.getString("CardLists", null);
            Logger.log(TAG, "card json = ".concat(String.valueOf(cardJson)));
            // Same rule as the follow-up lists: missing or unparseable card JSON becomes an empty
            // CardListData instead of failing construction.
            try {
                if (cardJson == null) {
                    cardLists = new CardList.CardListData();
                } else {
                    cardLists = CardList.CardListData.fromJson(new JSONObject(cardJson));
                }
            } catch (Exception e) {
                cardLists = new CardList.CardListData();
            }
            contactImage = prefs.getBoolean("contactimage", true);
            hasShare = prefs.getBoolean("hasShare", true);
            adPrioManagerEnabled = prefs.getBoolean("adPrioManagerEnabled", false);
            p3Enabled = prefs.getBoolean("p3Enabled", false);
            cuebiqEnabled = prefs.getBoolean("cuebiqEnabled", false);
            blockHomeEnabled = prefs.getBoolean("isBlockHomeEnabled", false);
            blockBackEnabled = prefs.getBoolean("isBlockBackEnabled", false);
            wasLastCallRecorded = prefs.getBoolean("wasLastCallRecorded", false);
            acceptedConditions = prefs.getString("acceptedConditions", "");
            cuebiqConditions = prefs.getString("cuebiqConditions", "");
            p3Conditions = prefs.getString("p3Conditions", "");
            customStatusBarColor = prefs.getString("customStatusBarColor", "");
            customTopBarColor = prefs.getString("customTopBarColor", "");
            customSettingsIconColor = prefs.getString("customSettingsIconColor", "");
            customAppNameColor = prefs.getString("customAppNameColor", "");
            customContactCircleBorderColor = prefs.getString("customContactCircleBorderColor", "");
            customTopbarAppNameText = prefs.getString("customTopbarAppNameText", null);
            exitAfterInterstitial = prefs.getBoolean("exitAfterInterstitial", true);
            weatherUnit = prefs.getString("weatherUnit", "C");
            weatherCache = prefs.getString("weatherCache", "");
            weatherLocation = prefs.getString("weatherLocation", "");
            weatherCacheLast = prefs.getLong("weatherCacheLast", 0L);
            weatherCacheTime = prefs.getLong("weatherCacheTime", 0L);
            callInfoCache = prefs.getString("callInfoCache", "");
            factsCache = prefs.getString("factsCache", "");
            adOverlayConfig = prefs.getString("adOverlayConfig", adOverlayConfig);
            howToBlock = prefs.getString("howToBlock", "HangUp");
            willBlockHidden = prefs.getBoolean("willBlockHidden", false);
            willBlockInternationals = prefs.getBoolean("willBlockInternationals", false);
            eeaTermsAccepted = prefs.getBoolean("isEEATermsAccepted", false);
            newUser = prefs.getBoolean("isNewUser", true);
            optinReady = prefs.getBoolean("isOptinReady", false);
            // The defaults are fully opaque colours. "#000000" parses to 0xFF000000 (black) and
            // "#e4eaf1" to 0xFFE4EAF1, since parseColor adds full alpha to six-digit values.
            wicTextAndIconColor = prefs.getInt("wicTextAndIconColor", Color.parseColor("#000000"));
            wicBgColor = prefs.getInt("wicBgColor", Color.parseColor("#e4eaf1"));
            carouselItems = prefs.getString("carouselItens", "");
            clientGuideStatus = prefs.getString("clientGuideStatusString", "");
            countryListForHistoryFact = prefs.getString("countryListforHistoryFact", "");
            newsTimestamp = prefs.getLong("newsTimestamp", 0L);
            newsPointer = prefs.getInt("newsPointer", 0);
            tutelaEnabled = prefs.getBoolean("tutelaEnabled", tutelaEnabled);
            tutelaConditions = prefs.getString("tutelaConditions", tutelaConditions);
            swipingEnabled = prefs.getBoolean("swipingEnabled", false);
            aftercallDelayThreshold = prefs.getLong("aftercallDelayThreshold", aftercallDelayThreshold);
            interstitialLoadSuccess = prefs.getBoolean("interstitialLoadSuccess", interstitialLoadSuccess);
            // The literal default 150 matches the field initializer. The two must be kept in step
            // if either changes.
            sendStatsLimit = prefs.getInt("sendStatsLimit", 150);
            blockCommonSpammers = prefs.getBoolean("callBlockerCommonSpammers", blockCommonSpammers);
            blockHiddenNumbers = prefs.getBoolean("callBlockerHiddenNumbers", blockHiddenNumbers);
            blockInternationalNumbers = prefs.getBoolean("callBlockerInternationalNumbers", blockInternationalNumbers);
            blockTypeHangup = prefs.getBoolean("blockTypeHangup", blockTypeHangup);
            ownCountryPrefix = prefs.getString("ownCountryPrefix", ownCountryPrefix);
            optInHasBeenShown = prefs.getBoolean("optInHasBeenShown", optInHasBeenShown);
            sdkInitialized = prefs.getBoolean("sdkIsInitialized", sdkInitialized);
            startTiming = prefs.getLong("startTiming", startTiming);
            permissionCheckRunning = prefs.getBoolean("isPermissionCheckRunning", permissionCheckRunning);
            handlerTime = prefs.getLong("handler", handlerTime);
            resumeSync = prefs.getBoolean("resumeSync", resumeSync);
            installationTime = prefs.getLong("installationTime", installationTime);
            neverAskAgainTemp = prefs.getString("neverAskAgainTemp", neverAskAgainTemp);
            endTiming = prefs.getLong("endTiming", endTiming);
            initTiming = prefs.getLong("initTiming", initTiming);
            optinTiming = prefs.getLong("optinTiming", optinTiming);
            webTiming = prefs.getLong("webTiming", webTiming);
            firstTimeDialogShown = prefs.getBoolean("first_time_dialog_shown", firstTimeDialogShown);
            smsPermissionStatus = prefs.getInt("smsPermissionStatus", smsPermissionStatus);
            optInPage = prefs.getInt("optInPage", optInPage);
            userLogo = prefs.getString("userlogo", userLogo);
            adLeftApplication = prefs.getBoolean("onAdLeftApplication", adLeftApplication);
            lastSmsMessageSent = prefs.getString("lastSmsMessageSent", lastSmsMessageSent);
            cardType = prefs.getInt("cardType", cardType);
            guideListAlreadyCreated = prefs.getBoolean("guideListAlreadyCreated", guideListAlreadyCreated);
            favouriteTimestamp = prefs.getLong("favouriteTimestamp", favouriteTimestamp);
            favouriteCount = prefs.getInt("favouriteCount", favouriteCount);
            favoriteTimeout = prefs.getBoolean("favoriteTimeout", favoriteTimeout);
            interstitialInApp = prefs.getBoolean("interstitialInApp", interstitialInApp);
            fanNumber = prefs.getInt("fanNumber", fanNumber);
            appVersionSent = prefs.getBoolean("appVersionSent", appVersionSent);
            tenjinEnabled = prefs.getBoolean("isTenjinEnabled", false);
            tenjinHasRunOnce = prefs.getBoolean("hasTenjinRunOnce", tenjinHasRunOnce);
            tenjinConditions = prefs.getString("tenjinConditions", "");
            serverConfigForDebug = prefs.getString("serverConfigForDebug", "");
            interstitialMaxTries = prefs.getInt("interstitialMaxTries", interstitialMaxTries);
            totalAftercallCounter = prefs.getInt("totalAftercallCounter", totalAftercallCounter);
            totalInterstitialControllerRequestCounter = prefs.getInt("totalInterstitialControllerRequestCounter", totalInterstitialControllerRequestCounter);
            totalInterstitialDfpRequestCounter = prefs.getInt("totalInterstitialDFPRequestCounter", totalInterstitialDfpRequestCounter);
            totalInterstitialFailed = prefs.getInt("totalInterstitialFailed", totalInterstitialFailed);
            totalInterstitialSuccess = prefs.getInt("totalInterstitialSuccess", totalInterstitialSuccess);
            totalLoadscreenStarted = prefs.getInt("totalLoadscreenStarted", totalLoadscreenStarted);
            totalTimeouts = prefs.getInt("totalTimeouts", totalTimeouts);
            totalInterstitialsShown = prefs.getInt("totalInterstitialsShown", totalInterstitialsShown);
            latestDauReportedTimestamp = prefs.getLong("latestDauReportedtimestamp", latestDauReportedTimestamp);
            waterfallRunning = prefs.getBoolean("isWaterfallRunning", false);
            waterfallLastStart = prefs.getLong("waterfallLastStartInMillis", 0L);
            waterfallLastEnd = prefs.getLong("waterfallLastEndInMillis", 0L);
            lastKnownWaterfallStatus = prefs.getString("lastKnownWaterfallStatus", "");
            lastAdLoaded = prefs.getString("lastAdLoaded", "");
            totalAdsLoaded = prefs.getInt("totalAdsLoaded", 0);
            aftercallsLoadedWithAd = prefs.getInt("aftercallsLoadedWithAd", 0);
            lastCallCommitted = prefs.getLong("lastCallCommited", 0L);
            mopubConsent = prefs.getBoolean("hasMopubConsent", false);
            showConsent = prefs.getString("showConsent", "");
            serverForceDefaultUi = prefs.getBoolean("serverForceDefaultUI", serverForceDefaultUi);
            lastKnownAftercallTime = prefs.getLong("lastKnownAftercallTime", 0L);
            autoStartRequestCounter = prefs.getInt("autoStartRequestCounter", 0);
            useOverlayWic = prefs.getBoolean("useOverlayWic", useOverlayWic);
            brandingEnabled = prefs.getBoolean("brandingEnabled", brandingEnabled);
            searchOnWicEnabled = prefs.getBoolean("searchOnWicEnabled", searchOnWicEnabled);
            aftercallBrand = prefs.getInt("aftercallBrand", aftercallBrand);
            acAfterSearchFromWic = prefs.getBoolean("acAfterSearchFromWic", acAfterSearchFromWic);
            aftercallBrand = prefs.getInt("aftercallBrand", aftercallBrand);
            aftercallNotificationsSetup = prefs.getString("aftercallNotificationsSetup", aftercallNotificationsSetup);
            aftercallNotificationsList = prefs.getString("aftercallNotificationsList", aftercallNotificationsList);
            // The default is "" rather than null, and the isEmpty check below covers both cases.
            String hostAppJson = prefs.getString("HostAppDataConfig", "");
            Logger.log(TAG, "hostAppDataConfig = ".concat(String.valueOf(hostAppJson)));
            // TextUtils.isEmpty treats both null and "" as empty. A missing key and a blank value
            // both yield a fresh default HostAppDataConfig.
            try {
                if (TextUtils.isEmpty(hostAppJson)) {
                    hostAppDataConfig = new HostAppDataConfig();
                } else {
                    hostAppDataConfig = HostAppDataConfig.fromJson(new JSONObject(hostAppJson));
                }
            } catch (Exception e) {
                hostAppDataConfig = new HostAppDataConfig();
            }
            // The temp list is read after the main host app config. It is handled separately
            // because its empty state is null rather than a default object.
            String tempHostAppJson = prefs.getString("TempHostAppDataList", "");
            Logger.log(TAG, "tempHostAppDataConfig = ".concat(String.valueOf(tempHostAppJson)));
            // This is the last step of the constructor, and each path ends in return. Any
            // statement added after this try block would never run, so new loading steps must go
            // above it.
            try {
                // An absent or empty temp config leaves tempHostAppDataConfig null rather than an
                // empty object. Callers can then tell "nothing pending" apart from a pending
                // default config.
                if (TextUtils.isEmpty(tempHostAppJson)) {
                    tempHostAppDataConfig = null;
                    return;
                }
                tempHostAppDataConfig = HostAppDataConfig.fromJson(new JSONObject(tempHostAppJson));
                return;
            } catch (Exception e) {
                tempHostAppDataConfig = null;
                return;
            }
        }
    }
}
//CHECKSTYLE:ON
