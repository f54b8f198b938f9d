/*
 * A per-application singleton: the first call for a context builds it. The icon is drawn and
 * compressed once, then cached, while every layout, colour, flag and name value is read from the
 * resources anew on each call. The private helpers at the end turn a resource id into an int, a
 * colour, a boolean or a drawable name, and the getters rely on them.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * What the SDK shows of its host app: the app's name and its icon, which also serves as the logo,
 * as PNG bytes; and the SDK's look and first-run settings as the XML resources give them
 * (res/values/attrs_cdoui.xml; a host overrides one with a resource of the same name).
 */
public class XMLAttributes {

	private static XMLAttributes instance;
	private final Context context;
	private byte[] iconBytes;

	private XMLAttributes(Context context) {
		this.context = context;
	}

	public static synchronized XMLAttributes getInstance(Context context) {
		// Falls back to the given context when it has no application context.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different application context replaces the instance, which also drops the cached icon
		// bytes.
		if (instance == null || instance.context != appContext) {
			instance = new XMLAttributes(appContext);
		}
		return instance;
	}

	public String getAppName() {
		ApplicationInfo info = context.getApplicationInfo();
		// The label is a CharSequence; String.valueOf turns it into plain text without its
		// styling.
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}

	public byte[] getAppIconBytes() {
		if (iconBytes == null) {
			Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
			// Drawables without an intrinsic size report -1; clamping to 1 keeps createBitmap from
			// throwing and gives a 1x1 image in that case.
			int width = Math.max(1, icon.getIntrinsicWidth());
			int height = Math.max(1, icon.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Bounds have to be set before draw, or the drawable draws into an empty rectangle.
			icon.setBounds(0, 0, width, height);
			icon.draw(new Canvas(bitmap));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Cached for the life of this instance; later calls return the same array, so a caller
			// that writes into it changes what every later caller gets.
			iconBytes = out.toByteArray();
		}
		return iconBytes;
	}

	public byte[] getLogo() {
		// The logo is the app icon itself, the same cached array.
		return getAppIconBytes();
	}

	// The look and the first-run settings, from res/values/attrs_cdoui.xml.
	public int getVerticalPadding() { return integer(R.integer.cdo_vertical_padding); }
	/**
	 * Integer values come back as stored, with no dp or sp conversion here.
	 */
	public int getHorizontalPadding() { return integer(R.integer.cdo_horizontal_padding); }
	public int getIconMargin() { return integer(R.integer.cdo_icon_margin); }
	public int getLogoVerticalMargin() { return integer(R.integer.cdo_logo_vertical_margin); }
	public int getLogoWidth() { return integer(R.integer.cdo_logo_width); }
	public int getLogoHeight() { return integer(R.integer.cdo_logo_height); }
	public int getDescriptionTextSize() { return integer(R.integer.cdo_description_text_size); }
	public int getButtonTextSize() { return integer(R.integer.cdo_button_text_size); }
	public int getTitleTextSize() { return integer(R.integer.cdo_title_text_size); }
	public int getHeaderTextSize() { return integer(R.integer.cdo_header_text_size); }
	public int getDialogTitleTextSize() { return integer(R.integer.cdo_dialog_title_text_size); }
	public int getNameTextSize() { return integer(R.integer.cdo_name_text_size); }
	public int getWicNameTextSize() { return integer(R.integer.cdo_wic_name_text_size); }
	public int getSubtitleTextSize() { return integer(R.integer.cdo_subtitle_text_size); }
	public int getWicMinHeight() { return integer(R.integer.cdo_wic_min_height); }
	public int getQuickActionHeight() { return integer(R.integer.cdo_quick_action_height); }
	/**
	 * Colours come back as ARGB ints, resolved without a theme.
	 */
	public int getHeaderBackgroundColor() { return color(R.color.cdo_header_background); }
	public int getRatingStarColor() { return color(R.color.cdo_rating_star); }
	public int getRatingStarEmptyColor() { return color(R.color.cdo_rating_star_empty); }
	public int getQuickActionIconColor() { return color(R.color.cdo_quick_action_icon); }
	public int getQuickActionBackgroundColor() { return color(R.color.cdo_quick_action_background); }
	public int getSpamIconColor() { return color(R.color.cdo_spam_icon); }
	public int getSpamBackgroundColor() { return color(R.color.cdo_spam_background); }
	public int getEndCallIconColor() { return color(R.color.cdo_end_call_icon); }
	public int getRadioButtonColor() { return color(R.color.cdo_radio_button); }
	public int getRadioButtonCheckedColor() { return color(R.color.cdo_radio_button_checked); }
	public int getListItemTextColor() { return color(R.color.cdo_list_item_text); }
	public int getDialogColor() { return color(R.color.cdo_dialog); }
	public int getDialogBackgroundColor() { return color(R.color.cdo_dialog_background); }
	public boolean isCloseButtonEnabled() { return bool(R.bool.cdo_close_button_enabled); }
	public boolean isUseLogo() { return bool(R.bool.cdo_use_logo); }
	public boolean isUseCustomLogo() { return bool(R.bool.cdo_use_custom_logo); }
	public boolean isAppIconResource() { return bool(R.bool.cdo_app_icon_resource); }
	public String getLogoDrawableName() { return name(R.string.cdo_logo_drawable_name); }
	public String getAppIconName() { return name(R.string.cdo_app_icon_name); }
	public boolean isWic() { return bool(R.bool.cdo_wic); }
	public boolean isWicInContacts() { return bool(R.bool.cdo_wic_in_contacts); }
	public boolean isRedial() { return bool(R.bool.cdo_redial); }
	public boolean isRedialInContacts() { return bool(R.bool.cdo_redial_in_contacts); }
	public boolean isMissedCall() { return bool(R.bool.cdo_missed_call); }
	public boolean isMissedCallInContacts() { return bool(R.bool.cdo_missed_call_in_contacts); }
	public boolean isCompletedCall() { return bool(R.bool.cdo_completed_call); }
	public boolean isCompletedCallInContacts() { return bool(R.bool.cdo_completed_call_in_contacts); }
	public boolean isUnknownCaller() { return bool(R.bool.cdo_unknown_caller); }
	public boolean isLocationEnabled() { return bool(R.bool.cdo_location_enabled); }
	public boolean isTutorialsEnabled() { return bool(R.bool.cdo_tutorials_enabled); }

	private int integer(int id) {
		// A missing id throws Resources.NotFoundException rather than giving a default.
		return context.getResources().getInteger(id);
	}

	private int color(int id) {
		// With a null theme, theme-dependent colour state is not resolved; this two-argument form
		// needs API 23.
		return context.getResources().getColor(id, null);
	}

	private boolean bool(int id) {
		// A missing bool also throws rather than defaulting to false.
		return context.getResources().getBoolean(id);
	}

	/** A drawable's name, or null where the host names none. */
	private String name(int id) {
		String name = context.getString(id);
		// An empty string resource counts as no name.
		return name.isEmpty() ? null : name;
	}
}
