/*
 * Builds one of five hand-coded view layouts for a native ad from the Facebook ads library, then
 * fills it with one ad's text, media and click targets. A caller first calls selectLayout, which
 * creates the root RelativeLayout, the ad-choices slot, the text views, the call-to-action button
 * and the MediaView, and stores them in fields. bindAd then reads those same fields, so
 * selectLayout must run before it. bindAd casts the ad object, writes its advertiser name, body
 * text and call-to-action into the views, and sizes the root to the display width by a fixed
 * height. It then registers clickable views chosen by the inherited clickZone value. All five
 * layouts style the button the same way through createButtonBackground.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.Logger;
import com.calldorado.android.ad.AbstractNativeAd;
import com.calldorado.util.CalldoradoUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import java.util.Arrays;

/**
 * Each build method reassigns rootLayout, adChoicesContainer, bottomContainer, titleView,
 * sponsoredLabel, ctaButton and mediaView. Only layout types 1 to 4 create bodyView, so after a
 * default-layout build on a fresh instance it stays null.
 */
public class FacebookCdoNativeAd extends AbstractNativeAd {

    /**
     * Log tag used by selectLayout and bindAd.
     */
    private static final String TAG = FacebookCdoNativeAd.class.getSimpleName();

    /**
     * Set by bindAd from its argument after the cast; null until bindAd runs.
     */
    private NativeAd nativeAd;
    /**
     * bindAd writes the advertiser name into titleView and the ad body text into bodyView.
     * bodyView is null when only the default layout has been built, and bindAd checks for that
     * before using it.
     */
    private TextView titleView,            bodyView;
    /**
     * The "Sponsored" label. It sits in the top row in layouts 1 to 4 and above the title in the
     * default layout. The default click zone registers it as a click target.
     */
    private TextView sponsoredLabel;
    /**
     * Call-to-action button. It is created in every layout, so bindAd sets its text without a null
     * check.
     */
    private Button   ctaButton;
    /**
     * Passed to registerViewForInteraction as the ad's media view, whichever layout built it.
     */
    private MediaView mediaView;
    /**
     * Empty slot that bindAd fills with an AdChoicesView. It must exist before bindAd, or the
     * addView call there fails.
     */
    private LinearLayout adChoicesContainer;
    /**
     * Vertical column of text and button in layouts 1 to 4, horizontal row in the default layout.
     * Click zones 1 and 2 register it as a single click target.
     */
    private LinearLayout bottomContainer;
    /**
     * Top of the built view tree, added to this view by the build method. bindAd later replaces
     * its LayoutParams with a fixed width and height.
     */
    private RelativeLayout rootLayout;
    /**
     * Id last passed to selectLayout, kept as given even when it falls outside 1 to 4 and the
     * default layout is used; starts at 0.
     */
    private int layoutType = 0;
    /**
     * Cover image width in pixels, recorded by bindAd. It is 0 before bindAd runs or when the ad
     * has no cover image.
     */
    private int myWidth;
    /**
     * Placement value given to the constructor; final, so it is fixed for the life of this view.
     */
    private final int adPlacement;


    /**
     * Only stores its arguments; no child views exist until selectLayout is called.
     */
    public FacebookCdoNativeAd(Context context, int adPlacement) {
        super(context);
        // Writes to the context field inherited from AbstractNativeAd. Every build method and
        // bindAd use it to create views and read display metrics.
        this.context = context;
        this.adPlacement = adPlacement;
    }

    /**
     * Layout 1 has three parts: a top row with the sponsored label and ad-choices slot, a left
     * column one third of the screen wide, and a grey media container filling the space to its
     * right. The column holds the title, up to two lines of body text and the button. The media
     * container sits below the top row and reaches down to the root's bottom.
     */
    private void buildLayoutType1() {
        // === ROOT LAYOUT ===
        rootLayout = new RelativeLayout(context);
        CalldoradoUtils.assignViewId(rootLayout);
        // Full width, height from content; bindAd later overwrites these params with a fixed size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rootLayout.setLayoutParams(params);

        // === SPONSORED LABEL + ADCHOICES (TOP ROW) ===
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the top row to the root's top. The column and the media container are placed BELOW
        // this row by id, which is why linearLayout gets an id before those rules are built.
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params3);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        CalldoradoUtils.assignViewId(linearLayout);

        sponsoredLabel = new TextView(context);
        CalldoradoUtils.assignViewId(sponsoredLabel);

        // Width 0 with weight 1 lets the label take all row width left after the ad-choices slot,
        // which pushes the slot to the row's right end.
        LinearLayout.LayoutParams tvl = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tvl.gravity = Gravity.CENTER_VERTICAL;
        // Left margin only, so the label's text does not touch the root's left edge.
        tvl.setMargins(CalldoradoUtils.dpToPx(8 , context),0,0,0);
        sponsoredLabel.setLayoutParams(tvl);
        sponsoredLabel.setText("Sponsored");
        sponsoredLabel.setTextColor(Color.parseColor("#44444f"));
        sponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearLayout.addView(sponsoredLabel);

        // Weight 0 with wrap_content keeps the slot at the size of the AdChoicesView that bindAd
        // adds later. The right margin keeps that view off the edge.
        LinearLayout.LayoutParams choicesParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        choicesParam.setMargins(0,0,CalldoradoUtils.dpToPx(8, context),0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(choicesParam);
        linearLayout.addView(adChoicesContainer);

        rootLayout.addView(linearLayout);

        // === TEXT AND BUTTON COLUMN (LEFT) ===
        bottomContainer = new LinearLayout(context);
        // Column width is the value from CalldoradoUtils.getScreenWidth divided by 3 in integer
        // arithmetic. For example, 1080 and 1081 both give 360. The height matches the parent.
        RelativeLayout.LayoutParams params4 =
                new RelativeLayout.LayoutParams(CalldoradoUtils.getScreenWidth(context)/3, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both rules need linearLayout's id, already assigned above; without it the column would
        // overlap the top row.
        params4.addRule(RelativeLayout.BELOW, linearLayout.getId());
        params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomContainer.setLayoutParams(params4);
        // The id must be set before the media container's RIGHT_OF rule reads
        // bottomContainer.getId() below.
        CalldoradoUtils.assignViewId(bottomContainer);
        bottomContainer.setBackgroundColor(Color.WHITE);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setPadding(CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context));
        bottomContainer.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        CalldoradoUtils.assignViewId(titleView);
        // One LayoutParams object that both the title and the body use.
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (titleView != null) {
            titleView.setLayoutParams(tlp);

            titleView.setTextColor(Color.parseColor("#44444f"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // Single line with an end ellipsis keeps a long advertiser name to one row of the
            // narrow column.
            titleView.setSingleLine(true);
            bottomContainer.addView(titleView);
        }

        bodyView = new TextView(context);
        if (bodyView != null) {
            // Reuses the title's tlp object, so any change to tlp affects both views.
            bodyView.setLayoutParams(tlp);
            bodyView.setTextColor(Color.parseColor("#44444f"));
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bodyView.setEllipsize(TextUtils.TruncateAt.END);
            // Allows up to two lines of body text; layouts 2 to 4 cap it at one line.
            bodyView.setMaxLines(2);
            bottomContainer.addView(bodyView);
        }

        ctaButton = new Button(context);
        // Full column width; the 10dp top margin separates the button from the text above it.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, 0);

        ctaButton.setLayoutParams(buttonParams);
        // Same shadow and state-list styling as the button in every other layout.
        ctaButton.setShadowLayer(0.2f, 0f, 1f, 0x000000);

        ctaButton.setFocusable(true);
        ctaButton.setClickable(true);

        // setBackground exists only from API 16 (JELLY_BEAN). Older devices get the same
        // pressed/normal state list through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ctaButton.setBackground(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            ctaButton.setBackgroundDrawable(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }

        // setAllCaps needs API 14. It keeps the call-to-action text in the case the ad supplies,
        // instead of the theme's upper-casing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ctaButton.setAllCaps(false);
        }

        ctaButton.setTextColor(Color.WHITE);
        // One line with an end ellipsis stops a long call-to-action from wrapping and growing the
        // button.
        ctaButton.setLines(1);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);

        bottomContainer.addView(ctaButton);
        rootLayout.addView(bottomContainer);

        // === MEDIA VIEW ===
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.BELOW, linearLayout.getId());
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.RIGHT_OF, bottomContainer.getId());

        LinearLayout mediaContainer = new LinearLayout(context);
        // The container and the MediaView share this background, so any area the media does not
        // fill shows the same colour.
        mediaContainer.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        mediaContainer.setLayoutParams(imageParams);

        mediaView = new MediaView(context);
        LinearLayout.LayoutParams mediaLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the media within its container.
        mediaLp.gravity = Gravity.CENTER;
        mediaView.setLayoutParams(mediaLp);
        mediaView.setBackgroundColor(Color.parseColor("#C7C8Cd"));

        mediaContainer.addView(mediaView);

        // The id is assigned after the view is added; no rule in this layout positions anything
        // against mediaView.
        CalldoradoUtils.assignViewId(mediaView);
        rootLayout.addView(mediaContainer);

        // Attaches the finished tree to this view. A second build would add another root beside
        // it.
        addView(rootLayout);
    }

    /**
     * Layout 2 puts the top row at the root's top and a centred text-and-button column at the
     * root's bottom. A full-width MediaView stretches between them. Title and body are each
     * limited to one line.
     */
    private void buildLayoutType2() {
        // === ROOT LAYOUT ===
        rootLayout = new RelativeLayout(context);
        CalldoradoUtils.assignViewId(rootLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rootLayout.setLayoutParams(params);

        // === SPONSORED LABEL + ADCHOICES (TOP ROW) ===
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params3);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        CalldoradoUtils.assignViewId(linearLayout);

        sponsoredLabel = new TextView(context);
        CalldoradoUtils.assignViewId(sponsoredLabel);

        LinearLayout.LayoutParams tvl = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tvl.gravity = Gravity.CENTER_VERTICAL;
        tvl.setMargins(CalldoradoUtils.dpToPx(8 , context),0,0,0);
        sponsoredLabel.setLayoutParams(tvl);
        sponsoredLabel.setText("Sponsored");
        sponsoredLabel.setTextColor(Color.parseColor("#44444f"));
        sponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearLayout.addView(sponsoredLabel);

        LinearLayout.LayoutParams choicesParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        choicesParam.setMargins(0,0,CalldoradoUtils.dpToPx(8, context),0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(choicesParam);
        linearLayout.addView(adChoicesContainer);

        rootLayout.addView(linearLayout);

        // === BOTTOM CONTAINER ===
        bottomContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams params4 =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the column to the root's bottom instead of placing it under the top row as
        // layout 1 does.
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomContainer.setLayoutParams(params4);
        bottomContainer.setBackgroundColor(Color.WHITE);
        // Centres the title, body and button horizontally in the column.
        bottomContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomContainer.setPadding(CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context));
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        // The id is needed by the MediaView's ABOVE rule further down.
        CalldoradoUtils.assignViewId(bottomContainer);

        // //////////////////////////////////// CHILDREN OF BOTTOM CONTAINER //////////////////////////
        // titleView
        titleView = new TextView(context);
        CalldoradoUtils.assignViewId(titleView);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (titleView != null) {
            titleView.setLayoutParams(tlp);

            titleView.setTextColor(Color.parseColor("#44444f"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine(true);
            // Centres the text inside the title view as well as the view in the column, so it
            // stays centred whatever its width.
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.addView(titleView);
        }

        // //////////////////////////////////// CHILDREN OF BOTTOM CONTAINER //////////////////////////
        // bodyView
        bodyView = new TextView(context);
        if (bodyView != null) {
            bodyView.setLayoutParams(tlp);

            bodyView.setTextColor(Color.parseColor("#44444f"));
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bodyView.setEllipsize(TextUtils.TruncateAt.END);
            // One line here, unlike layout 1's two-line body.
            bodyView.setSingleLine(true);
            bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.addView(bodyView);
        }

        // //////////////////////////////////// CHILDREN OF BOTTOM CONTAINER //////////////////////////
        // ctaButton
        ctaButton = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, 0);

        ctaButton.setLayoutParams(buttonParams);
        ctaButton.setShadowLayer(0.2f, 0f, 1f, 0x000000);

        ctaButton.setFocusable(true);
        ctaButton.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ctaButton.setBackground(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            ctaButton.setBackgroundDrawable(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ctaButton.setAllCaps(false);
        }

        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setLines(1);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);

        bottomContainer.addView(ctaButton);
        rootLayout.addView(bottomContainer);

        // //////////////////////////////////// CHILDREN OF ROOT RL //////////////////////////
        // MEDIA VIEW
        mediaView = new MediaView(context);
        RelativeLayout.LayoutParams mediaLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both BELOW and ABOVE, RelativeLayout sizes the MediaView to the space between the
        // top row and the bottom column, not to its own content.
        mediaLp.addRule(RelativeLayout.BELOW, linearLayout.getId());
        mediaLp.addRule(RelativeLayout.ABOVE, bottomContainer.getId());
        mediaView.setLayoutParams(mediaLp);
        rootLayout.addView(mediaView);
        addView(rootLayout);
    }

    /**
     * Layout 3 stacks three blocks from the top: the top row, then the centred title, body and
     * button, then a full-width MediaView. The media comes after the text instead of between the
     * top row and the text.
     */
    private void buildLayoutType3() {
        // === ROOT LAYOUT ===
        rootLayout = new RelativeLayout(context);
        CalldoradoUtils.assignViewId(rootLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rootLayout.setLayoutParams(params);

        // === SPONSORED LABEL + ADCHOICES (TOP ROW) ===
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params3);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        CalldoradoUtils.assignViewId(linearLayout);

        sponsoredLabel = new TextView(context);
        CalldoradoUtils.assignViewId(sponsoredLabel);

        LinearLayout.LayoutParams tvl = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tvl.gravity = Gravity.CENTER_VERTICAL;
        tvl.setMargins(CalldoradoUtils.dpToPx(8 , context),0,0,0);
        sponsoredLabel.setLayoutParams(tvl);
        sponsoredLabel.setText("Sponsored");
        sponsoredLabel.setTextColor(Color.parseColor("#44444f"));
        sponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearLayout.addView(sponsoredLabel);

        LinearLayout.LayoutParams choicesParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        choicesParam.setMargins(0,0,CalldoradoUtils.dpToPx(8, context),0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(choicesParam);
        linearLayout.addView(adChoicesContainer);

        rootLayout.addView(linearLayout);

        // === TEXT AND BUTTON CONTAINER (BELOW TOP ROW) ===
        bottomContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams params4 =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the text block directly under the top row; it is not anchored to the root's
        // bottom as in layouts 2 and 4.
        params4.addRule(RelativeLayout.BELOW, linearLayout.getId());
        bottomContainer.setLayoutParams(params4);
        bottomContainer.setBackgroundColor(Color.WHITE);
        bottomContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomContainer.setPadding(CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context));
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        // The id is needed by the MediaView's BELOW rule further down.
        CalldoradoUtils.assignViewId(bottomContainer);

        // //////////////////////////////////// CHILDREN OF BOTTOM CONTAINER //////////////////////////
        // titleView
        titleView = new TextView(context);
        CalldoradoUtils.assignViewId(titleView);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (titleView != null) {
            titleView.setLayoutParams(tlp);

            titleView.setTextColor(Color.parseColor("#44444f"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.addView(titleView);
        }

        // //////////////////////////////////// CHILDREN OF BOTTOM CONTAINER //////////////////////////
        // bodyView
        bodyView = new TextView(context);
        if (bodyView != null) {
            bodyView.setLayoutParams(tlp);

            bodyView.setTextColor(Color.parseColor("#44444f"));
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bodyView.setEllipsize(TextUtils.TruncateAt.END);
            bodyView.setSingleLine(true);
            bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.addView(bodyView);
        }

        // //////////////////////////////////// CHILDREN OF BOTTOM CONTAINER //////////////////////////
        // ctaButton
        ctaButton = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, 0);

        ctaButton.setLayoutParams(buttonParams);
        ctaButton.setShadowLayer(0.2f, 0f, 1f, 0x000000);

        ctaButton.setFocusable(true);
        ctaButton.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ctaButton.setBackground(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            ctaButton.setBackgroundDrawable(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ctaButton.setAllCaps(false);
        }

        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setLines(1);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);

        bottomContainer.addView(ctaButton);
        rootLayout.addView(bottomContainer);

        // //////////////////////////////////// CHILDREN OF ROOT RL //////////////////////////
        // MEDIA VIEW
        mediaView = new MediaView(context);
        RelativeLayout.LayoutParams mediaLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With only a BELOW rule, the media's height follows its content inside the root instead
        // of filling a gap.
        mediaLp.addRule(RelativeLayout.BELOW, bottomContainer.getId());
        mediaView.setLayoutParams(mediaLp);
        rootLayout.addView(mediaView);
        addView(rootLayout);
    }

    /**
     * Layout 4 matches layout 2's arrangement: top row, a MediaView stretched between it and a
     * bottom-anchored column. The difference is the column's order, with the button added first so
     * it sits above the title and body.
     */
    private void buildLayoutType4() {
        // === ROOT LAYOUT ===
        rootLayout = new RelativeLayout(context);
        CalldoradoUtils.assignViewId(rootLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rootLayout.setLayoutParams(params);

        // === SPONSORED LABEL + ADCHOICES (TOP ROW) ===
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(params3);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        CalldoradoUtils.assignViewId(linearLayout);

        sponsoredLabel = new TextView(context);
        CalldoradoUtils.assignViewId(sponsoredLabel);

        LinearLayout.LayoutParams tvl = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tvl.gravity = Gravity.CENTER_VERTICAL;
        tvl.setMargins(CalldoradoUtils.dpToPx(8 , context),0,0,0);
        sponsoredLabel.setLayoutParams(tvl);
        sponsoredLabel.setText("Sponsored");
        sponsoredLabel.setTextColor(Color.parseColor("#44444f"));
        sponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        linearLayout.addView(sponsoredLabel);

        LinearLayout.LayoutParams choicesParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        choicesParam.setMargins(0,0,CalldoradoUtils.dpToPx(8, context),0);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(choicesParam);
        linearLayout.addView(adChoicesContainer);

        rootLayout.addView(linearLayout);

        // === BOTTOM CONTAINER ===
        bottomContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams params4 =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomContainer.setLayoutParams(params4);
        bottomContainer.setBackgroundColor(Color.WHITE);
        bottomContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomContainer.setPadding(CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context)
                , CalldoradoUtils.dpToPx(8, context));
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        CalldoradoUtils.assignViewId(bottomContainer);

        // //////////////////////////////////// CHILDREN OF BOTTOM CONTAINER //////////////////////////
        // ctaButton
        ctaButton = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp margin goes below the button here, because the title follows the button instead
        // of preceding it.
        buttonParams.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(10, context));

        ctaButton.setLayoutParams(buttonParams);
        ctaButton.setShadowLayer(0.2f, 0f, 1f, 0x000000);

        ctaButton.setFocusable(true);
        ctaButton.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ctaButton.setBackground(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            ctaButton.setBackgroundDrawable(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ctaButton.setAllCaps(false);
        }

        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setLines(1);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);

        // Added before the title and body, so in this vertical column the button appears on top.
        bottomContainer.addView(ctaButton);

        // titleView
        titleView = new TextView(context);
        CalldoradoUtils.assignViewId(titleView);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (titleView != null) {
            titleView.setLayoutParams(tlp);

            titleView.setTextColor(Color.parseColor("#44444f"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.addView(titleView);
        }

        // //////////////////////////////////// CHILDREN OF BOTTOM CONTAINER //////////////////////////
        // bodyView
        bodyView = new TextView(context);
        if (bodyView != null) {
            bodyView.setLayoutParams(tlp);

            bodyView.setTextColor(Color.parseColor("#44444f"));
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bodyView.setEllipsize(TextUtils.TruncateAt.END);
            bodyView.setSingleLine(true);
            bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.addView(bodyView);
        }

        // The column is added before the MediaView so its id is already set when the media's ABOVE
        // rule refers to it.
        rootLayout.addView(bottomContainer);
        // //////////////////////////////////// CHILDREN OF ROOT RL //////////////////////////
        // MEDIA VIEW
        mediaView = new MediaView(context);
        RelativeLayout.LayoutParams mediaLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLp.addRule(RelativeLayout.BELOW, linearLayout.getId());
        // BELOW and ABOVE together stretch the media to fill the space between the top row and the
        // column, as in layout 2.
        mediaLp.addRule(RelativeLayout.ABOVE, bottomContainer.getId());
        mediaView.setLayoutParams(mediaLp);
        rootLayout.addView(mediaView);
        addView(rootLayout);
    }

    /**
     * Records layoutId, logs it and builds the matching layout; 0 and any value outside 1 to 4
     * build the default layout. Call it once per instance, before bindAd. Each call creates new
     * views, overwrites the fields and adds another root to this view.
     */
    public void selectLayout(int layoutId) {
        this.layoutType = layoutId;
        Logger.e(TAG, "Using Facebook layout: " + layoutId);
        switch (layoutId) {
            case 0:
                buildDefaultLayout();
                break;
            case 1:
                buildLayoutType1();
                break;
            case 2:
                buildLayoutType2();
                break;
            case 3:
                buildLayoutType3();
                break;
            case 4:
                buildLayoutType4();
                break;
            // For example, 7 or -1 build the same default layout as 0, while layoutType keeps the
            // passed value.
            default:
                buildDefaultLayout();
                break;
        }
    }

    /**
     * Returns the cover image width that bindAd recorded: 0 before bindAd runs or when the ad has
     * no cover image.
     */
    public int getMyWidth(){
        return myWidth;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Logs the button's current width on each focus change. ctaButton is only set by
        // selectLayout, so a layout must be built before this view can gain window focus.
        Logger.e("test", "size = " + ctaButton.getWidth());
    }

    /**
     * The default layout has three parts: the ad-choices slot alone in the top-left corner, a grey
     * media container below it, and a bottom row. The bottom row holds a text column with the
     * sponsored label over the title, and a fixed-width button. No body view is built.
     */
    private void buildDefaultLayout() {
        // === ROOT LAYOUT ===
        rootLayout = new RelativeLayout(context);
        CalldoradoUtils.assignViewId(rootLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rootLayout.setLayoutParams(params);

        // === AD CHOICES (TOP LEFT) ===
        RelativeLayout.LayoutParams choicesParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The slot is the only child pinned to the top; there is no sponsored top row in this
        // layout. It gets an id because the media container is placed BELOW it.
        choicesParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adChoicesContainer = new LinearLayout(context);
        adChoicesContainer.setLayoutParams(choicesParam);
        CalldoradoUtils.assignViewId(adChoicesContainer);
        rootLayout.addView(adChoicesContainer);

        // === BOTTOM CONTAINER ===
        bottomContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams params4 =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomContainer.setLayoutParams(params4);
        bottomContainer.setBackgroundColor(Color.WHITE);
        // A horizontal row, unlike the vertical columns of layouts 1 to 4: text column on the
        // left, button on the right.
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom padding only; side and top spacing come from the children's margins.
        bottomContainer.setPadding(0,0,0, CalldoradoUtils.dpToPx(8 , context));
        CalldoradoUtils.assignViewId(bottomContainer);

        LinearLayout logotext = new LinearLayout(context);
        CalldoradoUtils.assignViewId(logotext);
        // Weight 1.0 gives the text column all the row width that the fixed-width button does not
        // take.
        LinearLayout.LayoutParams cc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        cc.topMargin = CalldoradoUtils.dpToPx(5, context);
        cc.rightMargin = CalldoradoUtils.dpToPx(10, context);
        logotext.setLayoutParams(cc);
        logotext.setOrientation(LinearLayout.VERTICAL);
        logotext.setGravity(Gravity.CENTER_VERTICAL);

        // Here the label goes inside the text column above the title, not in a top row next to the
        // ad-choices slot.
        sponsoredLabel = new TextView(context);
        CalldoradoUtils.assignViewId(sponsoredLabel);
        LinearLayout.LayoutParams tvl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvl.setMargins(CalldoradoUtils.dpToPx(10, context), CalldoradoUtils.dpToPx(10, context), 0, 0);
        sponsoredLabel.setLayoutParams(tvl);
        sponsoredLabel.setText("Sponsored");
        sponsoredLabel.setTextColor(Color.parseColor("#44444f"));
        sponsoredLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        logotext.addView(sponsoredLabel);

        // titleView
        titleView = new TextView(context);
        CalldoradoUtils.assignViewId(titleView);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and right margins keep the title off the row's start and off the button.
        tlp.setMargins(CalldoradoUtils.dpToPx(10, context), 0, CalldoradoUtils.dpToPx(10, context), 0);
        if (titleView != null) {
            titleView.setLayoutParams(tlp);

            titleView.setTextColor(Color.parseColor("#44444f"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine(true);

            logotext.addView(titleView);
        }
        bottomContainer.addView(logotext);

        // Fixed button width: 150 passed through CalldoradoUtils.dpToPx, like every other
        // dimension in this class.
        int buttonWidth = CalldoradoUtils.dpToPx(150, context);

        // ctaButton
        ctaButton = new Button(context);
        // Weight 0 holds the button at exactly buttonWidth while the weighted text column absorbs
        // the remaining width.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        int margin = CalldoradoUtils.dpToPx(10 , context);
        // Margins on the left, top and right only; the container's bottom padding supplies the
        // space beneath.
        buttonParams.setMargins(margin, margin, margin, 0);

        ctaButton.setLayoutParams(buttonParams);
        ctaButton.setShadowLayer(0.2f, 0f, 1f, 0x000000);

        ctaButton.setFocusable(true);
        ctaButton.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ctaButton.setBackground(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        } else {
            ctaButton.setBackgroundDrawable(createButtonBackground(Color.parseColor("#94c260"), Color.parseColor("#73a13f")));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ctaButton.setAllCaps(false);
        }

        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setLines(1);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);
        bottomContainer.addView(ctaButton);

        rootLayout.addView(bottomContainer);

        // === MEDIA VIEW ===
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // BELOW the ad-choices slot and ABOVE the bottom row, so the media container takes
        // whatever height those two leave.
        imageParams.addRule(RelativeLayout.BELOW, adChoicesContainer.getId());
        imageParams.addRule(RelativeLayout.ABOVE, bottomContainer.getId());

        LinearLayout mediaContainer = new LinearLayout(context);
        mediaContainer.setBackgroundColor(Color.parseColor("#C7C8Cd"));
        mediaContainer.setLayoutParams(imageParams);

        mediaView = new MediaView(context);
        LinearLayout.LayoutParams mediaLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLp.gravity = Gravity.CENTER;
        mediaView.setLayoutParams(mediaLp);
        mediaView.setBackgroundColor(Color.parseColor("#C7C8Cd"));


        mediaContainer.addView(mediaView);

        CalldoradoUtils.assignViewId(mediaView);
        rootLayout.addView(mediaContainer);

        addView(rootLayout);
    }

    /**
     * Builds a two-state background that shows pressedColor while pressed and normalColor
     * otherwise. StateListDrawable picks the first state set that matches, and the empty set
     * matches every state. The pressed entry must therefore be added first, or it would never be
     * shown.
     */
    private StateListDrawable createButtonBackground(int normalColor, int pressedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return stateListDrawable;
    }

    /**
     * Fills the views built by selectLayout with one ad and registers its click targets. The
     * argument must be a NativeAd, or the cast throws ClassCastException. rootLayout,
     * adChoicesContainer and ctaButton must already exist, so selectLayout must run first. Each
     * call adds another AdChoicesView to the slot, because the slot is never cleared.
     */
    public void bindAd(Object nativeAdObject) {
        nativeAd = (NativeAd) nativeAdObject;
        String title = nativeAd.getAdvertiserName();
        String body = nativeAd.getAdBodyText();
        NativeAdBase.Image coverImage = nativeAd.getAdCoverImage();
        // A missing cover image gives 0 for both sizes. myWidth then becomes 0, and the log line
        // below prints 0 instead of dividing by zero.
        int coverImageWidth = coverImage != null ? coverImage.getWidth() : 0;
        int coverImageHeight = coverImage != null ? coverImage.getHeight() : 0;

        // Reads the display size in pixels through WindowManager. The width becomes the root's
        // width below; the height is only used in the log line.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        // Creates an AdChoicesView for this ad and puts it in the slot that every layout creates.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        // Root height is a fixed 250 passed through dpToPx, whatever the cover image's size.
        int addHeight = 250;
        addHeight = CalldoradoUtils.dpToPx(addHeight, context);
        myWidth = coverImageWidth;
        // Diagnostic only. The first figure divides the screen width by the cover width before
        // multiplying by the cover height, all in int arithmetic. With a 1080-pixel-wide screen
        // and a 540x282 cover it prints 1080/540*282 = 564. The second figure is a quarter of the
        // screen height.
        Logger.e(TAG, "add height " + addHeight + ",        1st = " + (coverImageWidth != 0 ? width / coverImageWidth * coverImageHeight : 0) + ",        2nd = " + height/4);

        // Replaces the LayoutParams the build method set: the full display width in pixels by the
        // fixed ad height, whichever layout was built.
        RelativeLayout.LayoutParams rlvl = new RelativeLayout.LayoutParams(width, addHeight);
        rootLayout.setLayoutParams(rlvl);

        String callToAction = nativeAd.getAdCallToAction();

        // titleView exists after any build; bodyView is null after a default-layout build on a
        // fresh instance, hence both checks.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (bodyView != null) {
            bodyView.setText(body);
        }
        // ctaButton is set by every layout, so its text is set without a check.
        ctaButton.setText(callToAction);

        Logger.e(TAG, "clickZone=" + clickZone);

        // clickZone is the inherited AbstractNativeAd value. It selects which views the ad
        // registers as click targets, and mediaView is always passed as the media view. Values
        // other than 1 to 5 fall to the default branch, which registers every text view and the
        // button as well.
        switch (clickZone) {
            case 1: { // media, text container and cta button
                // bottomContainer is the parent of the title and the button in every layout, so
                // listing it makes that whole block clickable along with the media.
                nativeAd.registerViewForInteraction(this, mediaView, Arrays.asList(mediaView, bottomContainer, ctaButton));
                break;
            }
            case 2: { // text container and cta button
                // Same as zone 1 without the media, so taps on the image are not registered.
                nativeAd.registerViewForInteraction(this, mediaView, Arrays.asList(bottomContainer, ctaButton));
                break;
            }
            case 3: { //cta
                // Only the button is a click target.
                nativeAd.registerViewForInteraction(this, mediaView, Arrays.asList(ctaButton));
                break;
            }
            case 4: { // img, title and cta button
                // titleView is non-null after any build, so it is listed without a check.
                nativeAd.registerViewForInteraction(this, mediaView, Arrays.asList(mediaView, titleView, ctaButton));
                break;
            }
            case 5: { // img and cta button
                // The media and the button are the only click targets; the text views are left
                // out.
                nativeAd.registerViewForInteraction(this, mediaView, Arrays.asList(mediaView, ctaButton));
                break;
            }
            default: {    // all
                // The list includes bodyView only when it exists, so no null entry is passed to
                // registerViewForInteraction.
                if (bodyView != null){
                    nativeAd.registerViewForInteraction(this, mediaView, Arrays.asList(mediaView, titleView, bodyView, sponsoredLabel, ctaButton));
                }
                else{
                    nativeAd.registerViewForInteraction(this, mediaView, Arrays.asList(mediaView, titleView, sponsoredLabel, ctaButton));
                }
                break;
            }
        }

    }
        
}
