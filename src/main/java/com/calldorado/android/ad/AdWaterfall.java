/*
 * Walks an ordered list of ad profiles one at a time until one yields an ad with a view or the
 * list runs out, then notifies its own observers once. loadNextAd starts an AdRequest2 for the
 * profile at the current index and observes it. update either ends the run or moves the index on
 * and calls loadNextAd again. Profiles whose loader cannot be built are skipped at once, so
 * several may be passed over in one call. At the end, the client config is marked as no longer
 * running the waterfall.
 */
package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.CalldoradoUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * A class for delegating the ad waterfall, when observers are notified that the waterfall has ended
 * a resultcollection is passed to tell the caller if an ad was retrieved or not.
 *
 * The waterfall goes through each profile and either loads an ad or not.
 */
public class AdWaterfall extends Observable implements Observer {

   private static final String tag = "dx";
   private ClientConfig config;
   private Context context;

   /**
    * Index of the profile being tried. It only ever increases, so a run visits each profile at
    * most once.
    */
   private int index = 0;
   private AdProfileList profiles;
   private AdResultSet.LoadTrigger loadSource;
   /**
    * Set once the last profile is started, so that profile's result ends the run whether or not it
    * filled.
    */
   private boolean isLastProfile = false;
   private boolean ended = false;

   public AdWaterfall(Context context, AdProfileList adProfiles, AdResultSet.LoadTrigger loadSource) {
      this.context = context;
      this.profiles = adProfiles;
      this.loadSource = loadSource;

      config = CalldoradoApplication.getInstance(this.context).getClientConfig();
      if (adProfiles != null) {
         // Load state is reset on the given list before any request is made.
         adProfiles.resetLoadState();
      }
   }

   private void tryNextProfile() {
      index++;
      Logger.debug(tag, "listcounter " + index);
      loadNextAd();
   }

   public final void loadNextAd() {
      // Past the end, an empty list or no list all end the run with a null result. For example,
      // with three profiles whose last loader cannot be built, tryNextProfile raises the index to
      // 3 and this branch ends the run.
      if (profiles == null || profiles.isEmpty() || index >= profiles.size()) {
         finishLoad(null);
         CalldoradoUtils.sendFirebaseEvent(context, "waterfall_error_end_of_list", CalldoradoUtils.EventType.crashlytics, "");
         CalldoradoUtils.saveInvestigationError(context, "reached end of waterfall, with no result");
      } else {
         AdProfileModel adProfile = profiles.get(index);

         // A null profile skips the consent check. AdRequest2 then gets no model, the factory
         // yields no loader, and the profile is skipped below.
         if(adProfile != null) {
            Logger.debug(tag,""+adProfile.toString());
            // For MoPub profiles, "provider;key" is stored for the consent prompt unless MoPub
            // consent was given. This method then carries on loading.
            switch (adProfile.getProvider()) {
               case "mopub":
                  if (!config.hasMopubConsent()) {
                     Logger.debug(tag, "Ending waterfall due to missing Mopub consent, " +
                             "    key: " + adProfile.getKey());
                     config.setShowConsent("mopub;" + adProfile.getKey());
                  }
                  break;
                  case "mopubnative":
                     if (!config.hasMopubConsent()) {
                        Logger.debug(tag, "Ending waterfall due to missing Mopub consent, " +
                                "    key: " + adProfile.getKey());
                        config.setShowConsent("mopubnative;" + adProfile.getKey());
                     }
                     break;
            }
         }

         // For example, with 3 profiles this becomes true at index 2, so that profile's update
         // ends the run even on no fill.
         if (index == profiles.size() - 1) {
            isLastProfile = true;
         }

         AdRequest2 adRequest = new AdRequest2(context, adProfile, index, loadSource);
         if (adRequest.isLoaderReady()) {
            // The observer is added before startLoading, so a result delivered during loading is
            // not missed.
            adRequest.addObserver(this);
            adRequest.startLoading();
            // First-request events fire only when the profile at index 0 actually starts loading;
            // if it is skipped, none are sent for the run. CALL and SEARCH report all three
            // events, END_CALL the second and third, and other triggers only the last.
            if (index == 0) {
               Logger.debug(tag, "First ad request " +
                       "   loaded from: " + loadSource);
               if (AdResultSet.LoadTrigger.CALL.equals(loadSource) || AdResultSet.LoadTrigger.SEARCH.equals(loadSource)) {
                  StatsReceiver.reportEventWithDetail(context, "initial_waterfall_first_ad_request_ac", null);
                  CalldoradoUtils.sendFirebaseEvent(context, "initial_waterfall_first_ad_request_ac", CalldoradoUtils.EventType.crashlytics,
                          adProfile == null ? "" : adProfile.getKey());
               }
               if (AdResultSet.LoadTrigger.CALL.equals(loadSource) || AdResultSet.LoadTrigger.SEARCH.equals(loadSource) || AdResultSet.LoadTrigger.END_CALL.equals(loadSource)) {
                  StatsReceiver.reportEventWithDetail(context, "waterfall_first_ad_request_ac", null);
                  CalldoradoUtils.sendFirebaseEvent(context, "waterfall_first_ad_request_ac", CalldoradoUtils.EventType.crashlytics,
                          adProfile == null ? "" : adProfile.getKey());
               }
               StatsReceiver.reportEventWithDetail(context, "waterfall_first_ad_request", null);
               CalldoradoUtils.sendFirebaseEvent(context, "waterfall_first_ad_request", CalldoradoUtils.EventType.crashlytics,
                       adProfile == null ? "" : adProfile.getKey());
            }
         } else {
            CalldoradoUtils.sendFirebaseEvent(context, "waterfall_error_provider_not_valid", CalldoradoUtils.EventType.crashlytics, adProfile == null ? "" : adProfile.getKey());
            // The next profile is tried before this error is saved, so the rest of the waterfall,
            // up to the next started request, runs first.
            tryNextProfile();
            CalldoradoUtils.saveInvestigationError(context, "ad profile observerable is not valid");
         }
      }
   }

   @Override
   public synchronized void update(Observable observable, Object updates) {
      Logger.debug(tag, "update result: " + updates.toString());
      AdResultSet addResultSet = (AdResultSet) updates;
      // updates must be non-null, since toString is called on it first. The run ends on a fill
      // that has a view, or on any result from the last profile. Otherwise, including a fill
      // without a view, the next profile is tried.
      if ((addResultSet.isFillSuccess() && addResultSet.hasView()) || isLastProfile) {
         finishLoad(addResultSet);
      } else {
         tryNextProfile();
      }
   }

   private void finishLoad(AdResultSet successSet) {
      Logger.debug(tag, "loadFinished=" + successSet);

      // Observers receive null when no ad was found, and they are told before the config flags are
      // updated.
      setChanged();
      notifyObservers(successSet);
      config.setWaterfallRunning(false);
      config.setWaterfallLastEndInMillis(System.currentTimeMillis());
   }
}
