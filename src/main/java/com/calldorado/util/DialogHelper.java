package com.calldorado.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short messages to the user on the SDK's screens.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** A snackbar on the given view; a toast when there is none. */
    public static void showMessage(Context context, View view, String message) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
