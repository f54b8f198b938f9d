/*
 * Attaches a static MoPub renderer to a MoPubNative instance, so that native ads loaded through it
 * are drawn into a fixed layout.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.android.R;
import com.calldorado.android.ad.AbstractNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public class MopubNativeAd extends AbstractNativeAd {
    private MoPubNative moPubNative;
    private MoPubStaticNativeAdRenderer renderer;

    public MopubNativeAd(Context context, MoPubNative moPubNative) {
        super(context);
        this.context = context;
        this.moPubNative = moPubNative;

    }

    public void setupRenderer(int layoutId) {

        // Maps the main image, title, privacy icon and call-to-action view ids of the native
        // layout to their ad fields; the layoutId argument does not change which layout is used.
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.cdo_mopub_native)

                .mainImageId(R.id.native_main_image)

                .titleId(R.id.native_title)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .callToActionId(R.id.native_cta)
                .build();

        renderer = new MoPubStaticNativeAdRenderer(viewBinder);

        moPubNative.registerAdRenderer(renderer);

    }
}
