package h.app.messenger.ui.permission

import com.calvetec.messengerpro.ui.onboarding.PermissionActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Activates the remote config that the permission screen fetched, once the fetch succeeded. */
class AppsObserver(private val activity: PermissionActivity) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) activity.remoteConfig?.activate()
    }
}
