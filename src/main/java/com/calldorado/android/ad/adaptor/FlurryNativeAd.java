package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

/**
 * Native ad view built in code: an image fills the top width, and an inner RelativeLayout below it
 * holds a logo, title, source line and action button that bindAd fills from a Flurry native ad.
 * bindAd then adds a one-shot layout listener that resizes the image to the screen width, keeping
 * its aspect ratio up to a quarter of the screen height.
 */
public class FlurryNativeAd extends RelativeLayout {
    private ImageView imageView;
    private ImageView logoView;
    private Button ctaButton;
    /**
     * Kept for creating child views and, later, for the window manager lookup in bindAd's layout
     * listener.
     */
    private Context context;
    private TextView titleView;
    private TextView sourceView;
    private RelativeLayout container;
    private static final String logTag = FlurryNativeAd.class.getSimpleName();

    public FlurryNativeAd(Context context) {
        super(context);
        this.context = context;
        buildLayout();
    }

    /**
     * Ids are assigned to the image, logo, title and source because other views' BELOW rules refer
     * to them; the button needs none since no rule points at it.
     */
    private void buildLayout() {

        setBackgroundColor(Color.WHITE);

        imageView = new ImageView(context);
        CalldoradoUtils.assignViewId(imageView);
        LayoutParams imageParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageParams);

        container = new RelativeLayout(context);
        LayoutParams containerParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParam);
        // Added after setLayoutParams but still applied, because the container holds this same
        // LayoutParams object and reads its rules at layout time.
        containerParam.addRule(RelativeLayout.BELOW, imageView.getId());
        container.setPadding(0, 0, 0, CalldoradoUtils.dpToPx(6,context));

        logoView = new ImageView(context);
        CalldoradoUtils.assignViewId(logoView);
        LayoutParams logoParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The logo sits at the container's right edge with a 10 dp right margin, while the title
        // starts 10 dp from the left.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        logoParams.setMargins(0, 0, CalldoradoUtils.dpToPx(10,context), 0);
        logoView.setLayoutParams(logoParams);

        titleView = new TextView(context);
        CalldoradoUtils.assignViewId(titleView);
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(CalldoradoUtils.dpToPx(10,context), 0, 0, 0);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(Color.parseColor("#44444f"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setIncludeFontPadding(false);

        sourceView = new TextView(context);
        CalldoradoUtils.assignViewId(sourceView);
        LayoutParams srcParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        srcParams.setMargins(CalldoradoUtils.dpToPx(10,context), CalldoradoUtils.dpToPx(1,context), 0, 0);
        srcParams.addRule(RelativeLayout.BELOW, titleView.getId());

        sourceView.setLayoutParams(srcParams);
        sourceView.setTextColor(Color.parseColor("#44444f"));
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        ctaButton = new Button(context);
        LayoutParams ctaParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ctaParams.addRule(RelativeLayout.BELOW, sourceView.getId());
        int mg = CalldoradoUtils.dpToPx(10,context);
        ctaParams.setMargins(mg, CalldoradoUtils.dpToPx(3,context), mg, 0);

        ctaButton.setLayoutParams(ctaParams);
        ctaButton.setShadowLayer(0.2f, 0f, 1f, 0x00000000);
        ctaButton.setFocusable(true);
        ctaButton.setClickable(true);
        ctaButton.setGravity(Gravity.CENTER);

        // setBackground exists from API 16; older releases take the same drawable through
        // setBackgroundDrawable. Both use #94c260 normally and #73a13f when pressed.
        if (Build.VERSION.SDK_INT >= 16) {
            ctaButton.setBackground(createStateDrawable(Color.parseColor("#94c260"),
                    Color.parseColor("#73a13f")));
        }else {
            ctaButton.setBackgroundDrawable(
                    createStateDrawable(Color.parseColor("#94c260"),
                    Color.parseColor("#73a13f")));
        }

        // setAllCaps exists from API 14, so older releases keep the button's default text casing.
        if (Build.VERSION.SDK_INT >= 14) {
            ctaButton.setAllCaps(false);
        }

        ctaButton.setTextColor(Color.WHITE);

        addView(imageView);
        container.addView(logoView);
        container.addView(titleView);
        container.addView(sourceView);
        container.addView(ctaButton);
        addView(container);
    }

    /**
     * StateListDrawable shows the first entry whose states match, and the empty state set matches
     * any state, so the pressed entry must be added first or color2 would never show. color1 is
     * the normal color, color2 the pressed one.
     */
    private StateListDrawable createStateDrawable(int color1, int color2) {
        StateListDrawable stderesources = new StateListDrawable();
        stderesources.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color2));
        stderesources.addState(new int[]{}, new ColorDrawable(color1));
        return stderesources;
    }

    /**
     * Each asset is loaded only if the ad provides it, so a missing asset leaves its view as
     * built.
     */
    public void bindAd(FlurryAdNative ads, int height) {

        FlurryAdNativeAsset hqImage = ads.getAsset("secHqImage");
        FlurryAdNativeAsset hqBrandingLogo = ads.getAsset("secHqBrandingLogo");
        FlurryAdNativeAsset headline = ads.getAsset("headline");
        ads.getAsset("summary");
        FlurryAdNativeAsset source = ads.getAsset("source");
        FlurryAdNativeAsset action = ads.getAsset("callToAction");

        if (hqImage != null) {
            hqImage.loadAssetIntoView(imageView);
        }
        if (hqBrandingLogo != null) {

            hqBrandingLogo.loadAssetIntoView(logoView);
        }
        if (headline != null) {
            headline.loadAssetIntoView(titleView);
        }
        if(source != null){
            source.loadAssetIntoView(sourceView);
        }

        if (action != null) {
            action.loadAssetIntoView(ctaButton);
        }

        // The listener runs after the image's next layout pass.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from Jelly Bean; earlier releases use
                // removeGlobalOnLayoutListener. Removing the listener first keeps the layout pass
                // that setLayoutParams triggers from running it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int actualBannerWidth = imageView.getMeasuredWidth();
                int actualBannerHeight = imageView.getMeasuredHeight();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;
                Logger.debug(logTag, "Banner Width: " + actualBannerWidth);
                Logger.debug(logTag, "Banner Height: " + actualBannerHeight);
                Logger.debug(logTag, "Screen width: " + screenWidth);
                Logger.debug(logTag, "Screen height: " + screenHeight);
                // Width becomes the full screen width and height scales the measured height by
                // screenWidth/measuredWidth, capped at screenHeight / 4. Example: a 540x300 image
                // on a 1080x1920 screen gives 1080 / 540 * 300 = 600, capped to 480. A measured
                // height of 0 gives 480 directly. A zero width with a nonzero height makes the
                // ratio infinite, which casts to Integer.MAX_VALUE, so the cap applies.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                        screenWidth,
                        actualBannerHeight != 0 ?
                                Math.min(
                                        (int) ((double) screenWidth
                                                /
                                                (double) actualBannerWidth
                                                *
                                                (double) actualBannerHeight),
                                        screenHeight / 4)
                                :
                                screenHeight / 4
                ));
            }
        });

    }

}
