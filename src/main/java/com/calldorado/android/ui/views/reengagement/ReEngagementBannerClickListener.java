/*
 * Click handler for the re-engagement banner that opens an app at the re-engagement's URL. onClick
 * gets a package name by reflection: decode rebuilds a class name and a no-argument method name
 * from the byte table, and the method is invoked on the view's context. The listener then asks the
 * PackageManager for that package's launch intent, adds the launcher category and sets the URL as
 * data. Finally it starts the intent and calls saveEvent on the owning ReEngagementView.
 */
package com.calldorado.android.ui.views.reengagement;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Same flow as ReEngagementMessageClickListener: the event is saved only after the activity starts.
 */
final class ReEngagementBannerClickListener implements View.OnClickListener {
    private static int seed = 189;
    /**
     * From index 4 on, these bytes are the negatives of the arrays in ReEngagementMessageClickListener and
     * ReEngagementOpenClickListener. That is why decode adds them instead of subtracting.
     */
    private static final byte[] encoded = new byte[]{106, -99, -98, -97, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};

    /**
     * Set by ReEngagementView right after construction. onClick reads its context and its
     * reEngagement URL and calls its saveEvent, so a click before this is set fails with
     * NullPointerException.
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
                    Class<?> targetClass = Class.forName(ReEngagementBannerClickListener.decode((byte) encoded[38], (byte) (encoded[38] + 1), (byte) encoded[38]));
                    Method method = targetClass.getMethod(ReEngagementBannerClickListener.decode((byte) (seed & 3), (byte) encoded[38], (byte) (encoded[38] + 1)), new Class[0]);
                    packageName = (String) method.invoke(context, new Object[0]);
                } catch (Throwable e) {
                    // Reflection wraps a failure of the invoked method in
                    // InvocationTargetException. Rethrowing the cause lets the failure surface
                    // with its own type.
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
                // When the package has no launch intent, this throw is caught just below, so the
                // click does nothing and no event is saved.
                throw new PackageManager.NameNotFoundException();
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
        } catch (Throwable thrown) {
            // Any other throwable, checked or not, is rethrown unchanged through sneakyThrow,
            // because onClick cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds 23 - lengthSeed*9 bytes. The first byte is valueSeed*6+97, and each later byte is the
     * previous one plus data[i] minus 8, with i starting at 26 - indexSeed*22 and rising by one.
     * new String(bytes, 0) maps each byte b to the char b & 0xFF.
     */
    private static String decode(byte valueSeed, int indexSeed, int lengthSeed) {
        int index = 25 - indexSeed * 22;
        int length = 23 - lengthSeed * 9;
        byte[] data = encoded;
        int value = valueSeed * 6 + 97;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            value = last + index - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            out[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + data[index] - 8;
            pos = next;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), so the
        // compiler sees the method end there.
        throw (T) thrown;
    }
}
