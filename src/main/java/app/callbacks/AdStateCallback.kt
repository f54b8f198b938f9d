package app.callbacks

/**
 * The outcome of an ad request.
 */
interface AdStateCallback {
    fun onSuccess()
    fun onError()
}
