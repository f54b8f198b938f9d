/*
 * Builds a caller card as a RelativeLayout with two parts. The left part shows the caller name, a
 * "..." marker, the subtitle and the address. The right part is a 50dp column with the caller
 * image and a stack of action buttons: call or SMS, mute, and any extra actions added later. The
 * constructor cleans the name, reads the subtitle from the client config and builds the main child
 * views once; the public methods then restyle, show, hide or append to those views.
 * setWicContactView switches between an unfolded layout and a folded one and calls setLogoIvDimens
 * to set the matching padding. setBackgrounds and applyTheme repaint colours and corner shapes
 * from the shared colour scheme using the stored darkTheme, and button clicks go to the
 * QuickActionListener given at construction.
 */
package com.calldorado.android.ui.wic;

import com.calldorado.util.CalldoradoUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import com.calldorado.data.Search;
import com.calldorado.util.PermissionChecker;

/**
 * Child placement depends on view ids: contentLayout, topActions and outerLayout get ids in
 * buildViews before the RelativeLayout rules that name them are built.
 */
public class WICContactViewCustomizedA extends RelativeLayout {


    private static final String TAG = "WICContactViewCustomizedA";
    /**
     * Read in setLogoIvDimens to decide whether a logo bitmap is decoded.
     */
    private final XMLAttributes xmlAttributes;
    private ClientConfig clientConfig;
    /**
     * Set from the client config in the constructor, not from the constructor's subtitle argument.
     * It picks the call or SMS action in buildViews and is passed to the image helper.
     */
    private String subtitle;
    /**
     * ellipsisView shows "..." after the name until hideEllipsis hides it. addressView stays
     * hidden until an address that is non-empty and not "null" arrives.
     */
    private TextView nameView,
            subtitleView,
            addressView,
            ellipsisView;
    /**
     * name holds the constructor's cleaned value that loadCallerImage passes on; address is read
     * only while building the views.
     */
    private String name,
            address;

    private LinearLayout.LayoutParams imageParams;
    /**
     * muteButton and smsButton start hidden and only their visibility setters show them;
     * callButton is visible as soon as it is attached.
     */
    private SvgFontView muteButton,
            smsButton,
            callButton;
    private CircleImageView callerImage;
    /**
     * Both are reused by setCallerImageAndInitial; darkTheme is also read by setBackgrounds for
     * the background colour.
     */
    private boolean darkTheme, showImage;
    private Context context;
    /**
     * contentLayout holds the name row and the subtitle/address row; outerLayout is the right
     * column with image and actions; topActions sits above contentLayout; extraActions collects
     * views from addActionView; ll_nr is the name row.
     */
    private LinearLayout contentLayout,
            outerLayout,
            ll_nr,
            infoLayout,
            actionsLayout,
            topActions,
            extraActions;
    /**
     * Holds businessIcon and is placed 52dp from the right edge, next to outerLayout.
     */
    private LinearLayout iconContainer;
    CalldoradoCircleImageViewHelper imageHelper;
    private SvgFontView businessIcon;
    /**
     * The last view added by addCornerIcon, kept so the next call can remove it.
     */
    private ImageView cornerIcon;
    /**
     * Receives mute and SMS clicks; a null listener makes those clicks throw.
     */
    private QuickActionView.QuickActionListener listener;

    public WICContactViewCustomizedA(Context context, String name, String subtitle, String address
            , boolean darkTheme, boolean showImage, QuickActionView.QuickActionListener
                                             listener) {
        super(context);
        this.context = context;
        // The "..." is stripped from the name on newer platforms
        if (name != null && Build.VERSION.SDK_INT > 10) {
            this.name = name.replace("...", "");
        } else {
            this.name = name;
        }

        // Checks the raw argument, so the default replaces only null or empty input. "..." alone
        // passes this check and stays as an empty string after stripping.
        if (name == null || name.isEmpty()) {
            this.name = DialogTextHolder.getInstance(context).defaultCallerName;
        }


        this.address = address;
        this.darkTheme = darkTheme;
        this.showImage = showImage;
        // The helper must exist before buildViews, which takes its image view and calls
        // loadCallerImage.
        imageHelper = new CalldoradoCircleImageViewHelper(context);
        this.listener = listener;
        xmlAttributes = XMLAttributes.getInstance(context);
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // The shown subtitle always comes from the client config, whatever the subtitle argument
        // holds.
        this.subtitle = CalldoradoApplication.getInstance(context).getClientConfig().getSubtitle();

        // Runs last because buildViews reads every field set above.
        setupLayout();
    }

    private void setupLayout() {
        // Gives the view layout params before any parent attaches it; setWicContactView edits
        // getLayoutParams() and relies on them being present.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        buildViews();
    }

    private void buildViews() {
        // A 4dp base unit. At density 2 this is 8px, so contentLayout's padding becomes 16, 8, 8,
        // 16 px.
        int spacing = CalldoradoUtils.dpToPx(4, context);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(spacing * 2, spacing, spacing, spacing * 2);
        // Ids are needed because the RelativeLayout rules below refer to these views through
        // getId().
        CalldoradoUtils.assignViewId(contentLayout);

        topActions = new LinearLayout(context);
        CalldoradoUtils.assignViewId(topActions);

        outerLayout = new LinearLayout(context);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setPadding(0, spacing, 0, spacing);
        CalldoradoUtils.assignViewId(outerLayout);

        businessIcon = new SvgFontView(context, "\ue931");


        businessIcon.setPadding(0, CalldoradoUtils.dpToPx(12, context), 0, 0);
        businessIcon.setSize(25);


        iconContainer = new LinearLayout(context);
        iconContainer.setOrientation(LinearLayout.VERTICAL);
        iconContainer.addView(businessIcon);

        // A 42dp square, centred inside the 50dp outer column.
        imageParams = new LinearLayout.LayoutParams(CalldoradoUtils.dpToPx(42, context), CalldoradoUtils.dpToPx(42, context));

        imageParams.gravity = Gravity.CENTER_HORIZONTAL;

        callerImage = imageHelper.getImageView();
        infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setPadding(0, CalldoradoUtils.dpToPx(10, context), 0, 0);
        // Fills callerImage before it is added, so its first draw already shows the picture or
        // initial.
        loadCallerImage(darkTheme, showImage, subtitle);
        outerLayout.addView(callerImage, imageParams);
        LinearLayout.LayoutParams nameContainer = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameContainer.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This wrap-content params object is shared by ellipsisView, subtitleView and addressView.
        LinearLayout.LayoutParams layoutParamsName2 = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // The name row puts nameView and ellipsisView side by side; setWicContactView switches its
        // width between match-parent and wrap-content.
        ll_nr = new LinearLayout(context);
        ll_nr.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams ll_nr_params = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_nr.setLayoutParams(ll_nr_params);


        nameView = new TextView(context);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        nameView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        Logger.debug(TAG, "setting wic name. name = " + name);
        nameView.setText(name);

        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        nameView.setLayoutParams(layoutParamsName);

        ellipsisView = new TextView(context);
        ellipsisView.setLayoutParams(layoutParamsName2);
        // Shown after the name whatever its length; hideEllipsis is the only method here that
        // removes it.
        ellipsisView.setText("...");

        ll_nr.addView(nameView);
        ll_nr.addView(ellipsisView);


        contentLayout.addView(ll_nr);

        subtitleView = new TextView(context);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        subtitleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        subtitleView.setText(subtitle);
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleView.setLayoutParams(layoutParamsName2);


        addressView = new TextView(context);
        addressView.setMaxLines(1);
        addressView.setEllipsize(TextUtils.TruncateAt.END);
        addressView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        addressView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        addressView.setText(address);
        addressView.setGravity(Gravity.CENTER_HORIZONTAL);
        addressView.setLayoutParams(layoutParamsName2);
        addressView.setVisibility(View.GONE);
        addressView.setPadding(spacing, 0, 0, 0);

        // Trace: null, "" and "NULL" keep the view hidden, while "Main St" shows it.
        if (address != null && !address.isEmpty()) {
            if (!address.equalsIgnoreCase("null")) {
                addressView.setVisibility(View.VISIBLE);
            }
        }
        // ll_ca puts the subtitle and the address on one line, with the address padded 4dp from
        // the subtitle.
        LinearLayout ll_ca = new LinearLayout(context);
        ll_ca.setOrientation(LinearLayout.HORIZONTAL);
        ll_ca.addView(subtitleView, layoutParamsName2);
        ll_ca.addView(addressView);
        contentLayout.addView(ll_ca);


        LinearLayout.LayoutParams actionLl = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionLl.topMargin = spacing;

        actionsLayout = new LinearLayout(context);
        actionsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        actionsLayout.setOrientation(LinearLayout.VERTICAL);
        // Each action added through getActionLp weighs 1 out of this sum of 3.
        actionsLayout.setWeightSum(3f);
        actionsLayout.setLayoutParams(actionLl);
        muteButton = new SvgFontView(context, "\ue902");
        muteButton.setVisibility(View.GONE);
        muteButton.setSize(30);
        muteButton.setPadding(spacing, spacing, spacing, spacing);

        CalldoradoUtils.setBackgroundRipple(context, muteButton);
        // Clicks go to the listener field; the button stays hidden until
        // setWicMuteButtonVisibility(true).
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSilent();
            }
        });

        // Starts hidden even when attached; setWicSMSVisibility shows it.
        smsButton = new SvgFontView(context, "\ue906");
        smsButton.setVisibility(View.GONE);
        smsButton.setSize(30);
        smsButton.setPadding(spacing, spacing, spacing, spacing);
        CalldoradoUtils.setBackgroundRipple(context, smsButton);
        smsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSms();
            }
        });


        callButton = new SvgFontView(context, "\ue92e");
        callButton.setSize(30);
        callButton.setPadding(spacing, spacing, spacing, spacing);

        // Coloured now because it is visible from the start; applyTheme recolours it later
        // together with the others.
        callButton.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor
                (darkTheme));
        CalldoradoUtils.setBackgroundRipple(context, callButton);

        LinearLayout.LayoutParams extraActionsLl = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        extraActions = new LinearLayout(context);
        extraActions.setPadding(spacing, spacing, spacing, spacing);
        extraActions.setGravity(Gravity.CENTER_HORIZONTAL);
        extraActions.setLayoutParams(extraActionsLl);

        // Without a subtitle the call button is shown, otherwise the SMS button if permitted
        if (TextUtils.isEmpty(subtitle)) {
            actionsLayout.addView(callButton, getActionLp());
        } else if (PermissionChecker.hasPermission(context, android.Manifest.permission
                .SEND_SMS)) {
            actionsLayout.addView(smsButton, getActionLp());
        }

        // Always attached, even when neither the call button nor the SMS button was. That happens
        // when there is a subtitle but no SEND_SMS permission.
        actionsLayout.addView(muteButton, getActionLp());
        // Added last, so views from addActionView appear below the fixed buttons.
        actionsLayout.addView(extraActions);


        infoLayout.addView(actionsLayout);
        outerLayout.addView(infoLayout, nameContainer);

        LayoutParams layoutParamsContent = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // topActions is full width and left of outerLayout with a 15dp gap, pinned to the parent's
        // left edge.
        layoutParamsContent.setMargins(0, 0, CalldoradoUtils.dpToPx(15, context), 0);
        layoutParamsContent.addRule(LEFT_OF, outerLayout.getId());
        layoutParamsContent.addRule(ALIGN_PARENT_LEFT);

        LayoutParams layoutParamsLl = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsLl.setMargins(0, 0, CalldoradoUtils.dpToPx(15, context), 0);
        // contentLayout sits under topActions, so views added with addTopView push the name down.
        layoutParamsLl.addRule(RelativeLayout.BELOW, topActions.getId());
        layoutParamsLl.addRule(LEFT_OF, outerLayout.getId());

        // A fixed 50dp width, pinned to the right and top-aligned with contentLayout.
        RelativeLayout.LayoutParams layoutParamsOuter = new RelativeLayout.LayoutParams(CalldoradoUtils.dpToPx(50, context),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParamsOuter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParamsOuter.addRule(RelativeLayout.ALIGN_TOP, contentLayout.getId());

        outerLayout.setLayoutParams(layoutParamsOuter);

        // The 52dp right margin places iconContainer just clear of the 50dp outer column.
        RelativeLayout.LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsButton.setMargins(0, 0, CalldoradoUtils.dpToPx(52, context),
                0);

        layoutParamsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParamsButton.addRule(RelativeLayout.ALIGN_TOP, contentLayout.getId());
        layoutParamsButton.addRule(RelativeLayout.LEFT_OF, outerLayout.getId());

        // Must follow outerLayout.setLayoutParams and the creation of businessIcon, because
        // setBackgrounds recolours businessIcon.
        setBackgrounds(true);

        addView(topActions, layoutParamsContent);
        addView(contentLayout, layoutParamsLl);
        addView(iconContainer, layoutParamsButton);
        // Children are drawn in the order they are added, so outerLayout, added last, draws over
        // the others where they overlap.
        addView(outerLayout);

    }

    /**
     * Applies the colour scheme's text colour for the given theme to every text and button. It
     * stores darkTheme before setBackgrounds, which reads that field. isWicUnfolded is not read,
     * and the unfolded background shape is always applied.
     */
    public void applyTheme(boolean isWicUnfolded, boolean darkTheme){
        nameView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor
                (darkTheme));
        ellipsisView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor
                (darkTheme));
        subtitleView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor
                (darkTheme));
        addressView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor
                (darkTheme));
        muteButton.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor
                (darkTheme));
        smsButton.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor
                (darkTheme));
        callButton.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor
                (darkTheme));
        this.darkTheme = darkTheme;
        setBackgrounds(true);

    }

    /**
     * Restores the bold 14dp one-line name style, but aligns the name left and makes it
     * match-parent wide; invalidate then requests a redraw.
     */
    public void applyNameStyle() {
        LinearLayout.LayoutParams layoutParamsName2 = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        nameView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        nameView.setGravity(Gravity.LEFT);
        nameView.setLayoutParams(layoutParamsName2);
        nameView.invalidate();
    }

    /**
     * Draws the caller picture through the helper using the stored name. The arguments given here
     * do not change the darkTheme or showImage fields.
     */
    public void loadCallerImage(boolean darkTheme, boolean showImage, String subtitle) {
        imageHelper.setView(darkTheme, showImage, subtitle, name, 2);
    }

    /**
     * On API 11 and up, a non-null name only has "..." removed. "Jo..." shows as "Jo", and "..."
     * alone shows as empty text. The default caller name is used for a null or empty name. The
     * name field is not updated, so loadCallerImage keeps the earlier name.
     */
    public void setName(String newName) {
        if (nameView != null) {
            if (newName != null && !newName.isEmpty() && Build.VERSION.SDK_INT > 10) {
                nameView.setText(newName.replace("...", ""));
            } else {
                if (newName == null || newName.isEmpty()) {
                    nameView.setText(DialogTextHolder.getInstance(context)
                            .defaultCallerName);
                } else {
                    nameView.setText(newName);
                }

            }
        }
    }

    /**
     * Both arguments are replaced or unused, and the text is re-read from the client config on
     * each call. The subtitle field keeps its constructor value, and the call/SMS choice made in
     * buildViews does not change.
     */
    public void refreshSubtitle(String subtitle, Search search) {
        if (subtitleView != null) {
            subtitle = CalldoradoApplication.getInstance(context).getClientConfig().getSubtitle();

            subtitleView.setText(subtitle);
        }
    }

    /**
     * The text is always replaced, even by null, but visibility only ever goes up. setAddress("x")
     * followed by setAddress("") leaves an empty but visible view, and "null" in any case keeps
     * the previous visibility.
     */
    public void setAddress(String newAddress) {
        if (addressView != null) {
            addressView.setText(newAddress);
            addressView.setTypeface(Typeface.create("sans-serif-condensed",
                    Typeface.NORMAL));
            if (newAddress != null && !newAddress.isEmpty()) {
                if (!newAddress.equalsIgnoreCase("null")) {
                    addressView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Decodes the logo only when it is enabled, then sets the card padding for the fold state.
     * Unfolded uses 0,4,0,4dp and folded uses 12,12,6,6dp (left, top, right, bottom).
     */
    public void setLogoIvDimens(boolean isWicUnfolded) {
        Logger.debug(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
        if (xmlAttributes.isUseLogo()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;

            Bitmap logoDecodeBmp, logoScaledBmp = null;

            // A failed decode returns null, createScaledBitmap then throws, and the catch leaves
            // logoScaledBmp null, so the else branch logs.
            try {
                logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getLogo(),
                        0, xmlAttributes.getLogo().length);
                if (logoDecodeBmp == null) {
                    Logger.debug(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
                }

                // Scales to 50 by 50 pixels, not dp.
                logoScaledBmp = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (logoScaledBmp != null) {
                Logger.debug(TAG, "logoScaledBmp not null");

                ImageView logoIv = new ImageView(context);
                logoIv.setImageBitmap(logoScaledBmp);
                logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                Logger.debug(TAG, "logoScaledBmp is null");
            }
        }
        Logger.debug(TAG, "isWicUnfolded=" + isWicUnfolded);
        if (isWicUnfolded) {
            setPadding(CalldoradoUtils.dpToPx(0, context),
                    CalldoradoUtils.dpToPx(4, context),
                    CalldoradoUtils.dpToPx(0, context),
                    CalldoradoUtils.dpToPx(4, context));

        } else {
            setPadding(CalldoradoUtils.dpToPx(12, context),
                    CalldoradoUtils.dpToPx(12, context),
                    CalldoradoUtils.dpToPx(6, context),
                    CalldoradoUtils.dpToPx(6, context));
        }
    }

    /**
     * Builds a white icon drawn as a circle at size 42.
     */
    private SvgFontView getBusinessIcon() {
        SvgFontView businessIcon = new SvgFontView(context, "\ue923");

        businessIcon.setDrawAsCircle(true);
        businessIcon.setSize(42);
        businessIcon.setColor(Color.WHITE);


        return businessIcon;
    }

    /**
     * Negative margins pull the view 9dp past the parent's bottom-right corner. Trace: density 2
     * gives -18px, while density 1.5 gives -13.5, which Math.ceil turns into -13. With a null
     * context the margins stay 0.
     */
    private ViewGroup.LayoutParams getBusinessLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int n = -9; // Dps
        float d = 0;
        if (context != null) {
            d = (float) Math.ceil(TypedValue.applyDimension(TypedValue
                    .COMPLEX_UNIT_DIP, n,
                    context.getResources().getDisplayMetrics()));


        }
        lp.setMargins(0, 0, (int) d, (int) d);

        return lp;
    }

    /**
     * Both branches keep a wrap-content height and call setLogoIvDimens for the padding. Unfolding
     * restores bold 14dp one-line name text, shows the subtitle, image and any non-empty address,
     * and widens the name row. Folding shrinks the name to 12dp, hides the rest and narrows the
     * name row to its content.
     */
    public void setWicContactView(boolean isWicUnfolded) {

        Logger.debug(TAG, "setWicContactView()    open = " + isWicUnfolded);
        if (isWicUnfolded) {

            // Needs layout params, which setupLayout supplies at construction.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            nameView.setMaxLines(1);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            nameView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

            subtitleView.setVisibility(View.VISIBLE);
            // An address hidden while folded comes back only if its text is non-empty.
            if (!addressView.getText().toString().isEmpty()) {
                addressView.setVisibility(View.VISIBLE);
            }
            callerImage.setVisibility(VISIBLE);
            setLogoIvDimens(true);


            LinearLayout.LayoutParams layoutParamsName2 = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ll_nr.setLayoutParams(layoutParamsName2);
        } else {

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            // Max lines and typeface are left as they were; only the size changes.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            subtitleView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            callerImage.setVisibility(View.GONE);
            setLogoIvDimens(false);

            LinearLayout.LayoutParams layoutParamsName2 = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ll_nr.setLayoutParams(layoutParamsName2);

        }
    }

    /**
     * Works like loadCallerImage, but passes the given initial in place of the name and uses the
     * stored darkTheme, showImage and subtitle.
     */
    public void setCallerImageAndInitial(String initial) {
        imageHelper.setView(darkTheme, showImage, subtitle, initial,
                2);

    }

    /**
     * Nothing in this class shows the "..." again after this call.
     */
    public void hideEllipsis() {
        ellipsisView.setVisibility(View.GONE);


    }

    /**
     * Exposes the right column that holds the image and the actions.
     */
    public LinearLayout getOuterLl() {
        return outerLayout;
    }

    /**
     * Each added view is forced to a 30dp square and appended to extraActions below the fixed
     * buttons; repeated adds stack in call order.
     */
    public void addActionView(View actionView) {
        LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(CalldoradoUtils.dpToPx(30, context), CalldoradoUtils.dpToPx(30, context));
        actionView.setLayoutParams(layoutParamsButton);

        extraActions.addView(actionView);

    }

    /**
     * Appends to the row above contentLayout, keeping the view's own layout params.
     */
    public void addTopView(View topView) {
        topActions.addView(topView);
    }

    /**
     * Removes only views added through addActionView and addTopView; the call, SMS and mute
     * buttons stay.
     */
    public void clearActions() {
        extraActions.removeAllViews();
        topActions.removeAllViews();


    }

    /**
     * Shown only when enabled and on API 23 or higher. The button is attached only if buildViews
     * found a subtitle and the SEND_SMS permission; otherwise this has no visible effect.
     */
    public void setWicSMSVisibility(boolean pIsEnabled) {
        if (pIsEnabled && Build.VERSION.SDK_INT >= 23) {
            smsButton.setVisibility(VISIBLE);
        } else {
            smsButton.setVisibility(View.GONE);
        }
    }

    /**
     * GONE also frees the button's space in the column, not just its pixels.
     */
    public void setWicMuteButtonVisibility(boolean isMuteEnabled) {
        if (isMuteEnabled) {
            muteButton.setVisibility(VISIBLE);
        } else {
            muteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new instance on each call, because each child needs its own params; weight 1
     * counts toward actionsLayout's sum of 3.
     */
    public LinearLayout.LayoutParams getActionLp(){
        LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsButton.weight = 1f;
        return layoutParamsButton;
    }

    /**
     * Adds a rounded placeholder bitmap near the top right, top-aligned to contentLayout. It is
     * 25dp with 35dp top and 13dp right margins when unfolded, and 18dp with 30dp and 2dp margins
     * when folded.
     */
    public void addCornerIcon(boolean isWicUnfolded) {
        ImageView businessIcon = new ImageView(context);
        Bitmap drawable = CalldoradoUtils.createRoundedBitmapPlaceholder(context,
                50);
        businessIcon.setImageBitmap(drawable);
        RelativeLayout.LayoutParams layoutParams;
        if (isWicUnfolded) {
            layoutParams = new RelativeLayout.LayoutParams(CalldoradoUtils.dpToPx(25, context),
                    CalldoradoUtils.dpToPx(25, context));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
            layoutParams.setMargins(0, CalldoradoUtils.dpToPx(35, context),
                    CalldoradoUtils.dpToPx(13, context), 0);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(CalldoradoUtils.dpToPx(18, context),
                    CalldoradoUtils.dpToPx(18, context));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
            layoutParams.setMargins(0, CalldoradoUtils.dpToPx(30, context),
                    CalldoradoUtils.dpToPx(2, context), 0);
        }

        layoutParams.addRule(RelativeLayout.ALIGN_TOP,
                contentLayout.getId());

        // Removing the previous corner icon first keeps at most one on screen; repeated calls
        // replace it instead of stacking.
        removeView(cornerIcon);
        cornerIcon = businessIcon;
        addView(businessIcon, layoutParams);
    }

    /**
     * The colour comes from the darkTheme field, so that field must be updated before this call.
     * Each radii array lists x,y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners.
     */
    public void setBackgrounds(boolean wicUnfolded) {
        int clr = CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor(darkTheme);
        GradientDrawable gdContent = new GradientDrawable();
        gdContent.setColor(clr);
        GradientDrawable gdOuter = new GradientDrawable();
        gdOuter.setColor(clr);

        int ccr = 40; // Corner radius
        int ccr2 = 5;

        // contentLayout gets square top corners and 5dp rounded bottom corners.
        gdContent.setCornerRadii(new float[]{0, 0, 0, 0, CalldoradoUtils.dpToPx(ccr2, context),
                CalldoradoUtils.dpToPx(ccr2, context), CalldoradoUtils.dpToPx(ccr2, context),
                CalldoradoUtils.dpToPx(ccr2, context)});
        contentLayout.setBackgroundDrawable(gdContent);
        businessIcon.setColor(clr);


        if (!wicUnfolded) {
            // Folded: both left corners get a 40dp radius and the right corners stay square.
            gdOuter.setCornerRadii(new float[]{CalldoradoUtils.dpToPx(ccr, context),
                    CalldoradoUtils.dpToPx(ccr, context), 0, 0, 0, 0, CalldoradoUtils.dpToPx(ccr, context), CalldoradoUtils.dpToPx(ccr, context)});
            // Requires the layout params set in buildViews. The unfolded branch never resets this
            // height, so 50dp stays after a later unfolded call.
            outerLayout.getLayoutParams().height = CalldoradoUtils.dpToPx(50, context);
            outerLayout.setBackgroundDrawable(gdOuter);
        } else {
            int ccr3 = 25; // Corner radius

            // Unfolded: 25dp top corners, a square bottom-right corner and a 5dp bottom-left
            // corner.
            gdOuter.setCornerRadii(new float[]{CalldoradoUtils.dpToPx(ccr3, context),
                    CalldoradoUtils.dpToPx(ccr3, context), CalldoradoUtils.dpToPx(ccr3, context),
                    CalldoradoUtils.dpToPx(ccr3, context), 0, 0, CalldoradoUtils.dpToPx(ccr2, context),
                    CalldoradoUtils.dpToPx(ccr2, context)});
            outerLayout.setBackgroundDrawable(gdOuter);
        }

    }
}
