/*
 * Opens the QR scanner from the home fragment, but only while camera permission is held. With
 * permission, Android 8.0 and 8.1 get a toast. Other versions log an exploreClick event and start
 * QrScannerActivity. Without permission, the tap only asks the hosting activity for the camera
 * permission under the fragment's request code. It does not open the scanner itself, so the
 * scanner opens on a later tap once permission is granted.
 */
package app.home.listeners

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calvetec.messengerpro.utils.AnalyticsHolder
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calvetec.messengerpro.ui.qrscanner.QrScannerActivity

class QrScannerClickListener(private val fragment: HomeFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    val context = fragment.requireContext()
    // The check below needs every entry here granted, while the request further down asks only for
    // CAMERA. Keep the two lists in step.
    val permissions = arrayOf(Manifest.permission.CAMERA)
    // Every requested permission has to be granted
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
      // The scanner is not offered on Android 8.0 and 8.1
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
        Toast.makeText(
          fragment.requireContext(),
          "OR Scanner not available for your device. Please update your Android Version!",
          Toast.LENGTH_SHORT
        ).show()
      } else {
        val b = Bundle()
        // The literal comparison picks the key. As written, clickedOn_messengerGo gets the value
        // QrScanner.
        if ("mpro" == "mpro") {
          b.putString("clickedOn_messengerGo", "QrScanner")
        } else if ("mpro" == "messengertalk") {
          b.putString("clickedOn_messengerTalk", "QrScanner")
        } else if ("mpro" == "messengerpro") {
          b.putString("clickedOn_messengerPro", "QrScanner")
        } else {
          b.putString("clickedOn_smartSocial", "QrScanner")
        }
        // Logging is skipped unless both AnalyticsHolder fields are set.
        if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
          val firebaseAnalytics = AnalyticsHolder.firebaseAnalytics
          firebaseAnalytics?.logEvent("exploreClick", b)
        }
        // The scanner starts whether or not the event was logged.
        fragment.requireContext().startActivity(Intent(fragment.context, QrScannerActivity::class.java))
      }
    } else {
      // The cast assumes the fragment sits in MainActivity. The result goes to that activity's
      // permission callback with cameraPermissionRequestCode.
      ActivityCompat.requestPermissions(
        fragment.context as MainActivity,
        arrayOf(Manifest.permission.CAMERA),
        fragment.cameraPermissionRequestCode
      )
    }
  }
}
