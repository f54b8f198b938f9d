package com.calldorado.sdk.framework;

import android.content.Context;

/**
 * The advertising id the host hands in (SDKStandard.setAaid): kept as the framework's device id in
 * PrefsStore, cleared when the user withdraws consent.
 */
final class AaidManager {

    private AaidManager() {
    }

    static void setAaid(String aaid, Context context) {
        PrefsStore.setDeviceId(context, aaid);
    }

    static void clearAaid(Context context) {
        PrefsStore.setDeviceId(context, null);
    }

    static String getDeviceId(Context context) {
        return PrefsStore.getDeviceId(context);
    }
}
