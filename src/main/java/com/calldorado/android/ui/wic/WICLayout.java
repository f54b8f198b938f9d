package com.calldorado.android.ui.wic;

import android.content.Context;
import android.telephony.SmsManager;

import com.calldorado.android.Logger;

/**
 * The call overlay (WIC) in its default layout type. The overlay on screen is the current
 * instance; a quick-reply SMS waits here while the SMS permission is asked for.
 */
public class WICLayout extends WICLayoutType {
    private static final String TAG = "WICLayout";
    private static WICLayout instance;

    /** The custom SMS dialog's result. */
    public interface CustomSmsCallback {
        void onSend(String message);

        void onCancelled();
    }

    protected String phoneNumber;
    protected String pendingSms;

    public WICLayout(Context context, String phoneNumber) {
        super(context);
        this.phoneNumber = phoneNumber;
        setInstance(this);
    }

    private static void setInstance(WICLayout layout) {
        instance = layout;
    }

    /** The overlay on screen, or null. */
    public static WICLayout getInstance() {
        return instance;
    }

    /** Removes the overlay as the current one (the call ended). */
    public void release() {
        if (instance == this) {
            instance = null;
        }
    }

    /** Keeps the reply to send once the SMS permission is granted. */
    public void setPendingSms(String message) {
        pendingSms = message;
    }

    /**
     * Result of the SMS permission request (0 granted, 1 denied, 2 denied for good): a granted
     * permission sends the waiting reply.
     */
    public void onSmsPermissionResult(int resultCode) {
        Logger.debug(TAG, "SMS permission result " + resultCode);
        if (resultCode == 0 && pendingSms != null && phoneNumber != null) {
            sendSms(phoneNumber, pendingSms);
        }
        pendingSms = null;
    }

    static void sendSms(String number, String message) {
        try {
            SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
        } catch (Exception e) {
            Logger.error(TAG, "SMS not sent", e);
        }
    }
}
