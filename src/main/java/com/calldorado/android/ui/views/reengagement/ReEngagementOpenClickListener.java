/*
 * Click handler for the open button. It first records the event through the owning view. It then
 * gets a package name by invoking, through reflection, a no-argument method on the view's context,
 * with the class and method names rebuilt by decode from the byte table. Finally it starts that
 * package's launch intent with the launcher category and the re-engagement URL as data. Because
 * saving comes first, an event is stored even when no activity starts.
 */
package com.calldorado.android.ui.views.reengagement;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Same flow as ReEngagementMessageClickListener, except that the event is saved before the package is looked up.
 */
final class ReEngagementOpenClickListener implements View.OnClickListener {
    private static int seed = 87;
    private static final byte[] encoded = new byte[]{115, -53, -22, 52, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};

    ReEngagementView view;

    @Override
    final public void onClick(View v) {
        try {
            PackageManager packageManager = this.view.getContext().getPackageManager();
            try {
                // A failure thrown out of saveEvent is rethrown through the outer catch and stops
                // the click before any launch.
                this.view.saveEvent();
                Context context = this.view.getContext();
                String packageName;
                try {
                    Class<?> targetClass = Class.forName(ReEngagementOpenClickListener.decode((byte) encoded[38], (byte) (encoded[38] - 1), (byte) encoded[38]));
                    Method method = targetClass.getMethod(ReEngagementOpenClickListener.decode((byte) (seed & 1), (byte) (-encoded[4]), (byte) (-encoded[4] & 3)), new Class[0]);
                    packageName = (String) method.invoke(context, new Object[0]);
                } catch (Throwable e) {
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
                    return;
                }
                // Caught just below, so the click ends without starting anything, after the event
                // was already saved.
                throw new PackageManager.NameNotFoundException();
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds 23 - lengthSeed*9 bytes. The first byte is valueSeed*6+97, and each next byte is the
     * previous one minus data[i] minus 8, with i starting at indexSeed+5. Each byte b becomes the
     * char b & 0xFF.
     */
    private static String decode(byte valueSeed, byte indexSeed, short lengthSeed) {
        int index = indexSeed + 4;
        int value = valueSeed * 6 + 97;
        int length = 23 - lengthSeed * 9;
        byte[] data = encoded;
        byte[] out = new byte[length];
        int pos;
        if (data == null) {
            value = length + -index - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            index++;
            value = value + -data[index] - 8;
            pos = next;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable unchanged. The RuntimeException return
        // type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
