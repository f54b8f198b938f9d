/*
 * One Robolectric test that builds a ReEngagementView from a parsed re-engagement entry and an
 * after-call intent for a missed call, then clicks its button. It checks both the intent the click
 * starts and the row written to the events table. The view is given a real host activity, so the
 * started intent can be read from that activity's shadow.
 */
package com.calldorado.android.ui.views.reengagement;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;

import com.calldorado.android.db.dao.CalldoradoDatabase;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A re-engagement view built from the server's re-engagement data for a missed call: its open
 * button opens the app at the re-engagement's URL and logs the event.
 */
@RunWith(RobolectricTestRunner.class)
public class ReEngagementViewTest {

    @Test
    public void openButtonOpensTheAppAtTheUrlAndLogsTheEvent() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ReEngagement offer = ReEngagement.fromJson(new JSONObject()
                .put("id", "r1").put("name", "Backup").put("type", "static-text")
                .put("text", "Back up your call log").put("url", "app://backup"), "list1");
        Item caller = new Item();
        caller.setName("Jane Doe");
        Phone phone = new Phone();
        phone.setNumber("+4533121212");
        ArrayList<Phone> phones = new ArrayList<>();
        phones.add(phone);
        caller.setPhones(phones);
        ArrayList<Item> items = new ArrayList<>();
        items.add(caller);
        Search search = new Search();
        search.setRet(0);
        search.setItems(items);
        // The after-call intent carries the search as JSON and sets missedCall, matching the
        // MISSED event type expected below.
        Intent afterCall = new Intent().putExtra("search", Search.toJson(search).toString()).putExtra("missedCall", true);

        ReEngagementView view = new ReEngagementView(screen, afterCall, offer);
        Button open = null;
        // Takes the last Button among the view's direct children; if there is none, open stays
        // null and the click throws.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof Button) {
                open = (Button) child;
            }
        }
        open.performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("app://backup", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Reads the events table directly, and try-with-resources closes the cursor; the first row
        // must hold the event type and the entry id.
        try (Cursor events = CalldoradoDatabase.getInstance(screen).getReadableDatabase()
                .rawQuery("SELECT type, reengagement_id FROM events", null)) {
            assertTrue(events.moveToFirst());
            assertEquals("MISSED", events.getString(0));
            assertEquals("r1", events.getString(1));
        }
    }
}
