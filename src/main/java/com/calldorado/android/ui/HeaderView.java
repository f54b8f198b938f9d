/*
 * Builds a horizontal header bar for the SDK's screens. Each constructor copies its flags and
 * listener into fields and then calls setupView, which reads those fields. setupView sets a 48dp
 * height and paints a gradient background. It then adds children left to right: an optional
 * leading view (a drawable named in manifest metadata, a configured logo, the app icon bitmap, or
 * a back arrow when blocking), a weighted title, an optional trailing icon, and an optional close
 * button. Taps go to the IconBackListener or the hosting activity, and hideIcons can hide the
 * icons and close button afterwards.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.DialogTextHolder;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.blocking.BlockActivity;
import com.calldorado.android.ui.views.HeaderViewAttr;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.util.CalldoradoUtils;

public class HeaderView extends LinearLayout {
    private static final String TAG = HeaderView.class.getSimpleName();

    Context context;
    /**
     * These flags pick which leading view setupView adds and whether the trailing icon and title
     * variant appear; compact holds the isPromoted argument.
     */
    private boolean forceIcon = false, isCia = false, backEnabled = false, compact = false, isBlocking = false;
    private ImageView closeButton;
    LayoutParams closeLayoutParams;
    private IconBackListener listener;
    /**
     * Counts taps on the leading icon while the client config's consent flag is set; it is reset
     * to 0 each time it reaches 2.
     */
    private int clickCount = 0;
    /**
     * Defaults to "a" until a constructor assigns it.
     */
    private String iconType = "a";
    /**
     * Both constructors set this to true before setupView runs, so the header gets the gradient
     * rather than the XML header colour.
     */
    private boolean useGradient = false;
    /**
     * setupView may assign iconView more than once; only the instance held when the trailing icon
     * is added ends up in the layout.
     */
    private SvgFontView iconView, secondaryIconView;
    private TextView titleView;
    private HeaderViewAttr textStyle = new HeaderViewAttr();

    /**
     * Static table and key read by decodeString; the static initializer fills them once, before
     * any instance exists.
     */
    private static byte[] stringBytes;
    private static int stringKey;
    private static void initStrings() {
        stringBytes = new byte[]{88, 110, 21, 126, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        stringKey = 97;
    }
	static
	{
		HeaderView.initStrings();
	}
    // Builds a string from the encoded byte table
    private static String decodeString(short positionSeed, short valueSeed, short lengthSeed) {
        // Each seed shifts a base value: the string has 23 - 9*lengthSeed characters, starts at
        // value 103 - 6*valueSeed, and reads table bytes from index 26 - 22*positionSeed upward.
        byte[] data = HeaderView.stringBytes;
        int value = 103 - valueSeed * 6;
        int size = 23 - lengthSeed * 9;
        int position = 26 - positionSeed * 22;
        byte[] output = new byte[size];
        int index;
        if (data == null) {
            position++;
            value = size + value - 8;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // The first character is written before any table byte is read, so a string of size
            // characters consumes size - 1 table bytes; size must be at least 1.
            int next = index + 1;
            output[index] = (byte) value;
            if (next == size) {
                // This String constructor maps each byte to a char with a zero high byte, so the
                // text comes from the byte values alone, with no charset applied.
                return new String(output, 0);
            }
            byte delta = data[position];
            position++;
            // Each next character is the previous value plus the table byte minus 8.
            value = value + delta - 8;
            index = next;
        }
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so any Throwable, including a checked one, is thrown
        // unchanged. The RuntimeException return type lets callers write throw rethrow(...) so the
        // compiler treats the branch as ending.
        throw (T) thrown;
    }

    /**
     * onBackClicked fires from the blocking back arrow, and from the leading icon when the consent
     * flag is off and backEnabled is set. onTitleDoubleTap fires on every second tap of the
     * leading icon while the consent flag is on.
     */
    public interface IconBackListener {
        public void onBackClicked();

        public void onTitleDoubleTap();
    }

    /**
     * Passes a null promoName to setupView, so in blocking mode the title text is set to null.
     */
    public HeaderView(Context context, AttributeSet attrs, boolean hasTitle, boolean isCia, boolean backEnabled, boolean forceIcon, ImageView icon, boolean isPromoted, boolean isBlocking, String iconType, IconBackListener listener) {
        super(context, attrs);
        this.context = context;
        this.isCia = isCia;
        this.backEnabled = backEnabled;
        this.forceIcon = forceIcon;
        this.compact = isPromoted;
        this.listener = listener;
        this.isBlocking = isBlocking;
        this.iconType = iconType;
        // Must be set before setupView, which picks the background from it.
        useGradient = true;

        setupView(context, hasTitle, icon, null);
    }

    /**
     * Like the other constructor, this one stores the given iconType.
     */
    public HeaderView(Context context, AttributeSet attrs, boolean hasTitle, boolean isCia, boolean backEnabled, boolean forceIcon, ImageView icon, boolean isPromoted, boolean isBlocking, String iconType, String promoName, IconBackListener listener) {
        super(context, attrs);
        this.context = context;
        this.isCia = isCia;
        this.backEnabled = backEnabled;
        this.forceIcon = forceIcon;
        this.compact = isPromoted;
        this.listener = listener;
        this.isBlocking = isBlocking;
        this.iconType = iconType;

        useGradient = true;


        setupView(context, hasTitle, icon, promoName);

    }

    /**
     * Returns the same object setupView used to style the title; changing it after construction
     * doesn't restyle the title already built.
     */
    public HeaderViewAttr getHeaderViewAttr() {
		return textStyle;
	}
	/**
	 * Null checks are needed because iconView is only created for some flag and iconType
	 * combinations.
	 */
	public void hideIcons(){
    	if(iconView != null) {
        	iconView.setVisibility(View.GONE);
        }
    	if(secondaryIconView != null) {
    		secondaryIconView.setVisibility(View.GONE);
    	}
    	
    	// closeButton exists only when the config enables it, so the same flag is checked before
    	// touching it.
    	if(XMLAttributes.getInstance(getContext()).isCloseButtonEnabled()) {
    		if(closeButton != null) {
    			closeButton.setVisibility(View.GONE);
    		}
    	}

    }
    private void setupView(Context context, boolean hasTitle, ImageView icon, String promoName) {
        this.context = context;
        String tag = TAG;
        // Tags the view with the class's simple name.
        setTag(tag);

        // Every dp value is converted to pixels and rounded up, or left 0 without a context; at
        // density 2.625, 48dp gives 126, 30dp gives 79 (78.75), 14dp gives 37 and 10dp gives 27.
        int headerViewHeight = 0;
        if (context != null) {
            int dp = 48;
            headerViewHeight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
        }

        int iconDimen = 0;
        if (context != null) {
            int dp = 30;
            iconDimen = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
        }

        int dp14 = 0;
        if (context != null) {
            int dp = 14;
            dp14 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
        }

        int dp10 = 0;
        if (context != null) {
            int dp = 10;
            dp10 = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
        }

        // The bar is full width with a fixed 48dp height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerViewHeight);

        setLayoutParams(params);

        // In a layout editor preview only the size is applied, so the bar shows empty.
        if (isInEditMode()) {
            return;
        }


        if (useGradient) {

            CalldoradoApplication.getInstance(context);
            // The gradient runs left to right from the scheme's start colour to its end colour.
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{CalldoradoApplication.getInstance(context).getColorScheme().getGradientStartColor(false), CalldoradoApplication.getInstance(context).getColorScheme().getGradientEndColor(false)});

            setBackgroundDrawable(background);

        } else {
            setBackgroundColor(XMLAttributes.getInstance(context).getHeaderBackgroundColor());
        }
        XMLAttributes xml = XMLAttributes.getInstance(getContext());
        // isCia is checked first, so the metadata image wins even when isBlocking is also set.
        if (isCia) {

            Logger.e(TAG, "isCia ");
            ApplicationInfo ai = null;
            try {
                PackageManager pm = this.context.getPackageManager();
                String packageName;
                try {
                    // A class and a no-argument method, both named by decodeString, are looked up
                    // by reflection and invoked on the context; the returned String is used as the
                    // package name. Any failure is rethrown, after unwrapping a wrapped cause, and
                    // escapes setupView, aborting construction.
                    byte classKey = (byte) (stringKey & 7);
                    Class<?> targetClass = Class.forName(decodeString(classKey, classKey, stringBytes[38]));
                    byte methodKey = stringBytes[38];
                    packageName = (String) targetClass.getMethod(decodeString(methodKey, methodKey, (byte) (methodKey + 1)), null).invoke(this.context, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(thrown);
                }
                // A missing package is only printed; ai stays null, so no key is found and no
                // image is added.
                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The drawable name comes from the string value under this metadata key; without it
            // the isCia branch adds nothing.
            String key = (ai != null && ai.metaData != null) ? ai.metaData.getString("com.calldorado.icontopbarcia") : null;

            if (key != null) {
                ImageView imageView = new ImageView(this.context);
                LinearLayout.LayoutParams imageparams =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                imageparams.gravity = Gravity.CENTER_VERTICAL;
                int marginLeft =XMLAttributes.getInstance(this.context).getIconMargin();
                int pixelsLeft = 0;
                if (context != null) {
                    pixelsLeft = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeft, context.getResources().getDisplayMetrics()));
                }

                int marginTop =XMLAttributes.getInstance(this.context).getLogoVerticalMargin();
                int marginTopPixels = 0;
                if (context != null) {
                    marginTopPixels = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop, context.getResources().getDisplayMetrics()));
                }
                // Top and bottom both use the logo vertical margin; the right gap comes from the
                // 14dp right padding instead.
                imageparams.setMargins(pixelsLeft, marginTopPixels, 0, marginTopPixels);
                imageView.setPadding(0, 0, dp14, 0);
                String packageName;
                try {
                    byte classKey = (byte) (stringKey & 7);
                    Class<?> targetClass = Class.forName(decodeString(classKey, classKey, stringBytes[38]));
                    byte methodKey = stringBytes[38];
                    packageName = (String) targetClass.getMethod(decodeString(methodKey, methodKey, (byte) (methodKey + 1)), null).invoke(this.context, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(thrown);
                }
                // getIdentifier returns 0 when no drawable has that name in the package.
                imageView.setImageResource(this.getResources().getIdentifier(key, "drawable", packageName));
                this.addView(imageView, imageparams);
            }
        } else if (!isBlocking && (xml.isUseLogo() || backEnabled || forceIcon)) {

            // Reached only when not blocking and the config asks for a logo, or when back or
            // forceIcon is set.
            Logger.e(TAG, "xml.isUseLogo() ");
            if (xml.isUseCustomLogo()) {
                String iconName = xml.getLogoDrawableName();
                String packageName;
                try {
                    byte classKey = (byte) (stringKey & 7);
                    Class<?> targetClass = Class.forName(decodeString(classKey, classKey, stringBytes[38]));
                    byte methodKey = stringBytes[38];
                    packageName = (String) targetClass.getMethod(decodeString(methodKey, methodKey, (byte) (methodKey + 1)), null).invoke(getContext(), null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(thrown);
                }
                int resid = this.getResources().getIdentifier(iconName, "drawable", packageName);
                // The logo is added only when its drawable resolves; otherwise this branch adds no
                // leading view.
                if (resid != 0) {

                    icon.setImageResource(resid);
                    DialogTextHolder r = DialogTextHolder.getInstance(context);
                    icon.setContentDescription(r.headerIconDescription);

                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    int marginLeft = XMLAttributes.getInstance(this.context).getIconMargin();
                    int pixelsLeft = 0;
                    if (context != null) {
                        pixelsLeft = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeft, context.getResources().getDisplayMetrics()));
                    }

                    int marginTop = XMLAttributes.getInstance(this.context).getLogoVerticalMargin();
                    int marginTopPixels = 0;
                    if (context != null) {
                        marginTopPixels = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop, context.getResources().getDisplayMetrics()));
                    }

                    // The bottom margin also uses the logo vertical margin, the same value as the
                    // top.
                    int marginRight = XMLAttributes.getInstance(this.context).getLogoVerticalMargin();
                    int marginRightPixels = 0;
                    if (context != null) {
                        marginRightPixels = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, context.getResources().getDisplayMetrics()));
                    }

                    layoutParams.setMargins(pixelsLeft, marginTopPixels, 0, marginRightPixels);

                    this.addView(icon, layoutParams);
                }
            } else {
                try {
                    Logger.e(TAG, "use app icon");
                    // If no icon bytes are stored, reading the length throws a
                    // NullPointerException, which is caught below and skips the icon.
                    byte[] iconBytes = XMLAttributes.getInstance(this.context).getAppIconBytes();
                    icon.setImageBitmap(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length));


                    LinearLayout.LayoutParams params1 = null;
                    //Do some scaling to the logo
                    if (iconType.equals("b")) {
                        int tempWidth = 0;
                        if (context != null) {
                            int dp = 30;
                            tempWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
                        }
                        tempWidth = (int) (0.8 * tempWidth);

                        int tempHeight = 0;
                        if (context != null) {
                            int dp = 30;
                            tempHeight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
                        }
                        tempHeight = (int) (0.8 * tempHeight);
                        params1 = new LinearLayout.LayoutParams(tempWidth, tempHeight);
                    } else {
                        params1 =
                                new LinearLayout.LayoutParams(
                                        iconDimen,
                                        iconDimen);
                    }
                    params1.gravity = Gravity.CENTER_VERTICAL;
                    // Leaves 10dp before the icon and 14dp between it and the title.
                    params1.setMargins(dp10, 0, dp14, 0);
                    icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    DialogTextHolder r = DialogTextHolder.getInstance(context);
                    icon.setContentDescription(r.headerIconDescription);
                    // An empty byte array decodes to no bitmap, so the icon is only added when
                    // bytes exist.
                    if (iconBytes.length > 0) {
                        this.addView(icon, params1);
                    }
                } catch (NullPointerException e) {
                    Logger.w(TAG, "app_icon bitmap is missing!");
                }
            }
        } else if (isBlocking) {
            try {
                Logger.e(TAG, "backarrow icon for blocking");
                // The back arrow is drawn from this font glyph and forwards taps to the listener.
                SvgFontView back = new SvgFontView(context, "\ue924");
                back.setClickable(true);
                back.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getToolbarTextColor(false));
                back.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onBackClicked();
                    }
                });
                LinearLayout.LayoutParams backparams =
                        new LinearLayout.LayoutParams(
                                iconDimen,
                                iconDimen);
                backparams.gravity = Gravity.CENTER_VERTICAL;
                int pixelsLeft = XMLAttributes.getInstance(context).getIconMargin();
                int paddingLeft = 0;
                if (context != null) {
                    paddingLeft = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelsLeft, context.getResources().getDisplayMetrics()));
                }

                int pixelsRight = XMLAttributes.getInstance(context).getIconMargin();
                int paddingRight = 0;
                if (context != null) {
                    paddingRight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelsRight, context.getResources().getDisplayMetrics()));
                }

                // The same icon margin, converted from dp, is applied on both sides of the arrow.
                backparams.setMargins(paddingLeft, 0, paddingRight, 0);
                this.addView(back, backparams);
            } catch (NullPointerException e) {
                Logger.w(TAG, "app_icon bitmap is missing!");
            }
        }

        final ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // The listener is set on the passed icon whether or not it was added, so icon must be
        // non-null on every path outside edit mode.
        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no time window: taps 1 and 2 fire onTitleDoubleTap, and taps 3 and 4
                // fire it again.
                if (clientConfig.hasMopubConsent()) {
                    clickCount++;
                    if (clickCount == 2) {
                        clickCount = 0;
                        listener.onTitleDoubleTap();
                    }
                } else if(backEnabled) {
                    listener.onBackClicked();
                }
            }
        });

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Density is scaled by 160 to get dpi; density 2.625 logs 420.
        int densityDpi = (int) (metrics.density * 160f);

        Logger.e(TAG, "densityDpi " + densityDpi);
        Logger.e(TAG, "metrics.density " + metrics.density);

        TextView pn = new TextView(context);
        // Title precedence: the promo name when blocking, then the custom top bar app name text or app name when
        // showing the icon, otherwise the back title.
        if(isBlocking) {
            pn.setText(promoName);
        } else if (!backEnabled || forceIcon) {
            String data = CalldoradoApplication.getInstance(context).getClientConfig().getCustomTopbarAppNameText();
            if(data != null){
                // If setText throws, the title falls back to the app name.
                try {
                    pn.setText(data);
                } catch (Exception e) {
                    Logger.w(TAG, "Failed to use custom top bar text. Reverting back to default.");
                    pn.setText(CalldoradoUtils.getAppName(getContext()));
                }

            } else {
                pn.setText(CalldoradoUtils.getAppName(getContext()));
            }
        } else {
            pn.setText(DialogTextHolder.getInstance(context).backTitle);

        }

        // The title stays on one line and is cut with an ellipsis at the end; its typeface style
        // and sp size come from textStyle.
        pn.setEllipsize(TextUtils.TruncateAt.END);
        pn.setSingleLine();
        pn.setTextColor(CalldoradoApplication.getInstance(context).getColorScheme().getToolbarTextColor(false));
        pn.setTypeface(null, textStyle.getTypefaceStyle());
        pn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.getTextSize());
        pn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Title taps are counted only while SettingsActivity reports itself visible.
                if(SettingsActivity.isVisible) {
                    SettingsActivity.debugTapCount++;
                }
            }
        });

        // Zero width with weight 1 lets the title fill the space left by the other children,
        // pushing later views to the right edge.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0 ,LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        int pixelsLeft = XMLAttributes.getInstance(this.context).getIconMargin();
        int paddingLeft = 0;
        if (context != null) {
            paddingLeft = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelsLeft, context.getResources().getDisplayMetrics()));
        }
        pn.setPadding(0, 0, 0, 0);

        this.addView(pn, layoutParams);

        if(!isBlocking) {
            // This instance keeps its listener only when iconType is neither "a" nor "b";
            // otherwise the iconType check further down replaces it.
            iconView = new SvgFontView(context, "\ue914");
            iconView.setClickable(true);
            iconView.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getIconColor());
            iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (context instanceof CallerIdActivity) {
                        ((CallerIdActivity) context).openNotes();
                    } else if(context instanceof BlockActivity) {
                        ((BlockActivity) context).finish();
                    }
                }
            });
        }

        secondaryIconView = new SvgFontView(context, "\ue914");
        secondaryIconView.setClickable(true);

        LinearLayout.LayoutParams seconderyParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params are used for the trailing iconView: 10dp right margin, centred.
        seconderyParams.setMargins(0, 0, dp10, 0);
        seconderyParams.gravity = Gravity.CENTER;

        if (hasTitle) {
            Context context1 = getContext();
            titleView = new TextView(context1);
            // The title view gets a fixed id but isn't added to this layout here.
            titleView.setId(0x00001f40);
        }
        if (titleView != null && !hasTitle) {
            titleView.setVisibility(View.GONE);
        }

        // closeButton is created only under this flag; later steps check the same flag, so it must
        // not change while setupView runs.
        if(XMLAttributes.getInstance(context).isCloseButtonEnabled()) {
            // set close button, so the user can close the activity
            closeButton = new ImageView(context);
            closeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            closeLayoutParams.gravity = Gravity.CENTER;
        }

        secondaryIconView.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getToolbarTextColor(false));
        secondaryIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // iconType chooses the glyph and must be non-null here, since equals is called on it.
        if(iconType.equals("a")) {
            iconView = new SvgFontView(context, "\ue914");
        } else if(iconType.equals("b")){
            iconView = new SvgFontView(context, "\ue93c");
        }

        if(!isBlocking) {
            // set clickable listener for iconView
            iconView.setClickable(true);
            // set icon color
            int dotsColor = CalldoradoApplication.getInstance(context).getColorScheme().getToolbarTextColor(false);
            try {
                iconView.setColor(dotsColor);
            } catch (Exception e) {
                Logger.w(TAG, "Failed to parse custom topbar settings icon color. Reverting back to default.");
                iconView.setColor(CalldoradoApplication.getInstance(context).getColorScheme().getToolbarTextColor(false));
            }
        }

        // Whichever iconView is current now gets this listener, which opens notes only when the
        // context is a CallerIdActivity.
        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(context instanceof CallerIdActivity) {
                    ((CallerIdActivity) context).openNotes();
                }
            }
        });
        // With isCia the trailing icon is hidden.
        if(isCia) {
            iconView.setVisibility(View.GONE);
        }
        if(!isBlocking) {
            CalldoradoUtils.setBackgroundRipple(context, iconView);
        }

        CalldoradoUtils.setBackgroundRipple(context, secondaryIconView);



        // set close button clickable listener
        if(XMLAttributes.getInstance(context).isCloseButtonEnabled()) {
            // The close tap casts the stored context to Activity, so the header must be built with
            // an Activity context when the close button is enabled.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e(TAG, "Close is choosen...");
                    ((Activity) HeaderView.this.context).finish();
                }
            });
            // The button background is a selector built from the scheme's pressed and normal close
            // colours, converted to hex strings.
            closeButton.setBackgroundDrawable(CalldoradoUtils.createSelectorDrawable(CalldoradoUtils.toHexColor(CalldoradoApplication.getInstance(context).getColorScheme().getCloseButtonPressedColor()), CalldoradoUtils.toHexColor(CalldoradoApplication.getInstance(context).getColorScheme().getCloseButtonColor())));


            int padding = XMLAttributes.getInstance(this.context).getIconMargin();
            int paddingPixels = 0;
            if (context != null) {
                paddingPixels = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics()));
            }
            // Only right padding is applied, using the icon margin converted from dp.
            closeButton.setPadding(0, 0, paddingPixels, 0);
        }
        // Same condition that picks the custom top bar app name text or app name title above.
        if(!isBlocking && (!backEnabled || forceIcon)) {
            // Added after the title, so the icon sits at the right edge, before the close button.
            this.addView(iconView,seconderyParams);

        }

        if(XMLAttributes.getInstance(context).isCloseButtonEnabled()) {
            // Added last, so the close button is the rightmost child.
            this.addView(closeButton, closeLayoutParams);
        }


    }

}
