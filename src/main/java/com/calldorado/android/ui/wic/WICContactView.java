/*
 * Lays out the caller card: an avatar on the left, a text column, and a logo container pinned to
 * the right. The text column holds the name, a dots view, the subtitle and an optional address.
 * The avatar comes from a CalldoradoCircleImageViewHelper, which this class always calls with
 * variant code 4. Every child view is built in the constructor, so the public methods only restyle
 * or refill existing views. setWicContactView switches between an open card and a folded one-line
 * strip. Both updateCaller and setWicContactView end with refreshTextLayout, so after either call
 * the text is left-aligned and wraps its content.
 */
package com.calldorado.android.ui.wic;

import com.calldorado.util.CalldoradoUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.dancing_dots.DotsTextView;
import com.calldorado.data.Search;
import com.calldorado.util.PermissionChecker;

public class WICContactView extends RelativeLayout {
    private static final String TAG = WICContactView.class.getSimpleName();
    /**
     * Shared attribute source for text sizes, minimum height, and the logo bytes and size.
     */
    private final XMLAttributes xmlAttributes;
    private CircleImageView imageView;
    private LinearLayout.LayoutParams imageParams;
    private LinearLayout textContainer;
    private LinearLayout textRow;
    private TextView nameView, subtitleView, addressView, dotsView;
    private Context context;
    private LinearLayout logoContainer;
    private LinearLayout outerLayout;
    private CalldoradoCircleImageViewHelper callerHelper;

    /**
     * Caller name as shown; also handed to the avatar helper on each updateCaller.
     */
    private String name;
    private String subtitle = "";
    private String address = "";
    private boolean isSpam = false, isBusiness = false;

    /**
     * Above API level 10 every "..." is removed from the name; a null or empty argument, checked
     * as passed, is replaced by the default caller name.
     */
    public WICContactView(Context context, String name, String subtitle, String address, final boolean isSpam, final boolean isBusiness) {
        super(context);

        this.context = context;
        if (name != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.name = name.replace("...", "");
        } else {
            this.name = name;
        }

        if (name == null || name.isEmpty()) {
            this.name = DialogTextHolder.getInstance(context).defaultCallerName;
        }

        // The helper must exist before setupLayout, because createViews takes its image view and
        // calls updateCaller.
        callerHelper = new CalldoradoCircleImageViewHelper(context);
        this.subtitle = subtitle;
        this.address = address;
        this.isSpam = isSpam;
        this.isBusiness = isBusiness;
        xmlAttributes = XMLAttributes.getInstance(context);

        setupLayout();

    }

    private void setupLayout() {
        // The card starts full width and 118dp tall; setWicContactView later changes the height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
        .MATCH_PARENT, CalldoradoUtils.dpToPx(118, context));
        setLayoutParams(params);
        setMinimumHeight(CalldoradoUtils.dpToPx(xmlAttributes.getWicMinHeight(), context));
        createViews();
    }

    private void createViews() {

        logoContainer = new LinearLayout(context);

        RelativeLayout.LayoutParams logoContainerParams =
                new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, the value taken by rules that have no anchor view.
        logoContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        addView(logoContainer, logoContainerParams);
        
        outerLayout = new LinearLayout(context);
        outerLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams outerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT
        , LayoutParams.WRAP_CONTENT);
        outerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        outerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        outerLayoutParams.addRule(RelativeLayout.LEFT_OF, logoContainer.getId());

        outerLayout.setGravity(Gravity.CENTER_VERTICAL);
        int size = CalldoradoUtils.dpToPx(62, context);
        // 62dp square with 12dp on every side; addView applies these params, replacing the 72dp
        // ones the helper sets for code 4.
        imageParams = new LinearLayout.LayoutParams(size, size);
        imageParams.setMargins(CalldoradoUtils.dpToPx(12, context), CalldoradoUtils.dpToPx(12, context), CalldoradoUtils.dpToPx(12, context), CalldoradoUtils.dpToPx(12, context));
        imageParams.gravity = Gravity.CENTER_VERTICAL;

        // Image of contact
        imageView = callerHelper.getImageView();

        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);

        // Runs before nameView exists, so its refreshTextLayout call does nothing here; the avatar
        // is drawn now and added to outerLayout just after.
        updateCaller(isSpam, isBusiness, subtitle);

        outerLayout.addView(imageView, imageParams);

        LinearLayout.LayoutParams textContainerParams = new LinearLayout
                .LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        textContainerParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Leaves 30dp between the name and the dots that follow it in the row, until
        // refreshTextLayout replaces these params.
        tvParams.setMargins(0, 0, CalldoradoUtils.dpToPx(30, context), 0);

        LinearLayout.LayoutParams subtitleParams = new LinearLayout
                .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);

        // Text explaining who the calling person is
        textRow = new LinearLayout(context);
        textRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textRow.setLayoutParams(rowParams);

        // Textview for name
        nameView = new TextView(context);
        // At most two lines, cut with an ellipsis at the end.
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance(context).getNameTextSize());
        nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        Logger.debug(TAG, "setting wic name. name = " + name);
        nameView.setText(name);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        nameView.setLayoutParams(tvParams);
        textRow.addView(nameView);

        // Textview for dots animation
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            dotsView = new DotsTextView(context);
            ((DotsTextView)dotsView).setPeriod(1000);
           dotsView.setLayoutParams(subtitleParams);
            textRow.addView(dotsView);
        } else {
            dotsView = new TextView(context);
            dotsView.setLayoutParams(subtitleParams);
            dotsView.setText("...");
            textRow.addView(dotsView);


        }

        textContainer.addView(textRow);

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance
                (context).getSubtitleTextSize());
        subtitleView.setTypeface(subtitleView.getTypeface(), Typeface
                .NORMAL);
        subtitleView.setText(subtitle);
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleView.setLayoutParams(subtitleParams);
        textContainer.addView(subtitleView, subtitleParams);

        addressView = new TextView(context);
        addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes
                .getInstance(context).getSubtitleTextSize());
        addressView.setTypeface(subtitleView.getTypeface(), Typeface.BOLD);
        addressView.setText(address);
        addressView.setGravity(Gravity.CENTER_HORIZONTAL);
        addressView.setLayoutParams(subtitleParams);
        textContainer.addView(addressView);
        // The address row stays hidden unless the address is non-empty and is not the text "null"
        // in any case.
        addressView.setVisibility(GONE);
        if (!(address == null || address.isEmpty() || address.equalsIgnoreCase("null"))) {
            addressView.setVisibility(View.VISIBLE);
        }

        // Applies the scheme's text colour for the spam flag to all four text views.
        updateTextColors(true, isSpam);

        outerLayout.addView(textContainer, textContainerParams);

        addView(outerLayout, outerLayoutParams);
    }

    /**
     * All four text views get the same colour, picked only by isSpam.
     */
    public void updateTextColors(boolean isOpen, boolean isSpam) {

        nameView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));
        dotsView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));
        subtitleView.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));
        addressView.setTextColor(
                CalldoradoApplication.getInstance(context).getColorScheme().getTextColor(isSpam));
    }

    /**
     * Restyles the name with the WIC name text size, left gravity and a 30dp right margin.
     */
    public void applyNameStyle() {
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, 0, CalldoradoUtils.dpToPx(30, context), 0);

        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes.getInstance
                (context).getWicNameTextSize());
        nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        nameView.setGravity(Gravity.LEFT);
        nameView.setLayoutParams(tvParams);

        nameView.invalidate();
    }

    /**
     * Redraws the avatar with code 4, passing number as the lookup number along with the stored
     * name; that name takes effect only if the helper has no usable name yet.
     */
    public void updateCaller(final boolean isSpam, final boolean isBusiness, String number) {
        callerHelper.setView(isSpam, isBusiness, number, name, 4);
        imageView.setVisibility(View.VISIBLE);
        // Business callers get the non-spam circle fill colour as the card background; a
        // non-business call leaves the current background unchanged.
        if (isBusiness) {
            setBackgroundColor(
                    CalldoradoApplication.getInstance(context).getColorScheme().getCircleFillColor(false));
        }
        refreshTextLayout();
    }


    public void setName(String name){
        if(nameView != null) {
            // Above GINGERBREAD_MR1 a non-empty name is set after stripping "...". The default
            // name applies to a null or empty name.
            if (name != null && !name.isEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                nameView.setText(name.replace("...", ""));
            } else {
                if (name == null || name.isEmpty()) {
                    nameView.setText(DialogTextHolder.getInstance(context).defaultCallerName);
                } else {
                    nameView.setText(name);
                }
            }
        }
    }



    /**
     * With a Search, the text is passed through getFormattedPhoneNo; otherwise it is shown as given.
     */
    public void setSubtitle(String newText, Search search){
        if(subtitleView != null){
            if(search != null) {
                String text = CalldoradoUtils.getFormattedPhoneNo(context, newText, search, false);
                subtitleView.setText(text);
            }
            else
                subtitleView.setText(newText);
        }
    }

    public void setAddress(String newText){
        if(addressView != null) {
            addressView.setText(newText);
            // Only ever shows the row: empty, null or "null" text leaves its visibility as it was.
            if (!(newText == null || newText.isEmpty() || newText.equalsIgnoreCase("null")))
                addressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the logo on each call: the container is emptied, and a logo view is added only when
     * logos are enabled and the bytes decode and scale.
     */
    public void setLogoIvDimens(boolean isWicUnfolded) {
        logoContainer.removeAllViews();
        Logger.debug(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
        ImageView logoIv =  null;
        if(xmlAttributes.isUseLogo()) {
            Bitmap logoBmp = null, logoDecodeBmp = null;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            try {
                // Any exception while decoding or scaling is printed and leaves logoBmp null, so
                // no logo is added; the scaled size is 50 by 50 pixels, not dp.
                logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getLogo(),0,xmlAttributes.getLogo().length);
                if (logoDecodeBmp == null) {
                    Logger.debug(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");

                }
                logoBmp = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if(logoBmp != null) {
                Logger.debug(TAG, "logoScaledBmp not null");
                logoIv = new ImageView(context);
                logoIv.setImageBitmap(logoBmp);
                logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else{
                Logger.debug(TAG, "logoScaledBmp is null");
            }

        }


        Logger.debug(TAG,"isWicUnfolded=" + isWicUnfolded);
        // The logo view is sized by the configured logo width and height in dp.
        RelativeLayout.LayoutParams logoContainerParams =
                new LayoutParams(CalldoradoUtils.dpToPx(xmlAttributes
                .getLogoWidth(),context), CalldoradoUtils.dpToPx(xmlAttributes.getLogoHeight(),
                context));
        // Open uses 6dp padding all round; folded uses 12dp left, 10dp top, and 6dp right and
        // bottom. The logo placement is the same in both.
        if(isWicUnfolded) {
            setPadding(CalldoradoUtils.dpToPx(6, context), CalldoradoUtils.dpToPx(6, context), CalldoradoUtils.dpToPx(6, context), CalldoradoUtils.dpToPx(6, context));
            logoContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

            if (logoIv != null) {
                logoContainer.addView(logoIv,logoContainerParams);
            }

        } else {
            setPadding(CalldoradoUtils.dpToPx(12, context), CalldoradoUtils.dpToPx(10, context), CalldoradoUtils.dpToPx(6, context), CalldoradoUtils.dpToPx(6, context));
            logoContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

            if (logoIv != null) {
                logoContainer.addView(logoIv,logoContainerParams);
            }

        }
    }

    /**
     * Business badge: a glyph drawn as a circle, size 62, coloured with the circle fill for the
     * spam flag.
     */
    private SvgFontView getBusinessIcon() {
        SvgFontView businessIcon = new SvgFontView(context, "\ue923");
        businessIcon.setDrawAsCircle(true);
        businessIcon.setSize(62);
        businessIcon.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getCircleFillColor(isSpam));

        return businessIcon;
    }

    private ViewGroup.LayoutParams getBusinessLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        int margin = 0;
        // Negative 9dp, rounded up toward zero, pulls the view past the bottom-right corner; at
        // density 1.5, -13.5 becomes -13 pixels.
        if (context != null)
            margin = (int) Math.ceil(TypedValue.applyDimension(TypedValue
                    .COMPLEX_UNIT_DIP, -9, context.getResources()
                    .getDisplayMetrics()));

        params.setMargins(0, 0, margin, margin);

        return params;
    }

    public void setWicContactView(boolean isWicOpen) {
        Logger.debug(TAG,"setWicContactView()    open = " + isWicOpen);
        if (isWicOpen) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Open: the card is 120dp tall and uses the WIC name size, with the subtitle and
            // avatar shown. The address is shown only if it has text, the logo gets open padding,
            // and the text row is widened to full width.
            params.height = CalldoradoUtils.dpToPx(120, context);
            setLayoutParams(params);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, XMLAttributes
                    .getInstance(context).getWicNameTextSize());
            subtitleView.setVisibility(View.VISIBLE);
            if(!addressView.getText().toString().isEmpty()){
                addressView.setVisibility(View.VISIBLE);
            }
            imageView.setVisibility(View.VISIBLE);
            setLogoIvDimens(true);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textRow.setLayoutParams(rowParams);
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Folded: the height wraps the content, the name drops to 12sp, and the subtitle,
            // address and avatar are hidden, leaving the name and dots.
            params.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subtitleView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            setLogoIvDimens(false);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textRow.setLayoutParams(rowParams);
        }
        // Runs last so the text views end up wrap-content and left-aligned in both states.
        refreshTextLayout();
    }

    public void setCallerImageAndInitial(String name) {
        // Redraws the avatar using the subtitle as the lookup number; the name given reaches the
        // helper but replaces its stored name only under the helper's rules.
        callerHelper.setView(isSpam, isBusiness, subtitle, name, 4);
    }

    public void hideDots() {
        dotsView.setVisibility(GONE);
    }

    /**
     * Gives name, subtitle and address one shared wrap-content params object with no margins,
     * which drops the 30dp name margin, and left-aligns all three; it does nothing until the views
     * exist.
     */
    public void refreshTextLayout() {
        if (nameView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameView.setLayoutParams(params);
            subtitleView.setLayoutParams(params);
            addressView.setLayoutParams(params);

            nameView.setGravity(Gravity.LEFT);
            subtitleView.setGravity(Gravity.LEFT);
            addressView.setGravity(Gravity.LEFT);
            Logger.debug(TAG, "centerWicText MATCH_PARENT");

            invalidate();
        }
    }

    public LinearLayout getOuterLl() {
        // The horizontal row holding the avatar and the text column.
        return outerLayout;
    }
}
