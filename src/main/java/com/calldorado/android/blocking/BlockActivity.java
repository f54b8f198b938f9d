package com.calldorado.android.blocking;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.CalldoradoUtils;

import sdk.DialogTextHolder;

/**
 * The call-blocking settings screen that the settings' blocking row opens: the numbers blocked
 * from the call overlay, which the call chain mutes or ends.
 */
public class BlockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(DialogTextHolder.getInstance(this).blockedNumbersTitle);
        root.addView(title);
        TextView description = new TextView(this);
        // The same description as the settings' blocking row.
        description.setText(String.format(DialogTextHolder.getInstance(this).blockedNumbersDescription,
                CalldoradoUtils.getAppName(this), Integer.valueOf(1)));
        root.addView(description);
        for (String number : CalldoradoApplication.getInstance(this).getBlockedNumberStore().getBlockedNumbers().keySet()) {
            TextView row = new TextView(this);
            row.setText(number);
            root.addView(row);
        }
        setContentView(root);
    }
}
