/*
 * Vertical layout that stacks an optional banner image, a message text and a call-to-action
 * button. Each child gets its own click listener that keeps a back reference to this view. The
 * listeners read reEngagement for the URL and call saveEvent. saveEvent turns the intent's
 * "search" JSON and "missedCall" extra into an EventModel tied to the re-engagement id and inserts
 * it into CalldoradoDatabase. setReEngagement can replace the data used by later clicks, but not
 * the children already built.
 */
package com.calldorado.android.ui.views.reengagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.dao.CalldoradoDatabase;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;

import sdk.DialogTextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Re-engagement layout, built from the server's re-engagement data for the call of the after-call
 * screen's intent: the banner (when it has one), the message and the open button. The click
 * listeners in this package open the app at the re-engagement's URL and call saveEvent.
 */
public class ReEngagementView extends LinearLayout {
    private static final String TAG = ReEngagementView.class.getSimpleName();

    private Context context;
    private Intent intent;
    /**
     * Package-private so the click listeners in this package can read the URL. It is replaced by
     * setReEngagement.
     */
    ReEngagement reEngagement;

    public ReEngagementView(Context context, Intent intent, ReEngagement reEngagement) {
        super(context);
        this.context = context;
        this.intent = intent;
        this.reEngagement = reEngagement;
        setOrientation(VERTICAL);
        if (reEngagement.hasBanner()) {
            ImageView banner = new ImageView(context);
            // If the banner bytes don't form an image, decodeByteArray returns null and the
            // ImageView shows nothing.
            banner.setImageBitmap(BitmapFactory.decodeByteArray(reEngagement.getBanner(), 0, reEngagement.getBanner().length));
            ReEngagementBannerClickListener bannerClick = new ReEngagementBannerClickListener();
            bannerClick.view = this;
            banner.setOnClickListener(bannerClick);
            addView(banner);
        }
        TextView message = new TextView(context);
        // Falls back to the re-engagement's name when it has no message.
        message.setText(reEngagement.getMessage() != null ? reEngagement.getMessage() : reEngagement.getName());
        ReEngagementMessageClickListener messageClick = new ReEngagementMessageClickListener();
        messageClick.view = this;
        message.setOnClickListener(messageClick);
        addView(message);
        Button open = new Button(context);
        // The button label comes from DialogTextHolder's ctaButtonText, not from the
        // re-engagement.
        open.setText(DialogTextHolder.getInstance(context).ctaButtonText);
        ReEngagementOpenClickListener openClick = new ReEngagementOpenClickListener();
        openClick.view = this;
        open.setOnClickListener(openClick);
        addView(open);
    }

    /**
     * Only later clicks and saveEvent see the new object. The banner, message and button already
     * built keep the old content.
     */
    public void setReEngagement(ReEngagement reEngagement) {
        this.reEngagement = reEngagement;
    }

    /**
     * Saves event to db
     */
    final void saveEvent() {
        // Save event
        Item item;
        try {
            // A "search" extra that is not valid JSON ends saving quietly. Only JSONException is
            // caught, so other failures from parsing or from Search reach the clicking listener.
            item = Search.getFirstItem(Search.fromJson(new JSONObject(intent.getStringExtra("search"))));
        } catch (JSONException e) {
            return;
        }
        boolean missedCall = intent.getBooleanExtra("missedCall", false);
        // Expects the search to give an item with at least one phone; otherwise no event is saved.
        if (item == null || item.getPhones() == null || item.getPhones().size() == 0) {
            return;
        }
        String phoneNumber = ((Phone)item.getPhones().get(0)).getNumber();

        // A non-null result from ContactApi for the first phone number marks the caller as a known
        // contact.
        boolean isInContact = ContactApi.getInstance().getContact(getContext(), phoneNumber) != null;
        boolean isSpam = item != null && item.isSpam();

        boolean adPersonalization = CalldoradoApplication.getInstance(
                context.getApplicationContext())
                .getClientConfig().hasPersonalizedAdsConsent();

        // Sets the zone on the static EventModel.dateFormat, so it stays in place for every later
        // user of that formatter. The timestamp is the current time in UTC.
        EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = EventModel.dateFormat.format(
                Calendar.getInstance().getTime());

        // The event is stored only when the first phone's number is non-null. Its type is MISSED
        // when the "missedCall" extra is true and COMPLETED otherwise, and it carries the
        // re-engagement id.
        if (item.getPhones()!= null && item.getPhones().size()  > 0 && ((Phone)item.getPhones().get(0)).getNumber() != null) {
            CalldoradoDatabase db = CalldoradoDatabase.getInstance(
                    context.getApplicationContext());
            EventModel event = new EventModel(
                    missedCall ? EventModel.EventType.MISSED : EventModel.EventType.COMPLETED,
                    isSpam, adPersonalization, isInContact,
                    EventModel.Source.REENGAGE,
                    date, reEngagement.getId(), "");
            db.insert(event);
        }
    }

    /**
     * Filled once by the static initializer when the class loads, together with key.
     */
    private static byte[] encodedData = null;

    private static int key;

    private static void initData() {
        encodedData = new byte[]{53, -6, 119, 86, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        key = 77;
    }

    static {
        initData();
    }
}
