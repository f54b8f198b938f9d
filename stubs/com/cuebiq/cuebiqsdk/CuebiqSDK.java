/* Stand-in for the Cuebiq location SDK (not served on Maven Central): keeps the collection consent flag only. */
package com.cuebiq.cuebiqsdk;

import android.content.Context;

public class CuebiqSDK {
    public static void enableSDKCollection(Context context) {
        context.getSharedPreferences("cuebiq", Context.MODE_PRIVATE).edit().putBoolean("collection", true).apply();
    }

    public static void disableSDKCollection(Context context) {
        context.getSharedPreferences("cuebiq", Context.MODE_PRIVATE).edit().putBoolean("collection", false).apply();
    }
}
