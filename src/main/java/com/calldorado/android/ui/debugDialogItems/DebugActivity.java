/*
 * Builds its layout in code and stacks two debug fragments in it.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.android.ui.debugDialogItems.debugFragments.OverviewCalldoradoFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.SupportDebugFragment;

/**
 * The SDK's debug screen (debug builds): waterfall overview and the support mail.
 */
public class DebugActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The generated id gives the fragment transaction a container to target; without an id,
        // add() could not place the fragments.
        root.setId(View.generateViewId());
        setContentView(root);
        // After recreation the fragment manager restores both fragments itself, so adding them
        // again would show each one twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), new OverviewCalldoradoFragment())
                    .add(root.getId(), new SupportDebugFragment())
                    .commit();
        }
    }
}
