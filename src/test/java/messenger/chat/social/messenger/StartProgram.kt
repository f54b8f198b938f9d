package messenger.chat.social.messenger

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the program (README: "Start the program"): launches the manifest's launcher activity
 * under Robolectric and prints each screen that comes up with the texts it shows. Like a new
 * user, it taps the permission screen's button and allows what it asks. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    private val app = RuntimeEnvironment.getApplication()

    private fun texts(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val shown = ArrayList<String>()
        texts(activity.window.decorView, shown)
        println("On screen: ${activity.javaClass.name}")
        shown.forEach { println("  | $it") }
    }

    @Test
    fun start() {
        // Robolectric installs no manifest provider; the Home tab's image fallback needs Picasso's.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        // The ad layer asks the local stand-in of the ad-unit automation server.
        val adUnits = adautomation.AdAutomationServer("YOUR_SIGNING_PRIVATE_KEY")
        System.setProperty("admob.automation.url", adUnits.url())
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(intent!!, 0).single().activityInfo
        intent.setClassName(launcher.packageName, launcher.name)
        var screens = 0
        while (intent != null && screens++ < 6) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            show(activity)
            val button = activity.findViewById<View>(R.id.getSpanButton)
            if (button != null && !activity.isFinishing) {
                println("Tap: ${(button as TextView).text}")
                button.performClick()
                shadowOf(activity).lastRequestedPermission?.let {
                    println("Allow: ${it.requestedPermissions.joinToString()}")
                    activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions,
                        IntArray(it.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            intent = generateSequence { shadowOf(activity).nextStartedActivity }
                .firstOrNull { it.component?.className?.startsWith("com.calvetec.") == true }
        }
    }
}
