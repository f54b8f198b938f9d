/*
 * Receives consent-status updates from the Google consent SDK for the main activity. Both
 * callbacks are empty, so the status and any error message are dropped.
 */
package messenger.chat.social.messenger.Activities;

import com.calvetec.messengerpro.ui.home.MainActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

class ConsentListener implements ConsentInfoUpdateListener {
    final MainActivity activity;

    ConsentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus status) {
    }

    @Override
    public void onFailedToUpdateConsentInfo(String str) {
    }
}
