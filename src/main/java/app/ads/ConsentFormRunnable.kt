/*
 * Shows the form held in the shared reference unless the activity is finishing. Exceptions from
 * show are printed, not thrown.
 */
package app.ads

import android.app.Activity
import com.google.ads.consent.ConsentForm
import kotlin.jvm.internal.Ref

class ConsentFormRunnable(
    private val activity: Activity,
    private val formRef: Ref.ObjectRef<ConsentForm?>,
) : Runnable {
    override fun run() {
        try {
            if (!activity.isFinishing) formRef.element?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
