/*
 * Holds the SDK's client settings in memory and persists each one to a preference store, so values
 * survive process restarts. The constructor loads nearly every field from a stored key, falling
 * back to the declared default, and writes one-time migration markers. It also creates a local
 * client id when no server id exists, and parses stored JSON text into follow-up, card and
 * host-app objects. Setters assign the field, then write through saveValue, which commits
 * synchronously. A few larger JSON-backed objects are parsed lazily under their own locks and
 * cached. Many accessors also advance static counters shared by every instance and test their
 * parity, but each test's arms do the same work, so stored and returned values do not depend on
 * them.
 */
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
import com.calldorado.data.Search;
import com.calldorado.data.ChangeList;
import com.calldorado.data.ContactStore;
import com.calldorado.data.NoShowConfig;
import com.calldorado.data.Setting;
import org.json.JSONException;
import com.calldorado.data.ServerAddressConfig;
import com.calldorado.data.UserProfile;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.calldorado.util.CalldoradoUtils;

//CHECKSTYLE:OFF
/**
 * This class takes care of accessing and saving the current client config and it's values.
 */
public class ClientConfig {
    private static final byte[] stringData = null;
    private static String TAG;
    private static int stringIndex;
    private String logLevelString = "";
    private int frequencyRange = 0;
    /**
     * Kept in memory as an int but persisted under the key blockTimeString. The constructor and
     * setBlockTime both use that key with int reads and writes, so the name suffix says nothing
     * about the stored type.
     */
    private int blockTime = 1000;
    private boolean nativeAction = true;
    private boolean reviewDialog = false;
    private String adid = null;
    private int sstid = 0;
    /**
     * These four card-view flags are loaded from same-named keys in the constructor.
     * applyConfigString can switch the last three (header view, action bar, no-result view) and
     * persist them; showNoResultUserChoice is not among its options.
     */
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
    /**
     * The number of searches canPerformSearch lets through before a one-minute pause is needed. It
     * is loaded from searchThrottle and changed by setSearchThrottle. A value of 0 or less means
     * no search is ever allowed.
     */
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
     * Long.MAX_VALUE is the farthest epoch millisecond, so until a real date is stored the
     * activation date lies far in the future. getReactivationDate wraps this value in a Date.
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
    /**
     * Persisted under the key serverAdressePointer, spelled that way in the constructor,
     * setServerAddressesPointer and updateServerAddresses alike. A reset puts it back to 0.
     */
    private int serverAddressPointer = 0;
    /**
     * The string "0" means no id is present. guid holds the id stored under cfgGuid. guidInit
     * holds a locally generated "bx-" id that the constructor creates once when guid is still "0".
     * getClientId returns guidInit until guid changes.
     */
    private String guidInit = "0";
    private String guid = "0";
    /**
     * Integer settings loaded from cfgCTx, cfgCT, cfgRT, cfgPT and cfgTT. These initialisers are
     * the fallbacks when a key is absent, so cfgPt stays -1 until something stores it. setCfgCtx
     * and setConfigTimeout write the first two.
     */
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
    /**
     * The constructor loads this from lastRun and falls back to the construction time, not 0, when
     * the key is missing. setLastRun persists a new value.
     */
    private long lastRun = 0L;
    private int retryTime = 0;
    private int retryCount = 2;
    private int useAb = 1;
    private boolean noNetwork = false;
    private boolean postLoading = true;
    /**
     * Needed by getReadCallLogPermissionLimit for its permission check and by the logger set-up in
     * the constructor. A null context skips all loading.
     */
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
     * Integer.MAX_VALUE stands until setCallTime stores a value under calltime, which the
     * constructor then reads back on later launches.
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
     * Holds the literal key calltime, assigned in the constructor. The constructor's load and
     * setCallTime spell the same literal directly rather than reading this field.
     */
    private final String callTimeKey;
    private long newsTimestamp;
    private int newsPointer;
    private String note;
    private boolean active;
    private int counter;
    /**
     * The single store behind every persisted value. It is created and initialised only when the
     * constructor receives a non-null context; otherwise it stays null. In that case saveValue's
     * catch-all swallows every write, and direct reads such as getDelayDate or toString would
     * throw.
     */
    private PrefStore prefs;
    /**
     * Set in the constructor from the stored delay millis and replaced by setDelay with a
     * defensive copy. getDelayDate does not read this field; it re-reads the stored key.
     */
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
     * Static parity counters shared by all instances. Accessors add a constant, reduce modulo 128
     * and branch on odd or even. The updates are unsynchronised, and since both arms of each
     * branch do the same work, no setting depends on these values.
     */
    private static int branchCounter;
    private static int branchSeed;
    private boolean firstLaunch = true;
    private boolean setupComplete = false;
    private int pendingCount = 0;
    private boolean startupChecked = false;
    private boolean updateChecked = false;
    private boolean reportingEnabled = true;
    private boolean statsSent = false;
    private String clientId = "";
    private boolean registered = false;
    private String cachedWic = "";
    private boolean cfgSrvHandshakeEx = false;
    private boolean overlayShown = false;
    private boolean cfgWicPermissionDeniedBefore = false;
    private String serverVersion = "0";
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
    private long installTime = 0L;
    private int callCount = 0;
    private String lastAdRequested = "";
    private long lastAdLoadTime = 0L;
    private String lastAdNetwork = "";
    private boolean overrideEnabled = false;
    private int overrideValue = -1;
    private String adZone = "";
    private int maxAftercalls;
    private long intervalSeconds;
    private String unitId;
    private String bannerId;
    private String interstitialId;
    private boolean firstEverAppStart;
    private FollowUpList followUpList;
    private com.calldorado.android.ui.CardList.Entry cardListEntry;
    private boolean adPrioManagerEnabled;
    private String privacyPolicyUrl;
    private int customViewId;
    private int customOverlayLayout;
    private String serverIdentity;
    private String clientIdentity;
    private boolean traceOn;
    private int adLimit;
    private HostAppDataConfig hostAppDataConfig;
    private HostAppDataConfig previousHostAppDataConfig;
    private static final byte[] encodedData = null;
    // Counters driving the opaque branch checks in the accessors below
    private static int counterState;
    private static int counterSeed;
    /**
     * Time of the last search that canPerformSearch allowed. The constructor defaults it to the
     * load time when the key is missing, so on a fresh install the first one-minute window starts
     * at construction.
     */
    private long lastSearch;
    private Search pendingSearch;
    private String cacheKey = "";
    private int batchSize = 4;
    private boolean adPersistFlag = false;
    private String cachedY = "";
    private String cachedLanguage = "";
    private String apiKey = "";
    private String userAgent = "";
    private long cacheExpiry = Long.MAX_VALUE;
    private boolean debugMode2 = false;
    private long lastConfigSyncTime = 0L;
    private String campaignId = null;
    private int syncVersion = 1;
    private int serverAddressesPointer = 0;
    private boolean forceRefresh = false;
    private long lastCheckTime = 0L;
    private boolean consentGiven = true;
    private boolean dialogEnabled = true;
    private int launchCount2 = 0;
    private ServerAddressConfig serverAddress = null;
    private int bannerCount = 0;
    private boolean isBlockHomeEnabled = false;
    private String lastStatus = "";
    private String lastPushToken = "";
    private boolean isTracking = false;
    private boolean tenjinCampaignIdSent = false;
    private boolean hasTenjinRunOnce = false;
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
    private boolean adShown = false;
    private int scanDepth = 0;
    private boolean networkEnabled = true;
    private boolean guideNotificationEnabled;
    private boolean optedIn;
    private boolean permissionsGranted;
    private boolean welcomeShown;
    private int cfgAdsCount;
    private FollowUpList cardEventConfig;
    private String deviceId;
    private String manufacturer;
    private String simCountry;
    private String operatorName;
    private String osVersion;
    private String buildNumber;
    private long lastActiveTime;
    private String countryListForHistoryFact;
    private HostAppDataConfig defaultHostAppDataConfig;
    private static byte[] emptyBytes = null;
    private static String logTag;
    /**
     * Another shared parity counter, advanced together with branchCounter in a block of accessors.
     * It only feeds parity tests whose arms behave the same.
     */
    private static int branchState;
    private Search search;
    private boolean frequencyEnabled = true;
    private int adCount = 0;
    private String advertisingId = null;
    private String countryIso = null;
    private NoShowConfig noShowConfig = null;
    private final Object noShowConfigLock = new Object();
    private boolean backgroundMode = false;
    private int lastWicLocation = -1;
    private boolean adsEnabled = true;
    /**
     * Guards the lazy parse in getServerSearch and the replacement in setServerSearch, so a reader
     * never sees a half-assigned search object.
     */
    private Object searchLock = new Object();
    private int remainingOptOutChance = 2;
    private int blockCount = 0;
    private com.calldorado.data.UserProfile userProfile = null;
    private Object userProfileLock = new Object();
    private ContactStore packageInfo = null;
    /**
     * Guards changeList during its lazy parse in getChangeList and its replacement in
     * setChangeList.
     */
    private Object changeListLock = new Object();
    private ChangeList changeList = null;
    /**
     * Guards the cached settings object: getSettings builds it under this lock and applySetting
     * replaces it under the same lock.
     */
    private final Object settingLock = new Object();
    private Setting settings = null;
    private final Object pendingSettingLock = new Object();
    private Setting pendingSettings = null;
    private boolean cellularDataAllowed = false;
    private long sessionStart = 0L;
    private long lastCheck = 0L;
    private long lastPrompt = 0L;
    private String operator = null;
    private boolean trackingEnabled = false;
    private int configVersion = 1;
    private boolean locationEnabled = true;
    private String pollUrl = null;
    private boolean syncing = false;
    private boolean countryCodeDetected = false;
    private boolean weatherUpdateActive = false;
    private long lastWeatherUpdate = 0L;
    private String lastSyncMessage = "";
    private long lastRefreshTime = 0L;
    private boolean referralSent = false;
    private long lastOptOutTime = 0L;
    private boolean firstCallCompleted = false;
    private long forceReOptinDate;
    private boolean wicSwipeLocation;
    private int totalCalls;
    private String partnerCode;
    private boolean blockIsMuteEnabled;
    private int maxTopWidgets;
    private String accountPin;
    private boolean forceOverLayEnabled;
    private boolean firstAppLaunch;
    private long weatherCacheLast;
    private boolean billingDebugEnabled;
    private static final byte[] encodedBytes = null;
    private static int callCounter;
    private Search contactSearch;
    private int syncStatus = 0;
    private int retryStatus = 0;
    /**
     * Guards serverAddress for getServerAddress's lazy parse and setServerAddress's replacement.
     */
    private final Object serverAddressLock = new Object();
    private final Object configLock = new Object();
    boolean featureEnabled = true;
    boolean screenEnabled = true;
    boolean flagged = false;
    boolean suspended = false;
    private int pendingCommFailedNew = 0;
    private int displayMode = 2;
    private String label = "";
    private String title = "";
    private String subtitle = "";
    private boolean locked = false;
    private boolean autoUpdate = true;
    private boolean notificationsOn = true;
    private boolean restricted = false;
    private boolean promptEnabled = true;
    private boolean soundEnabled = true;
    private int themeIndex = 0;
    /**
     * Guards contactSearch for the lazy load in getContactSearch and the write in
     * setContactSearch.
     */
    private Object contactSearchLock = new Object();
    private boolean blocked = false;
    private boolean hidden = false;
    private int errorCount = 0;
    private boolean initialized = false;
    private String channel = "";
    private boolean premium = false;
    private boolean silent = false;
    private int interval = 30;
    private boolean isNewUser = true;
    private boolean muted = false;
    private String locale = "";
    private long firstSeen = 0L;
    private long lastSeen = 0L;
    private long lastUpdate = 0L;
    private long lastSync = 0L;
    private boolean synced = false;
    private int selectedIndex = -1;
    private int failCount = 0;
    private String message = "";
    private int showCount = 0;
    private int dismissCount = 0;
    private long waterfallLastStartInMillis = 0L;
    private long waterfallLastEndInMillis = 0L;
    private String source = "";
    private long lastReset = 0L;
    private boolean askAutoRun = true;
    private String origin;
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
    private boolean consented;
    private String brand;
    private int priority;
    /**
     * Despite its name, instanceCount counts no instances. Like stateCounter, it is only advanced
     * modulo 128 and tested for parity in the accessors that use it.
     */
    private static int instanceCount;
    private static int stateCounter;
    /**
     * Guards billingInfo: getBillingInfo parses it lazily and setBillingInfo replaces and persists
     * it under this lock.
     */
    private final Object syncLock = new Object();
    private int usageCount = 0;
    private int dailyCallCount = 0;
    private int cfgWindowSeconds = 30;
    private String serverMessage = "";
    private int timeoutMs = 1000;
    private int attempts = 0;
    private int searchLimit = 4;
    private boolean cfgOfflineMode = false;
    private long configTimestamp = 0L;
    private String sessionToken = null;
    private String countString = "0";
    private int cacheTimeoutMs = 10000;
    private int networkTimeoutMs = 34000;
    private int connectTimeoutMs = 11000;
    private int statusCode = -1;
    private boolean enabled = true;
    private UserProfile billingInfo = null;
    private int maxSearchCount = Integer.MAX_VALUE;
    private boolean helperEnabled = false;
    private boolean calldoradoStartBeenCalled = false;
    private String dialerId = null;
    private int cstIdRetries = 0;
    private int maxSearchResults = 150;
    private int lastLocationSource = -1;
    private boolean cfgAllowGoogleSync = true;
    private int retryAttempts = 0;
    private boolean demoModeEnabled = false;
    private int maxAttempts = 5;
    private int sessionCounter = 0;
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
    private boolean justGotFirstLocation;
    private boolean permissionGranted;
    private String campaignCode;
    private String weatherCache;
    private boolean willBlockHidden;
    private boolean cfgBlockedFlag;
   private static final byte[] BYTE_TABLE = null;
   private int mode = 0;
   private String adidString = null;
   private final Object writeLock = new Object();
   private int index = 0;
   private int amount = 0;
   private String targetingPriority = "";
   private boolean pending = false;
   private boolean loaded = false;
   private String detail = "";
   private String extra = "";
   private String suffix = "";
   private String prefix = "";
   private long deadline = Long.MAX_VALUE;
   private boolean ready = false;
   private NoShowConfig noShowList = null;
   /**
    * Guards noShowList while getNoShowList parses it from the stored noShowList text.
    */
   private final Object noShowListLock = new Object();
   private int wicLocationOnLockedScreen = 0;
   private int cfgRetryTime = 0;
   private boolean visible = false;
   private int count = 0;
   private int step = 1;
   private String newsSettings;
   private String useLanguage;
   private int number;
   private String firstAppPackageName;
   private boolean killSwitch;
   private int position;
   private int currentTooltipCount;
   private boolean shown;
   private boolean handled;
   private String factsCache;
   private boolean swipingEnabled;
   private HostAppDataConfig primaryHostAppConfig;
   private HostAppDataConfig secondaryHostAppConfig;

	/**
	 * One more shared parity counter, used with stateCounter in the later setters and in
	 * saveValue. It does not influence what is written.
	 */
	private static int guardCounter;

	private String logLevel = "";
	private boolean searchMode = true;
	private String countryCode = null;
	private int lookupCount = 0;
	private final Object config_lock = new Object();

	boolean allowAutoOptin = true;
	boolean allowReporting = true;
	boolean verboseLogging = false;

	private int cstId = 0;
	private int attemptCount = 0;
	private String primaryText = "";
	private int timeoutMillis = 1000;
	private int itemLimit = 4;
	private String secondaryText = "";
	private boolean optionalFeature = false;
	private boolean defaultFeature = true;
	private boolean settingsFlag = false;
	private String titleText = "";
	private String subtitleText = "";
	private String bodyText = "";
	private String footerText = "";
	private String extraText = "";
	private long expiryTime = Long.MAX_VALUE;
	private boolean demoModeOn = false;
	private boolean featureFlag = false;
	private long storedTimestamp = 0L;
	private String tenjinCampaignId = null;
	private boolean serverForceDefaultUI = false;
	private int cachedNewsLimit;
	private boolean pendingState;
	private int storedCount;
	private String storedLabel;
	private String storedValue;
	private int loadType;
	private int entryCount;
	private CardList.CardListData cardLists;
	private boolean guardFlag;
	private boolean fallbackFlag;
	private boolean exitAfterInterstitial;
	private String weatherUnit;
	private String storedText;
	private String howToBlock;
	private boolean statusFlag;
	private boolean tenjinEnabled;
	private int totalInterstitialSuccess;
    private boolean nativeActionString = true;
    private String asseCode = null;
    private final Object cacheLock = new Object();
    private final Object cacheLock2 = new Object();
    private String cacheKey3 = "";
    private String debugString = "";
    private int batchSize2 = 2;
    private boolean demoModeFlag = true;
    private String acceptedConditionsText = "";
    private String acceptTermsUrl = "";
    private boolean isLoadingComplete = false;
    private String cfgGuid = "0";
    private int cfgCacheTimeoutMs = 10000;
    /**
     * Guards packageInfo for the lazy parse in getPackageInfo and the replacement in
     * setPackageInfo.
     */
    private Object packageInfoLock = new Object();
    private String appVersionName = "";
    private boolean eeaConsent = false;
    private boolean wifiEnabled;
    private boolean isActive;
    private String advertisingId2;
    private com.calldorado.android.ui.CardList.CardItem cardList;
    private boolean debugLogging;
    private boolean callRecordingEnabled;
    private boolean analyticsEnabled;
    private String clientGuideStatusString;
    private int interstitialsCached;
    private int totalInterstitialControllerRequestCounter;
    private int totalInterstitialFailed;
    private int totalLoadscreenStarted;
    boolean firstRun = true;
    boolean isDebugMode = false;
    private int syncCount = 0;
    private int failureCount = 0;
    private int timeoutSeconds = 30;
    private int queueLimit = 1000;
    private int retryLimit = 2;
    private String extraConditions = "";
    private String conditionsString = "";
    private long broadcastReferrerDelay = 0L;
    private boolean backgroundEnabled = false;
    private int maxListItems = 150;
    private String storedConfig = "";
    private boolean sendReportsEnabled = false;
    private boolean termsAccepted;
    private int tooltipCounter;
    private String lastWeatherLocation;
    private String adOverlayConfig;
    private String carouselItens;
    private static int tableSeed;
    boolean defaultFlag = true;
    private boolean autoStartEnabled = true;
    private boolean badgeEnable;
    private int cfgNetworkTimeoutMs = 34000;
    private int cfgRetryCount = -1;
    private String callInfoCache;
    private long handlerId = 0;
    private int dauCount;
    /**
     * Taken by saveSettings while it records pendingSettings and writes the nine call-setting
     * keys.
     */
    private final Object followUpLock = new Object();
    private int pendingRetries;
    private String aftercallScrollType;
    private String dialogType;
    private String packageName;
    private boolean firstTimeDeclinedForeignNumber;
    private boolean firstTimeHiddenNumber;
    private boolean showOptInDialog;
    private FollowUpList followUpLists;
    private boolean contactImage;
    private boolean hasShare;
    private String customStatusBarColor;
    private String customTopBarColor;
    private String customSettingsIconColor;
    private String customAppNameColor;
    private String customContactCircleBorderColor;
    private String customTopbarAppNameText;
    private String weatherLocation;
    private boolean willBlockInternationals;
    private boolean eeaTermsAccepted;
    private int wicTextAndIconColor;
    private int wicBgColor;
    private String carouselItems;
    private String clientGuideStatus;
    private int totalAftercallCounter;
    private int totalInterstitialDfpRequestCounter;
    private int totalTimeouts;
    private HostAppDataConfig tempHostAppDataConfig;
    static {
        // Fills the static table that decodeEntry reads when the class is loaded, so the table
        // exists before any instance can call loadPackageName.
        initLookupTable();
    }


    /**
     * Loads every persisted value into fields, but only when context is non-null; with a null
     * context, only the few assignments before the null check run and prefs stays null. The order
     * matters in places. Migration markers are written first. The logger is set up as soon as
     * either stored logging flag is on. The temp host-app config is parsed last, because its
     * branches return from the constructor.
     */
    public ClientConfig(Context context) {
        callTimeKey = "calltime";
        newsTimestamp = 0L;
        newsPointer = 0;
        note = "";
        active = true;
        counter = 0;
        this.context = context;
        // Everything below reads from prefs, so it all depends on a real context. Without one,
        // every field keeps its declared initialiser.
        if (context != null) {
            prefs = new PrefStore(context);
            prefs.init();
            // one-time migrations of older stored settings
            if (!prefs.getBoolean("hasMigrated", false)) {
                // migrate only writes the hasMigrated marker, so this branch runs once per
                // install; after that the key is true and the check is skipped.
                migrate();
            }
            if (!prefs.getBoolean("hasMigratedScreenConf", false)) {
                // Same one-shot pattern as above, keyed on hasMigratedScreenConf and handled by
                // migrateScreenConfig.
                migrateScreenConfig();
            }
            // Both ids fall back to their current field values (0) when absent. setCstId and
            // setSstid persist new values under cstid and sstid.
            this.cstid = prefs.getInt("cstid", this.cstid);
            sstid = prefs.getInt("sstid", sstid);
            // delayDate starts as the current time and is then overwritten with the stored delay
            // millis. With no stored key it becomes Long.MAX_VALUE milliseconds, a date far in the
            // future.
            this.delayDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
            Date delay = this.delayDate;
            if (delay != null) {
                delay.setTime(prefs.getLong("delay", Long.MAX_VALUE));
            }
            previousVersion = prefs.getInt("previousVersion", previousVersion);
            // Zero means no version was stored yet. The built-in version literal has its dots
            // stripped and is parsed, so "5.9.19.1984" becomes 59191984, which is both assigned
            // and persisted. A parse failure leaves previousVersion at 0, and the next launch
            // tries again.
            if (previousVersion == 0) {
                try {
                    saveValue("previousVersion", Integer.valueOf(previousVersion = Integer.parseInt("5.9.19.1984".replaceAll("\\.", ""))));
                } catch (NumberFormatException e) {}
            }
            Logger.log(TAG, "previousVersion = " + previousVersion);
            // WIC window positions are kept separately for the unlocked and locked screen.
            // cfgWindowLastLocationSetFromWIC records whether the last position came from the WIC
            // itself rather than from settings.
            windowLocation = prefs.getInt("cfgWindowLocation", windowLocation);
            windowLastWicLocation = prefs.getInt("cfgWindowLastWICLocation", windowLastWicLocation);
            windowLastWicLocationOnLockedScreen = prefs.getInt("cfgWindowLastWICLocationOnLockedScreen", windowLastWicLocationOnLockedScreen);
            windowLastLocationSetFromWic = prefs.getBoolean("cfgWindowLastLocationSetFromWIC", false);
            firstTimeWic = prefs.getBoolean("firstTimeWic", firstTimeWic);
            showSettingsNoteDialog = prefs.getBoolean("cfgShowSettingsNoteDialog", true);
            backFromAppSettings = prefs.getBoolean("cfgBackFromAppSettings", false);
            wicPermissionDeniedBefore = prefs.getBoolean("cfgWicPermissionDeniedBefore", false);
            notAskWicPermissionAgain = prefs.getBoolean("cfgNotAskWicPermissionAgain", false);
            // Both opt-in flags default to true when never stored, so a fresh install counts as
            // accepted and as opted out until a setter writes otherwise.
            optInAccepted = prefs.getBoolean("cfgIsOptInAccepted", true);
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
            // The value stored under useLanguage becomes language, or null when absent.
            // getLanguage returns it.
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
            // The block-control mode defaults to 1 and mute-on-block to true. getBlockingMode
            // returns serverBlockControl unchanged.
            serverBlockControl = prefs.getInt("serverBlockControl", 1);
            blockIsMuteEnabled = prefs.getBoolean("blockIsMuteEnabled", true);
            aftercallScrollType = prefs.getString("aftercallScrollType", "");
            startAnimationCounter = prefs.getInt("startAnimationCounter", 0);
            srvHandshakeEx = prefs.getBoolean("cfgSrvHandshakeEX", srvHandshakeEx);
            showNoResultUserChoice = prefs.getBoolean("showNoResultUserChoice", true);
            showHeaderView = prefs.getBoolean("showHeaderView", true);
            this.showActionBar = prefs.getBoolean("showActionBar", false);
            showNoResult = prefs.getBoolean("showNoResult", false);
            // The fallback is the current time, so without a stored value canPerformSearch
            // measures its minute from this construction.
            lastSearch = prefs.getLong("lastSearch", System.currentTimeMillis());
            searchCount = prefs.getInt("searchCount", 0);
            bypassActionRec = prefs.getBoolean("bypassActionRec", false);
            loadType = prefs.getInt("loadType", 3);
            dialogType = prefs.getString("dialogType", "Dialog");
            preventAcIfBlocked = prefs.getBoolean("preventAcIfBlocked", false);
            wicDisplayTime = prefs.getInt("wicDisplayTime", wicDisplayTime);
            useAb = prefs.getInt("useAb", useAb);
            // guid keeps its "0" sentinel until a server id has been stored with setCfgGuid; the
            // block below relies on that sentinel.
            guid = prefs.getString("cfgGuid", guid);
            adid = prefs.getString("adidString", adid);
            logLevelString = prefs.getString("logLevelString", logLevelString);
            // These keys end in "String" but are read as int and boolean. setBlockTime and
            // setNativeActionEnabled write them with the same types, and any new writer must do
            // the same.
            frequencyRange = prefs.getInt("frequencyRangeString", frequencyRange);
            blockTime = prefs.getInt("blockTimeString", blockTime);
            nativeAction = prefs.getBoolean("nativeActionString", nativeAction);
            reviewDialog = prefs.getBoolean("reviewDialogString", reviewDialog);
            Logger.log(TAG, "cfgGuid = " + guid);
            // without a server guid, use (and persist) a locally generated one
            if ("0".equals(guid)) {
                guidInit = prefs.getString("cfgGuidInit", guidInit);
                // The local id is generated only when none was stored before, so it stays the same
                // across launches even while guid remains "0". It has the form "bx-" followed by a
                // random UUID string.
                if ("0".equals(guidInit)) {
                    guidInit = "bx-" + UUID.randomUUID().toString();
                    saveValue("cfgGuidInit", guidInit);
                }
            }
            accountId = prefs.getString("accountID", accountId);
            callTime = prefs.getInt("calltime", callTime);
            // Each read uses the current field initialiser as fallback, for example 34000 for
            // cfgCT and 11000 for cfgRT.
            cfgCt = prefs.getInt("cfgCT", cfgCt);
            cfgCtx = prefs.getInt("cfgCTx", cfgCtx);
            cfgRt = prefs.getInt("cfgRT", cfgRt);
            cfgPt = prefs.getInt("cfgPT", cfgPt);
            cfgTt = prefs.getInt("cfgTT", cfgTt);
            sclid = prefs.getInt("SCLID", sclid);
            clientTimeout = prefs.getLong("clientTimeout", clientTimeout);
            // Missing lastRun falls back to construction time, not to 0.
            lastRun = prefs.getLong("lastRun", System.currentTimeMillis());
            // The package name defaults to the text "App" when loadPackageName has never stored
            // one.
            packageName = prefs.getString("packageName", "App");
            firstAppPackageName = prefs.getString("firstAppPackageName", "");
            deleteDataStatId = prefs.getLong("deleteDataStatId", 0L);
            qwcbEnabled = prefs.getBoolean("cfgQWCB", qwcbEnabled);
            iifbEnabled = prefs.getBoolean("cfgIIFB", iifbEnabled);
            // When either logging flag was persisted on, the logger is initialised with the
            // context and the flag is reapplied. This keeps logging settings in force across
            // restarts before any setter runs.
            if (iifbEnabled) {
                Logger.init(this.context);
                Logger.setIifbEnabled(iifbEnabled);
            }
            if (qwcbEnabled) {
                Logger.init(this.context);
                Logger.setQwcbEnabled(qwcbEnabled);
            }
            // The kill switch defaults to off. isKillSwitchOn and shouldSkipInitService both
            // report this one field.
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
            // The key is spelled serverAdressePointer, matching setServerAddressesPointer and
            // updateServerAddresses.
            serverAddressPointer = prefs.getInt("serverAdressePointer", serverAddressPointer);
            // When getStoredConfig returns null, createDefaultConfig rebuilds the settings from
            // stored keys, which default to true, and writes them back through saveSettings.
            if (getStoredConfig() == null) {
                createDefaultConfig(false);
            }
            // Loaded from pendingCommFailedNew, the same key that resetPendingCommFailed zeroes.
            pendingCommFailed = prefs.getInt("pendingCommFailedNew", pendingCommFailed);
            firstTimeDeclinedForeignNumber = prefs.getBoolean("firstTimeDeclinedForeignNumber", true);
            // The key is spelled firstTimeHiddenNmber. Both first-time flags default to true, so
            // each prompt counts as not yet seen.
            firstTimeHiddenNumber = prefs.getBoolean("firstTimeHiddenNmber", true);
            showOptInDialog = prefs.getBoolean("showOptInDialog", false);
            // tooltipCounter falls back to 4 and currentTooltipCount to 0 when absent.
            tooltipCounter = prefs.getInt("tooltipCounter", 4);
            currentTooltipCount = prefs.getInt("currentTooltipCount", 0);
            postLoading = prefs.getBoolean("cfgPostLoading", postLoading);
            Logger.log(TAG, "Stored appName = " + appName);
            // An absent key gives an empty FollowUpList, and any parse failure also falls back to
            // an empty one. So followUpLists is not left null by the constructor, though
            // getFollowUpLists re-reads the store instead of using this field.
            String followUpJson = prefs.getString("FollowUpLists", null);
            Logger.log(TAG, "followup json = ".concat(String.valueOf(followUpJson)));
            try {
                if (followUpJson == null) {
                    followUpLists = new FollowUpList();
                } else {
                    followUpLists = FollowUpList.fromJson(new JSONObject(followUpJson));
                }
            } catch (Exception e) {
                followUpLists = new FollowUpList();
            }
            // Same fallback scheme as the follow-up lists: absent or unreadable text yields an
            // empty CardListData, which getCardLists returns.
            String cardJson = prefs.getString("CardLists", null);
            Logger.log(TAG, "card json = ".concat(String.valueOf(cardJson)));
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
            // The fallback colours come from Color.parseColor on the two hex literals, which
            // yields opaque ARGB ints. Stored values are used as-is.
            wicTextAndIconColor = prefs.getInt("wicTextAndIconColor", Color.parseColor("#000000"));
            wicBgColor = prefs.getInt("wicBgColor", Color.parseColor("#e4eaf1"));
            // The key is spelled carouselItens (as in setCarouselItens) but lands in the
            // carouselItems field.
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
            // sendStatsLimit uses a literal 150 fallback, which equals its field initialiser.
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
            // The waterfall running flag and both timestamps default to false and 0. The setters
            // below write these same keys.
            waterfallRunning = prefs.getBoolean("isWaterfallRunning", false);
            waterfallLastStart = prefs.getLong("waterfallLastStartInMillis", 0L);
            waterfallLastEnd = prefs.getLong("waterfallLastEndInMillis", 0L);
            lastKnownWaterfallStatus = prefs.getString("lastKnownWaterfallStatus", "");
            lastAdLoaded = prefs.getString("lastAdLoaded", "");
            totalAdsLoaded = prefs.getInt("totalAdsLoaded", 0);
            aftercallsLoadedWithAd = prefs.getInt("aftercallsLoadedWithAd", 0);
            // The key is spelled lastCallCommited, matching setLastCallCommitted.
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
            // Empty or absent text gives a fresh HostAppDataConfig, and a parse failure does the
            // same, so hostAppDataConfig is non-null after construction with a context.
            String hostAppJson = prefs.getString("HostAppDataConfig", "");
            Logger.log(TAG, "hostAppDataConfig = ".concat(String.valueOf(hostAppJson)));
            try {
                if (TextUtils.isEmpty(hostAppJson)) {
                    hostAppDataConfig = new HostAppDataConfig();
                } else {
                    hostAppDataConfig = HostAppDataConfig.fromJson(new JSONObject(hostAppJson));
                }
            } catch (Exception e) {
                hostAppDataConfig = new HostAppDataConfig();
            }
            // Unlike the host-app config above, the temp config ends up null when absent, empty or
            // unreadable. setTempHostAppDataConfig(null) stores an empty string, which lands in
            // the first branch here. The returns only end the constructor, since this is its last
            // step.
            String tempHostAppJson = prefs.getString("TempHostAppDataList", "");
            Logger.log(TAG, "tempHostAppDataConfig = ".concat(String.valueOf(tempHostAppJson)));
            try {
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

    // Parses "key=value;key=value" pairs; a value of "1" turns the named card option on.
    public final void applyConfigString(String configString) {
        // Null and empty input do nothing. Otherwise every ';'-separated entry is examined on its
        // own, and later entries override earlier ones for the same key.
        if ((configString != null ? 23 : 98) == 23 && !configString.isEmpty()) {
            String[] entries = configString.split(";");
            int length = entries.length;
            int i = 0;
            while (i < length) {
                // String.split drops trailing empty strings, so "showactionbar=" yields one part
                // and is skipped. An entry with a second '=' yields three parts and is skipped
                // too.
                String[] pair = entries[i].split("=");
                if (pair.length == 2) {
                    int step = branchCounter + 117;
                    branchSeed = step % 128;
                    int parity = step % 2;
                    String key = pair[0];
                    boolean enabled;
                    // Only the exact text "1" enables an option. "0", "true" or " 1" with a
                    // leading space all disable it.
                    if ((pair[1].equals("1") ? 23 : 30) != 30) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                    int option = -1;
                    // The hash code picks a candidate key and equals confirms it, since different
                    // strings can share a hash. Unknown keys such as "showfooter", and keys with
                    // other letter case, leave option at -1 and change nothing.
                    int hashCode = key.hashCode();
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
                    // Option 0 sets showHeaderView, 1 sets showActionBar and 2 sets showNoResult,
                    // each in memory and persisted. Example: "showheaderview=1;shownoresult=0"
                    // stores true for the header view and false for the no-result view.
                    if (option != 0) {
                        if (option != 1) {
                            if (option == 2) {
                                showNoResult = enabled;
                                saveValue("showNoResult", Boolean.valueOf(enabled));
                            }
                        } else {
                            showActionBar = enabled;
                            saveValue("showActionBar", Boolean.valueOf(enabled));
                        }
                    } else {
                        showHeaderView = enabled;
                        saveValue("showHeaderView", Boolean.valueOf(enabled));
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

    /**
     * The parity arms and the empty try with a rethrowing catch do not change the outcome: both
     * arms read firebaseToken. The same shape recurs in many accessors below.
     */
    public final String getFirebaseToken() {
        int step = branchSeed + 89;
        branchCounter = step % 128;
        String firebaseToken;
        if ((step % 2 != 0 ? 48 : 7) != 7) {
            firebaseToken = this.firebaseToken;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            firebaseToken = this.firebaseToken;
        }
        return firebaseToken;
    }

    /**
     * Returns callCount, the same field getCallCounter returns. Both parity arms read it
     * identically.
     */
    public final int getCallCount() {
        int step = branchSeed + 73;
        branchCounter = step % 128;
        int callCount;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            callCount = this.callCount;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            callCount = this.callCount;
        }
        return callCount;
    }

    /**
     * Replaces the version the constructor seeds from the built-in version literal, in memory and
     * under previousVersion. Passing 0 makes the constructor re-seed from the literal on the next
     * launch.
     */
    public final void setPreviousVersion(int previousVersion) {
        int step = branchSeed + 83;
        branchCounter = step % 128;
        int parity = step % 2;
        this.previousVersion = previousVersion;
        saveValue("previousVersion", Integer.valueOf(previousVersion));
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

    /**
     * Writes only the preference key, with no field. isThirtyDaysRetentionSent reads that key
     * directly, so the flag is visible at once and after a restart.
     */
    public final void set30DaysRetentionFireStatSent() {
        int step = branchSeed + 29;
        branchCounter = step % 128;
        int parity = step % 2;
        saveValue("30DaysRetentionFireStatSent", Boolean.TRUE);
        int nextStep = branchCounter + 99;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Only ever sets true, in memory and under sdkIsInitialized, which the constructor loads back.
     * isSdkInitialized then reports true on later launches too.
     */
    public final void setSdkInitialized() {
        int step = branchSeed + 83;
        branchCounter = step % 128;
        int parity = step % 2;
        sdkInitialized = true;
        saveValue("sdkIsInitialized", Boolean.TRUE);
        int nextStep = branchCounter + 43;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Persists the count under aftercallsLoadedWithAd, the key the constructor loads at start-up.
     * getAftercallsLoadedWithAd returns the field.
     */
    public final void setAftercallsLoadedWithAd(int count) {
        int step = branchSeed + 81;
        branchCounter = step % 128;
        int parity = step % 2;
        aftercallsLoadedWithAd = count;
        saveValue("aftercallsLoadedWithAd", Integer.valueOf(count));
        int nextStep = branchCounter + 41;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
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

    /**
     * Sets the block-pressed flag to true only, in memory and under wicBlockPressed; the
     * constructor reads the key back with a false default.
     */
    public final void setWicBlockPressed() {
        int step = branchSeed + 65;
        branchCounter = step % 128;
        int parity = step % 2;
        wicBlockPressed = true;
        saveValue("wicBlockPressed", Boolean.TRUE);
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
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchCounter + 111;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return serverVersion;
    }

    /**
     * Persists the flag under isWaterfallRunning. The constructor loads it back, so a value left
     * true when the process stops is still true on the next launch.
     */
    public final void setWaterfallRunning(boolean running) {
        int step = branchSeed + 7;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            waterfallRunning = running;
            saveValue("isWaterfallRunning", Boolean.valueOf(waterfallRunning));
        } else {
            waterfallRunning = running;
            saveValue("isWaterfallRunning", Boolean.valueOf(waterfallRunning));
            try {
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
        if ((nextStep % 2 == 0 ? 13 : 73) != 13) {
            return installTime;
        }
        try {
            return installTime;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Records true under onAdLeftApplication. The field already starts true and the constructor
     * loads the key with that default.
     */
    public final void setLeftApplication() {
        int step = branchSeed + 61;
        branchCounter = step % 128;
        int parity = step % 2;
        adLeftApplication = true;
        saveValue("onAdLeftApplication", Boolean.TRUE);
        int nextStep = branchSeed + 71;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Non-null after a constructor run with a context, since every parse failure falls back to a
     * new HostAppDataConfig. setHostAppDataConfig can later set it to null.
     */
    public final HostAppDataConfig getHostAppDataConfig() {
        int step = branchSeed + 101;
        branchCounter = step % 128;
        HostAppDataConfig config;
        if ((step % 2 != 0 ? 95 : 55) != 95) {
            config = hostAppDataConfig;
        } else {
            config = hostAppDataConfig;
            try {
            } catch (Throwable e) {
                throw e;
            }
        }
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

    /**
     * Returns the built-in default URL unless setStatsUrl stored another one under statsUrl, which
     * the constructor reads back.
     */
    public final String getStatsUrl() {
        int step = branchSeed + 67;
        branchCounter = step % 128;
        String statsUrl;
        if ((step % 2 != 0 ? 11 : 2) != 11) {
            statsUrl = this.statsUrl;
        } else {
            statsUrl = this.statsUrl;
            try {
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchCounter + 115;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return statsUrl;
    }

    /**
     * Reports the flag that setSdkInitialized sets and the constructor loads from
     * sdkIsInitialized.
     */
    public final boolean isSdkInitialized() {
        int step = branchCounter + 53;
        branchSeed = step % 128;
        boolean sdkInitialized;
        if ((step % 2 == 0 ? 43 : 61) != 61) {
            sdkInitialized = this.sdkInitialized;
            try {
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
            return sdkInitialized;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Persists under cfgSrvHandshakeEX, with capital EX, the key the constructor reads when
     * loading the handshake flag.
     */
    public final void setCfgSrvHandshakeEx(boolean cfgSrvHandshakeEx) {
        int step = branchCounter + 91;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            this.cfgSrvHandshakeEx = cfgSrvHandshakeEx;
            saveValue("cfgSrvHandshakeEX", Boolean.valueOf(cfgSrvHandshakeEx));
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.cfgSrvHandshakeEx = cfgSrvHandshakeEx;
            saveValue("cfgSrvHandshakeEX", Boolean.valueOf(cfgSrvHandshakeEx));
        }
        int nextStep = branchCounter + 119;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 71 : 25) != 25) {
            try {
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
            } catch (Throwable e) {
                throw e;
            }
        } else {
            cachedWic = this.cachedWic;
        }
        return cachedWic;
    }

    /**
     * Persists under cfgSleepCount. The constructor reads that key into sleepCount on the next
     * launch.
     */
    public final void setCfgSleepCount(int count) {
        int step = branchSeed + 91;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            sleepCount = count;
            saveValue("cfgSleepCount", Integer.valueOf(count));
        } else {
            sleepCount = count;
            saveValue("cfgSleepCount", Integer.valueOf(count));
            try {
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
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchCounter + 101;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return searchEnabled;
    }

    /**
     * Returns 0 unless the process holds READ_CALL_LOG. checkCallingOrSelfPermission returns 0
     * (PERMISSION_GRANTED) only when the permission is granted, so any other result
     * short-circuits. With the permission, it returns readCallLogPermissionLimit, 10000 by
     * default, widened to long. A null context makes the check throw.
     */
    public final long getReadCallLogPermissionLimit() {
        int step = branchSeed + 87;
        branchCounter = step % 128;
        int parity = step % 2;
        if ((context.checkCallingOrSelfPermission("android.permission.READ_CALL_LOG") == 0 ? 0 : 1) != 0) {
            return 0L;
        }
        int nextStep = branchCounter + 47;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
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

    /**
     * Only ever sets true, in memory and under cfgWicPermissionDeniedBefore, which the constructor
     * loads with a false default.
     */
    public final void setCfgWicPermissionDeniedBefore() {
        int step = branchSeed + 9;
        branchCounter = step % 128;
        if (step % 2 != 0) {}
        wicPermissionDeniedBefore = true;
        saveValue("cfgWicPermissionDeniedBefore", Boolean.TRUE);
    }

    /**
     * debugConfig is loaded from debugConfig and written by setDebugConfig and setDebugMode.
     * isDebugMode returns the same field.
     */
    public final boolean isDebugConfig() {
        int step = branchCounter + 79;
        branchSeed = step % 128;
        boolean debugConfig;
        if ((step % 2 == 0 ? 10 : 86) != 86) {
            debugConfig = this.debugConfig;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            debugConfig = this.debugConfig;
        }
        int nextStep = branchCounter + 59;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return debugConfig;
    }

    public final int getAdLimit() {
        int step = branchCounter + 5;
        branchSeed = step % 128;
        int adLimit;
        if ((step % 2 == 0 ? 72 : 8) != 8) {
            adLimit = this.adLimit;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            adLimit = this.adLimit;
        }
        return adLimit;
    }

    /**
     * Loaded from the upper-case key SCLID, which setSclid also writes.
     */
    public final int getSclid() {
        int step = branchSeed + 123;
        branchCounter = step % 128;
        int parity = step % 2;
        int sclid = this.sclid;
        int nextStep = branchCounter + 97;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 50 : 94) != 94) {
            try {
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
            } catch (Throwable e) {
                throw e;
            }
        } else {
            unitId = this.unitId;
        }
        int nextStep = branchSeed + 81;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return unitId;
    }

    /**
     * Converts intervalSeconds to milliseconds, treating zero as unset. For example, 90 seconds
     * gives 90000 ms and 0 gives the one-hour fallback of 3600000 ms. Negative values are
     * multiplied as they are.
     */
    public final long getIntervalMillis() {
        if ((intervalSeconds == 0L ? 70 : 90) != 90) {
            int step = branchCounter + 23;
            branchSeed = step % 128;
            int parity = step % 2;
            return 3600000L;
        }
        long millis = intervalSeconds * 1000L;
        int step = branchSeed + 75;
        branchCounter = step % 128;
        int parity = step % 2;
        return millis;
    }

    /**
     * Returns overrideValue only while overrideEnabled is set, and -1 otherwise. -1 is also
     * overrideValue's declared default, so callers cannot tell "disabled" from "enabled with the
     * default".
     */
    public final int getOverrideValue() {
        int step = branchSeed + 111;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean overrideEnabled = this.overrideEnabled;
        int zero = 0;
        if ((!overrideEnabled ? 1 : 0) != 1) {
            return overrideValue;
        }
        int nextStep = branchCounter + 113;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : zero) != 0) {
            try {
            } catch (Throwable e) {
                throw e;
            }
        }
        return -1;
    }

    /**
     * Writes the upper-case key SCLID, which the constructor reads back.
     */
    public final void setSclid(int sclid) {
        int step = branchSeed + 11;
        branchCounter = step % 128;
        int parity = step % 2;
        this.sclid = sclid;
        saveValue("SCLID", Integer.valueOf(sclid));
        int nextStep = branchCounter + 71;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 61 : 24) != 61) {
            return;
        }
        try {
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
                return deniedBefore;
            } catch (Throwable e) {
                throw e;
            }
        }
        return deniedBefore;
    }

    public final String getPrivacyPolicyUrl() {
        int step = branchSeed + 43;
        branchCounter = step % 128;
        String privacyPolicyUrl;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            privacyPolicyUrl = this.privacyPolicyUrl;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            privacyPolicyUrl = this.privacyPolicyUrl;
        }
        int nextStep = branchSeed + 43;
        branchCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 6 : 45) != 45) {
            try {
                return privacyPolicyUrl;
            } catch (Throwable e) {
                throw e;
            }
        }
        return privacyPolicyUrl;
    }

    /**
     * Loaded from aftercallDelayThreshold with the declared 3000 fallback.
     * setAftercallDelayThreshold changes it.
     */
    public final long getAftercallDelayThreshold() {
        int step = branchCounter + 51;
        branchSeed = step % 128;
        int parity = step % 2;
        long threshold = aftercallDelayThreshold;
        int nextStep = branchCounter + 125;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            try {
                return threshold;
            } catch (Throwable e) {
                throw e;
            }
        }
        return threshold;
    }

    /**
     * Persists under adPrioManagerEnabled, which the constructor reads with a false default.
     */
    public final void setAdPrioManagerEnabled(boolean adPrioManagerEnabled) {
        int step = branchSeed + 77;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 96) != 96) {
            this.adPrioManagerEnabled = adPrioManagerEnabled;
            saveValue("adPrioManagerEnabled", Boolean.valueOf(adPrioManagerEnabled));
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.adPrioManagerEnabled = adPrioManagerEnabled;
            saveValue("adPrioManagerEnabled", Boolean.valueOf(adPrioManagerEnabled));
        }
    }

    /**
     * The same optInAccepted field that isOptedIn and isOptinAccepted return. It is true on
     * installs where nothing has written cfgIsOptInAccepted.
     */
    public final boolean isOptInAccepted() {
        int step = branchCounter + 91;
        branchSeed = step % 128;
        boolean optInAccepted;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            optInAccepted = this.optInAccepted;
            try {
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
        return maxAftercalls;
    }

    public final String getServerIdentity() {
        int step = branchCounter + 125;
        branchSeed = step % 128;
        String serverIdentity;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            serverIdentity = this.serverIdentity;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            serverIdentity = this.serverIdentity;
        }
        return serverIdentity;
    }

    /**
     * Stores the last-loaded ad label in memory and under lastAdLoaded, read back at construction
     * with an empty-string default.
     */
    public final void setLastAdLoaded(String lastAdLoaded) {
        int step = branchSeed + 13;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            this.lastAdLoaded = lastAdLoaded;
            saveValue("lastAdLoaded", lastAdLoaded);
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.lastAdLoaded = lastAdLoaded;
            saveValue("lastAdLoaded", lastAdLoaded);
        }
    }

    public final int getCfgAdsCount() {
        int i = ClientConfig.counterSeed + 15;
        counterState = i % 128;
        int i1 = i % 2;
        int i2 = cfgAdsCount;
        int i3 = counterState + 73;
        ClientConfig.counterSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) != 0) {
            try {
                return i2;
            } catch (Throwable e) {
                throw e;
            }
        }
        return i2;
    }

    /**
     * Long.MAX_VALUE unless setReOptinActivationDate has stored a date. getReactivationDate
     * returns the same value as a Date.
     */
    public final long getReOptinActivationDate() {
        int i = ClientConfig.counterSeed + 3;
        counterState = i % 128;
        long l;
        // Both arms read reOptinActivationDate, the date from which re-opt-in may be offered, so
        // the returned value does not depend on which arm runs.
        if ((i % 2 != 0 ? 99 : 98) != 98) {
            l = reOptinActivationDate;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            l = reOptinActivationDate;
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
            } catch (Throwable e) {
                throw e;
            }
        }
        int i3 = counterState + 63;
        ClientConfig.counterSeed = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : i2) != 0) {
            try {
                return value;
            } catch (Throwable e) {
                throw e;
            }
        }
        return value;
    }

    /**
     * Persists under cfgSleepTime, the key the constructor loads into sleepTime.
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
            return advertisingId;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Loaded from fanNumber at construction, with 0 when absent; setFanNumber writes the same key.
     */
    public final int getFanNumber() {
        int i = ClientConfig.counterSeed + 121;
        counterState = i % 128;
        int i1;
        if ((i % 2 != 0 ? 68 : 26) != 26) {
            i1 = fanNumber;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            i1 = fanNumber;
        }
        return i1;
    }

    /**
     * Changes the limit canPerformSearch checks. With a value of 3, a fourth search inside the
     * same minute is refused. With 0 or less, every search is refused.
     */
    public final void setSearchThrottle(int i) {
        int i1 = counterState + 121;
        ClientConfig.counterSeed = i1 % 128;
        int i2 = i1 % 2;
        searchThrottle = i;
        saveValue("searchThrottle", Integer.valueOf(i));
        int i3 = counterState + 9;
        ClientConfig.counterSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 96 : 78) != 78) {
            try {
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
     * Loaded from apid and null when absent. setApid writes the same key.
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
            } catch (Throwable e) {
                throw e;
            }
        }
        int i3 = counterState + 53;
        ClientConfig.counterSeed = i3 % 128;
        if ((i3 % 2 != 0 ? 0 : i2) != 0) {
            try {
                return s;
            } catch (Throwable e) {
                throw e;
            }
        }
        return s;
    }

    /**
     * Persists the position under cfgWindowLocation, which the constructor loads into
     * windowLocation. It also stores cfgWindowLocationSetByUser as true, marking the position as a
     * user choice.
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
            } catch (Throwable e) {
                throw e;
            }
        } else {
            value = this.referrer;
        }
        return value;
    }

    public final String getCacheKey() {
        int i = counterState + 35;
        ClientConfig.counterSeed = i % 128;
        String cacheKey;
        if ((i % 2 == 0 ? 66 : 5) != 5) {
            cacheKey = this.cacheKey;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            cacheKey = this.cacheKey;
        }
        return cacheKey;
    }

    /**
     * Like its 30-day counterpart, writes only the preference key. isSevenDaysRetentionStatSent
     * reads that key directly.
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
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Persists under showAds, which the constructor loads with a true default. shouldShowAds
     * returns the field.
     */
    public final void setShowAds(boolean z) {
        int i = ClientConfig.counterSeed + 49;
        counterState = i % 128;
        int i1 = i % 2;
        showAds = z;
        saveValue("showAds", Boolean.valueOf(z));
        int i2 = ClientConfig.counterSeed + 49;
        counterState = i2 % 128;
        if ((i2 % 2 != 0 ? 50 : 8) != 8) {
            try {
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

    /**
     * Reads the same adPersistFlag field as isAdOnCachePersisted.
     */
    public final boolean isAdPersistFlag() {
        int i = ClientConfig.counterSeed + 105;
        counterState = i % 128;
        boolean z;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            z = adPersistFlag;
        } else {
            z = adPersistFlag;
            try {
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
                return time;
            } catch (Throwable e) {
                throw e;
            }
        }
        return time;
    }

    /**
     * Persists under activeSubs. The constructor reloads it with an empty-string default, and
     * getActiveSubs returns it.
     */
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
     * Returns campaignId, the field setTenjinCampaignId assigns. That setter persists it under
     * tenjinCampaignId.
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
     * Only ever sets true; both parity arms assign the same value before the key is saved.
     */
    public final void markTenjinCampaignIdSent() {
        int i = counterState + 71;
        counterSeed = i % 128;
        if ((i % 2 == 0 ? 27 : 0) != 0) {
            tenjinCampaignIdSent = true;
        } else {
            tenjinCampaignIdSent = true;
        }
        saveValue("tenjinCampaignIdSent", Boolean.TRUE);
    }

    /**
     * Only ever sets true, in memory and under guideListAlreadyCreated, which the constructor
     * loads with a false default.
     */
    public final void markGuideListAlreadyCreated() {
        int i = ClientConfig.counterSeed + 119;
        counterState = i % 128;
        if (i % 2 != 0) {}
        guideListAlreadyCreated = true;
        saveValue("guideListAlreadyCreated", Boolean.TRUE);
        int i1 = ClientConfig.counterSeed + 5;
        counterState = i1 % 128;
        if ((i1 % 2 != 0 ? 80 : 75) != 75) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Persists under cfgPostLoading, the key the constructor reads back.
     */
    public final void setPostLoading(boolean z) {
        int i = counterSeed + 87;
        counterState = i % 128;
        int i1 = i % 2;
        postLoading = z;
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
            } catch (Throwable e) {
                throw e;
            }
        }
        return z;
    }

    /**
     * Persists under newsPointer. getNewsPointer returns the field, and the constructor reloads it
     * with a 0 default.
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
     * Only ever sets true, in memory and under appVersionSent.
     */
    public final void markAppVersionSent() {
        int i = counterSeed + 69;
        counterState = i % 128;
        int i1 = i % 2;
        appVersionSent = true;
        saveValue("appVersionSent", Boolean.TRUE);
        int i2 = counterSeed + 79;
        counterState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Only ever sets true. The key hasTenjinRunOnce is what the constructor loads, and
     * hasTenjinRunOnce() returns the field.
     */
    public final void markTenjinRunOnce() {
        int i = counterSeed + 87;
        counterState = i % 128;
        int i1 = i % 2;
        tenjinHasRunOnce = true;
        saveValue("hasTenjinRunOnce", Boolean.TRUE);
        int i2 = counterState + 91;
        counterSeed = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Loaded from wicType with an empty-string default; getWicLayoutType returns the same field.
     */
    public final String getWicType() {
        int i = counterState + 29;
        ClientConfig.counterSeed = i % 128;
        String s;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            s = wicType;
        } else {
            s = wicType;
            try {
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
     * A null config is stored as "" under "FollowUpLists". A non-null config is stored
     * as its JSON text. The field is assigned before serialization in both arms.
     */
    public final void setFollowUpLists(FollowUpList k) {
        int i = counterState + 23;
        ClientConfig.counterSeed = i % 128;
        int i1 = i % 2 == 0 ? 92 : 84;
        String s = "";
        if (i1 != 84) {
            followUpLists = k;
            int i2;
            try {
                i2 = k == null ? 1 : 0;
            } catch (Throwable e) {
                throw e;
            }
            if (i2 != 1) {
                s = FollowUpList.toJson(k).toString();
            }
        } else {
            followUpLists = k;
            if (k != null) {
                s = FollowUpList.toJson(k).toString();
            }
        }
        // getFollowUpLists re-reads this key rather than the field, so the text written here is
        // what callers get back. An empty string comes back as a new empty list.
        saveValue("FollowUpLists", s);
        int i2 = ClientConfig.counterSeed + 43;
        counterState = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Stored under "serverAdressePointer", the key the constructor reads the pointer from.
     */
    public final void setServerAddressesPointer(int pointer) {
        int i = counterState + 109;
        counterSeed = i % 128;
        int i1 = i % 2;
        this.serverAddressPointer = pointer;
        saveValue("serverAdressePointer", Integer.valueOf(this.serverAddressPointer));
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
     * Reads delay from the store on every call instead of using delayDate, and returns a new Date.
     * With no stored delay, the date is Long.MAX_VALUE ms, far in the future. Callers may change
     * the returned object without affecting the store.
     */
    public final Date getDelayDate() {
        Date time = Calendar.getInstance(TimeZone.getDefault()).getTime();
        time.setTime(prefs.getLong("delay", Long.MAX_VALUE));
        Date date = new Date(time.getTime());
        int i = counterState + 89;
        ClientConfig.counterSeed = i % 128;
        if ((i % 2 == 0 ? 40 : 41) != 41) {
            try {
                return date;
            } catch (Throwable e) {
                throw e;
            }
        }
        return date;
    }

    public final int getAbGroup() {
        int i = counterState + 37;
        ClientConfig.counterSeed = i % 128;
        int i1;
        if ((i % 2 == 0 ? 6 : 48) != 48) {
            i1 = abGroup;
            try {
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
     * A null config is stored as "" under "TempHostAppDataList", not as null. setFollowUpLists
     * does the same. Readers of the two keys must handle each case
     * accordingly.
     */
    public final void setTempHostAppDataConfig(HostAppDataConfig config) {
        int i = ClientConfig.counterSeed + 97;
        counterState = i % 128;
        int i1 = i % 2;
        int i2 = 1;
        String s;
        serialize: {
            if ((i1 != 0 ? 1 : 0) != 0) {
                tempHostAppDataConfig = config;
                int i3;
                try {
                    i3 = config == null ? 14 : 43;
                } catch (Throwable e) {
                    throw e;
                }
                if (i3 == 43) {
                    s = HostAppDataConfig.toJson(config).toString();
                    break serialize;
                }
            } else {
                tempHostAppDataConfig = config;
                if ((config != null ? 0 : i2) == 0) {
                    s = HostAppDataConfig.toJson(config).toString();
                    break serialize;
                }
            }
            // Reached only when config is null. An empty string is stored, which the constructor
            // turns back into a null temp config.
            int i3 = ClientConfig.counterSeed + 37;
            counterState = i3 % 128;
            int i4 = i3 % 2;
            s = "";
        }
        saveValue("TempHostAppDataList", s);
        int i3 = ClientConfig.counterSeed + 77;
        counterState = i3 % 128;
        if (i3 % 2 != 0) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Loaded from blockTimeString with a fallback of 1000, and written by setBlockTime.
     */
    public final int getBlockTime() {
        int i = counterState + 121;
        ClientConfig.counterSeed = i % 128;
        int blockTime;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            blockTime = this.blockTime;
        } else {
            blockTime = this.blockTime;
            try {
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = ClientConfig.counterSeed + 103;
        counterState = i1 % 128;
        if ((i1 % 2 != 0 ? 94 : 16) != 16) {
            try {
                return blockTime;
            } catch (Throwable e) {
                throw e;
            }
        }
        return blockTime;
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
            return z;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final boolean isAdsEnabled() {
        int step = branchCounter + 121;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        boolean adsEnabled = this.adsEnabled;
        int nextStep = branchCounter + 67;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            try {
                return adsEnabled;
            } catch (Throwable e) {
                throw e;
            }
        }
        return adsEnabled;
    }

    /**
     * Builds the Setting once from twelve stored flags, each defaulting to true, and caches it.
     * Later calls return the cached object until applySetting replaces it, so direct writes to
     * these keys by saveSettings or loadConfigBundle are not seen here. The lock stops two threads
     * from building separate objects.
     */
    public final Setting getSettings() {
        synchronized (settingLock) {
            if (settings == null) {
                Logger.error("ServerConfig", "getting Settings from shared preferences..");
                boolean isWic = prefs.getBoolean("wic", true);
                boolean isWicC = prefs.getBoolean("wic_in_contacts", true);
                boolean isRC = prefs.getBoolean("redial", true);
                boolean isRCC = prefs.getBoolean("redial_in_contacts", true);
                boolean isMC = prefs.getBoolean("missed_call", true);
                boolean isMCC = prefs.getBoolean("missed_call_in_contacts", true);
                boolean isCC = prefs.getBoolean("completed_call", true);
                boolean isCCC = prefs.getBoolean("completed_call_in_contacts", true);
                boolean isSUC = prefs.getBoolean("unknown_caller", true);
                boolean isLE = prefs.getBoolean("location_enabled", true);
                boolean isTE = prefs.getBoolean("tutorials_enabled", true);
                boolean isNE = prefs.getBoolean("notifications_enabled", true);

                Logger.error("ServerConfig", "getSetting() -isWic : " + isWic + ", isWicC :" + isWicC +
                        ", isRC : " + isRC + ", isRCC : " + isRCC + ", isMC : " + isMC + ", isMCC : " + isMCC +
                        ", isCC : " + isCC + ", isCCC : " + isCCC + ", isSUC : " + isSUC +
                        ", isLE : " + isLE + ", isTE = " + isTE + ", isNE = " + isNE);

                settings = new Setting(isWic, isWicC, isRC, isRCC, isMC, isMCC, isCC, isCCC, isSUC,
                        isLE, isTE, isNE);
            }
        }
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
            return accountPin;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Parses the changeList text the first time it is needed. Absent or empty text leaves the
     * field null, and since null also means "not yet loaded", the store is read again on the next
     * call. A JSON error prints the stack trace and also yields null.
     */
    public final ChangeList getChangeList() {
        synchronized (changeListLock) {
            if (changeList == null) {
                try {
                    String cLString = prefs.getString("changeList", "");
                    if (cLString != null && !cLString.isEmpty()) {
                        changeList = ChangeList.fromJson(new JSONObject(cLString));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    public final int getRemainingOptOutChance() {
        int step = branchCounter + 97;
        ClientConfig.branchState = step % 128;
        int remaining;
        if ((step % 2 == 0 ? 9 : 4) != 9) {
            remaining = remainingOptOutChance;
        } else {
            remaining = remainingOptOutChance;
            try {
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
            return remaining;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Persists under maxUiDelay, which the constructor loads with a 1000 default.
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

    /**
     * Returns optInAccepted, the same field as isOptInAccepted.
     */
    public final boolean isOptedIn() {
        int step = ClientConfig.branchState + 117;
        branchCounter = step % 128;
        boolean optedIn;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            optedIn = this.optInAccepted;
        } else {
            optedIn = this.optInAccepted;
            try {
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

    /**
     * Returns neverAskAgainTemp, the permission name last passed to setRequestedPermission or
     * setNeverAskAgainTemp, and loaded from neverAskAgainTemp at start-up.
     */
    public final String getRequestedPermission() {
        int step = branchCounter + 11;
        branchState = step % 128;
        int parity = step % 2;
        String requestedPermission = this.neverAskAgainTemp;
        int nextStep = branchCounter + 89;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return requestedPermission;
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
            return lastOptOutTime;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * -1.0 until setBatteryThreshold is called. That setter does not persist, so every new
     * instance starts at -1.0 again.
     */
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

    /**
     * Loaded from wicMinimized with a false default, and written by setWicMinimized.
     */
    public final boolean isWicMinimized() {
        int step = branchState + 77;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean wicMinimized = this.wicMinimized;
        int nextStep = branchState + 59;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return wicMinimized;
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
            } catch (Throwable e) {
                throw e;
            }
        }
        return firstCallCompleted;
    }

    /**
     * Persists under wicMinimized, which the constructor reads back.
     */
    public final void setWicMinimized(boolean wicMinimized) {
        int step = ClientConfig.branchState + 83;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 92 : 44) != 44) {
            this.wicMinimized = wicMinimized;
            saveValue("wicMinimized", Boolean.valueOf(wicMinimized));
            try {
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

    /** The card lists per screen that the config stored under "CardLists" (empty when none). */
    public final CardList.CardListData getCardLists() {
        return cardLists;
    }

    /**
     * Parses FollowUpLists from the store on every call instead of returning the field loaded by
     * the constructor. An absent key gives "", and new JSONObject("") throws, so a missing list
     * and one cleared by setFollowUpLists(null) both come back as a new empty FollowUpList. A null
     * string takes the "missing" path to the same result.
     */
    public final FollowUpList getFollowUpLists() {
        int step = branchCounter + 31;
        ClientConfig.branchState = step % 128;
        parsing: {
            Exception e;
            missing: {
                String followUpString;
                if ((step % 2 == 0 ? 67 : 60) != 60) {
                    followUpString = prefs.getString("FollowUpLists", "");
                    try {
                        try {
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
                    followUpString = prefs.getString("FollowUpLists", "");
                    if (followUpString == null) {
                        break missing;
                    }
                }
                FollowUpList followUpList;
                try {
                    followUpList = FollowUpList.fromJson(new JSONObject(followUpString));
                } catch (Exception e1) {
                    e = e1;
                    break parsing;
                }
                int nextStep = branchCounter + 103;
                ClientConfig.branchState = nextStep % 128;
                if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
                    try {
                        return followUpList;
                    } catch (Throwable e1) {
                        throw e1;
                    }
                }
                return followUpList;
            }
            // A null string is turned into a thrown exception here so that it joins the
            // parse-failure path and ends in a new empty list.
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
     * Reads 30DaysRetentionFireStatSent on every call, defaulting to false. Both arms pick the
     * same store and default.
     */
    public final boolean isThirtyDaysRetentionSent() {
        int step = branchState + 53;
        branchCounter = step % 128;
        PrefStore prefStore;
        boolean defaultValue;
        if ((step % 2 != 0 ? 91 : 92) != 91) {
            prefStore = prefs;
            defaultValue = false;
        } else {
            prefStore = prefs;
            defaultValue = false;
        }
        return prefStore.getBoolean("30DaysRetentionFireStatSent", defaultValue);
    }

    /**
     * Loaded from first_time_dialog_shown and set to true by setFirstTimeDialogShown.
     */
    public final boolean isFirstTimeDialogShown() {
        int step = branchCounter + 43;
        ClientConfig.branchState = step % 128;
        boolean firstTimeDialogShown;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            firstTimeDialogShown = this.firstTimeDialogShown;
            try {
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

    /**
     * Persists under reOptinActivationDate. Passing Long.MAX_VALUE restores the "no date" value
     * the constructor uses as its default.
     */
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

    public final String getPartnerCode() {
        int step = branchCounter + 51;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        String partnerCode = this.partnerCode;
        int nextStep = branchCounter + 11;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            try {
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
            return referralSent;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The key is spelled lastCallCommited, the same spelling the constructor reads.
     * getLastCallCommitted returns the field.
     */
    public final void setLastCallCommitted(long committedAt) {
        int step = ClientConfig.branchState + 83;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 24 : 20) != 20) {
            lastCallCommitted = committedAt;
            saveValue("lastCallCommited", Long.valueOf(lastCallCommitted));
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            lastCallCommitted = committedAt;
            saveValue("lastCallCommited", Long.valueOf(lastCallCommitted));
        }
    }

    /**
     * Reads the same callCount field as getCallCount.
     */
    public final int getCallCounter() {
        int step = ClientConfig.branchState + 47;
        branchCounter = step % 128;
        int callCounter;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            callCounter = this.callCount;
        } else {
            callCounter = this.callCount;
            try {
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
            } catch (Throwable e) {
                throw e;
            }
        }
        return billingDebugEnabled;
    }

    /**
     * Defaults to true through the constructor's blockIsMuteEnabled load, even though the field
     * itself has no initialiser.
     */
    public final boolean isBlockIsMuteEnabled() {
        int step = branchCounter + 17;
        ClientConfig.branchState = step % 128;
        int parity = step % 2;
        boolean blockIsMuteEnabled = this.blockIsMuteEnabled;
        int nextStep = branchCounter + 3;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            try {
                return blockIsMuteEnabled;
            } catch (Throwable e) {
                throw e;
            }
        }
        return blockIsMuteEnabled;
    }

    /**
     * Persists under blockIsMuteEnabled, so the choice survives restarts.
     */
    public final void setBlockIsMuteEnabled(boolean blockIsMuteEnabled) {
        int step = ClientConfig.branchState + 5;
        branchCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            this.blockIsMuteEnabled = blockIsMuteEnabled;
            saveValue("blockIsMuteEnabled", Boolean.valueOf(blockIsMuteEnabled));
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.blockIsMuteEnabled = blockIsMuteEnabled;
            saveValue("blockIsMuteEnabled", Boolean.valueOf(blockIsMuteEnabled));
        }
    }

    public final int getConfigVersion() {
        int step = ClientConfig.branchState + 9;
        branchCounter = step % 128;
        int configVersion;
        if ((step % 2 != 0 ? 11 : 7) != 7) {
            configVersion = this.configVersion;
            try {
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
                return configVersion;
            } catch (Throwable e) {
                throw e;
            }
        }
        return configVersion;
    }

    /**
     * Loaded from accountID, with capital ID, and an empty-string default. setAccountId writes
     * that same key.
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

    /**
     * Loaded from tutelaEnabled at construction and written by setTutelaEnabled.
     */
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

    /**
     * Returns debugConfig, the same field as isDebugConfig.
     */
    public final boolean isDebugMode() {
        int step = branchCounter + 91;
        ClientConfig.branchState = step % 128;
        boolean debugMode;
        if ((step % 2 == 0 ? 71 : 27) != 71) {
            debugMode = this.debugConfig;
        } else {
            debugMode = this.debugConfig;
            try {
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
            return debugMode;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Persists under weatherCacheLast, which the constructor reads with a 0 default.
     */
    public final void setWeatherCacheLast(long weatherCacheLast) {
        int step = branchCounter + 27;
        ClientConfig.branchState = step % 128;
        if ((step % 2 == 0 ? 53 : 10) != 10) {
            this.weatherCacheLast = weatherCacheLast;
            saveValue("weatherCacheLast", Long.valueOf(weatherCacheLast));
            try {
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
     * Only ever sets true, in memory and under first_time_dialog_shown.
     */
    public final void setFirstTimeDialogShown() {
        int step = branchCounter + 125;
        ClientConfig.branchState = step % 128;
        if (step % 2 == 0) {}
        firstTimeDialogShown = true;
        saveValue("first_time_dialog_shown", Boolean.TRUE);
        int nextStep = branchCounter + 107;
        ClientConfig.branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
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
            } catch (Throwable e) {
                throw e;
            }
        } else {
            cellularDataAllowed = this.cellularDataAllowed;
        }
        return cellularDataAllowed;
    }

    /**
     * Parses serverSearch lazily under searchLock, like getChangeList. It logs the raw text, the
     * JSON object and the re-serialised result. Empty text leaves search null, and a JSON error
     * resets it to null, so either case is retried on the next call.
     */
    public final Search getServerSearch() {
        Logger.error(logTag, "getServerSearch");
        synchronized (searchLock) {
            if (search == null) {
                try {
                    String serverSearch = prefs.getString("serverSearch", "");
                    if (serverSearch != null && !serverSearch.isEmpty()) {
                        Logger.error(logTag, "ServerConfig serverSearch " + serverSearch);
                        JSONObject jsonServerSearch = new JSONObject(serverSearch);
                        Logger.error(logTag, "jsonServerSearch onCreateConfig: " + jsonServerSearch);
                        search = Search.fromJson(jsonServerSearch);
                        Logger.error(logTag, "serverSearch getServerSearch(): " + Search.toJson(search));
                    }
                } catch (JSONException e) {
                    Logger.error(logTag, "getServerSearch crash");
                    e.printStackTrace();
                    search = null;
                }
            }
        }
        return search;
    }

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
            return operator;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Loaded from waterfallLastStartInMillis with a 0 default. Both parity arms read the same
     * field.
     */
    public final long getWaterfallLastStartInMillis() {
        final int i = ClientConfig.branchCounter + 1;
        ClientConfig.callCounter = i % 128;
        final long value;
        if (i % 2 == 0) {
            value = this.waterfallLastStart;
        }
        else {
            value = this.waterfallLastStart;
        }
        final int j = ClientConfig.callCounter + 43;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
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
        }
        final int j = ClientConfig.branchCounter + 91;
        ClientConfig.callCounter = j % 128;
        if (j % 2 == 0) {
            return value;
        }
        return value;
    }

    /**
     * Persists the end time under waterfallLastEndInMillis; the constructor loads it into
     * waterfallLastEnd.
     */
    public final void setWaterfallLastEndInMillis(final long l) {
        final int i = ClientConfig.callCounter + 123;
        ClientConfig.branchCounter = i % 128;
        if (i % 2 != 0) {
            this.waterfallLastEnd = l;
            saveValue("waterfallLastEndInMillis", Long.valueOf(l));
        }
        else {
            this.waterfallLastEnd = l;
            saveValue("waterfallLastEndInMillis", Long.valueOf(l));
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
        return value;
    }

    /**
     * Reads wasLastCallRecorded from the store on every call instead of the field, so it reflects
     * the last committed write. shouldOpenLastRecord delegates here.
     */
    public final boolean wasLastCallRecorded() {
        final int i = ClientConfig.branchCounter + 11;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        final boolean value = prefs.getBoolean("wasLastCallRecorded", false);
        final int j = ClientConfig.callCounter + 67;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        return value;
    }

    /**
     * Loaded from googlePlayReferral and null when never stored.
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
        return value;
    }

    /**
     * Persists under ask-auto-run, the key shouldAskAutoRun reads with a true default.
     */
    public final void setAskAutoRun(final boolean askAutoRun) {
        final int i = ClientConfig.callCounter + 5;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        this.askAutoRun = askAutoRun;
        saveValue("ask-auto-run", Boolean.valueOf(askAutoRun));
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
        return value;
    }

    public final long getWeatherCacheTime() {
        final int i = ClientConfig.callCounter + 67;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final long value;
        if (n == 0) {
            value = this.weatherCacheTime;
        }
        else {
            value = this.weatherCacheTime;
        }
        final int j = ClientConfig.callCounter + 65;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
        return value;
    }

    /**
     * Only ever sets true, in memory and under newXmlLoaded.
     */
    public final void setNewXmlLoaded() {
        final int i = ClientConfig.callCounter + 37;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        this.newXmlLoaded = true;
        saveValue("newXmlLoaded", Boolean.TRUE);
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
        }
        final int j = ClientConfig.branchCounter + 31;
        ClientConfig.callCounter = j % 128;
        if (j % 2 == 0) {
            return value;
        }
        return value;
    }

    /**
     * Writes false under isNewUser, the key the constructor loads into newUser, which isNewUser()
     * returns on later launches.
     */
    public final void clearNewUser() {
        final int i = ClientConfig.callCounter + 49;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        this.isNewUser = false;
        saveValue("isNewUser", Boolean.FALSE);
    }

    /**
     * Loaded from autoStartRequestCounter with a 0 default; setAutoStartRequestCounter writes it.
     */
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
     * Persists under weatherCacheTime, read back at construction with a 0 default.
     */
    public final void setWeatherCacheTime(final long weatherCacheTime) {
        final int i = ClientConfig.callCounter + 95;
        ClientConfig.branchCounter = i % 128;
        if (i % 2 == 0) {
            this.weatherCacheTime = weatherCacheTime;
            saveValue("weatherCacheTime", Long.valueOf(weatherCacheTime));
        }
        else {
            this.weatherCacheTime = weatherCacheTime;
            saveValue("weatherCacheTime", Long.valueOf(weatherCacheTime));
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
        }
        final int j = ClientConfig.branchCounter + 35;
        ClientConfig.callCounter = j % 128;
        if (j % 2 != 0) {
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
     * Persists the start time under waterfallLastStartInMillis; getWaterfallLastStartInMillis
     * returns the field.
     */
    public final void setWaterfallLastStartInMillis(final long l) {
        final int i = ClientConfig.branchCounter + 1;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        this.waterfallLastStart = l;
        saveValue("waterfallLastStartInMillis", Long.valueOf(l));
        final int j = ClientConfig.callCounter + 83;
        ClientConfig.branchCounter = j % 128;
        final int n2 = j % 2;
    }

    /**
     * Parses the serverAdresse text lazily, with the key spelled that way in both directions.
     * Empty text leaves the field null and a JSON error resets it to null; either way the next
     * call reads the store again.
     */
    public final ServerAddressConfig getServerAddress() {
        synchronized (this.serverAddressLock) {
            if (this.serverAddress == null) {
                try {
                    final String s = prefs.getString("serverAdresse", "");
                    if (s != null && !s.isEmpty()) {
                        this.serverAddress = ServerAddressConfig.fromJson(new JSONObject(s));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    this.serverAddress = null;
                }
            }
        }
        return this.serverAddress;
    }

    /**
     * Same lazy scheme as getServerSearch, using contactSearch and its own lock. Each successful
     * parse logs the raw and parsed forms.
     */
    public final Search getContactSearch() {
        synchronized (this.contactSearchLock) {
            if (this.contactSearch == null) {
                try {
                    final String s = prefs.getString("contactSearch", "");
                    if (s != null && !s.isEmpty()) {
                        Logger.log(TAG, "ServerConfig contactSearch ".concat(String.valueOf(s)));
                        final JSONObject object = new JSONObject(s);
                        Logger.log(TAG, "jsonContactSearch onCreateConfig: ".concat(String.valueOf(object)));
                        this.contactSearch = Search.fromJson(object);
                        Logger.log(TAG, "contactSearch getContactSearch(): " + String.valueOf(this.contactSearch));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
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
        }
        else {
            value = this.dismissCount;
        }
        final int j = ClientConfig.branchCounter + 7;
        ClientConfig.callCounter = j % 128;
        if (j % 2 == 0) {
            return value;
        }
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
        }
        return value;
    }

    /**
     * Persists under lastRun, which the constructor reads with the load time as fallback.
     */
    public final void setLastRun(final long l) {
        final int i = ClientConfig.callCounter + 7;
        ClientConfig.branchCounter = i % 128;
        if (i % 2 == 0) {
            this.lastRun = l;
            saveValue("lastRun", Long.valueOf(l));
        }
        else {
            this.lastRun = l;
            saveValue("lastRun", Long.valueOf(l));
        }
    }

    public final com.calldorado.android.ui.CardList.CardConfig getCardConfig() {
        final int i = ClientConfig.callCounter + 53;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        final com.calldorado.android.ui.CardList.CardConfig value = this.cardConfig;
        final int j = ClientConfig.callCounter + 125;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 == 0) {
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
        }
        else {
            value = this.showCount;
        }
        final int j = ClientConfig.branchCounter + 115;
        ClientConfig.callCounter = j % 128;
        if (j % 2 != 0) {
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
        return value;
    }

    /**
     * Persists the counter under autoStartRequestCounter, so it keeps counting across restarts.
     */
    public final void setAutoStartRequestCounter(final int autoStartRequestCounter) {
        final int i = ClientConfig.branchCounter + 13;
        ClientConfig.callCounter = i % 128;
        if (i % 2 != 0) {
            this.autoStartRequestCounter = autoStartRequestCounter;
            saveValue("autoStartRequestCounter", Integer.valueOf(autoStartRequestCounter));
        }
        else {
            this.autoStartRequestCounter = autoStartRequestCounter;
            saveValue("autoStartRequestCounter", Integer.valueOf(autoStartRequestCounter));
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
        }
        final int j = ClientConfig.callCounter + 15;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return value;
        }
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
            return value;
        }
        return value;
    }

    /**
     * Zeroes the counter and its pendingCommFailedNew key. That is the key the constructor loads
     * into pendingCommFailed, so the reset takes effect on the next launch.
     */
    public final void resetPendingCommFailed() {
        final int i = ClientConfig.branchCounter + 51;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        this.pendingCommFailedNew = 0;
        saveValue("pendingCommFailedNew", Integer.valueOf(this.pendingCommFailedNew));
        final int j = ClientConfig.callCounter + 73;
        ClientConfig.branchCounter = j % 128;
        if (j % 2 != 0) {
            return;
        }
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
     * Logs every call. The value is the customIconJson text loaded at construction, or null when
     * never stored.
     */
    public final String getCustomIconJson() {
        final int i = ClientConfig.branchCounter + 87;
        ClientConfig.callCounter = i % 128;
        final int n = i % 2;
        Logger.log(TAG, "getCustomIconJson()");
        final String value = this.customIconJson;
        final int j = ClientConfig.callCounter + 81;
        ClientConfig.branchCounter = j % 128;
        final int n2 = j % 2;
        return value;
    }

    /**
     * A null referral clears the field, but saveValue writes nothing for null, so the previously
     * stored referral remains and is reloaded on the next launch.
     */
    public final void setGooglePlayReferral(final String s) {
        final int i = ClientConfig.callCounter + 105;
        ClientConfig.branchCounter = i % 128;
        final int n = i % 2;
        this.googlePlayReferral = s;
        saveValue("googlePlayReferral", s);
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
        return value;
    }

    /**
     * Loaded from cfgNotAskWicPermissionAgain and written by setNotAskWicPermissionAgain.
     */
    public final boolean isNotAskWicPermissionAgain() {
        int i = stateCounter + 79;
        instanceCount = i % 128;
        boolean notAsk;
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            notAsk = this.notAskWicPermissionAgain;
            try {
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
            } catch (Throwable e) {
                throw e;
            }
        }
        int i1 = instanceCount + 5;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        return z;
    }

    /**
     * Only ever sets true, in memory and under googlePlayReferralSent.
     */
    public final void markGooglePlayReferralSent() {
        int i = stateCounter + 47;
        instanceCount = i % 128;
        int i1 = i % 2;
        googlePlayReferralSent = true;
        saveValue("googlePlayReferralSent", Boolean.TRUE);
        int i2 = stateCounter + 73;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 56 : 8) != 56) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Dumps the stored keys, not the in-memory fields, sorted by key through a TreeMap, each as a
     * "key=value" line surrounded by blank lines. Values changed in memory but not saved do not
     * appear. A null prefs makes getAll throw.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Entire client config:\n");
        Iterator iterator = new TreeMap<>(prefs.getAll()).entrySet().iterator();
        while ((iterator.hasNext() ? 3 : 21) == 3) {
            int i = instanceCount + 75;
            stateCounter = i % 128;
            int i1 = i % 2;
            Map.Entry entry = (Map.Entry) iterator.next();
            builder.append("\n");
            builder.append((String) entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("\n");
            int i2 = instanceCount + 119;
            stateCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        return builder.toString();
    }

    /**
     * Persists under weatherCache, which the constructor reads back with an empty-string default.
     */
    public final void setWeatherCache(String weatherCache) {
        int i = instanceCount + 73;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 49 : 66) != 66) {
            this.weatherCache = weatherCache;
            saveValue("weatherCache", weatherCache);
            try {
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

    public final int getTotalInterstitialsShown() {
        int i = stateCounter + 95;
        instanceCount = i % 128;
        int i1 = i % 2;
        int i2 = totalInterstitialsShown;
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

    /**
     * Saves the unlocked-screen position under cfgWindowLastWICLocation and marks
     * cfgWindowLastLocationSetFromWIC true in the store. setWicPosition delegates here, and
     * onWicTouchReleased re-saves the same key.
     */
    public final void setWindowLastWicLocation(int location) {
        int i = instanceCount + 91;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.windowLastWicLocation = location;
        saveValue("cfgWindowLastWICLocation", Integer.valueOf(location));
        saveValue("cfgWindowLastLocationSetFromWIC", Boolean.TRUE);
        int i2 = instanceCount + 113;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Reads 14DaysRetentionFireStatSent directly from the store, defaulting to false.
     */
    public final boolean isFourteenDaysRetentionFireStatSent() {
        int i = stateCounter + 97;
        instanceCount = i % 128;
        if (i % 2 != 0) {}
        boolean z = prefs.getBoolean("14DaysRetentionFireStatSent", false);
        int i1 = instanceCount + 75;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 0 : 1) != 1) {
            try {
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
                return updateTime;
            } catch (Throwable e) {
                throw e;
            }
        }
        return updateTime;
    }

    /**
     * Persists under lastKnownAftercallTime, read back at construction with a 0 default.
     */
    public final void setLastKnownAftercallTime(long l) {
        int i = stateCounter + 57;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 49 : 80) != 80) {
            lastKnownAftercallTime = l;
            saveValue("lastKnownAftercallTime", Long.valueOf(l));
            try {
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
                return i1;
            } catch (Throwable e) {
                throw e;
            }
        }
        return i1;
    }

    /**
     * Parses billingInfo lazily under syncLock. Absent or empty text leaves the field null, a JSON
     * error prints the trace and resets it to null, and either way the next call reads again.
     */
    public final UserProfile getBillingInfo() {
        synchronized (syncLock) {
            if (billingInfo == null) {
                try {
                    String s = prefs.getString("billingInfo", "");
                    if (s != null && !s.isEmpty()) {
                        billingInfo = UserProfile.fromJson(new JSONObject(s));
                    }
                } catch (JSONException e) {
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

    /**
     * Only ever sets true, in memory and under the start-called key the constructor loads at
     * start-up.
     */
    public final void markCalldoradoStartCalled() {
        int i = stateCounter + 9;
        instanceCount = i % 128;
        int i1 = i % 2;
        startBeenCalled = true;
        saveValue("hasCalldoradoStartBeenCalled", Boolean.TRUE);
        int i2 = instanceCount + 123;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Persists under communicationRetryCount, which the constructor reads with the declared
     * default of 2.
     */
    public final void setCommunicationRetryCount(int i) {
        int i1 = stateCounter + 95;
        instanceCount = i1 % 128;
        if ((i1 % 2 != 0 ? 28 : 52) != 52) {
            communicationRetryCount = i;
            saveValue("communicationRetryCount", Integer.valueOf(i));
            try {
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

    public final int getLastErrorCode() {
        int i = stateCounter + 119;
        instanceCount = i % 128;
        int errorCode;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            errorCode = this.lastErrorCode;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            errorCode = this.lastErrorCode;
        }
        return errorCode;
    }

    /**
     * Persists under statBundleSize, loaded back at construction with 30 as fallback.
     */
    public final void setStatBundleSize(int i) {
        int i1 = stateCounter + 51;
        instanceCount = i1 % 128;
        if ((i1 % 2 != 0 ? 1 : 0) != 0) {
            statBundleSize = i;
            saveValue("statBundleSize", Integer.valueOf(i));
            try {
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
            } catch (Throwable e) {
                throw e;
            }
        }
        int i3 = instanceCount + 3;
        stateCounter = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : i2) != 0) {
            try {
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
        long currentTimeMillis = System.currentTimeMillis();
        long l = currentTimeMillis - lastSearch;
        Logger.error(TAG, "Settings searchCount=" + searchCount);
        // More than 60 s since the last allowed search resets the count, so the window restarts
        // from the last success, not from the first. Example with a throttle of 4: searches at 0,
        // 10, 20 and 30 s pass; one at 40 s is refused; one at 95 s (65 s after the last success)
        // resets the count and passes.
        if (l > 60000L) {
            searchCount = 0;
            saveValue("searchCount", Integer.valueOf(0));
            Logger.error(TAG, "Resetting searchCount=" + searchCount);
        }
        // On an allowed search, the count is incremented first, then it and the new timestamp are
        // each committed before true is returned.
        if ((searchCount < searchThrottle ? 14 : 6) != 6) {
            int i = stateCounter + 37;
            instanceCount = i % 128;
            int i1 = i % 2;
            saveValue("searchCount", Integer.valueOf(++searchCount));
            lastSearch = currentTimeMillis;
            saveValue("lastSearch", Long.valueOf(currentTimeMillis));
            return true;
        }
        // When refused, the remaining wait is 60000 minus the elapsed ms, logged in whole seconds
        // with truncation: 10500 ms elapsed gives 49500 ms, logged as 49 sec. A remainder of zero
        // or less, which happens only when the throttle is 0 or less, is logged unconverted.
        long l1 = 60000L - l;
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
        long l = networkTimeoutMs;
        int i2 = instanceCount + 31;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return l;
    }

    /**
     * Persists under startAnimationCounter, read at construction with a 0 default.
     */
    public final void setStartAnimationCounter(int counter) {
        int i = stateCounter + 119;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.startAnimationCounter = counter;
        saveValue("startAnimationCounter", Integer.valueOf(counter));
        int i2 = instanceCount + 103;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Persists under cfgNotAskWicPermissionAgain, so the choice holds across launches.
     */
    public final void setNotAskWicPermissionAgain(boolean notAsk) {
        int i = instanceCount + 23;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.notAskWicPermissionAgain = notAsk;
        saveValue("cfgNotAskWicPermissionAgain", Boolean.valueOf(notAsk));
        int i2 = instanceCount + 49;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 51 : 52) != 52) {
            try {
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Updates memory only. Nothing is saved, so each new instance starts again at -1.
     */
    public final void setLastLocationSource(int i) {
        int i1 = instanceCount + 97;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 0) {
            lastLocationSource = i;
            try {
            } catch (Throwable e) {
                throw e;
            }
        } else {
            lastLocationSource = i;
        }
    }

    /**
     * Persists under willBlockHidden, read back at construction with a false default.
     */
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

    /**
     * Persists under isOptinReady, the key the constructor loads into optinReady.
     */
    public final void setOptinReady(boolean z) {
        int i = stateCounter + 99;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 59 : 29) != 59) {
            optinReady = z;
            saveValue("isOptinReady", Boolean.valueOf(z));
        } else {
            optinReady = z;
            saveValue("isOptinReady", Boolean.valueOf(z));
            try {
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Persists under inline, read back at construction.
     */
    public final void setInline(boolean z) {
        int i = instanceCount + 87;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 84 : 8) != 8) {
            inline = z;
            saveValue("inline", Boolean.valueOf(z));
            try {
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
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Persists under clientTimeout; getClientTimeout returns the field.
     */
    public final void setClientTimeout(long l) {
        int i = stateCounter + 47;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 60 : 12) != 60) {
            clientTimeout = l;
            saveValue("clientTimeout", Long.valueOf(l));
        } else {
            clientTimeout = l;
            saveValue("clientTimeout", Long.valueOf(l));
            try {
            } catch (Throwable e) {
                throw e;
            }
        }
    }

   /**
    * Persists under preventAcIfBlocked, read at construction with a false default.
    */
   public final void setPreventAcIfBlocked(boolean z) {
      int i = branchSeed + 51;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 52 : 47) != 47) {
         preventAcIfBlocked = z;
         saveValue("preventAcIfBlocked", Boolean.valueOf(z));
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         preventAcIfBlocked = z;
         saveValue("preventAcIfBlocked", Boolean.valueOf(z));
      }
      int i1 = branchSeed + 103;
      ClientConfig.branchState = i1 % 128;
      if ((i1 % 2 == 0 ? 0 : 1) != 0) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Persists under newsTimestamp; getNewsTimestamp returns the field.
    */
   public final void setNewsTimestamp(long newsTimestamp) {
      int i = ClientConfig.branchState + 11;
      branchSeed = i % 128;
      if ((i % 2 != 0 ? 19 : 55) != 19) {
         this.newsTimestamp = newsTimestamp;
         saveValue("newsTimestamp", Long.valueOf(newsTimestamp));
      } else {
         this.newsTimestamp = newsTimestamp;
         saveValue("newsTimestamp", Long.valueOf(newsTimestamp));
         try {
         } catch (Throwable e) {
            throw e;
         }
      }
      int i1 = branchSeed + 51;
      ClientConfig.branchState = i1 % 128;
      int i2 = i1 % 2;
   }

   /**
    * Persists under swipingEnabled, loaded at construction with a false default.
    */
   public final void setSwipingEnabled(boolean z) {
      int i = ClientConfig.branchState + 3;
      branchSeed = i % 128;
      if ((i % 2 != 0 ? 20 : 48) != 48) {
         swipingEnabled = z;
         saveValue("swipingEnabled", Boolean.valueOf(z));
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         swipingEnabled = z;
         saveValue("swipingEnabled", Boolean.valueOf(z));
      }
      int i1 = ClientConfig.branchState + 1;
      branchSeed = i1 % 128;
      int i2 = i1 % 2;
   }

   /**
    * Persists under p3Enabled; isP3Enabled returns the field.
    */
   public final void setP3Enabled(boolean z) {
      int i = branchSeed + 73;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 1 : 0) != 0) {
         p3Enabled = z;
         saveValue("p3Enabled", Boolean.valueOf(z));
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         p3Enabled = z;
         saveValue("p3Enabled", Boolean.valueOf(z));
      }
      int i1 = branchSeed + 43;
      ClientConfig.branchState = i1 % 128;
      int i2 = i1 % 2;
   }

   /**
    * Persists under interstitialLoadSuccess, which the constructor reads back.
    */
   public final void setInterstitialLoadSuccess(boolean z) {
      int i = branchSeed + 57;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      interstitialLoadSuccess = z;
      saveValue("interstitialLoadSuccess", Boolean.valueOf(z));
      int i2 = ClientConfig.branchState + 3;
      branchSeed = i2 % 128;
      if ((i2 % 2 != 0 ? 1 : 0) != 1) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Persists under currentTooltipCount, whose constructor fallback is 0.
    */
   public final void setCurrentTooltipCount(int i) {
      int i1 = branchState + 117;
      branchSeed = i1 % 128;
      int i2 = i1 % 2;
      currentTooltipCount = i;
      saveValue("currentTooltipCount", Integer.valueOf(i));
      int i3 = branchState + 33;
      branchSeed = i3 % 128;
      int i4 = i3 % 2;
   }

   /**
    * Persists under willWaitForSms; the constructor reloads it with a 0 default.
    */
   public final void setWillWaitForSms(int willWaitForSms) {
      int i = branchSeed + 69;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      this.willWaitForSms = willWaitForSms;
      saveValue("willWaitForSms", Integer.valueOf(this.willWaitForSms));
      int i2 = branchSeed + 93;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 7 : 19) != 7) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public final int getNumber() {
      int i = branchSeed + 117;
      ClientConfig.branchState = i % 128;
      int number;
      if ((i % 2 == 0 ? 0 : 1) != 0) {
         number = this.number;
      } else {
         number = this.number;
         try {
         } catch (Throwable e) {
            throw e;
         }
      }
      int i1 = branchSeed + 43;
      ClientConfig.branchState = i1 % 128;
      if ((i1 % 2 == 0 ? 99 : 34) != 34) {
         try {
            return number;
         } catch (Throwable e) {
            throw e;
         }
      }
      return number;
   }

   /**
    * Persists under factsCache, read at construction with an empty default.
    */
   public final void setFactsCache(String factsCache) {
      int i = ClientConfig.branchState + 37;
      branchSeed = i % 128;
      if ((i % 2 != 0 ? 25 : 54) != 54) {
         this.factsCache = factsCache;
         saveValue("factsCache", factsCache);
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         this.factsCache = factsCache;
         saveValue("factsCache", factsCache);
      }
   }

   /**
    * Persists under killSwitch. isKillSwitchOn and shouldSkipInitService both report this field.
    */
   public final void setKillSwitch(boolean z) {
      int i = branchSeed + 79;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 0 : 1) != 1) {
         killSwitch = z;
         saveValue("killSwitch", Boolean.valueOf(z));
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         killSwitch = z;
         saveValue("killSwitch", Boolean.valueOf(z));
      }
      int i1 = ClientConfig.branchState + 111;
      branchSeed = i1 % 128;
      int i2 = i1 % 2;
   }

   /**
    * Persists under statsUrl, replacing the built-in default on later launches too.
    */
   public final void setStatsUrl(String s) {
      int i = ClientConfig.branchState + 69;
      branchSeed = i % 128;
      if ((i % 2 != 0 ? 1 : 0) != 0) {
         statsUrl = s;
         saveValue("statsUrl", s);
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         statsUrl = s;
         saveValue("statsUrl", s);
      }
      int i1 = branchSeed + 15;
      ClientConfig.branchState = i1 % 128;
      int i2 = i1 % 2;
   }

   /**
    * Persists under bypassActionRec, read at construction with a false default.
    */
   public final void setBypassActionRec(boolean bypassActionRec) {
      int i = branchSeed + 89;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 24 : 87) != 87) {
         this.bypassActionRec = bypassActionRec;
         saveValue("bypassActionRec", Boolean.valueOf(bypassActionRec));
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         this.bypassActionRec = bypassActionRec;
         saveValue("bypassActionRec", Boolean.valueOf(bypassActionRec));
      }
      int i1 = ClientConfig.branchState + 9;
      branchSeed = i1 % 128;
      int i2 = i1 % 2;
   }

   /**
    * Stored under the key targetingPriotrity, spelled that way; any reader must use the same
    * spelling.
    */
   public final void setTargetingPriority(String s) {
      int i = branchSeed + 71;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 26 : 66) != 66) {
         targetingPriority = s;
         saveValue("targetingPriotrity", s);
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         targetingPriority = s;
         saveValue("targetingPriotrity", s);
      }
   }

   /**
    * Parses noShowList lazily under noShowListLock. Empty text leaves the field null and a JSON
    * error resets it to null, so the store is read again next time.
    */
   public final NoShowConfig getNoShowList() {
      synchronized (noShowListLock) {
         if (noShowList == null) {
            try {
               String s = prefs.getString("noShowList", "");
               if (s != null && !s.isEmpty()) {
                  noShowList = NoShowConfig.fromJson(new JSONObject(s));
               }
            } catch (JSONException e) {
               e.printStackTrace();
               noShowList = null;
            }
         }
      }
      return noShowList;
   }

   /**
    * Persists under useLanguage, the key the constructor loads into language.
    */
   public final void setUseLanguage(String useLanguage) {
      int i = branchSeed + 111;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 0 : 1) != 1) {
         this.useLanguage = useLanguage;
         saveValue("useLanguage", useLanguage);
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         this.useLanguage = useLanguage;
         saveValue("useLanguage", useLanguage);
      }
      int i1 = ClientConfig.branchState + 25;
      branchSeed = i1 % 128;
      if ((i1 % 2 != 0 ? 60 : 90) != 90) {
         try {
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public final boolean isBypassActionRec() {
      int i = ClientConfig.branchState + 109;
      branchSeed = i % 128;
      boolean bypassActionRec;
      if ((i % 2 != 0 ? 1 : 0) != 0) {
         bypassActionRec = this.bypassActionRec;
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         bypassActionRec = this.bypassActionRec;
      }
      return bypassActionRec;
   }

   /**
    * Persists under enableCache. isCacheEnabled treats any non-zero value as on, so 2 counts as
    * enabled just like 1.
    */
   public final void setEnableCache(int i) {
      int i1 = ClientConfig.branchState + 83;
      branchSeed = i1 % 128;
      int i2 = i1 % 2;
      cacheEnabled = i;
      saveValue("enableCache", Integer.valueOf(i));
      int i3 = ClientConfig.branchState + 67;
      branchSeed = i3 % 128;
      if ((i3 % 2 != 0 ? 69 : 5) != 5) {
         try {
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public final boolean isVisible() {
      int i = ClientConfig.branchState + 125;
      branchSeed = i % 128;
      boolean z;
      if ((i % 2 != 0 ? 9 : 86) != 9) {
         z = visible;
      } else {
         z = visible;
         try {
         } catch (Throwable e) {
            throw e;
         }
      }
      return z;
   }

   /**
    * Persists under isBlockHomeEnabled, the key the constructor loads into blockHomeEnabled.
    */
   public final void setBlockHomeEnabled(boolean z) {
      int i = ClientConfig.branchState + 117;
      branchSeed = i % 128;
      int i1 = i % 2;
      blockHomeEnabled = z;
      saveValue("isBlockHomeEnabled", Boolean.valueOf(z));
      int i2 = branchSeed + 15;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 1 : 0) != 1) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public final int getCount() {
      int i = ClientConfig.branchState + 93;
      branchSeed = i % 128;
      int i1 = i % 2;
      int count = this.count;
      int i2 = ClientConfig.branchState + 97;
      branchSeed = i2 % 128;
      if ((i2 % 2 != 0 ? 1 : 0) != 1) {
         return count;
      }
      try {
         return count;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Persists under totalAdsLoaded, read back at construction with a 0 default.
    */
   public final void setTotalAdsLoaded(int i) {
      int i1 = ClientConfig.branchState + 35;
      branchSeed = i1 % 128;
      if ((i1 % 2 != 0 ? 0 : 1) != 1) {
         totalAdsLoaded = i;
         saveValue("totalAdsLoaded", Integer.valueOf(i));
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         totalAdsLoaded = i;
         saveValue("totalAdsLoaded", Integer.valueOf(i));
      }
      int i2 = branchSeed + 83;
      ClientConfig.branchState = i2 % 128;
      int i3 = i2 % 2;
   }

   /**
    * Persists under sstid, which the constructor reads at start-up.
    */
   public final void setSstid(int sstid) {
      int i = branchState + 49;
      branchSeed = i % 128;
      int i1 = i % 2;
      this.sstid = sstid;
      saveValue("sstid", Integer.valueOf(sstid));
      int i2 = branchState + 25;
      branchSeed = i2 % 128;
      int i3 = i2 % 2;
   }

   /**
    * Persists under wasLastCallRecorded, the key that wasLastCallRecorded() reads on each call.
    */
   public final void setWasLastCallRecorded(boolean z) {
      int i = branchSeed + 35;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 7 : 71) != 71) {
         wasLastCallRecorded = z;
         saveValue("wasLastCallRecorded", Boolean.valueOf(z));
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         wasLastCallRecorded = z;
         saveValue("wasLastCallRecorded", Boolean.valueOf(z));
      }
   }

   /**
    * Persists under appName, replacing the "sampleapp" default on later launches.
    */
   public final void setAppName(String s) {
      int i = ClientConfig.branchState + 111;
      branchSeed = i % 128;
      int i1 = i % 2;
      appName = s;
      saveValue("appName", s);
      int i2 = ClientConfig.branchState + 49;
      branchSeed = i2 % 128;
      if ((i2 % 2 != 0 ? 1 : 0) != 1) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Persists under stats_enabled, with an underscore, the key the constructor loads into
    * statsEnabled.
    */
   public final void setStatsEnabled(boolean z) {
      int i = ClientConfig.branchState + 73;
      branchSeed = i % 128;
      int i1 = i % 2;
      statsEnabled = z;
      saveValue("stats_enabled", Boolean.valueOf(z));
      int i2 = branchSeed + 41;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 92 : 30) != 30) {
         try {
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Persists under cfgRetryTime, the key the constructor loads into retryTime.
    */
   public final void setCfgRetryTime(int i) {
      int i1 = branchSeed + 23;
      branchState = i1 % 128;
      int i2 = i1 % 2;
      cfgRetryTime = i;
      saveValue("cfgRetryTime", Integer.valueOf(i));
      int i3 = branchState + 37;
      branchSeed = i3 % 128;
      int i4 = i3 % 2;
   }

   /**
    * Persists under newsSettings.
    */
   public final void setNewsSettings(String newsSettings) {
      int i = branchSeed + 85;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      this.newsSettings = newsSettings;
      saveValue("newsSettings", this.newsSettings);
      int i2 = ClientConfig.branchState + 59;
      branchSeed = i2 % 128;
      if ((i2 % 2 != 0 ? 1 : 0) != 0) {
         try {
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Updates memory only; nothing is saved.
    */
   public final void setStep(int i) {
      int i1 = branchSeed + 13;
      ClientConfig.branchState = i1 % 128;
      if ((i1 % 2 == 0 ? 0 : 1) != 0) {
         step = i;
      } else {
         step = i;
         try {
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Persists under wsf, read back at construction with a false default.
    */
   public final void setWsf(boolean z) {
      int i = branchSeed + 107;
      branchState = i % 128;
      int i1 = i % 2;
      wsf = z;
      saveValue("wsf", Boolean.valueOf(z));
      int i2 = branchState + 85;
      branchSeed = i2 % 128;
      int i3 = i2 % 2;
   }

   /**
    * Persists under tutelaEnabled; isTutelaEnabled returns the field.
    */
   public final void setTutelaEnabled(boolean z) {
      int i = branchSeed + 51;
      branchState = i % 128;
      int i1 = i % 2;
      tutelaEnabled = z;
      saveValue("tutelaEnabled", Boolean.valueOf(z));
      int i2 = branchState + 109;
      branchSeed = i2 % 128;
      int i3 = i2 % 2;
   }

   /**
    * Logs the new value, then sets and persists cfgIsOptInAccepted. setCfgIsOptInAccepted does the
    * same without logging.
    */
   public final void setOptInAccepted(boolean optInAccepted) {
      int i = branchSeed + 41;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 43 : 70) != 43) {
         Logger.e(TAG, "cfgIsOptInAccepted = ".concat(String.valueOf(optInAccepted)));
         this.optInAccepted = optInAccepted;
         saveValue("cfgIsOptInAccepted", Boolean.valueOf(optInAccepted));
      } else {
         Logger.e(TAG, "cfgIsOptInAccepted = ".concat(String.valueOf(optInAccepted)));
         this.optInAccepted = optInAccepted;
         saveValue("cfgIsOptInAccepted", Boolean.valueOf(optInAccepted));
         try {
         } catch (Throwable e) {
            throw e;
         }
      }
      int i1 = ClientConfig.branchState + 25;
      branchSeed = i1 % 128;
      if ((i1 % 2 != 0 ? 56 : 17) != 17) {
         try {
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Persists under firstAppPackageName, read at construction with an empty default.
    */
   public final void setFirstAppPackageName(String firstAppPackageName) {
      int i = branchSeed + 55;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 30 : 83) != 30) {
         this.firstAppPackageName = firstAppPackageName;
         saveValue("firstAppPackageName", firstAppPackageName);
      } else {
         this.firstAppPackageName = firstAppPackageName;
         saveValue("firstAppPackageName", firstAppPackageName);
         try {
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Saves the locked-screen position under cfgWindowLastWICLocationOnLockedScreen and marks the
    * position as coming from the WIC. setWicLockedPosition delegates here.
    */
   public final void setWicLocationOnLockedScreen(int wicLocationOnLockedScreen) {
      int i = branchSeed + 59;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      Logger.e(TAG, "saving position   position = ".concat(String.valueOf(wicLocationOnLockedScreen)));
      this.wicLocationOnLockedScreen = wicLocationOnLockedScreen;
      saveValue("cfgWindowLastWICLocationOnLockedScreen", Integer.valueOf(wicLocationOnLockedScreen));
      saveValue("cfgWindowLastLocationSetFromWIC", Boolean.TRUE);
      int i2 = branchSeed + 59;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 59 : 95) != 59) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Persists under infoCardDisplay, read back at construction.
    */
   public final void setInfoCardDisplay(int i) {
      int i1 = ClientConfig.branchState + 3;
      branchSeed = i1 % 128;
      if ((i1 % 2 != 0 ? 1 : 0) != 0) {
         infoCardDisplay = i;
         saveValue("infoCardDisplay", Integer.valueOf(i));
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         infoCardDisplay = i;
         saveValue("infoCardDisplay", Integer.valueOf(i));
      }
   }

   /**
    * Persists under adidString, the key the constructor loads into adid. A null id is not written,
    * so the old stored value stays.
    */
   public final void setAdidString(String adidString) {
      int i = branchSeed + 115;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      this.adidString = adidString;
      saveValue("adidString", this.adidString);
      int i2 = branchSeed + 109;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 63 : 77) != 63) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Persists under showConsent, read at construction with an empty default.
    */
   public final void setShowConsent(String s) {
      int i = branchSeed + 101;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 1 : 0) != 0) {
         showConsent = s;
         saveValue("showConsent", s);
         try {
         } catch (Throwable e) {
            throw e;
         }
      } else {
         showConsent = s;
         saveValue("showConsent", s);
      }
      int i1 = branchSeed + 107;
      ClientConfig.branchState = i1 % 128;
      int i2 = i1 % 2;
   }

   /**
    * Persists under cuebiqConditions, read back at construction.
    */
   public final void setCuebiqConditions(String s) {
      int i = ClientConfig.branchState + 39;
      branchSeed = i % 128;
      int i1 = i % 2;
      cuebiqConditions = s;
      saveValue("cuebiqConditions", s);
      int i2 = ClientConfig.branchState + 81;
      branchSeed = i2 % 128;
      if ((i2 % 2 != 0 ? 50 : 81) != 50) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Clears the first-time flag in memory and under firstTimeWic; nothing here sets it back to
    * true.
    */
   public final void clearFirstTimeWic() {
      int i = branchSeed + 13;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 23 : 19) != 23) {
         firstTimeWic = false;
      } else {
         firstTimeWic = false;
      }
      saveValue("firstTimeWic", Boolean.FALSE);
      int i1 = branchSeed + 11;
      ClientConfig.branchState = i1 % 128;
      if ((i1 % 2 == 0 ? 47 : 46) != 46) {
         try {
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Reads 7DaysRetentionFireStatSent from the store on every call, defaulting to false.
    */
   public final boolean isSevenDaysRetentionStatSent() {
      int i = branchState + 37;
      branchSeed = i % 128;
      if (i % 2 != 0) {}
      return prefs.getBoolean("7DaysRetentionFireStatSent", false);
   }

   /**
    * Persists under p3Conditions; getP3Conditions returns the field.
    */
   public final void setP3Conditions(String s) {
      int i = ClientConfig.branchState + 87;
      branchSeed = i % 128;
      int i1 = i % 2;
      p3Conditions = s;
      saveValue("p3Conditions", s);
      int i2 = ClientConfig.branchState + 75;
      branchSeed = i2 % 128;
      if ((i2 % 2 != 0 ? 1 : 0) != 1) {
         return;
      }
      try {
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

	/**
	 * The int is autoboxed to Integer by saveValue's Object parameter, so it is written with
	 * putInt under cfgRetryCount. That is the key the constructor loads into retryCount.
	 */
	public final void setRetryCount(int count)
	{
		int step = stateCounter + 61;
		guardCounter = step % 128;
		retryCount = count;
		saveValue("cfgRetryCount", count);
		step = stateCounter + 99;
		guardCounter = step % 128;
	}

	/**
	 * Persists under calltime, the same literal as callTimeKey, so the constructor reloads it on
	 * later launches.
	 */
	public final void setCallTime(int callTime)
	{
		int step = stateCounter + 27;
		guardCounter = step % 128;
		this.callTime = callTime;
		saveValue("calltime", callTime);
		if (step % 2 != 0)
		{
		}
		step = stateCounter + 9;
		guardCounter = step % 128;
	}

	public final boolean isStatusFlagSet()
	{
		int step = stateCounter + 97;
		guardCounter = step % 128;
		boolean value = statusFlag;
		if (step % 2 != 0)
		{
		}
		step = stateCounter + 13;
		guardCounter = step % 128;
		return value;
	}

	/**
	 * Persists under cstid, the key the constructor and getCstId rely on.
	 */
	public final void setCstId(int cstId)
	{
		int step = stateCounter + 41;
		guardCounter = step % 128;
		this.cstId = cstId;
		saveValue("cstid", cstId);
		step = stateCounter + 53;
		guardCounter = step % 128;
	}

	/**
	 * Saved as an int under blockTimeString, matching the constructor's int read.
	 */
	public final void setBlockTime(int blockTime)
	{
		int step = guardCounter + 61;
		stateCounter = step % 128;
		this.blockTime = blockTime;
		saveValue("blockTimeString", this.blockTime);
		if (step % 2 == 0)
		{
		}
		step = guardCounter + 23;
		stateCounter = step % 128;
	}

	/**
	 * Persists under cfgUserOptOut, whose constructor default is true.
	 */
	public final void setUserOptOut(boolean userOptOut)
	{
		int step = stateCounter + 3;
		guardCounter = step % 128;
		this.userOptOut = userOptOut;
		saveValue("cfgUserOptOut", userOptOut);
		if (step % 2 != 0)
		{
		}
	}

	/**
	 * Persists under cfgShowSettingsNoteDialog, read at construction with a true default.
	 */
	public final void setShowSettingsNoteDialog(boolean showSettingsNoteDialog)
	{
		int step = guardCounter + 47;
		stateCounter = step % 128;
		this.showSettingsNoteDialog = showSettingsNoteDialog;
		saveValue("cfgShowSettingsNoteDialog", showSettingsNoteDialog);
		if (step % 2 == 0)
		{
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

	/**
	 * Persists under loadType; the constructor's fallback is 3 and getLoadType returns the field.
	 */
	public final void setLoadType(int loadType)
	{
		int step = stateCounter + 73;
		guardCounter = step % 128;
		this.loadType = loadType;
		saveValue("loadType", loadType);
		step = guardCounter + 19;
		stateCounter = step % 128;
	}

	/**
	 * Persists under exitAfterInterstitial, whose constructor default is true.
	 */
	public final void setExitAfterInterstitial(boolean status)
	{
		int step = guardCounter + 37;
		stateCounter = step % 128;
		this.exitAfterInterstitial = status;
		saveValue("exitAfterInterstitial", status);
		step = stateCounter + 43;
		guardCounter = step % 128;
	}

	/**
	 * Persists under isPermissionCheckRunning. setPermissionActivityActive writes the same field
	 * and key.
	 */
	public final void setPermissionCheckRunning(boolean permissionCheckRunning)
	{
		int step = guardCounter + 119;
		stateCounter = step % 128;
		this.permissionCheckRunning = permissionCheckRunning;
		saveValue("isPermissionCheckRunning", permissionCheckRunning);
		step = guardCounter + 119;
		stateCounter = step % 128;
		if (step % 2 == 0)
		{
		}
	}

	/**
	 * Persists under debugConfig. setDebugMode writes the same key and isDebugConfig and
	 * isDebugMode read the field.
	 */
	public final void setDebugConfig(boolean debugConfig)
	{
		int step = stateCounter + 35;
		guardCounter = step % 128;
		this.debugConfig = debugConfig;
		saveValue("debugConfig", debugConfig);
		if (step % 2 != 0)
		{
		}
	}

	/**
	 * Persists under optInHasBeenShown. hasOptInBeenShown and isOptInShown both return the field.
	 */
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
		}
	}

	public final Void setBlockBackEnabledPlaceholder()
	{
		return null;
	}

    /**
     * Stored under contactimage, all lower case, the key the constructor reads with a true
     * default.
     */
    public final void setContactImage(boolean con) {
        int i = stateCounter + 39;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.contactImage = con;
        saveValue("contactimage", Boolean.valueOf(con));
        int i2 = stateCounter + 77;
        instanceCount = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Persists under hasShare, read at construction with a true default.
     */
    public final void setHasShare(boolean hasTrigger) {
        int i = instanceCount + 13;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 36 : 70) != 36) {
            this.hasShare = hasTrigger;
            saveValue("hasShare", Boolean.valueOf(hasTrigger));
        } else {
            this.hasShare = hasTrigger;
            saveValue("hasShare", Boolean.valueOf(hasTrigger));
        }
        int i1 = instanceCount + 67;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Persists under apid. A null apid is not written, so the old stored value survives.
     */
    public final void setApid(String apid) {
        int i = instanceCount + 37;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 11 : 88) != 88) {
            this.apid = apid;
            saveValue("apid", apid);
        } else {
            this.apid = apid;
            saveValue("apid", apid);
        }
        int i1 = instanceCount + 85;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Persists under dummyReturnCode, read back with a 0 default.
     */
    public final void setDummyReturnCode(int code) {
        int i = stateCounter + 1;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 18 : 38) != 38) {
            this.dummyReturnCode = code;
            saveValue("dummyReturnCode", Integer.valueOf(code));
        } else {
            this.dummyReturnCode = code;
            saveValue("dummyReturnCode", Integer.valueOf(code));
        }
        int i1 = instanceCount + 7;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Persists under staging. isStaging and isStagingMode return the field.
     */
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
     * Stored under countryListforHistoryFact, with a lower-case f, matching the constructor's
     * read.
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
        }
        int i1 = stateCounter + 19;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Persists under serverConfigForDebug, read back with an empty default.
     */
    public final void setServerConfigForDebug(String cserver) {
        int i = instanceCount + 101;
        stateCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        if ((i1 == 0 ? 1 : 0) != 0) {
            this.serverConfigForDebug = cserver;
            saveValue("serverConfigForDebug", cserver);
        } else {
            this.serverConfigForDebug = cserver;
            saveValue("serverConfigForDebug", cserver);
        }
        int i3 = instanceCount + 55;
        stateCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 1 : i2) != 1) {
        }
    }

    public final int getInterstitialsCached() {
        int i = stateCounter + 19;
        instanceCount = i % 128;
        int i1 = i % 2 != 0 ? 93 : 47;
        int i2 = 0;
        int i3;
        if (i1 != 47) {
            i3 = this.interstitialsCached;
        } else {
            i3 = this.interstitialsCached;
        }
        int i4 = stateCounter + 109;
        instanceCount = i4 % 128;
        if ((i4 % 2 == 0 ? 1 : i2) != 1) {
            return i3;
        }
        return i3;
    }

    /**
     * Persists under cuebiqEnabled; isCuebiqEnabled returns the field.
     */
    public final void setCuebiqEnabled(boolean cuebiqEnabled) {
        int i = instanceCount + 61;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 73 : 75) != 73) {
            this.cuebiqEnabled = cuebiqEnabled;
            saveValue("cuebiqEnabled", Boolean.valueOf(cuebiqEnabled));
        } else {
            this.cuebiqEnabled = cuebiqEnabled;
            saveValue("cuebiqEnabled", Boolean.valueOf(cuebiqEnabled));
        }
    }

    /**
     * Persists under searchOnWicEnabled, whose constructor default is true.
     */
    public final void setSearchOnWicEnabled(boolean searchOnWicEnabled) {
        int i = instanceCount + 49;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.searchOnWicEnabled = searchOnWicEnabled;
        saveValue("searchOnWicEnabled", Boolean.valueOf(this.searchOnWicEnabled));
        int i2 = stateCounter + 95;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
    }

    /**
     * Persists under isEEATermsAccepted. isEeaTermsNeeded returns the inverse.
     */
    public final void setEeaTermsAccepted(boolean eeaTermsAccepted) {
        int i = instanceCount + 83;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.eeaTermsAccepted = eeaTermsAccepted;
        saveValue("isEEATermsAccepted", Boolean.valueOf(eeaTermsAccepted));
        int i2 = stateCounter + 27;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 42 : 40) != 42) {
            return;
        }
    }

    /**
     * Persists under totalInterstitialsShown, read back at construction.
     */
    public final void setTotalInterstitialsShown(int n) {
        int i1 = instanceCount + 25;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 0) {
            this.totalInterstitialsShown = n;
            saveValue("totalInterstitialsShown", Integer.valueOf(n));
        } else {
            this.totalInterstitialsShown = n;
            saveValue("totalInterstitialsShown", Integer.valueOf(n));
        }
    }

    /**
     * Replaces the cached contact search and stores its JSON text, or an empty string for null.
     * After a null, getContactSearch finds empty text and keeps returning null.
     */
    public final void setContactSearch(Search contactSearch) {
        synchronized (contactSearchLock) {
            this.contactSearch = contactSearch;
            if (contactSearch != null) {
                saveValue("contactSearch", String.valueOf(Search.toJson(contactSearch)));
            } else {
                saveValue("contactSearch", "");
            }
        }
    }

    /**
     * Besides storing the flag, resets the server address pointer to 0 through
     * updateServerAddresses, in memory and in the store.
     */
    public final void setKillStaging(boolean remoteKill) {
        int i = stateCounter + 101;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.killStaging = remoteKill;
        saveValue("killStaging", Boolean.valueOf(remoteKill));
        updateServerAddresses(true);
        int i2 = instanceCount + 105;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Stored under userlogo, all lower case, matching the constructor's read.
     */
    public final void setUserLogo(String url) {
        int i = instanceCount + 63;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 92 : 50) != 50) {
            this.userLogo = url;
            saveValue("userlogo", url);
        } else {
            this.userLogo = url;
            saveValue("userlogo", url);
        }
        int i1 = instanceCount + 21;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 93 : 12) != 12) {
        }
    }

    /**
     * Persists under totalInterstitialControllerRequestCounter.
     */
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

    /**
     * Persists under totalInterstitialFailed; getTotalInterstitialFailed returns the field.
     */
    public final void setTotalInterstitialFailed(int n) {
        int i1 = instanceCount + 25;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 1) {
            this.totalInterstitialFailed = n;
            saveValue("totalInterstitialFailed", Integer.valueOf(n));
        } else {
            this.totalInterstitialFailed = n;
            saveValue("totalInterstitialFailed", Integer.valueOf(n));
        }
        int i2 = stateCounter + 71;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 67 : 90) != 90) {
        }
    }

    /**
     * Loaded from exitAfterInterstitial with a true default.
     */
    public final boolean isExitAfterInterstitial() {
        int i = stateCounter + 73;
        instanceCount = i % 128;
        int i1 = i % 2;
        boolean exitAfterInterstitial = this.exitAfterInterstitial;
        int i2 = instanceCount + 43;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return exitAfterInterstitial;
    }

    /**
     * Persists under syncTrigger; getSyncTrigger returns the field.
     */
    public final void setSyncTrigger(String str) {
        int i = instanceCount + 59;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            this.syncTrigger = str;
            saveValue("syncTrigger", str);
        } else {
            this.syncTrigger = str;
            saveValue("syncTrigger", str);
        }
        int i1 = stateCounter + 39;
        instanceCount = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 1) {
        }
    }

    /**
     * Stored under clientGuideStatusString but kept in the clientGuideStatus field, the same pair
     * the constructor uses.
     */
    public final void setClientGuideStatusString(String n) {
        int i = stateCounter + 11;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.clientGuideStatus = n;
        saveValue("clientGuideStatusString", n);
        int i2 = stateCounter + 9;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 9 : 48) != 9) {
            return;
        }
    }

    /**
     * Persists under favoriteTimeout, read back with a false default.
     */
    public final void setFavoriteTimeout(boolean z) {
        int i = stateCounter + 65;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.favoriteTimeout = z;
        saveValue("favoriteTimeout", Boolean.valueOf(z));
        int i2 = stateCounter + 25;
        instanceCount = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Persists under accountID, with capital ID, which the constructor loads.
     */
    public final void setAccountId(String accountId) {
        int i = instanceCount + 59;
        stateCounter = i % 128;
        int i1 = i % 2;
        this.accountId = accountId;
        saveValue("accountID", accountId);
        int i2 = stateCounter + 113;
        instanceCount = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
    }

    public final boolean getIsActive() {
        int i = stateCounter + 63;
        instanceCount = i % 128;
        boolean bvalue;
        if ((i % 2 != 0 ? 37 : 49) != 49) {
            bvalue = this.isActive;
        } else {
            bvalue = this.isActive;
        }
        int i1 = instanceCount + 93;
        stateCounter = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 1) {
            return bvalue;
        }
        return bvalue;
    }

    /**
     * Persists under storeId, read at construction with an empty default.
     */
    public final void setStoreId(String mseid) {
        int i = instanceCount + 7;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 17 : 51) != 17) {
            this.storeId = mseid;
            saveValue("storeId", mseid);
        } else {
            this.storeId = mseid;
            saveValue("storeId", mseid);
        }
    }

    /**
     * Persists under cfgCTx, the key the constructor loads into cfgCtx.
     */
    public final void setCfgCtx(int roamingTimeoutMs) {
        int i = stateCounter + 103;
        instanceCount = i % 128;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            this.cfgCtx = roamingTimeoutMs;
            saveValue("cfgCTx", Integer.valueOf(roamingTimeoutMs));
        } else {
            this.cfgCtx = roamingTimeoutMs;
            saveValue("cfgCTx", Integer.valueOf(roamingTimeoutMs));
        }
    }

    /**
     * A null id is ignored, leaving guid and its key unchanged. Any non-null id, including "0",
     * replaces guid and is saved under cfgGuid. Passing "0" therefore makes getClientId fall back
     * to the local "bx-" id again.
     */
    public final void setCfgGuid(String cfg_guid) {
        int i = stateCounter + 97;
        instanceCount = i % 128;
        int i1 = i % 2;
        if ((cfg_guid != null ? 0 : 1) != 1) {
            int i2 = stateCounter + 103;
            instanceCount = i2 % 128;
            if ((i2 % 2 != 0 ? 1 : 0) != 1) {
                this.guid = cfg_guid;
                saveValue("cfgGuid", this.guid);
            } else {
                this.guid = cfg_guid;
                saveValue("cfgGuid", this.guid);
            }
        }
        int i2 = stateCounter + 35;
        instanceCount = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    /**
     * Persists under externalAdUnitId, which the constructor loads with a null default.
     */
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
    }

    /**
     * Parses packageInfo lazily under packageInfoLock. Absent or empty text leaves the field null,
     * and a JSON error resets it to null, so a later call reads the store again.
     */
    public final ContactStore getPackageInfo() {
        synchronized (packageInfoLock) {
            if (this.packageInfo == null) {
                try {
                    String packageObj = prefs.getString("packageInfo",
                            "");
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
     * Persists under willBlockInternationals, read at construction with a false default.
     */
    public final void setWillBlockInternationals(boolean can_block_international) {
        int i = instanceCount + 19;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 83 : 97) != 97) {
            this.willBlockInternationals = can_block_international;
            saveValue("willBlockInternationals", Boolean.valueOf(can_block_international));
        } else {
            this.willBlockInternationals = can_block_international;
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
        }
        return i1;
    }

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
        return consent;
    }

    public final String getP3Conditions() {
        int i = stateCounter + 55;
        instanceCount = i % 128;
        String s;
        if ((i % 2 != 0 ? 0 : 1) != 0) {
            s = this.p3Conditions;
        } else {
            s = this.p3Conditions;
        }
        int i1 = instanceCount + 77;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        return s;
    }

    /**
     * Loaded from isNewUser with a true default, so a fresh install reports a new user until
     * clearNewUser writes false.
     */
    public final boolean isNewUser() {
        int i = instanceCount + 15;
        stateCounter = i % 128;
        boolean z;
        if ((i % 2 == 0 ? 0 : 68) != 0) {
            z = this.newUser;
        } else {
            z = this.newUser;
        }
        return z;
    }

    /**
     * Persists under optinTiming, read back with a 0 default.
     */
    public final void setOptinTiming(long optinTiming) {
        int i = instanceCount + 65;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            this.optinTiming = optinTiming;
            saveValue("optinTiming", Long.valueOf(optinTiming));
        } else {
            this.optinTiming = optinTiming;
            saveValue("optinTiming", Long.valueOf(optinTiming));
        }
        int i1 = instanceCount + 25;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Persists under ownedItems, loaded at construction with an empty default.
     */
    public final void setOwnedItems(String ownedItems) {
        int i = stateCounter + 17;
        instanceCount = i % 128;
        int i1 = i % 2;
        this.ownedItems = ownedItems;
        saveValue("ownedItems", ownedItems);
        int i2 = instanceCount + 55;
        stateCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 47 : 94) != 94) {
        }
    }

    /**
     * Persists under totalLoadscreenStarted.
     */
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
    }

    /**
     * Persists under reOptinEnable. setReoptinDialogEnabled writes the same field and key.
     */
    public final void setReOptinEnable(boolean z) {
        int i = instanceCount + 119;
        stateCounter = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            this.reOptinEnabled = z;
            saveValue("reOptinEnable", Boolean.valueOf(z));
        } else {
            this.reOptinEnabled = z;
            saveValue("reOptinEnable", Boolean.valueOf(z));
        }
    }

    /**
     * Persists under webTiming.
     */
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
     * Stored as a boolean under nativeActionString, matching the constructor's boolean read
     * despite the key's suffix.
     */
    public final void setNativeActionEnabled(boolean z) {
        int i1 = instanceCount + 91;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        this.nativeAction = z;
        saveValue("nativeActionString", Boolean.valueOf(this.nativeAction));
        int i3 = stateCounter + 85;
        instanceCount = i3 % 128;
        if ((i3 % 2 != 0 ? 6 : 60) != 60) {
        }
    }

    /**
     * Persists under reActivateNotificationConditions; the matching getter returns the field.
     */
    public final void setReActivateNotificationConditions(String i) {
        int i0 = instanceCount + 57;
        stateCounter = i0 % 128;
        if ((i0 % 2 == 0 ? 1 : 0) != 1) {
            this.reActivateNotificationConditions = i;
            saveValue("reActivateNotificationConditions", i);
        } else {
            this.reActivateNotificationConditions = i;
            saveValue("reActivateNotificationConditions", i);
        }
        int i1 = stateCounter + 13;
        instanceCount = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Persists under reActivateDialogConditions, read back with an empty default.
     */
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

    /**
     * Persists under startTiming; getStartTiming returns the field.
     */
    public final void setStartTiming(long param1)
    {
        int i = stateCounter + 87;
        instanceCount = i % 128;
        startTiming = param1;
        saveValue("startTiming", Long.valueOf(param1));
        if (i % 2 == 0)
        {
        }
    }

    /**
     * Persists under sendStatsLimit, whose constructor fallback is 150.
     */
    public final void setSendStatsLimit(int param1)
    {
        int i = stateCounter + 91;
        instanceCount = i % 128;
        sendStatsLimit = param1;
        saveValue("sendStatsLimit", Integer.valueOf(param1));
        i = stateCounter + 97;
        instanceCount = i % 128;
    }

    /**
     * Stored under latestDauReportedtimestamp, with a lower-case t, matching the constructor.
     * setLastDailyReportTime delegates here.
     */
    public final void setLatestDauReportedTimestamp(long param1)
    {
        int i = stateCounter + 39;
        instanceCount = i % 128;
        latestDauReportedTimestamp = param1;
        saveValue("latestDauReportedtimestamp", Long.valueOf(param1));
        if (i % 2 == 0)
        {
        }
    }

    public final String getConditionsString() {
        int i = stateCounter + 43;
        instanceCount = i % 128;
        String result = conditionsString;
        if (i % 2 == 0)
        {
        }
        return result;
    }

    /**
     * Persists under adOverlayConfig; getAdOverlayConfig returns the field.
     */
    public final void setAdOverlayConfig(String param1)
    {
        int i = instanceCount + 51;
        stateCounter = i % 128;
        adOverlayConfig = param1;
        saveValue("adOverlayConfig", param1);
        if (i % 2 != 0) {
        }
        i = stateCounter + 43;
        instanceCount = i % 128;
    }

    /**
     * Uses applyValue, so the counter is written asynchronously with apply rather than committed
     * before returning.
     */
    public final void setTotalAftercallCounter(int param1)
    {
        int i = stateCounter + 75;
        instanceCount = i % 128;
        totalAftercallCounter = param1;
        applyValue("totalAftercallCounter", Integer.valueOf(param1));
        i = stateCounter + 103;
        instanceCount = i % 128;
    }

    /**
     * Persists under acAfterSearchFromWic; isAcAfterSearchFromWic returns the field.
     */
    public final void setAcAfterSearchFromWic(boolean param1)
    {
        int i = stateCounter + 97;
        instanceCount = i % 128;
        acAfterSearchFromWic = param1;
        saveValue("acAfterSearchFromWic", Boolean.valueOf(acAfterSearchFromWic));
    }

    /**
     * Persists under reOptinNotificationConditions.
     */
    public final void setReOptinNotificationConditions(String param1)
    {
        int i = instanceCount + 51;
        stateCounter = i % 128;
        reOptinNotificationConditions = param1;
        saveValue("reOptinNotificationConditions", param1);
        i = instanceCount + 27;
        stateCounter = i % 128;
        if (i % 2 != 0) {
        }
    }

    /**
     * Exposes the backing store itself, which is null when the instance was built with a null
     * context.
     */
    public final PrefStore getPreferences()
    {
        int i = stateCounter + 125;
        instanceCount = i % 128;
        PrefStore result = prefs;
        if (i % 2 == 0) {
        }
        i = instanceCount + 89;
        stateCounter = i % 128;
        return result;
    }

    /**
     * Persists under callerIdCreatedTime, whose constructor fallback is the text "0".
     */
    public final void setCallerIdCreatedTime(String param1)
    {
        int i = instanceCount + 35;
        stateCounter = i % 128;
        callerIdCreatedTime = param1;
        saveValue("callerIdCreatedTime", param1);
        i = instanceCount + 21;
        stateCounter = i % 128;
        if (i % 2 != 0) {
        }
    }

    /**
     * Persists under apiReferrerDelay, read back with a 0 default.
     */
    public final void setApiReferrerDelay(long param1)
    {
        int i = instanceCount + 63;
        stateCounter = i % 128;
        apiReferrerDelay = param1;
        saveValue("apiReferrerDelay", Long.valueOf(param1));
        if (i % 2 != 0) {
        }
        i = stateCounter + 117;
        instanceCount = i % 128;
        if (i % 2 == 0) {
        }
    }

    public final long getStartTiming()
    {
        int i = stateCounter + 61;
        instanceCount = i % 128;
        long result = startTiming;
        i = stateCounter + 41;
        instanceCount = i % 128;
        if (i % 2 == 0) {
        }
        return result;
    }

    public final long getLastSyncTime()
    {
        int i = stateCounter + 87;
        instanceCount = i % 128;
        long result = lastSyncTime;
        if (i % 2 == 0) {
        }
        i = stateCounter + 89;
        instanceCount = i % 128;
        if (i % 2 == 0) {
        }
        return result;
    }

    public final int getErrorCount()
    {
        int i = instanceCount + 103;
        stateCounter = i % 128;
        int result = errorCount;
        if (i % 2 != 0) {
        }
        i = instanceCount + 77;
        stateCounter = i % 128;
        if (i % 2 != 0) {
        }
        return result;
    }

    /**
     * Persists under tutelaConditions; getTutelaConditions returns the field.
     */
    public final void setTutelaConditions(String param1)
    {
        int i = instanceCount + 7;
        stateCounter = i % 128;
        tutelaConditions = param1;
        saveValue("tutelaConditions", param1);
        if (i % 2 != 0) {
        }
    }

    /**
     * The logger is reinitialised only when context is non-null, but the flag is stored under
     * cfgQWCB either way. The constructor then reapplies it to the logger on the next launch.
     */
    public final void setQwcbEnabled(Context context, boolean param1)
    {
        int i = stateCounter + 13;
        instanceCount = i % 128;
        qwcbEnabled = param1;
        if (i % 2 == 0) {
        }
        if (context != null) {
            Logger.init(context);
            Logger.setQwcbEnabled(param1);
            i = instanceCount + 49;
            stateCounter = i % 128;
        }
        saveValue("cfgQWCB", Boolean.valueOf(param1));
        i = instanceCount + 25;
        stateCounter = i % 128;
    }

    /**
     * Only ever sets true, in memory and under hasMopubConsent. onConsentChanged calls this, and
     * hasMopubConsent and hasPersonalizedAdsConsent read the field.
     */
    public final void enable()
    {
        int i = stateCounter + 121;
        instanceCount = i % 128;
        mopubConsent = true;
        saveValue("hasMopubConsent", Boolean.TRUE);
        i = stateCounter + 65;
        instanceCount = i % 128;
    }

    /**
     * Persists under favouriteTimestamp.
     */
    public final void setFavouriteTimestamp(long param1)
    {
        int i = instanceCount + 31;
        stateCounter = i % 128;
        favouriteTimestamp = param1;
        saveValue("favouriteTimestamp", Long.valueOf(param1));
        i = instanceCount + 47;
        stateCounter = i % 128;
        if (i % 2 != 0) {
        }
    }

    /**
     * Persists under fanNumber; getFanNumber returns the field.
     */
    public final void setFanNumber(int param1)
    {
        int i = stateCounter + 119;
        instanceCount = i % 128;
        fanNumber = param1;
        saveValue("fanNumber", Integer.valueOf(param1));
        i = stateCounter + 17;
        instanceCount = i % 128;
        if (i % 2 == 0) {
        }
    }

    /**
     * Persists under aftercallNotificationsSetup, which isNotificationInstant searches.
     */
    public final void setAftercallNotificationsSetup(String param1)
    {
        int i = instanceCount + 79;
        stateCounter = i % 128;
        aftercallNotificationsSetup = param1;
        saveValue("aftercallNotificationsSetup", param1);
        if (i % 2 != 0) {
        }
    }

    /**
     * Persists under favouriteCount.
     */
    public final void setFavouriteCount(int param1)
    {
        int i = stateCounter + 83;
        instanceCount = i % 128;
        favouriteCount = param1;
        saveValue("favouriteCount", Integer.valueOf(param1));
        if (i % 2 == 0) {
        }
    }

    /**
     * Persists under initTiming.
     */
    public final void setInitTiming(long param1)
    {
        int i = instanceCount + 99;
        stateCounter = i % 128;
        initTiming = param1;
        saveValue("initTiming", Long.valueOf(param1));
        i = stateCounter + 45;
        instanceCount = i % 128;
        if (i % 2 == 0) {
        }
    }

    /**
     * Persists under endTiming; getEndTiming returns the field.
     */
    public final void setEndTiming(long param1)
    {
        int i = instanceCount + 59;
        stateCounter = i % 128;
        endTiming = param1;
        saveValue("endTiming", Long.valueOf(param1));
        i = instanceCount + 87;
        stateCounter = i % 128;
        if (i % 2 != 0) {
        }
    }

    public final String getStoredConfig()
    {
        int i = stateCounter + 79;
        instanceCount = i % 128;
        String result = storedConfig;
        if (i % 2 == 0) {
        }
        return result;
    }

    /**
     * Updates memory only. getAdRequestTimeout therefore returns 0 again after a restart.
     */
    public final void setAdRequestTimeout(long param1)
    {
        int i = instanceCount + 79;
        stateCounter = i % 128;
        adRequestTimeout = param1;
        if (i % 2 != 0) {
        }
    }

    /**
     * Reads the same adPersistFlag field as isAdPersistFlag.
     */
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
     * A null config is saved as an empty string. Unlike the temp config, the constructor turns
     * that into a new empty HostAppDataConfig, not null, on the next launch.
     */
    public final void setHostAppDataConfig(HostAppDataConfig config)
    {
        int i = instanceCount + 73;
        stateCounter = i % 128;
        hostAppDataConfig = config;
        if (i % 2 != 0) {
        }
        String value;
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
     * Persists under weatherLocation, read back with an empty default.
     */
    public final void setWeatherLocation(String param1)
    {
        int i = stateCounter + 63;
        instanceCount = i % 128;
        weatherLocation = param1;
        saveValue("weatherLocation", param1);
        if (i % 2 == 0) {
        }
    }

    /**
     * Persists under aftercallDelayThreshold; getAftercallDelayThreshold returns the field.
     */
    public final void setAftercallDelayThreshold(long param1)
    {
        int i = stateCounter + 55;
        instanceCount = i % 128;
        aftercallDelayThreshold = param1;
        saveValue("aftercallDelayThreshold", Long.valueOf(param1));
        if (i % 2 == 0) {
        }
        i = instanceCount + 97;
        stateCounter = i % 128;
    }

    public final int getAdCount()
    {
        int i = instanceCount + 101;
        stateCounter = i % 128;
        int result = adCount;
        if (i % 2 != 0) {
        }
        return result;
    }

    /**
     * Persists under distributionPartnerId, which the constructor loads with a null default.
     */
    public final void setDistributionPartnerId(String param1)
    {
        int i = stateCounter + 51;
        instanceCount = i % 128;
        distributionPartnerId = param1;
        saveValue("distributionPartnerId", param1);
        i = instanceCount + 87;
        stateCounter = i % 128;
    }

    /**
     * Persists under broadcastReferrerDelay.
     */
    public final void setBroadcastReferrerDelay(long param1) {
        int i = instanceCount + 97;
        stateCounter = i % 128;
        broadcastReferrerDelay = param1;
        saveValue("broadcastReferrerDelay", Long.valueOf(param1));
        if (i % 2 != 0) {
        }
        i = instanceCount + 119;
        stateCounter = i % 128;
    }

    /**
     * Persists under tooltipCounter, whose constructor fallback is 4.
     */
    public final void setTooltipCounter(int param1) {
        int i = stateCounter + 117;
        instanceCount = i % 128;
        tooltipCounter = param1;
        saveValue("tooltipCounter", Integer.valueOf(param1));
        i = instanceCount + 121;
        stateCounter = i % 128;
    }

    public final boolean isBackgroundEnabled() {
        int i = instanceCount + 45;
        stateCounter = i % 128;
        boolean result = backgroundEnabled;
        if (i % 2 != 0) {
        }
        return result;
    }

    /**
     * Persists under resumeSync, whose constructor default is true.
     */
    public final void setResumeSync(boolean param1) {
        int i = stateCounter + 5;
        instanceCount = i % 128;
        resumeSync = param1;
        saveValue("resumeSync", Boolean.valueOf(param1));
        if (i % 2 == 0) {
        }
    }

    /**
     * Persists under apiReferrerTimestamp, read back with a 0 default.
     */
    public final void setApiReferrerTimestamp(long param1) {
        int i = instanceCount + 101;
        stateCounter = i % 128;
        apiReferrerTimestamp = param1;
        saveValue("apiReferrerTimestamp", Long.valueOf(param1));
        i = instanceCount + 75;
        stateCounter = i % 128;
        if (i % 2 != 0) {
        }
    }

    public final long getEndTiming() {
        int i = instanceCount + 53;
        stateCounter = i % 128;
        long result = endTiming;
        if (i % 2 != 0) {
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
        }
        return result;
    }

    public final String getCountryIso() {
        int i = stateCounter + 15;
        instanceCount = i % 128;
        String result = countryIso;
        if (i % 2 == 0) {
        }
        return result;
    }

    public final boolean isAcAfterSearchFromWic() {
        int i = stateCounter + 7;
        instanceCount = i % 128;
        boolean result = acAfterSearchFromWic;
        if (i % 2 == 0) {
        }
        return result;
    }

    /**
     * Stored under carouselItens, spelled that way, matching the constructor's read into
     * carouselItems.
     */
    public final void setCarouselItens(String param1) {
        int i = instanceCount + 11;
        stateCounter = i % 128;
        carouselItems = param1;
        saveValue("carouselItens", param1);
        if (i % 2 != 0) {
        }
    }


    /**
     * Persists under brandingEnabled, read back at construction.
     */
    public final void setBrandingEnabled(boolean config) {
        stateCounter = (guardCounter + 29) % 128;
        boolean bbb = stateCounter % 2 == 0;
        this.brandingEnabled = config;
        saveValue("brandingEnabled", Boolean.valueOf(this.brandingEnabled));
        stateCounter = (guardCounter + 15) % 128;
        if (stateCounter % 2 == 0) {
        }
    }

    /**
     * Keeps a copy so later changes to the caller's Date do not alter delayDate, and stores the
     * millis under delay for getDelayDate. A null time throws before anything is saved.
     */
    public final void setDelay(Date time) {
        this.delayDate = new Date(time.getTime());
        saveValue("delay", Long.valueOf(time.getTime()));
        guardCounter = (stateCounter + 77) % 128;
        if (guardCounter % 2 != 0) {
        }
    }

    // Writes one value to the preferences and commits; failures are ignored.
    private void saveValue(String preferenceTag, Object someObject) {
        try {
            SharedPreferences.Editor editor = prefs.editor();
            // Dispatch depends on the runtime type. Integer, String, Boolean, Long and Float map
            // to the matching put. Any other type, and null, match nothing, so the commit changes
            // nothing and the key keeps its old value. For example, setGooglePlayReferral(null)
            // clears the field but not the stored referral.
            if (someObject instanceof Integer) {
                editor.putInt(preferenceTag, ((Integer) someObject).intValue());
            } else if (someObject instanceof String) {
                editor.putString(preferenceTag, (String) someObject);
            } else if (someObject instanceof Boolean) {
                stateCounter = (guardCounter + 97) % 128;
                editor.putBoolean(preferenceTag, ((Boolean) someObject).booleanValue());
                if (stateCounter % 2 == 0) {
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
            // commit writes synchronously and returns only after the store is updated, so a read
            // right after a setter sees the new value. Any exception, including the one from a
            // null prefs, is swallowed, leaving only the in-memory field changed.
            editor.commit();
            stateCounter = (guardCounter + 5) % 128;
            boolean bbb6 = stateCounter % 2 == 0;
        } catch (Exception e) {
        }
    }

    /**
     * Persists under badgeEnable.
     */
    public final void setBadgeEnable(boolean badgeEnable) {
        guardCounter = (stateCounter + 19) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.badgeEnable = badgeEnable;
        saveValue("badgeEnable", Boolean.valueOf(this.badgeEnable));
        guardCounter = (stateCounter + 29) % 128;
        boolean bbb2 = guardCounter % 2 == 0;
    }

    /**
     * Persists under cfgBackFromAppSettings. setReturningFromAppSettings delegates here, and
     * isReturningFromAppSettings reads the field.
     */
    public final void setBackFromAppSettings(boolean fromAppSettings) {
        guardCounter = (stateCounter + 27) % 128;
        if (guardCounter % 2 == 0) {
            this.backFromAppSettings = fromAppSettings;
            saveValue("cfgBackFromAppSettings", Boolean.valueOf(fromAppSettings));
        } else {
            this.backFromAppSettings = fromAppSettings;
            saveValue("cfgBackFromAppSettings", Boolean.valueOf(fromAppSettings));
        }
        guardCounter = (stateCounter + 25) % 128;
        boolean bbb = guardCounter % 2 != 0;
    }

    /**
     * Persists under neverAskAgainTemp. setRequestedPermission delegates here, and
     * getRequestedPermission reads the field.
     */
    public final void setNeverAskAgainTemp(String neverAskAgainTemp) {
        guardCounter = (stateCounter + 99) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.neverAskAgainTemp = neverAskAgainTemp;
        saveValue("neverAskAgainTemp", neverAskAgainTemp);
        stateCounter = (guardCounter + 39) % 128;
        boolean bbb2 = stateCounter % 2 == 0;
    }

    /**
     * Stored under totalInterstitialDFPRequestCounter, with DFP in capitals, as the constructor
     * reads it.
     */
    public final void setTotalInterstitialDfpRequestCounter(int interstitialDfpRequestCounter) {
        guardCounter = (stateCounter + 59) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.totalInterstitialDfpRequestCounter = interstitialDfpRequestCounter;
        saveValue("totalInterstitialDFPRequestCounter", Integer.valueOf(interstitialDfpRequestCounter));
        stateCounter = (guardCounter + 47) % 128;
        if (stateCounter % 2 == 0) {
        }
    }

    /**
     * Persists under cfgCT, the key the constructor loads into cfgCt.
     */
    public final void setConfigTimeout(int timeout) {
        guardCounter = (stateCounter + 41) % 128;
        if (guardCounter % 2 != 0) {
            this.cfgCt = timeout;
            saveValue("cfgCT", Integer.valueOf(timeout));
        } else {
            this.cfgCt = timeout;
            saveValue("cfgCT", Integer.valueOf(timeout));
        }
        guardCounter = (stateCounter + 25) % 128;
        boolean bbb = guardCounter % 2 == 0;
    }

    /**
     * Persists under smsPermissionStatus, whose constructor fallback is -1.
     */
    public final void setSmsPermissionStatus(int smsPermissionStatus) {
        guardCounter = (stateCounter + 95) % 128;
        if (guardCounter % 2 == 0) {
            this.smsPermissionStatus = smsPermissionStatus;
            saveValue("smsPermissionStatus", Integer.valueOf(smsPermissionStatus));
        } else {
            this.smsPermissionStatus = smsPermissionStatus;
            saveValue("smsPermissionStatus", Integer.valueOf(smsPermissionStatus));
        }
    }

    /**
     * Replaces the cached search and stores its JSON text, or an empty string for null. After a
     * null, getServerSearch finds empty text and keeps returning null.
     */
    public final void setServerSearch(Search search) {
        synchronized (this.searchLock) {
            this.search = search;
            if (search != null) {
                saveValue("serverSearch", String.valueOf(Search.toJson(search)));
            } else {
                saveValue("serverSearch", "");
            }
        }
    }

    /**
     * Persists under callInfoCache, read back with an empty default.
     */
    public final void setCallInfoCache(String cache) {
        stateCounter = (guardCounter + 7) % 128;
        if (stateCounter % 2 == 0) {
            this.callInfoCache = cache;
            saveValue("callInfoCache", cache);
        } else {
            this.callInfoCache = cache;
            saveValue("callInfoCache", cache);
        }
        stateCounter = (guardCounter + 9) % 128;
        boolean bbb = stateCounter % 2 == 0;
    }

    /**
     * Persists under handler, the key the constructor loads into handlerTime.
     */
    public final void setHandler(long handler) {
        stateCounter = (guardCounter + 73) % 128;
        boolean bbb = stateCounter % 2 == 0;
        this.handlerTime = handler;
        saveValue("handler", Long.valueOf(handler));
        stateCounter = (guardCounter + 53) % 128;
        boolean bbb2 = stateCounter % 2 == 0;
    }

    /**
     * Persists under cfgIIFB, the key the constructor checks to re-enable the logger at start-up.
     * setFileLoggingEnabled delegates here, and isFileLoggingEnabled reads the field.
     */
    public final void setIifbEnabled(Context ctx, boolean enable) {
        guardCounter = (stateCounter + 97) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.iifbEnabled = enable;
        // The logger is initialised with the context and given the new debug and file-logging
        // flags before the flag is persisted.
        Logger.init(ctx);
        Logger.setDebug(this.iifbEnabled);
        Logger.setIifbEnabled(this.iifbEnabled);
        saveValue("cfgIIFB", Boolean.valueOf(enable));
        guardCounter = (stateCounter + 5) % 128;
        boolean bbb2 = guardCounter % 2 == 0;
    }

    public final boolean isCfgDebugEnabled() {
        stateCounter = (guardCounter + 7) % 128;
        boolean bbb = stateCounter % 2 == 0;
        boolean bbb2 = this.cfgDebugEnabled;
        guardCounter = (stateCounter + 83) % 128;
        if (guardCounter % 2 != 0) {
        }
        return bbb2;
    }

    /**
     * Persists under totalTimeouts.
     */
    public final void setTotalTimeouts(int timeouts) {
        stateCounter = (guardCounter + 19) % 128;
        boolean bbb = stateCounter % 2 == 0;
        this.totalTimeouts = timeouts;
        saveValue("totalTimeouts", Integer.valueOf(timeouts));
        stateCounter = (guardCounter + 3) % 128;
        boolean bbb2 = stateCounter % 2 == 0;
    }

    /**
     * A null value returns early and nothing changes. Otherwise the value is stored under
     * cfgBannerTesting, the key the constructor loads into bannerTesting.
     */
    public final void setBannerTesting(Boolean value) {
        stateCounter = (guardCounter + 65) % 128;
        if (stateCounter % 2 == 0) {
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
        }
    }

    /**
     * Persists under useOverlayWic. getUseOverlayWic and isOverlayEnabled return the field.
     */
    public final void setUseOverlayWic(boolean overlayWic) {
        guardCounter = (stateCounter + 119) % 128;
        if (!(guardCounter % 2 != 0)) {
            this.useOverlayWic = overlayWic;
            saveValue("useOverlayWic", Boolean.valueOf(this.useOverlayWic));
        } else {
            this.useOverlayWic = overlayWic;
            saveValue("useOverlayWic", Boolean.valueOf(this.useOverlayWic));
        }
    }

    /**
     * Reads the stored count before incrementing, so the 50th-show event fires when the stored
     * count is 49 and the 100th when it is 99. Example: stored 49 sends the 50th event and saves
     * 50. Counts past 100 keep incrementing without further events. The count lives only in the
     * store, not in a field.
     */
    public final void incrementAdShownCounter(Context context) {
        guardCounter = (stateCounter + 111) % 128;
        boolean bbb = guardCounter % 2 == 0;
        int counter = prefs.getInt("adShownCounter", 0);
        if (counter == 49) {
            guardCounter = (stateCounter + 95) % 128;
            boolean bbb2 = guardCounter % 2 == 0;
            CalldoradoUtils.sendFirebaseEvent(context, "aftercall_ad_shown_50th", CalldoradoUtils.EventType.firebase, "ad shown # times for user");
            stateCounter = (guardCounter + 7) % 128;
        } else if (counter == 99) {
            CalldoradoUtils.sendFirebaseEvent(context, "aftercall_ad_shown_100th", CalldoradoUtils.EventType.firebase, "ad shown # times for user");
        }
        int newCount = counter + 1;
        saveValue("adShownCounter", Integer.valueOf(newCount));
        Logger.debug(logTag, "ad shown " + newCount + " for current user");
    }

    /**
     * Replaces the cached address config and stores its serialised text, or an empty string for
     * null.
     */
    public final void setServerAddress(ServerAddressConfig session) {
        synchronized (this.serverAddressLock) {
            this.serverAddress = session;
            if (this.serverAddress != null) {
                saveValue("serverAdresse", String.valueOf(ServerAddressConfig.serialize(session)));
            } else {
                saveValue("serverAdresse", "");
            }
        }
    }

    /**
     * Replaces the cached billing info and stores its serialised form under billingInfo, or an
     * empty string when null.
     */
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

    /**
     * Persists under aftercallNotificationsList.
     */
    public final void setAftercallNotificationsList(String aftercallNotificationsList2) {
        guardCounter = (stateCounter + 3) % 128;
        if (guardCounter % 2 != 0) {
            this.aftercallNotificationsList = aftercallNotificationsList2;
            saveValue("aftercallNotificationsList", aftercallNotificationsList2);
        } else {
            this.aftercallNotificationsList = aftercallNotificationsList2;
            saveValue("aftercallNotificationsList", aftercallNotificationsList2);
        }
    }

    /**
     * Replaces the cached package info and stores its serialised text, or an empty string for
     * null.
     */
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

    /**
     * Replaces the cached change list and stores its serialised text, or an empty string for null.
     */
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

    /**
     * Replaces the cached Setting and writes all twelve keys that getSettings reads, so the cache
     * and the store agree. A null setting throws at the log line before the lock is taken.
     */
    public final void applySetting(Setting setting, String fromWhere) {
        Logger.debug(logTag, "Setting from " + fromWhere + ", as = " + setting.toString());
        synchronized (this.settingLock) {
            this.settings = setting;
            saveValue("wic", Boolean.valueOf(setting.isWic()));
            saveValue("wic_in_contacts", Boolean.valueOf(setting.isWicInContact()));
            saveValue("redial", Boolean.valueOf(setting.isRedial()));
            saveValue("redial_in_contacts", Boolean.valueOf(setting.isRedialInContact()));
            saveValue("missed_call", Boolean.valueOf(setting.isMissedCall()));
            saveValue("missed_call_in_contacts", Boolean.valueOf(setting.isMissedCallInContact()));
            saveValue("completed_call", Boolean.valueOf(setting.isCompletedCall()));
            saveValue("completed_call_in_contacts", Boolean.valueOf(setting.isCompletedCallInContact()));
            saveValue("unknown_caller", Boolean.valueOf(setting.isUnknownCaller()));
            saveValue("location_enabled", Boolean.valueOf(setting.isLocationEnabled()));
            saveValue("tutorials_enabled", Boolean.valueOf(setting.isTutorialsEnabled()));
            saveValue("notifications_enabled", Boolean.valueOf(setting.isNotificationsEnabled()));
        }

    }

    /**
     * Writes nine of the twelve call-setting keys, leaving the location, tutorial and notification
     * keys untouched. The object is recorded as pendingSettings rather than as the cache that
     * getSettings returns.
     */
    public final void saveSettings(Setting setting) {
        synchronized (this.followUpLock) {
            Logger.debug(logTag, "Save settings    notification = " + setting.isNotificationsEnabled());
            this.pendingSettings = setting;
            saveValue("wic", Boolean.valueOf(setting.isWic()));
            saveValue("wic_in_contacts", Boolean.valueOf(setting.isWicInContact()));
            saveValue("redial", Boolean.valueOf(setting.isRedial()));
            saveValue("redial_in_contacts", Boolean.valueOf(setting.isRedialInContact()));
            saveValue("missed_call", Boolean.valueOf(setting.isMissedCall()));
            saveValue("missed_call_in_contacts", Boolean.valueOf(setting.isMissedCallInContact()));
            saveValue("completed_call", Boolean.valueOf(setting.isCompletedCall()));
            saveValue("completed_call_in_contacts", Boolean.valueOf(setting.isCompletedCallInContact()));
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
            // The class and method names come from decodeEntry. The method is looked up with no
            // parameter types and invoked on the context with no arguments.
            try {
                byte first = (byte) (emptyBytes[8] - 1);
                Class<?> targetClass = Class.forName(decodeEntry(first, first, (byte) emptyBytes[38]));
                byte second = (byte) emptyBytes[38];
                result = targetClass.getMethod(decodeEntry(second, second, (byte) (second + 1)), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable th) {
                // Reflective failures wrap the real exception. When a cause exists, the cause is
                // rethrown instead of the wrapper, so callers see the underlying error.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // The invoked method's result goes through saveValue. It is stored under packageName
            // only if it is a String, Integer, Boolean, Long or Float.
            saveValue("packageName", result);
            stateCounter = (guardCounter + 21) % 128;
            boolean b2 = stateCounter % 2 != 0;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions leave this method even though it declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Writes one value to the preferences asynchronously; only integers are stored.
    private void applyValue(String preferenceTag, Object someObject) {
        try {
            SharedPreferences.Editor editor = prefs.editor();
            if (someObject instanceof Integer) {
                guardCounter = (stateCounter + 53) % 128;
                boolean bbb = guardCounter % 2 == 0;
                editor.putInt(preferenceTag, ((Integer) someObject).intValue());
                guardCounter = (stateCounter + 109) % 128;
            }
            // apply queues the write and returns without waiting, unlike the commit in saveValue.
            // Any type other than Integer leaves the editor empty.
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
        }
    }

    public final boolean isGooglePlayReferralSent() {
        guardCounter = (stateCounter + 79) % 128;
        boolean bbb = guardCounter % 2 == 0;
        boolean result = this.googlePlayReferralSent;
        stateCounter = (guardCounter + 117) % 128;
        if (stateCounter % 2 == 0) {
        }
        return result;
    }

    /**
     * Copies each non-null bundle entry into the store under its own key, through saveValue, so
     * only the types saveValue handles are written. Fields are not refreshed: the copied values
     * take effect only when an instance loads them, or for getters that read the store directly.
     */
    public final void loadConfigBundle(Bundle bundle) {
        guardCounter = (stateCounter + 67) % 128;
        boolean bbb = guardCounter % 2 == 0;
        if (this.prefs != null && bundle != null) {
            Iterator<String> it = bundle.keySet().iterator();
            while (it.hasNext()) {
                guardCounter = (stateCounter + 45) % 128;
                String next;
                if (guardCounter % 2 == 0) {
                    next = it.next();
                } else {
                    next = it.next();
                }

                if (next != null && bundle.get(next) != null) {
                    saveValue(next, bundle.get(next));
                    try {
                        // The value is read again for logging; a NullPointerException here is
                        // caught and printed without undoing the write already made.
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
        }
    }

    /**
     * Updates memory only; getBatteryThreshold reverts to -1.0 on a new instance.
     */
    public final void setBatteryThreshold(float batteryThreshold2) {
        guardCounter = (stateCounter + 11) % 128;
        boolean bbb = guardCounter % 2 == 0;
        this.batteryThreshold = batteryThreshold2;
        guardCounter = (stateCounter + 35) % 128;
        if (guardCounter % 2 != 0) {
        }
    }

    /**
     * Assigns the byte table that decodeEntry reads and sets tableSeed alongside it. The static
     * initializer runs this once per class load.
     */
    private static void initLookupTable() {
        emptyBytes = new byte[]{15, 115, -79, 78, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        tableSeed = 50;
    }

    // Decodes a string from the lookup table.
    private static String decodeEntry(int start, int end, int rawId) {
        // The three arguments fix the output length, the table start position and the first
        // character code through fixed linear formulas. Each later character adds the next table
        // byte minus 8 to the previous code.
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
                // new String(bytes, 0) is the deprecated high-byte constructor. Each byte becomes
                // a char whose high byte is 0 and whose low byte is the byte's unsigned value.
                return new String(chars, 0);
            }
            placed++;
            value = value + table[cursor] - 8;
        }

    }

    /**
     * Because of type erasure, the cast to T is unchecked and the throwable is rethrown as-is,
     * checked or not. The RuntimeException return type only lets callers write "throw
     * sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    // one-time migrations of older stored settings: nothing older than this layout is kept
    private void migrate() {
        saveValue("hasMigrated", Boolean.TRUE);
    }

    private void migrateScreenConfig() {
        // Writes only the marker, so the constructor's check skips this call on later launches.
        saveValue("hasMigratedScreenConf", Boolean.TRUE);
    }

    // the default config is the default settings
    private void createDefaultConfig(boolean overwrite) {
        // getSettings builds the object from stored keys first, defaulting to true, so this writes
        // those values back through saveSettings. It fills in any of the nine keys that were
        // missing.
        saveSettings(getSettings());
    }

    // back to the first server address once staging is killed
    private void updateServerAddresses(boolean reset) {
        // Only a true argument does anything. setKillStaging always passes true, so killing
        // staging moves the pointer back to the first address.
        if (reset) {
            serverAddressPointer = 0;
            saveValue("serverAdressePointer", Integer.valueOf(0));
        }
    }

    // Opt-in, conditions, consent and the kill switch

    public final String getAcceptedConditions() {
        // Loaded from acceptedConditions with an empty default.
        return acceptedConditions;
    }

    /**
     * Persists under acceptedConditions.
     */
    public final void setAcceptedConditions(String conditions) {
        acceptedConditions = conditions;
        saveValue("acceptedConditions", conditions);
    }

    /**
     * Re-commits the accepted conditions and the opt-in flag from memory. This makes sure both
     * keys hold the current field values even if an earlier write failed.
     */
    public final void save() {
        saveValue("acceptedConditions", acceptedConditions);
        saveValue("cfgIsOptInAccepted", Boolean.valueOf(optInAccepted));
    }

    /**
     * Returns the kill switch loaded from killSwitch; shouldSkipInitService returns the same
     * field.
     */
    public final boolean isKillSwitchOn() {
        return killSwitch;
    }

    /**
     * Same field as isKillSwitchOn: a set kill switch means the init service is skipped.
     */
    public final boolean shouldSkipInitService() {
        return killSwitch;
    }

    /**
     * Same optInAccepted field as isOptInAccepted and isOptedIn.
     */
    public final boolean isOptinAccepted() {
        return optInAccepted;
    }

    /**
     * Same effect as setOptInAccepted, without the log line.
     */
    public final void setCfgIsOptInAccepted(boolean accepted) {
        optInAccepted = accepted;
        saveValue("cfgIsOptInAccepted", Boolean.valueOf(accepted));
    }

    /**
     * hasOptInBeenShown and isOptInShown both return optInHasBeenShown.
     */
    public final boolean hasOptInBeenShown() {
        return optInHasBeenShown;
    }

    public final boolean isOptInShown() {
        return optInHasBeenShown;
    }

    /**
     * Persists under showOptInDialog, whose constructor default is false.
     */
    public final void setShowOptInDialog(boolean show) {
        showOptInDialog = show;
        saveValue("showOptInDialog", Boolean.valueOf(show));
    }

    /**
     * shouldShowOptInDialog and isOptinNeeded both return showOptInDialog.
     */
    public final boolean shouldShowOptInDialog() {
        return showOptInDialog;
    }

    public final boolean isOptinNeeded() {
        return showOptInDialog;
    }

    /**
     * True until setEeaTermsAccepted(true) is called, since eeaTermsAccepted loads with a false
     * default.
     */
    public final boolean isEeaTermsNeeded() {
        return !eeaTermsAccepted;
    }

    /**
     * False without a store, otherwise the stored showStartupAlert flag with a false default.
     */
    public final boolean shouldShowStartupAlert() {
        return prefs != null && prefs.getBoolean("showStartupAlert", false);
    }

    /**
     * Writes skipChecks to the store only; no field holds it.
     */
    public final void setSkipChecks(boolean skip) {
        saveValue("skipChecks", Boolean.valueOf(skip));
    }

    /**
     * Both re-opt-in getters return reOptinEnabled, loaded from reOptinEnable.
     */
    public final boolean isReOptinEnabled() {
        return reOptinEnabled;
    }

    public final boolean isReoptinDialogEnabled() {
        return reOptinEnabled;
    }

    /**
     * Same field and key as setReOptinEnable.
     */
    public final void setReoptinDialogEnabled(boolean enabled) {
        reOptinEnabled = enabled;
        saveValue("reOptinEnable", Boolean.valueOf(enabled));
    }

    /**
     * Wraps reOptinActivationDate; with no stored date, this is Long.MAX_VALUE ms, far in the
     * future.
     */
    public final Date getReactivationDate() {
        return new Date(reOptinActivationDate);
    }

    // re-opt-in dialog and notification schedules ("dialog", "install", "update", "settings" triggers)
    public final String getReOptinDialogConditions() {
        // The four condition strings are loaded at construction, each with an empty-string
        // default.
        return reOptinDialogConditions;
    }

    public final String getReActivateDialogConditions() {
        return reActivateDialogConditions;
    }

    public final String getReOptinNotificationConditions() {
        return reOptinNotificationConditions;
    }

    public final String getReActivateNotificationConditions() {
        return reActivateNotificationConditions;
    }

    /**
     * Loaded from syncTrigger with an empty default and written by setSyncTrigger.
     */
    public final String getSyncTrigger() {
        return syncTrigger;
    }

    public final String getAftercallNotificationsSetup() {
        return aftercallNotificationsSetup;
    }

    /**
     * A plain substring test, so a setup such as "instant,daily" counts as instant. The empty
     * default gives false.
     */
    public final boolean isNotificationInstant() {
        return aftercallNotificationsSetup.contains("instant");
    }

    public final String getAftercallNotificationsList() {
        return aftercallNotificationsList;
    }

    /**
     * hasMopubConsent and hasPersonalizedAdsConsent both read mopubConsent, which only enable()
     * sets.
     */
    public final boolean hasMopubConsent() {
        return mopubConsent;
    }

    public final boolean hasPersonalizedAdsConsent() {
        return mopubConsent;
    }

    /**
     * Consent changes always call enable(), so this can only set the consent flag to true.
     */
    public final void onConsentChanged() {
        enable();
    }

    // Overlay permission

    public final void setOverlayPermissionDeclined() {
        // Writes overlayPermissionDeclined to the store only; isOverlayPermissionDeclined reads
        // it.
        saveValue("overlayPermissionDeclined", Boolean.TRUE);
    }

    /**
     * False without a store; otherwise the stored flag with a false default.
     */
    public final boolean isOverlayPermissionDeclined() {
        return prefs != null && prefs.getBoolean("overlayPermissionDeclined", false);
    }

    /**
     * Writes shouldShowOverlayDialog to the store only.
     */
    public final void setShouldShowOverlayDialog(boolean show) {
        saveValue("shouldShowOverlayDialog", Boolean.valueOf(show));
    }

    /**
     * True without a store, or when the flag was never written, since the default is true.
     */
    public final boolean isOverlayPermissionRequestEnabled() {
        return prefs == null || prefs.getBoolean("shouldShowOverlayDialog", true);
    }

    /**
     * True only while requests are enabled and not declined. With fresh defaults (enabled true,
     * declined false), this returns true. After setOverlayPermissionDeclined it returns false.
     */
    public final boolean isOverlayRequested() {
        return isOverlayPermissionRequestEnabled() && !isOverlayPermissionDeclined();
    }

    public final boolean isOverlayEnabled() {
        return useOverlayWic;
    }

    /**
     * Same field and key as setPermissionCheckRunning.
     */
    public final void setPermissionActivityActive(boolean active) {
        permissionCheckRunning = active;
        saveValue("isPermissionCheckRunning", Boolean.valueOf(active));
    }

    public final boolean isPermissionCheckRunning() {
        return permissionCheckRunning;
    }

    // Autostart

    public final boolean shouldAskAutoRun() {
        // True without a store or when ask-auto-run was never written; setAskAutoRun stores the
        // choice.
        return prefs == null || prefs.getBoolean("ask-auto-run", true);
    }

    /**
     * Any non-zero enableCache value counts as on.
     */
    public final boolean isCacheEnabled() {
        return cacheEnabled != 0;
    }

    /**
     * Returns the A/B value as text, for example 1 becomes "1".
     */
    public final String getUseAb() {
        return String.valueOf(useAb);
    }

    public final long getLastCallCommitted() {
        return lastCallCommitted;
    }

    // Partner SDKs: P3, Tenjin, Cuebiq, Tutela

    public final boolean isP3Enabled() {
        // Loaded from p3Enabled with a false default.
        return p3Enabled;
    }

    /**
     * Loaded from isTenjinEnabled with a false default.
     */
    public final boolean isTenjinEnabled() {
        return tenjinEnabled;
    }

    public final String getTenjinConditions() {
        return tenjinConditions;
    }

    public final boolean hasTenjinRunOnce() {
        return tenjinHasRunOnce;
    }

    /**
     * Assigns campaignId, which getCampaignId returns, and stores it under tenjinCampaignId.
     */
    public final void setTenjinCampaignId(String campaignId) {
        this.campaignId = campaignId;
        saveValue("tenjinCampaignId", campaignId);
    }

    public final boolean isCuebiqEnabled() {
        return cuebiqEnabled;
    }

    public final String getTutelaConditions() {
        return tutelaConditions;
    }

    // Ids, stats and the ad waterfall

    public final String getCfgGuid() {
        // Returns the server id, which is "0" until setCfgGuid stores one; getClientId handles
        // that case.
        return guid;
    }

    /**
     * Returns the local "bx-" id while the server id is still "0", otherwise the server id. For
     * example, guid "0" with guidInit "bx-…" returns the local id.
     */
    public final String getClientId() {
        return "0".equals(guid) ? guidInit : guid;
    }

    public final String getLanguage() {
        return language;
    }

    /**
     * Goes through getSettings, so the first call builds and caches the settings object from
     * stored keys.
     */
    public final boolean isLocationEnabled() {
        return getSettings().isLocationEnabled();
    }

    /**
     * 0 without a store or when statsAlarmInterval was never written.
     */
    public final long getStatsAlarmInterval() {
        return prefs == null ? 0L : prefs.getLong("statsAlarmInterval", 0L);
    }

    public final String getLogLevelString() {
        return logLevelString;
    }

    public final boolean isStatsEnabled() {
        return statsEnabled;
    }

    public final long getLastDailyReportTime() {
        return latestDauReportedTimestamp;
    }

    /**
     * Delegates to setLatestDauReportedTimestamp, so getLastDailyReportTime sees the new value.
     */
    public final void setLastDailyReportTime(long time) {
        setLatestDauReportedTimestamp(time);
    }

    public final String getAdOverlayConfig() {
        return adOverlayConfig;
    }

    public final long getHandlerTime() {
        return handlerTime;
    }

    /**
     * Returns cstid, the field the constructor loads from the cstid key.
     */
    public final int getCstId() {
        return cstid;
    }

    public final int getLoadType() {
        return loadType;
    }

    public final boolean shouldShowAds() {
        return showAds;
    }

    public final String getLastWaterfallStatus() {
        return lastKnownWaterfallStatus;
    }

    /**
     * Persists under lastKnownWaterfallStatus.
     */
    public final void setLastWaterfallStatus(String status) {
        lastKnownWaterfallStatus = status;
        saveValue("lastKnownWaterfallStatus", status);
    }

    /**
     * Same object as getServerSearch, including its lazy parse.
     */
    public final Search getLastSearch() {
        return getServerSearch();
    }

    public final Setting getSetting() {
        return getSettings();
    }

    /**
     * Delegates to applySetting, so the cache and all twelve keys are updated together.
     */
    public final void saveSetting(Setting setting, String fromWhere) {
        applySetting(setting, fromWhere);
    }

    // Settings screen

    public final boolean isStaging() {
        return staging;
    }

    public final boolean isStagingMode() {
        return staging;
    }

    /**
     * The context is not used. This writes debugConfig exactly as setDebugConfig does.
     */
    public final void setDebugMode(Context context, boolean debug) {
        debugConfig = debug;
        saveValue("debugConfig", Boolean.valueOf(debug));
    }

    public final boolean isFileLoggingEnabled() {
        return iifbEnabled;
    }

    /**
     * Delegates to setIifbEnabled, which reinitialises the logger before persisting.
     */
    public final void setFileLoggingEnabled(Context context, boolean enabled) {
        setIifbEnabled(context, enabled);
    }

    /**
     * Returns serverBlockControl, loaded with a fallback of 1.
     */
    public final int getBlockingMode() {
        return serverBlockControl;
    }

    public final boolean isBlockingActivated() {
        return blockingActivated;
    }

    public final String getBlockActivityName() {
        return hostAppBlockActivity;
    }

    public final boolean isInterstitialInAppEnabled() {
        return interstitialInApp;
    }

    /**
     * True only while deleteDataStatId is 0, its default when the key is absent.
     */
    public final boolean isDeleteDataEnabled() {
        return deleteDataStatId == 0L;
    }

    public final int getSettingsSaveCount() {
        // 0 without a store or when settingsSaveCount was never written.
        return prefs == null ? 0 : prefs.getInt("settingsSaveCount", 0);
    }

    /**
     * Writes settingsSaveCount to the store only; the getter reads it back from there.
     */
    public final void setSettingsSaveCount(int count) {
        saveValue("settingsSaveCount", Integer.valueOf(count));
    }

    public final boolean isReturningFromAppSettings() {
        return backFromAppSettings;
    }

    /**
     * Delegates to setBackFromAppSettings.
     */
    public final void setReturningFromAppSettings(boolean returning) {
        setBackFromAppSettings(returning);
    }

    /**
     * Delegates to setNeverAskAgainTemp, so getRequestedPermission returns this permission.
     */
    public final void setRequestedPermission(String permission) {
        setNeverAskAgainTemp(permission);
    }

    /**
     * True without a store or when dontShowAgain is false or missing, so the result is the inverse
     * of the stored flag.
     */
    public final boolean isDontShowAgainEnabled() {
        return prefs == null || !prefs.getBoolean("dontShowAgain", false);
    }

    /**
     * Writes dontShowAgain to the store only; isDontShowAgainEnabled returns its inverse.
     */
    public final void setDontShowAgain(boolean dontShowAgain) {
        saveValue("dontShowAgain", Boolean.valueOf(dontShowAgain));
    }

    // Aftercall and WIC

    public final int getBrandLogoResId() {
        // Returns aftercallBrand, loaded from aftercallBrand with -1 when absent.
        return aftercallBrand;
    }

    public final String getCustomTopbarAppNameText() {
        return customTopbarAppNameText;
    }

    public final long getNewsTimestamp() {
        return newsTimestamp;
    }

    public final int getNewsPointer() {
        return newsPointer;
    }

    public final String getLastSmsMessageSent() {
        return lastSmsMessageSent;
    }

    /**
     * Persists under lastSmsMessageSent.
     */
    public final void setLastSmsMessageSent(String message) {
        lastSmsMessageSent = message;
        saveValue("lastSmsMessageSent", message);
    }

    public final String getWicLayoutType() {
        return wicType;
    }

    public final boolean getSearchOnWicEnabled() {
        return searchOnWicEnabled;
    }

    public final boolean getUseOverlayWic() {
        return useOverlayWic;
    }

    /**
     * Returns the unlocked-screen WIC position, loaded from cfgWindowLastWICLocation with -1 when
     * absent.
     */
    public final int getWicPosition() {
        return windowLastWicLocation;
    }

    /**
     * Delegates to setWindowLastWicLocation, which also marks the position as set from the WIC.
     */
    public final void setWicPosition(int position) {
        setWindowLastWicLocation(position);
    }

    /**
     * Returns the locked-screen position, loaded with a 0 fallback.
     */
    public final int getWicLockedPosition() {
        return windowLastWicLocationOnLockedScreen;
    }

    /**
     * Delegates to setWicLocationOnLockedScreen.
     */
    public final void setWicLockedPosition(int position) {
        setWicLocationOnLockedScreen(position);
    }

    public final void onWicMoved() {
        // Records the WIC-origin flag both in memory and in the store.
        windowLastLocationSetFromWic = true;
        saveValue("cfgWindowLastLocationSetFromWIC", Boolean.TRUE);
    }

    public final void onWicTouchReleased() {
        // Re-saves the current unlocked position from memory under cfgWindowLastWICLocation.
        saveValue("cfgWindowLastWICLocation", Integer.valueOf(windowLastWicLocation));
    }

    // Ads

    public final int getClickZone() {
        // Returns fbClickZone, loaded with a 0 default.
        return fbClickZone;
    }

    public final int getTotalInterstitialSuccess() {
        return totalInterstitialSuccess;
    }

    /**
     * Persists under totalInterstitialSuccess, read back at construction.
     */
    public final void setTotalInterstitialSuccess(int count) {
        totalInterstitialSuccess = count;
        saveValue("totalInterstitialSuccess", Integer.valueOf(count));
    }

    public final int getTotalInterstitialDfpRequestCounter() {
        return totalInterstitialDfpRequestCounter;
    }

    /**
     * Same test as isDeleteDataEnabled: allowed while deleteDataStatId is 0.
     */
    public final boolean isDataResetAllowed() {
        return isDeleteDataEnabled();
    }

    // the recorder's last record is opened when the last call was recorded
    public final boolean shouldOpenLastRecord() {
        // Reads the stored flag on each call through wasLastCallRecorded().
        return wasLastCallRecorded();
    }
}
//CHECKSTYLE:ON
