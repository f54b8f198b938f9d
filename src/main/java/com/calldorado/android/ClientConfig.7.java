package com.calldorado.android;

import core.ConfigModel;
import core.PrefStore;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.data.NoShowConfig;

import org.json.JSONException;
import org.json.JSONObject;

// Holds configuration values; most setters also persist the new value under its preference key.
public class ClientConfig {
   /**
    * BYTE_TABLE is null and is not read by any member shown in this class.
    */
   private static final byte[] BYTE_TABLE = null;
   // branchSeed and branchState only drive the parity checks that pick a branch in each member
   private static int branchSeed;
   private static final String TAG;
   /**
    * Both counters are static, so every instance shares them. Each member adds a constant to one
    * counter and stores the sum modulo 128 in the other, so the stored values stay in 0 to 127 and
    * no sum exceeds 252.
    */
   private static int branchState;
   private String label = "";
   private int mode = 0;
   private String adidString = null;
   private int sstid = 0;
   private final Object lock = new Object();
   private final Object writeLock = new Object();
   boolean active = true;
   private int counter = 0;
   private int index = 0;
   private int interval = 30;
   private int amount = 0;
   private int level = 4;
   private String targetingPriority = "";
   private boolean pending = false;
   private boolean statsEnabled = true;
   /**
    * This default is used until setStatsUrl replaces and persists a new URL.
    */
   private String statsUrl = "https://stats.sdkvendor.example/r/Report.ashx";
   private boolean loaded = false;
   private String title = "";
   private String detail = "";
   private boolean wasLastCallRecorded = false;
   private String note = "";
   private String extra = "";
   private String suffix = "";
   private String prefix = "";
   private long deadline = Long.MAX_VALUE;
   private boolean ready = false;
   /**
    * Stays null until getNoShowList parses the stored JSON. It is read and assigned under
    * noShowListLock.
    */
   private NoShowConfig noShowList = null;
   private final Object noShowListLock = new Object();
   private int wicLocationOnLockedScreen = 0;
   private boolean firstTimeWic = true;
   private boolean optInAccepted = true;
   private int cfgRetryTime = 0;
   /**
    * This default is used until setAppName replaces and persists a new name.
    */
   private String appName = "sdkvendor";
   private boolean bypassActionRec = false;
   private int willWaitForSms = 0;
   private boolean p3Enabled = false;
   private boolean visible = false;
   private boolean tutelaEnabled = false;
   private boolean blockHomeEnabled = false;
   private String cuebiqConditions = "";
   private String p3Conditions = "";
   private int count = 0;
   private boolean preventAcIfBlocked = false;
   private boolean interstitialLoadSuccess = false;
   private int step = 1;
   private int infoCardDisplay = 0;
   private int totalAdsLoaded = 0;
   private String showConsent = "";
   private long newsTimestamp;
   private String newsSettings;
   /**
    * getNoShowList and isSevenDaysRetentionStatSent read this directly, so it has to be set before
    * either is called.
    */
   private PrefStore prefs;
   private boolean wsf;
   private int enableCache;
   private String useLanguage;
   private int number;
   private String firstAppPackageName;
   private boolean killSwitch;
   private int position;
   private int currentTooltipCount;
   private ConfigModel configModel;
   private com.calldorado.android.ui.CardList.CardType cardType;
   private boolean shown;
   private boolean handled;
   private String factsCache;
   private boolean swipingEnabled;
   private HostAppDataConfig primaryHostAppConfig;
   private HostAppDataConfig secondaryHostAppConfig;

   public final void setPreventAcIfBlocked(boolean z) {
      // With branchSeed 0, i is 51, branchState becomes 51 and the odd parity takes the else
      // branch. With branchSeed 77, i is 128, branchState becomes 0 and the first branch runs.
      // Both branches assign and save the same value.
      int i = branchSeed + 51;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 52 : 47) != 47) {
         preventAcIfBlocked = z;
         saveValue("preventAcIfBlocked", Boolean.valueOf(z));
         try {
            int length = ((Object[]) null).length;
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
         ((ClientConfig) null).super$hashCode();
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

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
            ((ClientConfig) null).super$hashCode();
         } catch (Throwable e) {
            throw e;
         }
      }
      int i1 = branchSeed + 51;
      ClientConfig.branchState = i1 % 128;
      int i2 = i1 % 2;
   }

   public final void setSwipingEnabled(boolean z) {
      int i = ClientConfig.branchState + 3;
      branchSeed = i % 128;
      if ((i % 2 != 0 ? 20 : 48) != 48) {
         swipingEnabled = z;
         saveValue("swipingEnabled", Boolean.valueOf(z));
         try {
            ((ClientConfig) null).super$hashCode();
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

   public final void setP3Enabled(boolean z) {
      int i = branchSeed + 73;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 1 : 0) != 0) {
         p3Enabled = z;
         saveValue("p3Enabled", Boolean.valueOf(z));
         try {
            int length = ((Object[]) null).length;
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
         int i3 = 66 / 0;
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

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

   public final void setWillWaitForSms(int willWaitForSms) {
      int i = branchSeed + 69;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      this.willWaitForSms = willWaitForSms;
      // The saved value is the field just assigned, so it always equals the argument.
      saveValue("willWaitForSms", Integer.valueOf(this.willWaitForSms));
      int i2 = branchSeed + 93;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 7 : 19) != 7) {
         return;
      }
      try {
         int length = ((Object[]) null).length;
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
            int length = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      }
      int i1 = branchSeed + 43;
      ClientConfig.branchState = i1 % 128;
      if ((i1 % 2 == 0 ? 99 : 34) != 34) {
         try {
            ((ClientConfig) null).super$hashCode();
            return number;
         } catch (Throwable e) {
            throw e;
         }
      }
      return number;
   }

   public final void setFactsCache(String factsCache) {
      int i = ClientConfig.branchState + 37;
      branchSeed = i % 128;
      if ((i % 2 != 0 ? 25 : 54) != 54) {
         this.factsCache = factsCache;
         saveValue("factsCache", factsCache);
         try {
            int i1 = 7 / 0;
         } catch (Throwable e) {
            throw e;
         }
      } else {
         this.factsCache = factsCache;
         saveValue("factsCache", factsCache);
      }
   }

   public final void setKillSwitch(boolean z) {
      int i = branchSeed + 79;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 0 : 1) != 1) {
         killSwitch = z;
         saveValue("killSwitch", Boolean.valueOf(z));
         try {
            ((ClientConfig) null).super$hashCode();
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

   public final void setStatsUrl(String s) {
      int i = ClientConfig.branchState + 69;
      branchSeed = i % 128;
      if ((i % 2 != 0 ? 1 : 0) != 0) {
         statsUrl = s;
         saveValue("statsUrl", s);
         try {
            int length = ((Object[]) null).length;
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

   public final void setBypassActionRec(boolean bypassActionRec) {
      int i = branchSeed + 89;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 24 : 87) != 87) {
         this.bypassActionRec = bypassActionRec;
         saveValue("bypassActionRec", Boolean.valueOf(bypassActionRec));
         try {
            int i1 = 70 / 0;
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

   public final void setTargetingPriority(String s) {
      int i = branchSeed + 71;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 26 : 66) != 66) {
         targetingPriority = s;
         // Keep this key spelling exactly as it is. Values already persisted are stored under this
         // string, and a different spelling would not find them.
         saveValue("targetingPriotrity", s);
         try {
            int i1 = 75 / 0;
         } catch (Throwable e) {
            throw e;
         }
      } else {
         targetingPriority = s;
         saveValue("targetingPriotrity", s);
      }
   }

   /**
    * Parses the list from the "noShowList" preference on first use and caches it. While the field
    * is null, every call reads the preference again. After a non-null result is cached, this
    * method returns it and does not read the preference again.
    */
   public final NoShowConfig getNoShowList() {
      // The lock stops two first callers from parsing and assigning the list at the same time.
      synchronized (noShowListLock) {
         if (noShowList == null) {
            try {
               String s = prefs.getString("noShowList", "");
               // A null or empty stored string leaves the list null, so nothing is cached and the
               // next call checks again.
               if (s != null && !s.isEmpty()) {
                  noShowList = NoShowConfig.fromJson(new JSONObject(s));
               }
            } catch (JSONException e) {
               e.printStackTrace();
               // A stored string that cannot be parsed is logged and left uncached, so it is
               // parsed again on the next call.
               noShowList = null;
            }
         }
      }
      return noShowList;
   }

   public final void setUseLanguage(String useLanguage) {
      int i = branchSeed + 111;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 0 : 1) != 1) {
         this.useLanguage = useLanguage;
         saveValue("useLanguage", useLanguage);
         try {
            int length = ((Object[]) null).length;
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
            int length = ((Object[]) null).length;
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
            int i1 = 26 / 0;
         } catch (Throwable e) {
            throw e;
         }
      } else {
         bypassActionRec = this.bypassActionRec;
      }
      return bypassActionRec;
   }

   public final void setEnableCache(int i) {
      int i1 = ClientConfig.branchState + 83;
      branchSeed = i1 % 128;
      int i2 = i1 % 2;
      enableCache = i;
      saveValue("enableCache", Integer.valueOf(i));
      int i3 = ClientConfig.branchState + 67;
      branchSeed = i3 % 128;
      if ((i3 % 2 != 0 ? 69 : 5) != 5) {
         try {
            int i4 = 88 / 0;
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Returns the in-memory value, which is 30 until it is assigned.
    */
   public final int getInterval() {
      int i = ClientConfig.branchState + 37;
      branchSeed = i % 128;
      int interval;
      if ((i % 2 != 0 ? 40 : 96) != 40) {
         interval = this.interval;
      } else {
         interval = this.interval;
         try {
            int length = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      }
      int i1 = branchSeed + 1;
      ClientConfig.branchState = i1 % 128;
      int i2 = i1 % 2;
      return interval;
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
            int i1 = 30 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
      return z;
   }

   public final void setBlockHomeEnabled(boolean z) {
      int i = ClientConfig.branchState + 117;
      branchSeed = i % 128;
      int i1 = i % 2;
      blockHomeEnabled = z;
      // The preference key is "isBlockHomeEnabled", which differs from the field name. Anything
      // reading the stored value must use this key.
      saveValue("isBlockHomeEnabled", Boolean.valueOf(z));
      int i2 = branchSeed + 15;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 1 : 0) != 1) {
         return;
      }
      try {
         ((ClientConfig) null).super$hashCode();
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
         ((ClientConfig) null).super$hashCode();
         return count;
      } catch (Throwable e) {
         throw e;
      }
   }

   public final void setTotalAdsLoaded(int i) {
      int i1 = ClientConfig.branchState + 35;
      branchSeed = i1 % 128;
      if ((i1 % 2 != 0 ? 0 : 1) != 1) {
         totalAdsLoaded = i;
         // This setter persists through storeValue, while the other setters here use saveValue.
         storeValue("totalAdsLoaded", Integer.valueOf(i));
         try {
            ((ClientConfig) null).super$hashCode();
         } catch (Throwable e) {
            throw e;
         }
      } else {
         totalAdsLoaded = i;
         storeValue("totalAdsLoaded", Integer.valueOf(i));
      }
      int i2 = branchSeed + 83;
      ClientConfig.branchState = i2 % 128;
      int i3 = i2 % 2;
   }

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

   public final void setWasLastCallRecorded(boolean z) {
      int i = branchSeed + 35;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 7 : 71) != 71) {
         wasLastCallRecorded = z;
         saveValue("wasLastCallRecorded", Boolean.valueOf(z));
         try {
            int length = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      } else {
         wasLastCallRecorded = z;
         saveValue("wasLastCallRecorded", Boolean.valueOf(z));
      }
   }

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
         ((ClientConfig) null).super$hashCode();
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public final void setStatsEnabled(boolean z) {
      int i = ClientConfig.branchState + 73;
      branchSeed = i % 128;
      int i1 = i % 2;
      statsEnabled = z;
      // The value is stored under "stats_enabled", with an underscore, which differs from the
      // field name.
      saveValue("stats_enabled", Boolean.valueOf(z));
      int i2 = branchSeed + 41;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 92 : 30) != 30) {
         try {
            int i3 = 83 / 0;
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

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

   public final void setNewsSettings(String newsSettings) {
      int i = branchSeed + 85;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      this.newsSettings = newsSettings;
      // The saved value is the field just assigned, so it equals the argument, including when the
      // argument is null.
      saveValue("newsSettings", this.newsSettings);
      int i2 = ClientConfig.branchState + 59;
      branchSeed = i2 % 128;
      if ((i2 % 2 != 0 ? 1 : 0) != 0) {
         try {
            ((ClientConfig) null).super$hashCode();
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Only the in-memory field changes here. No preference is written for step.
    */
   public final void setStep(int i) {
      int i1 = branchSeed + 13;
      ClientConfig.branchState = i1 % 128;
      if ((i1 % 2 == 0 ? 0 : 1) != 0) {
         step = i;
      } else {
         step = i;
         try {
            int i2 = 97 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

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

   public final void setOptInAccepted(boolean optInAccepted) {
      int i = branchSeed + 41;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 43 : 70) != 43) {
         // The new value is logged at error level before it is stored under "cfgIsOptInAccepted".
         // The field is true until this setter assigns it.
         Logger.e(TAG, "cfgIsOptInAccepted = ".concat(String.valueOf(optInAccepted)));
         this.optInAccepted = optInAccepted;
         saveValue("cfgIsOptInAccepted", Boolean.valueOf(optInAccepted));
      } else {
         Logger.e(TAG, "cfgIsOptInAccepted = ".concat(String.valueOf(optInAccepted)));
         this.optInAccepted = optInAccepted;
         saveValue("cfgIsOptInAccepted", Boolean.valueOf(optInAccepted));
         try {
            int i1 = 48 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
      int i1 = ClientConfig.branchState + 25;
      branchSeed = i1 % 128;
      if ((i1 % 2 != 0 ? 56 : 17) != 17) {
         try {
            ((ClientConfig) null).super$hashCode();
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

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
            ((ClientConfig) null).super$hashCode();
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   public final void setWicLocationOnLockedScreen(int wicLocationOnLockedScreen) {
      int i = branchSeed + 59;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      // Two keys are written on every call, in this order: first the position, then the
      // cfgWindowLastLocationSetFromWIC flag.
      Logger.e(TAG, "saving position   position = ".concat(String.valueOf(wicLocationOnLockedScreen)));
      this.wicLocationOnLockedScreen = wicLocationOnLockedScreen;
      saveValue("cfgWindowLastWICLocationOnLockedScreen", Integer.valueOf(wicLocationOnLockedScreen));
      // This setter only ever writes true to the flag.
      saveValue("cfgWindowLastLocationSetFromWIC", Boolean.TRUE);
      int i2 = branchSeed + 59;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 59 : 95) != 59) {
         return;
      }
      try {
         ((ClientConfig) null).super$hashCode();
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public final void setInfoCardDisplay(int i) {
      int i1 = ClientConfig.branchState + 3;
      branchSeed = i1 % 128;
      if ((i1 % 2 != 0 ? 1 : 0) != 0) {
         infoCardDisplay = i;
         saveValue("infoCardDisplay", Integer.valueOf(i));
         try {
            ((ClientConfig) null).super$hashCode();
         } catch (Throwable e) {
            throw e;
         }
      } else {
         infoCardDisplay = i;
         saveValue("infoCardDisplay", Integer.valueOf(i));
      }
   }

   public final void setAdidString(String adidString) {
      int i = branchSeed + 115;
      ClientConfig.branchState = i % 128;
      int i1 = i % 2;
      this.adidString = adidString;
      // The saved value is the field just assigned, so a null argument reaches saveValue as null.
      saveValue("adidString", this.adidString);
      int i2 = branchSeed + 109;
      ClientConfig.branchState = i2 % 128;
      if ((i2 % 2 == 0 ? 63 : 77) != 63) {
         return;
      }
      try {
         ((ClientConfig) null).super$hashCode();
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   public final void setShowConsent(String s) {
      int i = branchSeed + 101;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 1 : 0) != 0) {
         showConsent = s;
         saveValue("showConsent", s);
         try {
            int i1 = 39 / 0;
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
         int length = ((Object[]) null).length;
         return;
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * The persisted "firstTimeWic" value is always false, whichever branch runs.
    */
   public final void clearFirstTimeWic() {
      int i = branchSeed + 13;
      ClientConfig.branchState = i % 128;
      if ((i % 2 == 0 ? 23 : 19) != 23) {
         firstTimeWic = false;
      } else {
         firstTimeWic = true;
      }
      saveValue("firstTimeWic", Boolean.FALSE);
      int i1 = branchSeed + 11;
      ClientConfig.branchState = i1 % 128;
      if ((i1 % 2 == 0 ? 47 : 46) != 46) {
         try {
            int i2 = 24 / 0;
            return;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   /**
    * Reads the preference on every call instead of a cached field. A missing key counts as false.
    * The counter update above does not change the result.
    */
   public final boolean isSevenDaysRetentionStatSent() {
      int i = branchState + 37;
      branchSeed = i % 128;
      if (i % 2 != 0) {}
      return prefs.getBoolean("7DaysRetentionFireStatSent", false);
   }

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
         int i3 = 51 / 0;
         return;
      } catch (Throwable e) {
         throw e;
      }
   }
}
