package com.calldorado.android.ui.wic;

import android.content.Context;

import com.calldorado.android.Logger;

/**
 * The call overlay in layout type "a": a bar that minimizes and expands on tap, optionally in the
 * host's customized form.
 */
public class WICLayoutA extends WICLayoutType {
    private static final String TAG = "WICLayoutA";
    private static WICLayoutA instance;

    /** The custom SMS dialog's result. */
    public interface CustomSmsCallback {
        void onSend(String message);

        void onCancelled();
    }

    private final boolean customized;
    private final String phoneNumber;
    private boolean minimized;
    private String pendingSms;

    public WICLayoutA(Context context, String phoneNumber, boolean customized) {
        super(context);
        this.phoneNumber = phoneNumber;
        this.customized = customized;
        setInstance(this);
    }

    private static void setInstance(WICLayoutA layout) {
        instance = layout;
    }

    public static WICLayoutA getInstance() {
        return instance;
    }

    public void release() {
        if (instance == this) {
            instance = null;
        }
    }

    public boolean isCustomized() {
        return customized;
    }

    public boolean isMinimized() {
        return minimized;
    }

    /** Shrinks to the bar, or back. */
    public void animateMinimized(boolean minimized) {
        this.minimized = minimized;
        setExpanded(!minimized);
        animate().scaleY(minimized ? 0.5f : 1f).setDuration(200).start();
    }

    public void onTouchPressed() {
        setAlpha(0.8f);
    }

    public void onTouchReleased() {
        setAlpha(1f);
    }

    public void setPendingSms(String message) {
        pendingSms = message;
    }

    /** As WICLayout: a granted permission (0) sends the waiting reply. */
    public void onSmsPermissionResult(int resultCode) {
        Logger.debug(TAG, "SMS permission result " + resultCode);
        if (resultCode == 0 && pendingSms != null && phoneNumber != null) {
            WICLayout.sendSms(phoneNumber, pendingSms);
        }
        pendingSms = null;
    }
}
