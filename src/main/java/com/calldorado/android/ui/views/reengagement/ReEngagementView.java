package com.calldorado.android.ui.views.reengagement;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.dao.CalldoradoDatabase;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Re-engagement layout. The click listeners in this package read reEngagement and call saveEvent.
 */
public class ReEngagementView extends LinearLayout {
    private static final String TAG = ReEngagementView.class.getSimpleName();

    private Context context;
    private Intent intent;
    ReEngagement reEngagement;

    protected ReEngagementView() {
        super(null);
    }

    public void setReEngagement(ReEngagement reEngagement) {
        this.reEngagement = reEngagement;
    }

    /**
     * Saves event to db
     */
    final void saveEvent() {
        // Save event
        Item item = Search.getFirstItem(
                (Search)  intent.getSerializableExtra("search"));
        // With no "missedCall" extra, the event is recorded as COMPLETED.
        boolean missedCall = intent.getBooleanExtra("missedCall", false);
        // Expects the search to give an item with at least one phone. The number is read before
        // the checks below.
        String phoneNumber = ((Phone)item.getPhones().get(0)).getNumber();

        boolean isInContact = ContactApi.getInstance().findContact(getContext(),
                phoneNumber, true) != null;
        boolean isSpam = item != null && item.isSpam();

        boolean adPersonalization = CalldoradoApplication.getInstance(
                context.getApplicationContext())
                .getClientConfig().hasPersonalizedAdsConsent();

        // This sets UTC on the shared static formatter, so later users of EventModel.dateFormat
        // also format in UTC.
        EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = EventModel.dateFormat.format(
                Calendar.getInstance().getTime());

        // An event is written only when the first phone has a non-null number.
        if (item.getPhones()!= null && item.getPhones().size()  > 0 && ((Phone)item.getPhones().get(0)).getNumber() != null) {
            CalldoradoDatabase db = CalldoradoDatabase.getInstance(
                    context.getApplicationContext());
            // Tied to the current reEngagement id with source REENGAGE.
            EventModel event = new EventModel(
                    missedCall ? EventModel.EventType.MISSED : EventModel.EventType.COMPLETED,
                    isSpam, adPersonalization, isInContact,
                    EventModel.Source.REENGAGE,
                    date, reEngagement.getId(), "");
            db.insert(event);
        }
    }

    private static byte[] encodedData = null;

    private static int key;

    /**
     * Filled once when the class loads, through the static block below.
     */
    private static void initData() {
        encodedData = new byte[]{53, -6, 119, 86, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        key = 77;
    }

    static {
        initData();
    }
}
