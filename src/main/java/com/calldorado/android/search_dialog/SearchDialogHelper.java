package com.calldorado.android.search_dialog;

import android.content.Context;

import com.calldorado.android.ui.CallerIdActivity;

/**
 * The search result shown as a dialog over another app: closed once the user leaves it for an
 * action (maps, news).
 */
public final class SearchDialogHelper {
    private SearchDialogHelper() {
    }

    public static void dismiss(Context context) {
        if (context instanceof CallerIdActivity && ((CallerIdActivity) context).getIntent().getBooleanExtra("manualSearch", false)) {
            ((CallerIdActivity) context).finish();
        }
    }
}
