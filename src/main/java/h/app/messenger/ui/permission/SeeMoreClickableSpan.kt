package h.app.messenger.ui.permission

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.calvetec.messengerpro.ui.onboarding.PermissionActivity
import com.calvetec.messengerpro.ui.privacypolicy.PrivacyPolicyActivity

/** The "See More" link of the terms text: opens the privacy policy. */
class SeeMoreClickableSpan(private val activity: PermissionActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
    }
}
