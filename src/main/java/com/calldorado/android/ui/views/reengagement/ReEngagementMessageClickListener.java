/*
 * Click handler for the re-engagement message text, which goes through the same steps as the
 * banner listener. decode rebuilds a class name and a no-argument method name from this class's
 * byte table, and the method is looked up by reflection and invoked on the view's context. Its
 * String result is used as a package name. That package's launch intent gets the launcher category
 * and the re-engagement URL as data, then it is started and saveEvent is called on the owning
 * view. A package without a launch intent ends the click quietly.
 */
package com.calldorado.android.ui.views.reengagement;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.lang.reflect.Method;

final class ReEngagementMessageClickListener implements View.OnClickListener {
    private static int seed = 118;
    private static final byte[] encoded = new byte[]{123, 21, 123, 1, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};

    /**
     * Assigned by ReEngagementView after construction and read on every click.
     */
    ReEngagementView view;

    @Override
    final public void onClick(View v) {
        try {
            PackageManager packageManager = this.view.getContext().getPackageManager();
            try {
                Context context = this.view.getContext();
                String packageName;
                try {
                    Class<?> targetClass = Class.forName(ReEngagementMessageClickListener.decode((byte) encoded[3], (byte) encoded[38], (byte) encoded[38]));
                    Method method = targetClass.getMethod(ReEngagementMessageClickListener.decode((byte) encoded[38], (byte) encoded[3], (byte) encoded[3]), new Class[0]);
                    packageName = (String) method.invoke(context, new Object[0]);
                } catch (Throwable e) {
                    // Unwraps the InvocationTargetException that reflection puts around a failure
                    // of the invoked method, so the failure's own type reaches the handlers below.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setData(Uri.parse(this.view.reEngagement.getUrl()));
                    this.view.getContext().startActivity(intent);
                    this.view.saveEvent();
                    return;
                }
                // Caught just below, so no activity starts and no event is saved.
                throw new PackageManager.NameNotFoundException();
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave onClick unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds lengthSeed*9+14 bytes. The first byte is valueSeed*6+97, and each next byte is the
     * previous one minus data[i] minus 8. Here i starts at indexSeed*22+4 and rises by one, so
     * this subtracts where the banner's decode adds. new String(bytes, 0) maps each byte b to the
     * char b & 0xFF.
     */
    private static String decode(short lengthSeed, short valueSeed, short indexSeed) {
        byte[] data = encoded;
        int delta = valueSeed * 6 + 97;
        int length = lengthSeed * 9 + 14;
        int value = indexSeed * 22 + 4;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        decoding: {
            int index;
            if (data == null) {
                index = value;
            } else {
                index = value;
                value = delta;
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    break decoding;
                }
                delta = data[index];
            }
            while (true) {
                index++;
                value = value + -delta - 8;
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    break;
                }
                delta = data[index];
            }
        }
        return new String(out, 0);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable unchanged. The RuntimeException return
        // type only exists so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
