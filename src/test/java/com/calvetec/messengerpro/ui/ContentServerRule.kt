package com.calvetec.messengerpro.ui

import localserver.ContentServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File

/** Runs the content server stand-in on a free port and points the app's api_base_url setting at it. */
class ContentServerRule : ExternalResource() {
    private val server = ContentServer(File("stubs/localserver/data"))
    private var previous: String? = null

    override fun before() {
        // Retrofit hands its answers to the main thread as on a device (it picks its platform once, from this).
        System.setProperty("java.vm.name", "Dalvik")
        previous = System.setProperty("messenger.api.base_url", server.start(0))
    }

    override fun after() = stop()

    fun stop() {
        server.stop()
        if (previous == null) System.clearProperty("messenger.api.base_url") else System.setProperty("messenger.api.base_url", previous!!)
    }

    companion object {
        /** Runs the main looper until [done] holds (answers arrive from a background thread), at most 10 s. */
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
