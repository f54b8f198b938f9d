package com.calldorado.sdk.framework;

import android.app.ActivityManager;

/** The state of the host app's process while a test runs. */
final class ProcessInfo {

    private ProcessInfo() {
    }

    /** The process's importance (ActivityManager.RunningAppProcessInfo.IMPORTANCE_*): 100 in the foreground. */
    static int getForegroundState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }
}
