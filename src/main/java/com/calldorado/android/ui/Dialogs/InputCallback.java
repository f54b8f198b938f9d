package com.calldorado.android.ui.Dialogs;

import android.app.Dialog;

/**
 * The text entered in an input dialog (such as the name of an unknown caller); the dialog is
 * handed over so the receiver decides when it closes.
 */
public interface InputCallback {
    void onInputSubmitted(Dialog dialog, String input);
}
