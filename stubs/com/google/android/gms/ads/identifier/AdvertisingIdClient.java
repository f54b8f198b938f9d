/* Stand-in for play-services-ads-identifier (not on Maven Central): the device has no advertising id here. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static final class Info {
        public String getId() {
            return null;
        }
    }

    /** Like the real call, it must not run on the main thread. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        throw new IOException("Google Play services not available");
    }
}
