package com.calldorado.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The opt-in screen: a web page (assets/cdo_optin.html) that talks to the SDK through
 * OptinWebBridge. Accepting stores the choice and goes on to the permissions; the page closes the
 * screen. Back is held off while the page asks for its lock time.
 */
public class DynamicOptIn extends Activity {

	private static final String TAG = DynamicOptIn.class.getSimpleName();
	private long pageLoadedTime;
	private int pageLockTime;

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new OptinWebBridge(this), "Android");
		setContentView(webView);
		webView.loadUrl("file:///android_asset/cdo_optin.html");
		Logger.info(TAG, "Opt-in shown from " + getIntent().getStringExtra("from"));
	}

	/**
	 * The user's answer: it is stored (settings switched on or off, re-opt-in planned), and after
	 * an acceptance the SDK's permissions are asked for.
	 */
	public void onCalldoradoAccepted(boolean accepted) {
		CalldoradoApplication.getInstance(this).getClientConfig().setOptInHasBeenShown(true);
		CalldoradoUtils.applyOptinChoice(this, accepted, true);
		if (accepted) {
			CalldoradoPermissionHandler.handlePermissions2(this);
		}
	}

	public void setPageLoadedTime(long time) {
		pageLoadedTime = time;
	}

	public void setPageLockTime(int seconds) {
		pageLockTime = seconds;
	}

	public void closeOptin() {
		finish();
	}

	public boolean isCuebiqEnabled() {
		return CalldoradoApplication.getInstance(this).getThirdPartyLibraries().isCuebiqSupported();
	}

	/**
	 * The device as the page shows it: maker, model, Android version and locale, as JSON.
	 */
	public String getDeviceInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("manufacturer", Build.MANUFACTURER);
			info.put("model", Build.MODEL);
			info.put("sdk", Build.VERSION.SDK_INT);
			info.put("language", Locale.getDefault().getLanguage());
			info.put("country", Locale.getDefault().getCountry());
		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage());
		}
		return info.toString();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		CalldoradoPermissionHandler.returnCallbackData(this, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		if (pageLoadedTime > 0 && System.currentTimeMillis() < pageLoadedTime + pageLockTime * 1000L) {
			return;
		}
		super.onBackPressed();
	}
}
