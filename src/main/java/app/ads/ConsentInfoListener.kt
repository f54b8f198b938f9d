/*
 * Turns a consent status update into a consent form. It builds a form offering personalized and
 * non-personalized choices, stores it in the shared reference, and loads it only while the stored
 * consent status is unknown. When loading finishes, the nested callback runs ConsentFormRunnable
 * on the UI thread to show the form. Closing the form with a non-personalized choice puts the npa
 * entry into AdSdk.consentBundle, which later banner requests carry.
 */
package app.ads

import android.app.Activity
import com.calvetec.adutils.AdSdk
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentStatus
import java.net.MalformedURLException
import java.net.URL
import kotlin.jvm.internal.Ref

class ConsentInfoListener(
    private val url: String?,
    private val formRef: Ref.ObjectRef<ConsentForm?>,
    private val activity: Activity,
) : ConsentInfoUpdateListener {

    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        var privacyUrl: URL?

        privacyUrl = try {
            URL(url)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        }

        val consentForm1 =
            ConsentForm.Builder(activity, privacyUrl)
        consentForm1.withListener(ConsentFormCallback(activity, formRef))
        consentForm1.withPersonalizedAdsOption()
        consentForm1.withNonPersonalizedAdsOption()
        formRef.element =
            consentForm1.build()
        // Reads the status from AdSdk.consentInformation, not from the consentStatus argument.
        if (AdSdk.consentInformation?.consentStatus == ConsentStatus.UNKNOWN) {
            formRef.element?.load()
        }
    }

    override fun onFailedToUpdateConsentInfo(errorDescription: String) {
    }

    class ConsentFormCallback(
        private val activity: Activity,
        private val formRef: Ref.ObjectRef<ConsentForm?>,
    ) : ConsentFormListener() {
        override fun onConsentFormClosed(consentStatus: ConsentStatus, flag: Boolean?) {
            // Any other outcome leaves the bundle as it was.
            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                AdSdk.consentBundle.putString("npa", "1")
            }
        }

        override fun onConsentFormError(errorDescription: String) {
        }

        override fun onConsentFormLoaded() {
            activity.runOnUiThread(
                ConsentFormRunnable(
                    activity, formRef
                )
            )
        }

        override fun onConsentFormOpened() {
        }
    }
}
