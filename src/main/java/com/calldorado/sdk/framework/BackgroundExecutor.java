/*
 * Starts one handler thread on first use and sends posts and delayed posts to it, so all framework
 * tasks run one at a time in the order they come due.
 */
package com.calldorado.sdk.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** The framework's background thread: one looper thread on which its work and timers run in order. */
final class BackgroundExecutor {

    private static Handler handler;

    private BackgroundExecutor() {
    }

    /**
     * Synchronized so two first callers cannot start two threads.
     */
    static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("TU_BackgroundExecutor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    static Looper getLooper() {
        return getHandler().getLooper();
    }

    static boolean post(Runnable task) {
        return getHandler().post(task);
    }

    static boolean postDelayed(Runnable task, long delayMs) {
        return getHandler().postDelayed(task, delayMs);
    }
}
