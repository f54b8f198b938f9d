/*
 * Wraps a MoPubView banner and serves as its own listener, turning banner events into stats and
 * calls on the inherited listener. prepareAd must run first: it creates the view, sets the ad
 * unit, disables autorefresh and resets failureReported. loadAd then adds location and profile
 * keywords and starts the request, or forces a no-fill when fill is disabled. failureReported
 * limits failures from the exception and SDK paths to one report per prepareAd cycle.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdProfileUtils;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.ProfileData;
import com.calldorado.util.CalldoradoUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Calendar;

public class MoPubBannerAdaptor extends BaseAdaptor implements MoPubView.BannerAdListener {

    private final String TAG = MoPubBannerAdaptor.class.getSimpleName();
    private MoPubView mopubView;
    /**
     * Set once a failure has been passed to the listener; only prepareAd clears it.
     */
    private boolean failureReported = false;

    public MoPubBannerAdaptor(Context context, AdProfileModel adProfile) {
        super(context, adProfile);
        this.providerName = "mopub";
    }

    @Override
    public final void prepareAd() {
        mopubView = new MoPubView(context);

        // Test mode uses a placeholder unit id instead of the profile's id.
        if(adProfile.useTestAdUnit())
            mopubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        else
            mopubView.setAdUnitId(adProfile.getAdUnitId());

        // With autorefresh off, the banner loads only when loadAd is called.
        mopubView.setAutorefreshEnabled(false);
        failureReported = false;

        mopubView.setBannerAdListener(this);
    }

    @Override
    public final ViewGroup getAdView() {
        // Returns null until prepareAd has created the view.
        Logger.debug(TAG, "getAdView  " + Thread.currentThread());
        return this.mopubView;
    }

    @Override
    public final void loadAd(final Context context) {
        Logger.debug(TAG, "requestAd  " + Thread.currentThread());
        // When fill is disabled no request is made, and the listener gets a forced no-fill through
        // onBannerFailed(null, null).
        if (adProfile.isFillEnabled()) {
            // Add location extras
            Location location = AdProfileUtils.getLocation(context);
            if (location != null) {
                mopubView.setLocation(location);
            }

            // Build the targeting keywords from the profile data

            String gender = "";
            ProfileData allInOneProfile = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            if (allInOneProfile != null) {
                gender = allInOneProfile.gender;
            }
            String genderString = "";
            // Only "male" and "female" map to a keyword; any other value adds no gender entry.
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equals("male"))
                    genderString = "m";
                else if (gender.equals("female"))
                    genderString = "f";

                if (!genderString.isEmpty())
                    genderString = "m_gender:" + genderString;
            }

            allInOneProfile = CalldoradoApplication.getInstance(context).getProfileStore().getProfile("allInOne");
            // The birthday is parsed only when the profile exists; getAgeInYears returning -1
            // means no age keyword is added.
            Calendar birthdate = allInOneProfile != null ? AdProfileUtils.parseBirthDate(allInOneProfile.birthday) : null;
            int age = AdProfileUtils.getAgeInYears(birthdate);
            if (age != -1) {
                // Entries are joined with commas, e.g. a 30-year-old male gives
                // "m_gender:m,m_age:30".
                if (!genderString.isEmpty())
                    genderString = genderString + ",";
                genderString = genderString + "m_age:" + String.valueOf(age);
            }

            String maritalStatus = AdProfileUtils.getMaritalStatus(context);
            if (!TextUtils.isEmpty(maritalStatus)) {
                if (!genderString.isEmpty())
                    genderString = genderString + ",";
                genderString = genderString + "m_marital:" + String.valueOf(maritalStatus);
            }

            // With no profile data at all, no keywords are set on the view.
            if (!genderString.isEmpty())
                mopubView.setKeywords(genderString);

            try {

                mopubView.loadAd();

                // Store the banner size in the ad profile
                adProfile.adWidth = mopubView.getAdWidth();
                adProfile.adHeight = mopubView.getAdHeight();

            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug(TAG, "onAdFailed " + e.getMessage());
                // A thrown exception reaches the listener only if one is set and no failure was
                // reported yet this cycle.
                if (listener != null && !failureReported) {
                    StatsReceiver.reportEventWithDetail(context, "ad_failed", "mopub");
                    listener.onAdFailed(e.getMessage());
                    failureReported = true;
                }
            }
        } else {
            onBannerFailed(null, null);
        }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        Logger.debug(TAG, "onAdClicked  " + Thread.currentThread());
        StatsReceiver.reportAdClick(banner.getContext(),"mopub");
        CalldoradoUtils.sendFirebaseEvent(this.context, "ad_clicked", CalldoradoUtils.EventType.firebase, "clicked_" + "Mopub");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        Logger.info(TAG, "onAdCollapsed");
        StatsReceiver.reportEventWithDetail(context, "ad_collapsed", "mopub");
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        Logger.info(TAG, "onAdExpanded");
        StatsReceiver.reportEventWithDetail(context, "ad_expanded", "mopub");

    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        Logger.debug(TAG, "onAdFailed  " + Thread.currentThread());
        // A null banner marks the forced no-fill path, which records no error and ignores
        // failureReported; the listener must already be set here.
        if (banner == null) {
            listener.onAdFailed("Forced nofill");
            return;
        }

        Logger.info(TAG, "onAdFailed errorCode = " + errorCode.name());
        // Codes are compared by integer value: NO_FILL records ERROR_NO_FILL, while any other code
        // records ERROR_GENERIC and sends waterfall_nofill_error events tagged with the ad unit
        // id, or "" when the profile is null.
        if (MoPubErrorCode.NO_FILL.getIntCode() == errorCode.getIntCode()) {
            addError(AdaptorStateBase.LoadError.ERROR_NO_FILL);
        } else {
            addError(AdaptorStateBase.LoadError.ERROR_GENERIC);
            StatsReceiver.reportEventIfEnabled(context, "waterfall_nofill_error", null);
            CalldoradoUtils.sendFirebaseEvent(context, "waterfall_nofill_error",
                    CalldoradoUtils.EventType.crashlytics, adProfile == null ? "" : adProfile.getAdUnitId());
        }
        // Only the first failure of a cycle is counted and forwarded; later ones still record
        // their error above.
        if (!failureReported) {
            StatsReceiver.reportEventWithDetail(context, "ad_failed", "mopub");
            if (errorCode != null)
                listener.onAdFailed(errorCode.toString());
            else {
                listener.onAdFailed("MoPubErrorCode is null");
            }

            failureReported = true;
        }
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        Logger.info(TAG, "onAdLoaded  " + Thread.currentThread());
        StatsReceiver.reportEventWithDetail(context, "ad_loaded", "mopub");
        // Success is always forwarded, with no check against failureReported.
        listener.onAdLoaded();

    }
}
