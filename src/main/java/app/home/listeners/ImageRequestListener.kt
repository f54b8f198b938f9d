package app.home.listeners

import h.r.a.e_2

/**
 * Callbacks for the fallback image load. Both outcomes are ignored.
 */
class ImageRequestListener : e_2 {
    override fun onSuccess() {
        // NO-OP
    }

    override fun onError(e: java.lang.Exception) {
        // Do Nothing
    }

}
