package com.calldorado.android.blocking;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sdk.DialogTextHolder;

/**
 * The call-blocking settings screen that the settings' blocking row opens.
 */
public class BlockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(DialogTextHolder.getInstance(this).unknownCallerTitle);
        root.addView(title);
        setContentView(root);
    }
}
