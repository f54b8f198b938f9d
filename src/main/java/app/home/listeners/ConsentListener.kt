/*
 * Receives consent-info update results and failures but ignores both: the status and the error
 * text are dropped with no effect.
 */
package app.home.listeners

import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentStatus

class ConsentListener : ConsentInfoUpdateListener {

    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
    }

    override fun onFailedToUpdateConsentInfo(errorDescription: String) {
    }
}
