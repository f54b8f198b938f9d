package core;

import android.os.Build;

/**
 * Whether the host app's launcher icon is drawn round (adaptive icons, API 26+), so the header
 * shows it without a frame.
 */
public final class AppIconHelper {
    private AppIconHelper() {
    }

    public static boolean hasRoundedIcon(String packageName) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
