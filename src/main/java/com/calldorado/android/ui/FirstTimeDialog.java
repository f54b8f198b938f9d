package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import sdk.DialogTextHolder;

/**
 * The note shown on the first after-call screen; the listener is told when it is closed.
 */
public final class FirstTimeDialog {

    public interface AdListener2 {
        void onDialogEnded();
    }

    private static final String PREF_SHOWN = "firstTimeDialogShown";

    private FirstTimeDialog() {
    }

    /** Shows the note once per install; returns whether it was shown. */
    public static boolean showOnce(Activity activity, AdListener2 listener) {
        if (activity.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getBoolean(PREF_SHOWN, false)) {
            return false;
        }
        activity.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit().putBoolean(PREF_SHOWN, true).apply();
        DialogTextHolder texts = DialogTextHolder.getInstance(activity);
        new AlertDialog.Builder(activity)
                .setMessage(texts.thanksMessage)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> listener.onDialogEnded())
                .show();
        return true;
    }
}
