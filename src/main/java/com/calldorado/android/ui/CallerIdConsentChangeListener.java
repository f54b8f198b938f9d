/*
 * Receives consent status changes and moves their handling onto the UI thread through
 * CallerIdConsentStatusTask, which reports the new status and may show the ad.
 */
package com.calldorado.android.ui;

import com.calldorado.android.Logger;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;

final class CallerIdConsentChangeListener
        implements ConsentStatusChangeListener
{

    CallerIdConsentChangeListener(CallerIdActivity calleridactivity)
    {
        callerIdActivity = calleridactivity;
    }

    @Override
    public final void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean flag)
    {
        Logger.e(CallerIdActivity.TAG, (new StringBuilder("oldConsent: ")).append(oldConsentStatus.name()).append(",      newConsent: ").append(newConsentStatus.name()).toString());
        // Only the new status reaches the task; the old status and the flag are only logged.
        callerIdActivity.runOnUiThread(new CallerIdConsentStatusTask(this, newConsentStatus));
    }

    final CallerIdActivity callerIdActivity;


}
