/*
 * Runs on the UI thread after a consent change. An explicit yes or no is reported as a stats
 * event, the client config is told of the change, and adResultSet2 is shown.
 */
package com.calldorado.android.ui;

import com.calldorado.analytics.StatsReceiver;
import com.mopub.common.privacy.ConsentStatus;

final class CallerIdConsentStatusTask
        implements Runnable
{

    CallerIdConsentStatusTask(CallerIdConsentChangeListener consentListener, ConsentStatus consentstatus)
    {
        listener = consentListener;
        newStatus = consentstatus;
    }

    @Override
    public final void run()
    {
        // Statuses are compared by enum name. Each explicit answer is reported under its own event
        // name with no extra data.
        if("EXPLICIT_YES".equals(newStatus.name()))
            StatsReceiver.reportEventIfEnabled(listener.callerIdActivity, "mopub_consent_yes", null);
        else if("EXPLICIT_NO".equals(newStatus.name()))
            StatsReceiver.reportEventIfEnabled(listener.callerIdActivity, "mopub_consent_no", null);

        // Any other status, such as unknown, leaves config untouched. The config is notified
        // before showAd runs.
        if("EXPLICIT_YES".equals(newStatus.name()) || "EXPLICIT_NO".equals(newStatus.name()))
        {
            listener.callerIdActivity.clientConfig.onConsentChanged();
            listener.callerIdActivity.showAd(listener.callerIdActivity.adResultSet2);
        }
    }

    /**
     * Holds the listener rather than the activity, so the activity is reached through
     * listener.callerIdActivity.
     */
    final CallerIdConsentChangeListener listener;
    final ConsentStatus newStatus;
}
