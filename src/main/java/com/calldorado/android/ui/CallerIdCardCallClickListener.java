/*
 * Handles a tap on a card's call button. It calls the phone number of the card it was built for,
 * then reports one analytics event whose name depends on whether the activity is in search mode or
 * after-call mode.
 */
package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.CardList.CardItem;

    final class CallerIdCardCallClickListener implements View.OnClickListener {
        final CallerIdActivity activity;
        /**
         * Only written to the debug log; the call itself does not depend on it.
         */
        final int count;
        final CardItem cardItem;

        CallerIdCardCallClickListener(CallerIdActivity callerIdActivity, int count, CardItem cardItem) {
            this.activity = callerIdActivity;
            this.count = count;
            this.cardItem = cardItem;
        }

        @Override
        public final void onClick(View view) {
            Logger.debug(CallerIdActivity.TAG, "count " + this.count);
            this.activity.callNumber(this.cardItem.getPhoneNumber());
            if (this.activity.isSearch) {
                StatsReceiver.reportSimpleEvent(this.activity, "search_click_call_ab");
            } else {
                StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_call_ab");
            }
        }
    }
