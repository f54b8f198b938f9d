/*
 * Looks up another app by package name through the PackageManager: whether it is installed, its
 * icon and its label. A missing package becomes false or null instead of an exception, so callers
 * must handle null from the icon and label methods.
 */
package messenger.chat.social.messenger.Helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class PackageHelper {

    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // Any exception, not only a missing package, is reported as not installed.
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Drawable getAppIcon(String packageName, Context con) {
        Drawable icon = null;
        ApplicationInfo ai;
        try {
            ai = con.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Without ApplicationInfo the icon stays null; AppViewHolder passes it straight to
        // setImageDrawable, which then clears the image.
        final Drawable applicationIcon = (ai != null ? con.getApplicationContext().getPackageManager().getApplicationIcon(ai) : null);
        icon = applicationIcon;
        return icon;
    }

    public static String getAppLabel(String packageName, Context con) {
        String ImgId = null;
        ApplicationInfo ai;
        try {
            ai = con.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // The label is converted to a String here; it is null when the package is not found, and
        // setText shows that as empty text.
        final String applicationName = (ai != null ? con.getApplicationContext().getPackageManager().getApplicationLabel(ai).toString() : null);
        ImgId = applicationName;
        return ImgId;
    }
}
