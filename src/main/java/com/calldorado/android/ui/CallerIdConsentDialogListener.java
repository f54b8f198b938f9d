/*
 * Reacts to the consent dialog's load result. On success it shows the dialog through the
 * activity's personal info manager; on failure it goes straight to showing adResultSet2.
 */
package com.calldorado.android.ui;

import com.calldorado.android.Logger;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

final class CallerIdConsentDialogListener
        implements ConsentDialogListener
{

    CallerIdConsentDialogListener(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    /**
     * If the consent dialog fails to load, showAd still runs, so the flow continues without
     * consent input.
     */
    @Override
    public final void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode)
    {
        Logger.e(CallerIdActivity.TAG, "Mopub Consent dialog failed to load.");
        callerIdActivity.showAd(callerIdActivity.adResultSet2);
    }

    @Override
    public final void onConsentDialogLoaded()
    {
        // With no personal info manager, the loaded dialog is dropped and this method does nothing
        // else.
        if(callerIdActivity.personalInfoManager != null)
        {
            Logger.e(CallerIdActivity.TAG, "Showing Mopub consent dialog");
            callerIdActivity.personalInfoManager.showConsentDialog();
        }
    }

    final CallerIdActivity callerIdActivity;
}
