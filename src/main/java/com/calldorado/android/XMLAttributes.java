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
}
