/*
 * Ad state callback whose success and error handlers both do nothing.
 */
package app.home.listeners

import app.callbacks.AdStateCallback

class EmptyAdStateListener : AdStateCallback {
    override fun onSuccess() {
    }

    override fun onError() {
    }
}
