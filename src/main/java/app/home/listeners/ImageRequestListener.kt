/*
 * Picasso callback used by HomeFragment that ignores both success and error.
 */
package app.home.listeners

import com.squareup.picasso.Callback

class ImageRequestListener : Callback {
    override fun onSuccess() {
        // NO-OP
    }

    override fun onError(e: java.lang.Exception) {
        // Do Nothing
    }

}
