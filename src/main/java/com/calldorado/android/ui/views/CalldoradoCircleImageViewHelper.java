/*
 * Builds and refreshes one round avatar view for a caller. The constructor converts every size and
 * border width from dp to pixels once and reads the colour scheme. setView then sizes the view for
 * a layout variant code and looks up the device contact for the number. It then picks one of three
 * images: a spam icon, the contact's photo loaded through Picasso, or, through
 * setUnknownOrInitialsView, a placeholder glyph or an initials drawable. The caller's name is kept
 * across calls and is replaced only under the rules in setView. getImageView returns the same view
 * on every call, so callers place it once and each later setView call redraws it in place.
 */
package com.calldorado.android.ui.views;

import com.calldorado.util.CalldoradoUtils;
import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calldorado.android.Logger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.wic.TextDrawableBuilder;
import com.calldorado.data.CdoTheme;
import com.calldorado.util.PermissionChecker;
import sdk.DialogTextHolder;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

public class CalldoradoCircleImageViewHelper {
    public static final String TAG = CalldoradoCircleImageViewHelper.class.getSimpleName();
    private CircleImageView circleImageView;
    private Contact contact;
    private Context context;
    private CdoTheme colors;
    /**
     * Pixel values converted from dp in the constructor; each variant code in setView picks one
     * size and one border width, e.g. code 4 uses the 72dp medium size with a 2dp border.
     */
    private int smallAvatarSize,
            mediumAvatarSize,
            largeAvatarSize,
            largeAvatarSizeAlt,
            tinyAvatarSize,
            iconAvatarSize,
            borderWidthSmall,
            borderWidthMedium,
            borderWidthLarge,
            borderWidthTiny,
            borderWidthOne,
            borderWidthIcon;

    /**
     * name persists across setView calls and is what the initials view draws; number is
     * overwritten on every call.
     */
    private String name = null, number = null;
    private boolean isSpam = false, isBusiness = false;

    /**
     * Layout variant code from the last setView call, also passed on to pick the placeholder and
     * text sizes.
     */
    private int caller;

    // Set for each call from the contact found for its number, otherwise null
    private Uri contactUri = null;

    public CalldoradoCircleImageViewHelper(Context context) {
        super();
        this.context = context;
        circleImageView = new CircleImageView(context);
        // The scheme supplies fill, border and icon colours, each chosen by the spam flag.
        colors = CalldoradoApplication.getInstance(this.context).getColorScheme();

        smallAvatarSize = CalldoradoUtils.dpToPx(42, context);
        mediumAvatarSize = CalldoradoUtils.dpToPx(72, context);
        largeAvatarSize = CalldoradoUtils.dpToPx(76, context);
        largeAvatarSizeAlt = CalldoradoUtils.dpToPx(72, context);
        tinyAvatarSize = CalldoradoUtils.dpToPx(42, context);
        iconAvatarSize = CalldoradoUtils.dpToPx(50, context);

        borderWidthSmall = CalldoradoUtils.dpToPx(1, context);
        borderWidthMedium = CalldoradoUtils.dpToPx(2, context);
        borderWidthLarge = CalldoradoUtils.dpToPx(2, context);
        borderWidthTiny = CalldoradoUtils.dpToPx(2, context);
        borderWidthOne = CalldoradoUtils.dpToPx(1, context);
        borderWidthIcon = CalldoradoUtils.dpToPx(1, context);
    }

    public final CircleImageView getImageView () {
        return circleImageView;
    }

    /** Size in dp that a contact photo is loaded at. */
    private static final int CONTACT_IMAGE_SIZE_DP = 96;

    /** A filled circle of the given colour and diameter behind the view. */
    private static void setCircleBackground(View view, int color, int diameter) {
        android.graphics.drawable.GradientDrawable circle = new android.graphics.drawable.GradientDrawable();
        circle.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setSize(diameter, diameter);
        view.setBackground(circle);
    }

    /**
     * Applies a caller's state to the view. Size and colours are set first. The contact URI is
     * then rebuilt from scratch, so a photo from an earlier call is not reused. Only then is the
     * image chosen: spam takes precedence over a photo, and a photo over initials.
     */
    public final void setView (boolean isSpam, boolean isBusiness, String number, String name,
                               int caller) {
        Logger.debug(TAG,"setView: isSpam: " + isSpam + ", isBusiness: " + isBusiness + ", number: " +
                number + ", name: " + name + ", caller: " + caller);
        this.isSpam = isSpam;
        this.isBusiness = isBusiness;
        this.number = number;
        this.caller = caller;

        // A stored name is replaced only when it is null or empty, or when it contains the
        // private-number text or is contained in it; any other stored name stays, so after a first
        // call with "Anna Lee" a second call with "Bob" still keeps "Anna Lee".
        if(this.name == null || (this.name != null && this.name.isEmpty())) {
            Logger.debug(TAG,"setView: setName1 " +name);
            this.name = name;
        } else if ((this.name).contains(DialogTextHolder.getInstance(context).privateNumber) || DialogTextHolder.getInstance(this.context).privateNumber.contains(this.name)) {
            Logger.debug(TAG,"setView: setName2 " +name);
            this.name = name;
        }

        LinearLayout.LayoutParams params = null;
        // Each code sets a square size and a border width; caller values outside 0 to 6 match no
        // case and leave params null when it is set on the view.
        switch (caller) {
            case 0:
                params = new LinearLayout.LayoutParams(largeAvatarSizeAlt, largeAvatarSizeAlt);
                circleImageView.setBorderWidth(borderWidthTiny);
                break;

            case 1:
                circleImageView.setBorderWidth(borderWidthOne);
                params = new LinearLayout.LayoutParams(tinyAvatarSize, tinyAvatarSize);
                break;

            case 2:
                params = new LinearLayout.LayoutParams(smallAvatarSize,
                        smallAvatarSize);

                params.gravity = Gravity.CENTER_HORIZONTAL;
                circleImageView.setBorderWidth(borderWidthSmall);
                break;

            case 3:
                circleImageView.setBorderWidth(borderWidthLarge);
                params = new LinearLayout.LayoutParams(largeAvatarSize,
                        largeAvatarSize);

                break;

            case 4:
                params = new LinearLayout.LayoutParams(mediumAvatarSize,
                        mediumAvatarSize);

                circleImageView.setBorderWidth(borderWidthMedium);
                break;

            case 5:
                params = new LinearLayout.LayoutParams(iconAvatarSize,
                        iconAvatarSize
                );
                circleImageView.setBorderWidth(borderWidthIcon);


                break;

            case 6:
                circleImageView.setBorderWidth(borderWidthLarge);
                params = new LinearLayout.LayoutParams(largeAvatarSize,
                        largeAvatarSize);

                break;

        }

        circleImageView.setLayoutParams(params);
        circleImageView.setFillColor(colors.getCircleFillColor(isSpam));
        circleImageView.setBorderColor(colors.getCircleBorderColor(isSpam));

        // Without a number, the current call's phone number is used for the contact lookup.
        if (number == null) {
            number = CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber();
        }

        contactUri = null;
        // The lookup runs only when READ_CONTACTS is granted and the number is non-empty; the
        // contact's id string is parsed as a long to build its content URI.
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == android.content.pm.PackageManager.PERMISSION_GRANTED && number != null && !number.isEmpty()) {
            contact = ContactApi.getInstance().getContact(context, number);
            if (contact != null) {
                contactUri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contact.getId()));
            }
        }


        circleImageView.setVisibility(View.VISIBLE);
        if (isSpam) {
            Logger.debug(TAG, "createSpamView");

            int paddingSpam = 0;
            // 10dp rounded up to whole pixels, with twice that at the bottom, e.g. 20px left, top
            // and right and 40px bottom at density 2.
            if (context != null)
                paddingSpam = (int) Math.ceil(TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP, 10f, context
                        .getResources().getDisplayMetrics()));

            // Colour 0 is fully transparent, so only the 33dp size of this background takes effect
            // behind the icon.
            setCircleBackground(circleImageView, 0, CalldoradoUtils.dpToPx(33, context));

            // The glyph view is drawn into a bitmap through viewToBitmap, and that bitmap becomes
            // the avatar.
            SvgFontView spamIcon = new SvgFontView(context, "\ue905");
            spamIcon.setColor(colors.getIconColor(true));
            spamIcon.setSize(80);
            spamIcon.setPadding(paddingSpam, paddingSpam, paddingSpam, paddingSpam*2);
            spamIcon.setColor(colors.getIconColor(true));
            circleImageView
                    .setImageBitmap(CalldoradoUtils.viewToBitmap(spamIcon));

        } else {

            // The photo stream is decoded only to test that a photo exists; a missing photo or an
            // SQLiteException leaves bmp null and falls through to initials.
            Bitmap bmp = null;
            if (contactUri != null) {
                try {
                    InputStream imageStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
                    bmp = BitmapFactory.decodeStream(imageStream);
                } catch (SQLiteException e) {
                    // No contact photo available
                }
            }

            if (bmp != null) {
                Logger.debug(TAG, "Image bmp!=null, we have a contact image");

                // The displayed image is loaded again from the contact URI by Picasso and scaled
                // to 96dp square, rather than taken from bmp.
                Picasso.get().load(contactUri).resize(
                        CalldoradoUtils.dpToPx(CONTACT_IMAGE_SIZE_DP, context),
                        CalldoradoUtils.dpToPx(CONTACT_IMAGE_SIZE_DP, context))
                        .into(circleImageView);

            } else {
                Logger.debug(TAG, "Image not existent on contact, using initals");
                // Uses the stored name, which may differ from the name just passed in.
                setUnknownOrInitialsView(this.name, this.caller);
            }
        }


    }

    /**
     * Draws either the unknown-caller placeholder or the name's initials into the view, sized by
     * the variant code.
     */
    private void setUnknownOrInitialsView(String name, int caller) {
        Logger.debug(TAG, "setUnknownOrInitialsView");

        // Every code except 1 uses 20dp padding, a 72dp initials drawable, 26dp text and a
        // placeholder size of 80 passed to setSize as is; code 1 shrinks these to 8dp padding,
        // 42dp, 16dp and 34dp converted to pixels.
        int padding= 0;
        if (context != null) {
            padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue
            .COMPLEX_UNIT_DIP, 20f, context
            .getResources().getDisplayMetrics()));
        }

        int iconSize = 72;
        int textSize = 26;
        int placeholderSize;
        if(caller == 1) {
            textSize = 16;
            iconSize = 42;
            padding = 0;
            if (context != null)
                padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 8f, context
                .getResources().getDisplayMetrics()));
            placeholderSize = CalldoradoUtils.dpToPx(34, context);
        } else {
            placeholderSize = 80;
        }

        circleImageView.setVisibility(View.VISIBLE);
        // A name counts as unknown when it is null, empty or blank, or when it matches the
        // unknown-caller, private-number or hidden-number text ignoring case, or the
        // unknown-caller text with all punctuation removed.
        if (name == null || TextUtils.isEmpty(name)
                || TextUtils.getTrimmedLength(name) == 0 ||
                name.equalsIgnoreCase(DialogTextHolder.getInstance(this.context).unknownCaller)
                || name.equalsIgnoreCase(DialogTextHolder.getInstance(this.context).privateNumber) ||
                name.equalsIgnoreCase(DialogTextHolder.getInstance(this.context).hiddenNumber) ||
                name.equalsIgnoreCase(DialogTextHolder.getInstance(this.context).unknownCaller.replaceAll("\\p{P}",""))) {

            Logger.debug(TAG, "Display unknown placeholder image");

            View view;
            // Code 5 uses a 50dp drawable image; every other code uses a glyph tinted with the
            // non-spam icon colour.
            if(caller == 5) {
                view = new ImageView(context);
                ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(
                        CalldoradoUtils.dpToPx(50, context),
                        CalldoradoUtils.dpToPx(50, context)
                );

                view.setLayoutParams(ll);
                view.setBackground (context.getResources().getDrawable (R.drawable.cdo_ic_noanswer_unknown));
            } else {
                view = new SvgFontView(
                                context, "\ue911");

                ((SvgFontView)view).setColor(colors.getIconColor(false));
                ((SvgFontView)view).setSize(placeholderSize);
                ((SvgFontView)view).setPadding(padding, padding, padding, padding);
            }

            setCircleBackground(circleImageView, colors.getCircleFillColor(false), CalldoradoUtils.dpToPx(33, context));
            // If converting the view to a bitmap throws, the exception is swallowed and the view
            // keeps whatever image it already had.
            try {
                circleImageView.setImageBitmap(CalldoradoUtils.viewToBitmap(view));
            } catch (Exception e) {
                // Ignore invalid bitmap exception
            }
            return;

        }

        if (!TextUtils.isEmpty(name)) {
            Logger.debug(TAG, "Name NOT empty");
            String firstname = "";
            String lastname = "";
            String initials = "";

            // Only the first and last space-separated words matter, e.g. "Mary Ann Smith" gives
            // firstname "Mary" and lastname ".Smith"; a single word leaves lastname empty.
            String[] splitName = name.split(" ");
            for (int i = 0; i < splitName.length; i++) {
                if(splitName.length == 1) {
                    firstname = splitName[0];
                    lastname = "";
                }
                else {
                    firstname = splitName[0];
                    lastname = ".";
                    lastname = lastname + splitName[splitName.length - 1];
                }
            }
            Logger.debug(TAG, "Firstname: " + firstname);
            Logger.debug(TAG, "Lastname: " + lastname);



            if (TextUtils.isEmpty(firstname)) {
                initials += "";
            }
            else
                initials += ""+firstname.substring(0,1);
            // lastname starts with ".", so taking two characters adds the dot and the last word's
            // first letter: "Mary Ann Smith" becomes "M.S" and "Cher" becomes "C".
            if(TextUtils.isEmpty(lastname))
                initials += "";
            else
                initials += ""+lastname.substring(0,2);

            // The initials are drawn bold on a round drawable iconSize dp square, with textSize dp
            // text in the non-spam icon colour.
            TextDrawableBuilder initialDrawable = TextDrawableBuilder.builder().beginConfig().width(CalldoradoUtils.dpToPx(iconSize, context)).height(CalldoradoUtils.dpToPx(iconSize, context))
                    .textColor(CalldoradoApplication.getInstance(context).getColorScheme()
                            .getIconColor(false)).fontSize(CalldoradoUtils.dpToPx(textSize, context)).bold().endConfig().buildRound(initials);


            circleImageView.setImageDrawable(initialDrawable);
            // Resets the fill to the non-spam colour after the initials drawable is set.
            circleImageView.setFillColor(colors.getCircleFillColor(false));

        }
    }
}
