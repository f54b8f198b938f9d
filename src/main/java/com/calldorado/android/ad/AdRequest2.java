/*
 * Runs one ad load for a single profile and reports the outcome to its observers. The constructor
 * asks AdLoaderFactory for a loader, registers itself as that loader's listener and prepares the
 * ad. startLoading then begins the load. The loader's success or failure callback becomes one
 * AdResultSet passed to notifyObservers, with the profile's timing and status fields updated on
 * the way.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.adaptor.AdaptorStateBase;
import com.calldorado.android.ad.adaptor.BaseAdaptor;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.CalldoradoUtils;

import java.util.Observable;

public class AdRequest2 extends Observable implements AdaptorStateBase.AdListener2 {

   private static final String tag = "mDK";

   private AdProfileModel profileModel;
   private Context context;
   /**
    * Position of the profile in the waterfall; it is only reported in the result on success.
    */
   private final int index;
   private AdResultSet.LoadTrigger loadSource;
   private BaseAdaptor adLoader;
   private ClientConfig config;

   public AdRequest2(Context context, AdProfileModel profileModel, int index, AdResultSet.LoadTrigger loadSource) {
      this.context = context;
      this.profileModel = profileModel;
      this.index = index;
      this.loadSource = loadSource;

      AdLoaderFactory adLoaderFactory = new AdLoaderFactory(context, profileModel);
      config = CalldoradoApplication.getInstance(context).getClientConfig();
      adLoader = adLoaderFactory.createAdLoader();

      if (adLoader != null) {
         // The listener is set before prepareAd so that any callback raised during preparation
         // already reaches this object.
         adLoader.setListener(this);
         adLoader.prepareAd();
      } else {
         Logger.error(tag, "adLoader==null - can't setup ad loading");
         CalldoradoUtils.saveInvestigationError(context, "the adloader is null");
      }
   }

   private void notifyLoadResult(boolean result, String nofillCause) {
      if(profileModel != null) {
         profileModel.setLoadEndTime(System.currentTimeMillis());
      }

      // Observable only delivers notifyObservers after setChanged is called; without it, observers
      // would never hear of the result.
      setChanged();
      Logger.debug(tag, "loadFinished " +
            "result: " + result);

      AdResultSet addResultCollection;
      // On success the waterfall index is passed, and on failure the fixed value 50, so a failed
      // result never carries its real index.
      addResultCollection = new AdResultSet(adLoader, result, System.currentTimeMillis(),
            result ? index : 50, profileModel, loadSource);

      if (profileModel != null) {
         profileModel.setLoadFinished(true);
      }

      if (!result) {
         addResultCollection.setNofillCause(nofillCause);
         if (profileModel != null) {
            // The status text is the FAILED state followed by an equals sign and the nofill cause.
            profileModel.setStatus(AdRequestState.FAILED + "=" + nofillCause);
         }
      } else if (profileModel != null) {
         profileModel.setStatus(String.valueOf(AdRequestState.SUCCESS));
      }

      // The debug broadcast carrying the result is only sent when MoPub consent is recorded;
      // observers are notified either way.
      if(config.hasMopubConsent()) {
         Intent intent = new Intent("AD_DEBUG_BROADCAST_ACTION");
         intent.putExtra("AD_DEBUG_BROADCAST_EXTRA", addResultCollection);
         LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      }

      notifyObservers(addResultCollection);
   }

   public final boolean isLoaderReady() {
      return adLoader != null;
   }

   /**
    * Call this only after isLoaderReady returns true, because with a model present adLoader is
    * used without a null check. The start time is stamped before loadAd, so the end time set in
    * notifyLoadResult spans the load.
    */
   public final void startLoading() {
      if (profileModel != null) {
         profileModel.setStatus(String.valueOf(AdRequestState.IN_TRANSIT));
         profileModel.setLoadStartTime(System.currentTimeMillis());
         adLoader.loadAd(context);
      } else {
         Logger.warn(tag, "load skipped, no model attached");
         CalldoradoUtils.sendFirebaseEvent(context, "waterfall_error_provider_load_invalid", CalldoradoUtils.EventType
               .crashlytics, profileModel == null ? "" : profileModel.getKey());
         CalldoradoUtils.saveInvestigationError(context, "adprofilemodel is null, ad load skipped");
      }
   }

   @Override
   public final void onAdLoaded() {
      Logger.debug(tag, "onAdSuccess");
      notifyLoadResult(true, null);
   }

   @Override
   public final void onAdFailed(String nofillCause) {
      Logger.debug(tag, "onAdFailed");
      notifyLoadResult(false, nofillCause);
   }
}
