/*
 * Receives the name typed into the identify-contact dialog. A non-empty name closes the dialog, is
 * broadcast as JSON together with the current call's phone number at most once per activity, and
 * is followed by a thanks message. Empty input does nothing, and the dialog stays open.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import sdk.DialogTextHolder;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.Dialogs.InputCallback;
import com.calldorado.data.ContactInfo;
import com.calldorado.util.DialogHelper;

    final class CallerIdIdentifyContactCallback implements InputCallback {
        final CallerIdCardClickListener listener;

        CallerIdIdentifyContactCallback(CallerIdCardClickListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onInputSubmitted(Dialog dialog, String str) {
            if (!TextUtils.isEmpty(str)) {
                dialog.dismiss();
                CallerIdActivity activity = this.listener.activity;
                // The contactUpdateSent flag on the activity lets a second submission on the same
                // screen skip the broadcast while still showing the thanks message.
                if (!activity.contactUpdateSent) {
                    activity.contactUpdateSent = true;
                    Intent intent = new Intent();
                    intent.setAction("com.calldorado.android.intent.CONTACT_MANUAL");
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setName(str);
                    Logger.debug(CallerIdActivity.TAG, "Send update contact - Name: " + str);
                    Logger.debug(CallerIdActivity.TAG, "Send update contact - Phone number: " + CalldoradoApplication.getInstance(activity).getCallData().getPhoneNumber());
                    contactInfo.setNumber(CalldoradoApplication.getInstance(activity).getCallData().getPhoneNumber());
                    // The name and number are serialized by ContactInfo.toJson and sent as a
                    // single string extra on an implicit broadcast.
                    intent.putExtra("contact-manual-data", ContactInfo.toJson(contactInfo).toString());
                    activity.sendBroadcast(intent);
                }
                CallerIdActivity activity1 = this.listener.activity;
                DialogHelper.showMessage(activity1, activity1.rootView, DialogTextHolder.getInstance(this.listener.activity).thanksMessage);
            }
        }
    }
