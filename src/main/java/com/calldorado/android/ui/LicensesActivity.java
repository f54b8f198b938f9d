/*
 * Shows the licences text held by DialogTextHolder in the TextView of its layout when the activity
 * is created.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import sdk.DialogTextHolder;

import com.calldorado.android.R;

public class LicensesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdo_activity_licenses);

		TextView licenseText = (TextView) findViewById(R.id.textView);
		licenseText.setText(DialogTextHolder.getInstance(this).licensesText);
	}
}
