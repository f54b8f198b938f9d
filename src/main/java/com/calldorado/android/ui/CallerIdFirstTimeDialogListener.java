/*
 * Forwards the end of the first-time dialog to CallerIdActivity, which is handed the label
 * "showFirstTimeDialog" and then loads the exit interstitial.
 */
package com.calldorado.android.ui;

import com.calldorado.android.Logger;

final class CallerIdFirstTimeDialogListener
        implements FirstTimeDialog.AdListener2
{

    CallerIdFirstTimeDialogListener(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onDialogEnded()
    {
        Logger.e(CallerIdActivity.TAG, "onFirsttimeDialogEnded()");
        // onAdFetched runs before the exit interstitial starts loading.
        callerIdActivity.onAdFetched("showFirstTimeDialog");
        callerIdActivity.loadInterstitial("aftercall_exit_interstitial");
    }

    /**
     * Set once by the constructor; the callback acts only on this activity.
     */
    final CallerIdActivity callerIdActivity;
}
