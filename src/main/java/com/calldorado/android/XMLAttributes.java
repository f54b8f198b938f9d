package com.calldorado.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * What the SDK shows of its host app: the app's name and its icon, which also serves as the logo,
 * as PNG bytes.
 */
public class XMLAttributes {

	private static XMLAttributes instance;
	private final Context context;
	private byte[] iconBytes;

	private XMLAttributes(Context context) {
		this.context = context;
	}

	public static synchronized XMLAttributes getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new XMLAttributes(appContext);
		}
		return instance;
	}

	public String getAppName() {
		ApplicationInfo info = context.getApplicationInfo();
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}

	public byte[] getAppIconBytes() {
		if (iconBytes == null) {
			Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
			int width = Math.max(1, icon.getIntrinsicWidth());
			int height = Math.max(1, icon.getIntrinsicHeight());
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, width, height);
			icon.draw(new Canvas(bitmap));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			iconBytes = out.toByteArray();
		}
		return iconBytes;
	}

	public byte[] getLogo() {
		return getAppIconBytes();
	}

	// The SDK's default look; the getters are what its screens read.
	public int getVerticalPadding() { return 8; }
	public int getHorizontalPadding() { return 16; }
	public int getIconMargin() { return 8; }
	public int getLogoVerticalMargin() { return 4; }
	public int getDescriptionTextSize() { return 14; }
	public int getButtonTextSize() { return 14; }
	public int getTitleTextSize() { return 18; }
	public int getHeaderTextSize() { return 20; }
	public int getHeaderBackgroundColor() { return 0xFF1976D2; }
	public int getRatingStarColor() { return 0xFFFFC107; }
	public int getRatingStarEmptyColor() { return 0xFFBDBDBD; }
	public boolean isCloseButtonEnabled() { return true; }
	public boolean isUseLogo() { return false; }
	public boolean isUseCustomLogo() { return false; }
	public String getLogoDrawableName() { return null; }
	public boolean isAppIconResource() { return false; }
	public String getAppIconName() { return null; }
	// Default caller ID settings of a new install: all on.
	public boolean isWic() { return true; }
	public boolean isWicInContacts() { return true; }
	public boolean isRedial() { return true; }
	public boolean isRedialInContacts() { return true; }
	public boolean isMissedCall() { return true; }
	public boolean isMissedCallInContacts() { return true; }
	public boolean isCompletedCall() { return true; }
	public boolean isCompletedCallInContacts() { return true; }
	public boolean isUnknownCaller() { return true; }
	public boolean isLocationEnabled() { return true; }
	public boolean isTutorialsEnabled() { return true; }
}
