package app.modules.push.listeners

import android.graphics.Bitmap

/** Receives a push message's downloaded image; null when there is none or it failed. */
interface BitmapLoadListener {
    fun onBitmapLoaded(bitmap: Bitmap?)
}
