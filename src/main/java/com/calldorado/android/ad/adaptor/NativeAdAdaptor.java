/*
 * Builds a fixed view tree for a Google unified native ad and binds an ad to it. initViews must
 * run first: it creates nativeAdView along with the headline, call-to-action and media views that
 * populateAd registers as the ad's assets. The tree is a grey RelativeLayout with three parts: a
 * header holding an "Ad" label on the left and a bold centred headline, a white footer holding a
 * rounded button, and a media area stretched between them. The ad view's height is taken from
 * adSize through DfpBannerLoader.heightForAdSize, or is 250dp when adSize is null or empty.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.util.CalldoradoUtils;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import sdk.DialogTextHolder;

public class NativeAdAdaptor extends NativeAdAdapter {

    private static final String TAG = "TlK";
    /**
     * These three views are created in initViews and registered with the ad view in populateAd.
     * They are null until initViews runs.
     */
    private MediaView mediaView;
    private SingleLineTextView headlineView;
    private Button ctaButton;
    private String adSize;

    public NativeAdAdaptor(Context context, String adSize) {
        super(context);
        this.adSize = adSize;
        Logger.debug(TAG, "adSize = "+adSize);
    }

    /**
     * Needs initViews to have run first, otherwise nativeAdView and the asset views are null. Only
     * the headline text is copied by hand; the media is bound through setNativeAd.
     */
    protected final void populateAd(UnifiedNativeAd ad) {
        Logger.debug(TAG, "populateAd  headline = " + ad.getHeadline() + ",    body = " + ad.getBody());

        // Registering these views tells the ad view which child plays each asset role. That must
        // happen before setNativeAd binds the ad.
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setCallToActionView(ctaButton);
        nativeAdView.setMediaView(mediaView);

        String headLn = ad.getHeadline();
        // Headlines over 30 characters are cut to 30 and get "..". A 40-character headline becomes
        // 32 characters, while a 30-character or null headline passes through unchanged.
        if (headLn != null && headLn.length() > 30) {
            headLn = headLn.substring(0, 30) + "..";
        }

        ((TextView)nativeAdView.getHeadlineView()).setText(headLn);

        // The ad's own call-to-action text is not copied onto the button, which keeps the text set
        // in initViews.
        nativeAdView.setNativeAd(ad);

        nativeAdView.invalidate();

    }

    protected final void initViews() {

        Logger.debug(TAG, "initViews()");

        RelativeLayout rLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rLayout.setLayoutParams(rLayoutParams);
        rLayout.setBackgroundColor(Color.parseColor("#F5F4F4"));

        nativeAdView = new UnifiedNativeAdView(context);

        // Default height of 250dp, replaced by heightForAdSize for any non-empty adSize.
        int dpHeight = 250;
        if (adSize != null && !adSize.isEmpty()) {
            dpHeight = DfpBannerLoader.heightForAdSize(adSize);
        }

        // Converts the dp height to pixels, so the ad view has a fixed height whatever its
        // content.
        ViewGroup.LayoutParams nativeAdLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CalldoradoUtils.dpToPx(dpHeight, context));

        nativeAdView.setLayoutParams(nativeAdLayoutParams);

        RelativeLayout.LayoutParams topHeaderRLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topHeaderRLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout headerRLayout = new RelativeLayout(context);
        headerRLayout.setLayoutParams(topHeaderRLayoutParams);
        // Adds 8dp of left and right padding, rounded up to whole pixels. With a null context the
        // padding is 0.
        headerRLayout.setPadding(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics())) : 0, 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics())) : 0, 0);
        // The header needs an id because the media area's BELOW rule refers to it by getId.
        CalldoradoUtils.assignViewId(headerRLayout);

        TextView adLabelView = new TextView(context);

        CalldoradoUtils.assignViewId(adLabelView);

        RelativeLayout.LayoutParams adLabelViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        adLabelViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        adLabelView.setLayoutParams(adLabelViewLayoutParams);
        adLabelView.setText("Ad");
        adLabelView.setTextColor(Color.parseColor("#44444f"));

        adLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        headerRLayout.addView(adLabelView);

        RelativeLayout.LayoutParams headLnRLlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headLnRLlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        headlineView = new SingleLineTextView(context);

        CalldoradoUtils.assignViewId(headlineView);


        if (headlineView != null) {
            headlineView.setGravity(Gravity.CENTER_HORIZONTAL);

            headlineView.setLayoutParams(headLnRLlayoutParams);

            headlineView.setTextColor(Color.parseColor("#44444f"));

            headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            headlineView.setTypeface(null, Typeface.BOLD);

            // SingleLineTextView also lowers the text size one pixel at a time while the headline
            // is ellipsized.
            headlineView.setSingleLine(true);


            headerRLayout.addView(headlineView);


        }
        rLayout.addView(headerRLayout);

        LinearLayout footerLinearLayout = new LinearLayout(context);

        RelativeLayout.LayoutParams bottomLinearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLinearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        footerLinearLayout.setLayoutParams(bottomLinearLayoutParams);
        // The footer needs an id because the media area's ABOVE rule refers to it.
        CalldoradoUtils.assignViewId(footerLinearLayout);
        footerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 34dp of horizontal padding and 4dp of vertical padding around the button.
        footerLinearLayout.setPadding(CalldoradoUtils.dpToPxRounded(context, 34), CalldoradoUtils.dpToPx(4, context), CalldoradoUtils.dpToPxRounded(context, 34), CalldoradoUtils.dpToPx(4, context));
        footerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLinearLayout.setBackgroundColor(Color.WHITE);


        ctaButton = new Button(context);
        // The button fills the footer's width at a fixed height of 28dp.
        RelativeLayout.LayoutParams rLayoutParamsform = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                CalldoradoUtils.dpToPxRounded(context, 28));
        ctaButton.setGravity(Gravity.CENTER);
        ctaButton.setTextSize(12);
        ctaButton.setTypeface(null, Typeface.BOLD);
        // 5dp of padding on every side, rounded up to whole pixels; 0 when context is null.
        ctaButton.setPadding(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0);

        ctaButton.setTextColor(Color.WHITE);
        // The label comes from the shared DialogTextHolder, not from the ad.
        ctaButton.setText(DialogTextHolder.getInstance(context).ctaButtonText);
        ctaButton.setLines(1);
        ctaButton.setBackgroundResource(R.drawable.cdo_button_round);
        footerLinearLayout.addView(ctaButton, rLayoutParamsform);

        rLayout.addView(footerLinearLayout);


        RelativeLayout.LayoutParams mediaViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the media area between header and footer. Both ids were assigned earlier, so
        // these rules resolve.
        mediaViewLayoutParams.addRule(RelativeLayout.BELOW, headerRLayout.getId());
        mediaViewLayoutParams.addRule(RelativeLayout.ABOVE, footerLinearLayout.getId());


        LinearLayout imageMediaViewContainer = new LinearLayout(context);
        imageMediaViewContainer.setGravity(Gravity.CENTER);
        imageMediaViewContainer.setBackgroundColor(Color.parseColor("#F5F4F4"));
        imageMediaViewContainer.setLayoutParams(mediaViewLayoutParams);
        mediaView = new MediaView(context);


        LinearLayout.LayoutParams mediaviewlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaviewlp.gravity = Gravity.CENTER;
        mediaView.setLayoutParams(mediaviewlp);
        mediaView.setBackgroundColor(Color.parseColor("#F5F4F4"));
        imageMediaViewContainer.addView(mediaView);

        CalldoradoUtils.assignViewId(mediaView);

        rLayout.addView(imageMediaViewContainer);
        // The whole layout becomes the ad view's only child.
        nativeAdView.addView(rLayout);
    }
}
