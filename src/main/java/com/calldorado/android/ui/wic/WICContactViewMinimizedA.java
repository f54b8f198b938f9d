/*
 * Builds the caller card for a call: a round caller image, three text lines (title, summary,
 * address), a column of action icons and an optional logo, all inside this RelativeLayout. The
 * constructor stores the caller data and then builds every child view once in buildViews. Clicks
 * on the end-call, SMS and mute icons go straight to the QuickActionListener. Callers then use
 * setName, setAddress, the visibility setters and setWicContactView to change what is shown, and
 * setWicContactView calls setLogoIvDimens, which may re-add the logo through addLogoView. These
 * later methods use views created in buildViews, so they only work once the constructor has
 * finished.
 */
package com.calldorado.android.ui.wic;

import com.calldorado.util.CalldoradoUtils;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.DialogTextHolder;

import com.calldorado.android.Logger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.PermissionChecker;

/**
 * Main holder of the wic view
 */
public class WICContactViewMinimizedA extends RelativeLayout {
    private static final String TAG = "WICContactViewMinimizedA";
    private final XMLAttributes xmlAttributes;

    private Context context;

    // Holds every other sub view of the wic
    private LinearLayout outerLinearLayout, detailsLinearLayout;

    private CalldoradoCircleImageViewHelper mCircleImageViewHelper;

    private CircleImageView mCallerImageView;

    private LinearLayout contactInfo;
    private LinearLayout.LayoutParams boxImgLp;
    private TextView mTitle, mSummary, mAddress;
    private LinearLayout mWicActionIconLayout, mWicActionViewsLayout;
    private SvgFontView wicActionMute, wicActionSendSMS, firstwicActionView;
    // The main contact info
    private String callerImagePath, callerName, address;
    private boolean isDark, showImage;
    private QuickActionView.QuickActionListener quickActionListener;
    private ClientConfig clientConfig;
    private ImageView logoImageView;

    public WICContactViewMinimizedA(Context context, String callerName, String callerImagePath, String address,
                                    boolean isDark, boolean showImage, QuickActionView.QuickActionListener quickActionListener) {
        super(context);

        this.context = context;
        // On SDK levels above 10 every "..." is removed from the name, so "Caller..." becomes
        // "Caller"; a null or empty argument is then replaced by the default caller name.
        if (callerName != null && android.os.Build.VERSION.SDK_INT > 10) {
            this.callerName = callerName.replace("...", "");
        } else {
            this.callerName = callerName;
        }
        if (callerName == null || callerName.isEmpty()) {
            this.callerName = DialogTextHolder.getInstance(context).defaultCallerName;
        }
        this.address = address;
        this.isDark = isDark;
        this.showImage = showImage;
        this.quickActionListener = quickActionListener;
        mCircleImageViewHelper = new CalldoradoCircleImageViewHelper(context);

        // xmlAttributes is read later by setLogoIvDimens to decide whether a logo is shown and to
        // get its bytes.
        xmlAttributes = XMLAttributes.getInstance(context);
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // The image path used for the card comes from the app's current call data, and this value
        // overwrites the one set for callerImagePath.
        this.callerImagePath = CalldoradoApplication.getInstance(context).getCallData().getCallerImagePath();


        // This must run last, because buildViews reads isDark, showImage, callerImagePath and
        // quickActionListener, which are assigned above.
        setupLayout();
    }

    /**
     * Initial setups of the WIC
     */
    private void setupLayout() {
        // Setting layout params here makes sure getLayoutParams() in setWicContactView returns a
        // value even before this view is attached to a parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buildViews();
    }

    private void buildViews() {
        outerLinearLayout = new LinearLayout(context);
        outerLinearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // A value of -1 here is the same as RelativeLayout.TRUE, so the rule is switched on.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        outerLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The caller image is a 42dp square, converted to pixels for the screen density.
        int contactImageSize = CalldoradoUtils.dpToPx(42, context);
        boxImgLp = new LinearLayout.LayoutParams(contactImageSize, contactImageSize);
        boxImgLp.gravity = Gravity.CENTER_HORIZONTAL;

        mCallerImageView = mCircleImageViewHelper.getImageView();

        contactInfo = new LinearLayout(context);
        contactInfo.setOrientation(LinearLayout.VERTICAL);
        contactInfo.setPadding(0, CalldoradoUtils.dpToPx(10, context), 0, 0);

        // This runs before the action icons are created, so updateCallerImage sees null icons and
        // only sets the image.
        updateCallerImage(isDark, showImage, callerImagePath);

        outerLinearLayout.addView(mCallerImageView, boxImgLp);

        LinearLayout.LayoutParams contactInfoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactInfoParams.gravity = Gravity.CENTER_HORIZONTAL;

        detailsLinearLayout = new LinearLayout(context);
        detailsLinearLayout.setOrientation(LinearLayout.VERTICAL);

        mTitle = new TextView(context);
        mSummary = new TextView(context);
        mAddress = new TextView(context);
        detailsLinearLayout.addView(mTitle);
        detailsLinearLayout.addView(mSummary);
        detailsLinearLayout.addView(mAddress);

        int padding = CalldoradoUtils.dpToPx(4, context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;


        // Action icons
        mWicActionIconLayout = new LinearLayout(context);
        mWicActionIconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mWicActionIconLayout.setOrientation(LinearLayout.VERTICAL);
        // Each icon added with getActionLp has weight 1 out of this sum of 3.
        mWicActionIconLayout.setWeightSum(3F);
        mWicActionIconLayout.setLayoutParams(lp);

        wicActionMute = new SvgFontView(context, "\ue902");
        // The mute icon starts hidden and is shown only through setWicMuteButtonVisibility(true).
        wicActionMute.setVisibility(GONE);
        wicActionMute.setSize(30);
        wicActionMute.setPadding(padding, padding, padding, padding);
        CalldoradoUtils.setBackgroundRipple(context, wicActionMute);
        wicActionMute.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getIconColor(isDark));
        // The listener field is read when the click happens, so it has to be non-null by then.
        wicActionMute.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                quickActionListener.onSilent();
            }
        });

        wicActionSendSMS = new SvgFontView(context, "\ue906");
        // The SMS icon also starts hidden; setWicSMSVisibility shows it.
        wicActionSendSMS.setVisibility(GONE);
        wicActionSendSMS.setSize(30);
        wicActionSendSMS.setPadding(padding, padding, padding, padding);
        CalldoradoUtils.setBackgroundRipple(context, wicActionSendSMS);
        wicActionSendSMS.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getIconColor(isDark));
        wicActionSendSMS.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                quickActionListener.onSms();
            }
        });

        // The end-call icon has no visibility call, so it stays visible once it is added.
        firstwicActionView = new SvgFontView(context, "\ue92e");
        firstwicActionView.setSize(30);
        firstwicActionView.setPadding(padding, padding, padding, padding);
        firstwicActionView.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getIconColor(isDark));
        CalldoradoUtils.setBackgroundRipple(context, firstwicActionView);
        firstwicActionView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                quickActionListener.onEndCall();
            }
        });


        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWicActionViewsLayout = new LinearLayout(context);
        mWicActionViewsLayout.setPadding(padding, padding, padding, padding);
        mWicActionViewsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mWicActionViewsLayout.setLayoutParams(lp2);

        // Only one of the two first icons is added. With an empty image path the end-call icon is
        // used. With a path set, the SMS icon is added only if SEND_SMS is granted. If it is not
        // added, later visibility changes to it have no visible effect.
        if (TextUtils.isEmpty(callerImagePath)) {
            mWicActionIconLayout.addView(firstwicActionView, getActionLp());
        } else {
            if (PermissionChecker.hasPermission(context, Manifest.permission.SEND_SMS))
                mWicActionIconLayout.addView(wicActionSendSMS, getActionLp());
        }
        // The mute icon is always added, followed by the row that holds views from addActionView.
        mWicActionIconLayout.addView(wicActionMute, getActionLp());
        mWicActionIconLayout.addView(mWicActionViewsLayout);

        contactInfo.addView(detailsLinearLayout);
        contactInfo.addView(mWicActionIconLayout);

        // The final layout is outer layout → caller image and contactInfo, and contactInfo → text
        // lines then icon column.
        outerLinearLayout.addView(contactInfo, contactInfoParams);
        addView(outerLinearLayout, layoutParams);
    }

    /**
     * A new params object is built for each call, because each child needs its own LayoutParams
     * instance.
     */
    public LinearLayout.LayoutParams getActionLp() {
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLp.weight = 1F;
        return actionLp;
    }

    public void updateCallerImage(boolean isDark, boolean showImage, String imagePath) {
        // The helper draws the image or initials from the stored callerName; the 1 is passed
        // through as given.
        mCircleImageViewHelper.setView(isDark, showImage, imagePath, callerName, 1);

        // The action icons do not exist yet while the layout is being built
        if (isDark && wicActionMute != null && wicActionSendSMS != null) {
            wicActionMute.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getIconColor(true));
            wicActionSendSMS.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getIconColor(true));
        }
    }

    /**
     * Uses the same rules as the constructor: a non-empty name on SDK above 10 loses every "...",
     * and null or empty shows the default caller name. This changes only the title text, not the
     * callerName field used for the initials.
     */
    public void setName(String name) {
        if (mTitle != null)
            if (name != null && !name.isEmpty() && android.os.Build.VERSION.SDK_INT > 10) {
                mTitle.setText(name.replace("...", ""));
            } else {
                if (name == null || name.isEmpty()) {
                    mTitle.setText(DialogTextHolder.getInstance(context).defaultCallerName);
                } else {
                    mTitle.setText(name);
                }
            }
    }


    public void setAddress(String address) {
        if (mAddress != null) {
            // The text is always set, but the line is only made visible here. Nothing in this
            // method hides it, and a null, empty or literal "null" address leaves its visibility
            // unchanged.
            mAddress.setText(address);
            mAddress.setTypeface(Typeface.create("sans-serif-condensed",
                    Typeface.NORMAL));
            if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("null")) {
                mAddress.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * When the logo is enabled, its bytes are decoded and scaled to 50×50 pixels, and only a
     * successful scale adds the logo view. If decoding returns null, createScaledBitmap throws,
     * the catch block swallows it, logoScaledBmp stays null and no logo appears. Padding is then
     * set for the chosen form.
     */
    public void setLogoIvDimens(boolean isWicUnfolded) {
        Logger.debug(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());

        if (xmlAttributes.isUseLogo()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            Bitmap logoDecodeBmp = null;
            Bitmap logoScaledBmp = null;

            try {
                logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getLogo(), 0, xmlAttributes.getLogo().length);
                if (logoDecodeBmp == null) {
                    Logger.debug(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
                }
                logoScaledBmp = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (logoScaledBmp != null) {
                Logger.debug(TAG, "logoScaledBmp not null");
                addLogoView(isWicUnfolded);
                // This replaces the placeholder bitmap that addLogoView has just set.
                logoImageView.setImageBitmap(logoScaledBmp);
                logoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                Logger.debug(TAG, "logoScaledBmp is null");
            }
        }

        Logger.debug(TAG, "isWicUnfolded=" + isWicUnfolded);
        if (isWicUnfolded) {
            // Unfolded padding is 0dp left and right and 4dp top and bottom.
            setPadding(CalldoradoUtils.dpToPx(0, context),
                    CalldoradoUtils.dpToPx(4, context),
                    CalldoradoUtils.dpToPx(0, context),
                    CalldoradoUtils.dpToPx(4, context));
        } else {
            // Compact padding is 12dp left, 12dp top, 6dp right and 6dp bottom.
            setPadding(CalldoradoUtils.dpToPx(12, context),
                    CalldoradoUtils.dpToPx(12, context),
                    CalldoradoUtils.dpToPx(6, context),
                    CalldoradoUtils.dpToPx(6, context));
        }
    }

    /**
     * Creates the icon that marks a business contact
     *
     * @return the icon view
     */
    private SvgFontView getBusinessIcon() {
        // The glyph is drawn as a white circle at size 42, the same number used for the caller
        // image size.
        SvgFontView img = new SvgFontView(context, "\ue923");
        img.setDrawAsCircle(true);
        img.setSize(42);
        img.setColor(Color.WHITE);
        return img;
    }

    /**
     * Places a view at the bottom-right with a negative margin of 9dp, so it sticks out past the
     * corner. Math.ceil rounds toward positive: at density 2.0, -18.0 stays -18, and at 1.5, -13.5
     * becomes -13. Without a context the margin is 0.
     */
    private ViewGroup.LayoutParams getBusinessLayoutParams() {
        LayoutParams rllp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp.addRule(ALIGN_PARENT_BOTTOM);
        rllp.addRule(ALIGN_PARENT_RIGHT);
        int dpPx = -9;
        int icoSize = 0;
        if (context != null) {
            icoSize = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpPx,
                    context.getResources().getDisplayMetrics()));
        }
        rllp.setMargins(0, 0, icoSize, icoSize);
        return rllp;
    }

    /**
     * Minimized to Expanded
     *
     * @param isWicUnfolded true if you want to get it to expandable view false for small view
     */
    public void setWicContactView(boolean isWicUnfolded) {
        Logger.debug(TAG, "setWicContactView()    open = " + isWicUnfolded);
        if (isWicUnfolded) {
            // Both branches keep the height at WRAP_CONTENT; only the child views differ.
            ViewGroup.LayoutParams rlLp = getLayoutParams();
            rlLp.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(rlLp);

            // The unfolded title is one line, 16dp, bold and condensed.
            mTitle.setMaxLines(1);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTitle.setTypeface(Typeface.create("sans-serif-condensed",
                    Typeface.BOLD));

            // An empty address keeps its current visibility; any text makes the line visible.
            boolean isNoRegName = TextUtils.isEmpty(mAddress.getText().toString());
            mSummary.setVisibility(VISIBLE);

            if (!isNoRegName)
                mAddress.setVisibility(VISIBLE);

            mCallerImageView.setVisibility(VISIBLE);

            // This also sets the unfolded padding and places the logo centered, if there is one.
            setLogoIvDimens(true);

            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            detailsLinearLayout.setLayoutParams(lllp);
        } else {

            ViewGroup.LayoutParams rlLp = getLayoutParams();
            rlLp.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(rlLp);

            // The compact form changes only the text size, so the single-line and bold settings
            // from an earlier unfold stay in place.
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            mSummary.setVisibility(GONE);
            mAddress.setVisibility(GONE);

            // The compact form hides the summary, the address and the caller image, leaving just
            // the title and the icons.
            mCallerImageView.setVisibility(GONE);

            setLogoIvDimens(false);

            // The details block shrinks to its content instead of filling the width.
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            detailsLinearLayout.setLayoutParams(lllp);
        }
    }

    public void setCallerImageAndInitial(String callerNameInit) {
        // Unlike updateCallerImage, this uses the stored isDark, showImage and image path, with
        // only the initials text supplied by the caller.
        mCircleImageViewHelper.setView(isDark, showImage, callerImagePath, callerNameInit, 1);
    }


    public LinearLayout getOuterLl() {
        return outerLinearLayout;
    }

    public void addActionView(View view) {
        // Each added view is set to a 30dp square, whatever layout params it had before.
        int imgWidth = CalldoradoUtils.dpToPx(30, context);
        int imgHeight = CalldoradoUtils.dpToPx(30, context);
        view.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
        // Views are added after the existing ones, so refilling the row needs clearActionViews
        // first to avoid duplicates.
        mWicActionViewsLayout.addView(view);
    }

    public void clearActionViews() {
        mWicActionViewsLayout.removeAllViews();
    }

    public void setWicSMSVisibility(boolean active) {
        // The SMS icon is shown only when active is true and the API level is at least 23 (M);
        // otherwise it is hidden.
        if (active && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wicActionSendSMS.setVisibility(VISIBLE);
        } else {
            wicActionSendSMS.setVisibility(GONE);
        }
    }

    public void setWicMuteButtonVisibility(boolean active) {
        if (active) {
            wicActionMute.setVisibility(VISIBLE);
        } else {
            wicActionMute.setVisibility(GONE);
        }
    }

    /**
     * Adds the logo to the wic
     *
     * @param isWicUnfolded Expanded or small view
     */
    public void addLogoView(boolean isWicUnfolded) {
        // logo
        if (logoImageView == null) logoImageView = new ImageView(context);
        // The same ImageView is reused across calls and reset to a 50-pixel rounded placeholder
        // until a real bitmap is set.
        logoImageView.setImageBitmap(CalldoradoUtils.createRoundedBitmapPlaceholder(context, 50));

        // 25dp
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                CalldoradoUtils.dpToPx(25, context),
                CalldoradoUtils.dpToPx(25, context));

        // Unfolded, the 25dp logo sits 30dp from the top and is centered. Compact, it sits 25dp
        // from the top, aligned to the right.
        if (isWicUnfolded) {
            // 0dp +30dp
            lp.setMargins(0, CalldoradoUtils.dpToPx(30, context), 0, 0);
            lp.addRule(CENTER_HORIZONTAL, -1);
        } else {
            lp.setMargins(0, CalldoradoUtils.dpToPx(25, context),
                    0, 0);
            lp.addRule(ALIGN_PARENT_RIGHT, -1);
        }
        // The view is removed before it is added again, because a view that still has a parent
        // cannot be added a second time; removing a view that is not a child does nothing.
        removeView(logoImageView);
        addView(logoImageView, lp);
    }
}
