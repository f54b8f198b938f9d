package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;

import com.calldorado.android.ad.AdContainer;
import com.calldorado.data.AdProfileModel;

/**
 * Abstract class used for ad adapters.
 */
public abstract class BaseAdaptor extends AdaptorStateBase {
    protected Context context;
    protected AdContainer adContainer;
    /**
     * Set by subclasses once a load attempt ends; this class never resets it.
     */
    protected boolean loaded = false;
    protected AdProfileModel adProfile;
    /**
     * Stays null unless a subclass assigns it, as MopubNativeAdaptor does in its constructor.
     */
    protected String providerName;

    /**
     * adProfile may be null here; getAdUnitId and toString both yield null for the unit id in that
     * case.
     */
    public BaseAdaptor(Context context, AdProfileModel adProfile) {
        this.context = context;
        this.adProfile = adProfile;
    }

    /**
     * Returns the reference name for this provider.
     */
    public final String getProviderName() {
        return providerName;
    }

    /**
     * Returns the ad unit id
     */
    public final String getAdUnitId() {
        return adProfile == null ? null : adProfile.getAdUnitId();
    }

    /**
     * Prepares the ad so it can be requested and shown to the user later.
     */
    public abstract void prepareAd();

    /**
     * Starts loading the ad from the ad provider.
     *
     * @param context the current application context.
     */
    public abstract void loadAd(Context context);


    /**
     * Returns the holder object to be displayed in a view hierarchy.
     *
     * @return the object used as view
     */
    public abstract ViewGroup getAdView();

    @Override
    public String toString() {
        return "AdLoader{"
                + "isIncoming=" + adEnabled
                + ", isBusiness=" + clickEnabled
                + ", isInContacts=" + closeEnabled
                + ", response=" + loaded
                + ", providerName='" + providerName + '\''
                + ", adUnitId='" + (adProfile == null ? null : adProfile.getAdUnitId()) + '\''
                + ", adContainer=" + adContainer
                + '}';
    }
}
