/*
 * Shows a staging mode notice on the activity's root layout and then tells the activity the notice
 * was shown.
 */
package com.calldorado.android.ui;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.DialogHelper;

final class CallerIdStagingNoticeTask implements Runnable {
    final CallerIdActivity callerIdActivity;

    CallerIdStagingNoticeTask(CallerIdActivity callerIdActivity2) {
        this.callerIdActivity = callerIdActivity2;
    }

    @Override
    public final void run() {
        CallerIdActivity callerIdActivity2 = this.callerIdActivity;
        // Does nothing when the activity or its root layout is null or staging mode is off. The
        // activity check comes first, so getInstance is never reached with a null activity.
        if (callerIdActivity2 != null && callerIdActivity2.rootLayout != null && CalldoradoApplication.getInstance(this.callerIdActivity).getClientConfig().isStagingMode()) {
            // onStagingNoticeShown runs only after the notice, and only in staging mode.
            DialogHelper.showMessage(this.callerIdActivity, this.callerIdActivity.rootLayout, "STAGING MODE ENABLED!");
            this.callerIdActivity.onStagingNoticeShown();
        }
    }
}
