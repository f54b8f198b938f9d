/*
 * Shows a centred spinner with a loading text, then hands over to the caller ID screen. On create
 * it either finishes at once for a local contact or registers itself with ManualSearchHandler,
 * which then calls onSearchFinished or onSearchFailed once. The static currentListener records
 * which instance registered, so that only that instance clears the handler's listener when it is
 * destroyed.
 */
package com.calldorado.manual_search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.data.Search;

import sdk.DialogTextHolder;

/**
 * Shown while a manual search started without a listener runs. When the result is stored (at once
 * for a local contact) it opens the caller ID screen with it; a failed search closes it.
 */
public class LoadingActivity extends Activity implements CDOSearchProcessListener {

	private static final String TAG = LoadingActivity.class.getSimpleName();

	private static LoadingActivity currentListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(this));
		TextView text = new TextView(this);
		text.setText(DialogTextHolder.getInstance(this).loadingText);
		layout.addView(text);
		setContentView(layout);

		// A local contact needs no search, so the stored result is read and passed on straight
		// away.
		if (getIntent().getBooleanExtra("LOCAL_CONTACT", false)) {
			onSearchFinished();
		} else {
			currentListener = this;
			ManualSearchHandler.getInstance(this).setSearchProcessListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Only the instance that registered clears the listener, so an older activity destroyed
		// after a newer one started does not unhook the newer one.
		if (currentListener == this) {
			currentListener = null;
			ManualSearchHandler.getInstance(this).setSearchProcessListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onSearchStarted() {
	}

	@Override
	public void onSearchFinished() {
		Search search = CalldoradoApplication.getInstance(this).getClientConfig().getLastSearch();
		Logger.info(TAG, "Search finished: " + search);
		Intent intent = new Intent(this, CallerIdActivity.class);
		intent.putExtra("manualSearch", true);
		intent.putExtra("triggeredFromWic", getIntent().getBooleanExtra("triggeredFromWic", false));
		// The number comes from the handler, set when the search started; the search goes as a
		// JSON string and is left out when none is stored.
		intent.putExtra("phone", ManualSearchHandler.getInstance(this).getPhoneNumber());
		if (search != null) {
			intent.putExtra("search", Search.toJson(search).toString());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSearchFailed(String error) {
		Logger.warn(TAG, "Search failed: " + error);
		finish();
	}
}
