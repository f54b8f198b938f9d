/*
 * Handles the delete-data dialog: confirming dismisses the dialog and reports a
 * "user_consent_revoked_by_user" event, while declining only dismisses the dialog if it is showing
 * and logs.
 */
package com.calldorado;

import android.app.Activity;
import android.app.Dialog;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.util.CalldoradoUtils;

final class DeleteDataDialogCallback implements CalldoradoUtils.DialogCallback {

    /**
     * Context for the event report in onConfirm; this class never assigns it, so its user must set
     * it.
     */
    Activity activity;

    @Override
    public void onConfirm(Dialog alertDialog) {
        Logger.info(CallerIdLauncher.TAG, "callback yes on delete info dialog  =" + " delete");
        alertDialog.dismiss();
        StatsReceiver.reportEventIfEnabled(activity,
                "user_consent_revoked_by_user", null);

    }

    @Override
    public void onDecline(Dialog alertDialog) {
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        Logger.info(CallerIdLauncher.TAG, "callback no on delete info dialog  =" + " cancel");
    }

}
