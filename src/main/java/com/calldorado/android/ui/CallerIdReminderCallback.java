/*
 * When the reminder dialog returns a time, this starts a ReminderTask with the activity's first
 * phone number, that time in milliseconds and the activity's reminder title, then shows the
 * reminder-set message. Cancelling the dialog does nothing.
 */
package com.calldorado.android.ui;

import sdk.DialogTextHolder;

import com.calldorado.android.Logger;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.DialogHelper;

    final class CallerIdReminderCallback implements DialogHandler.ReminderCallback {
        final CallerIdCardClickListener listener;

        CallerIdReminderCallback(CallerIdCardClickListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onReminderSet(long j) {
            Logger.debug(CallerIdActivity.TAG, "millis " + j);
            CallerIdActivity activity = this.listener.activity;
            // The number comes from getPhone(0), the activity's first phone, not from the clicked
            // card.
            new com.calldorado.android.notifications.ReminderTask(activity, activity.getPhone(0).getNumber(), j, this.listener.activity.reminderTitle).execute();
            CallerIdActivity activity1 = this.listener.activity;
            DialogHelper.showMessage(activity1, activity1.rootView, DialogTextHolder.getInstance(this.listener.activity).reminderSetMessage);
        }

        @Override
        public final void onCancel() {
        }
    }
