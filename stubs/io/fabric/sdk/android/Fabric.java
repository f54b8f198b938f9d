/* Stand-in for the Fabric SDK (not served on Maven Central): kits are kept in memory, nothing is sent. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static Fabric with(Context context, Object... kits) {
        if (singleton == null) singleton = new Fabric();
        return singleton;
    }
}
