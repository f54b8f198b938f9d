/*
 * Carries out the overlay's quick actions for one call's number. Silencing mutes the ring stream,
 * and blocking stores the number and then ends the call through TelecomManager. Reminder and SMS
 * each add a full-screen picker view to the window manager. Sending an SMS checks SEND_SMS first;
 * without it the text waits in pendingSms while PermissionCheckActivity runs, and
 * onSmsPermissionResult sends it once the result is a grant. showPicker removes any earlier picker
 * before adding a new one, and each picker callback calls hidePicker.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.notifications.ReminderTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.PermissionChecker;

import java.util.ArrayList;

/**
 * What the call overlay's quick actions do for the caller: silence the ringing, reply by SMS
 * (the reply picker with its canned texts; without the SMS permission the reply waits while
 * PermissionCheckActivity asks for it), a call-back reminder, end the call, block the number.
 */
class WicActions implements QuickActionView.QuickActionListener {
    private static final String TAG = WicActions.class.getSimpleName();

    private final Context context;
    private final String phoneNumber;
    private final boolean customized;
    /**
     * The picker view now added to the window manager, or null; showPicker sets it and hidePicker
     * clears it.
     */
    private View picker;
    /**
     * Reply text waiting for the SEND_SMS grant; onSmsPermissionResult clears it whatever the
     * result.
     */
    private String pendingSms;

    WicActions(Context context, String phoneNumber, boolean customized) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.customized = customized;
    }

    @Override
    public void onSilent() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // ADJUST_MUTE on STREAM_RING silences the ringer, and flags 0 shows no volume panel.
        audio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
    }

    @Override
    public void onReminder() {
        showPicker(new DialogLayout(context, new DialogHandler.ReminderCallback() {
            @Override
            public void onReminderSet(long delay) {
                new ReminderTask(context, phoneNumber, delay, phoneNumber).execute();
                hidePicker();
            }

            @Override
            public void onCancel() {
                hidePicker();
            }
        }));
    }

    @Override
    public void onSms() {
        showPicker(new DialogLayout(context, customized, new DialogHandler.SMSCallback() {
            @Override
            public void onMessageSelected(String message) {
                // The picker is removed first, so it is already off the screen when sendSms may
                // start the permission activity.
                hidePicker();
                sendSms(message);
            }

            @Override
            public void onCancel() {
                hidePicker();
            }
        }));
    }

    @Override
    public void onEndCall() {
        // If the permission to end calls is missing, the call throws SecurityException, which is
        // only logged, and the call goes on.
        try {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        } catch (SecurityException e) {
            Logger.error(TAG, "No permission to end the call", e);
        }
    }

    /** No quick action of the overlay opens the details: the after-call screen shows them. */
    @Override
    public void onDetails() {
    }

    /** No quick action of the overlay records: the host's recorder has its own button. */
    @Override
    public void onRecord() {
    }

    @Override
    public void onBlock() {
        CalldoradoApplication.getInstance(context).getBlockedNumberStore().addBlockedNumber(phoneNumber);
        // The number is stored before the call is ended, so it stays blocked even when ending the
        // call fails.
        onEndCall();
    }

    /** The overlay's search field was touched: the overlay takes the keyboard. */
    @Override
    public void onSearchFieldTouched() {
        CalldoradoApplication.getInstance(context).getWicController().allowKeyboard();
    }

    void sendSms(String message) {
        if (PermissionChecker.hasPermission(context, Manifest.permission.SEND_SMS)) {
            try {
                SmsManager smsManager = SmsManager.getDefault();
                // Element 0 of calculateLength is the number of SMS parts needed. For example, 200
                // GSM-7 characters exceed the 160 of one SMS and need 2 parts, so the text goes
                // out as multipart.
                if (SmsMessage.calculateLength(message, false)[0] > 1)
                    smsManager.sendMultipartTextMessage(phoneNumber, null, smsManager.divideMessage(message), null, null);
                else
                    smsManager.sendTextMessage(phoneNumber, null, message, null, null);
            } catch (Exception e) {
                // A failed send is only logged, and the reply is not kept for another try.
                Logger.error(TAG, "SMS not sent", e);
            }
            // Returning here means a permitted send never starts the permission flow.
            return;
        }
        // Only the latest reply is kept: a second send before the result arrives overwrites the
        // first.
        pendingSms = message;
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.SEND_SMS);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
        context.startActivity(new Intent(context, PermissionCheckActivity.class)
                .putExtra("handleSms", true)
                .putExtra("calldoradoPermissions", permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Result of the SMS permission request (0 granted, 1 denied, 2 denied for good): a granted
     * permission sends the waiting reply.
     */
    void onSmsPermissionResult(int resultCode) {
        Logger.debug(TAG, "SMS permission result " + resultCode);
        // The reply is taken and cleared before sending, so a repeated result sends it at most
        // once. sendSms checks the permission again before it sends.
        String message = pendingSms;
        pendingSms = null;
        if (resultCode == 0 && message != null) {
            sendSms(message);
        }
    }

    private void showPicker(View view) {
        // Removing the earlier picker keeps at most one picker attached.
        hidePicker();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, CalldoradoUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, lp);
        picker = view;
    }

    private void hidePicker() {
        // A view without a parent is no longer in a window, and WindowManager.removeView throws
        // IllegalArgumentException for a view it does not hold.
        if (picker != null && picker.getParent() != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(picker);
        }
        picker = null;
    }
}
