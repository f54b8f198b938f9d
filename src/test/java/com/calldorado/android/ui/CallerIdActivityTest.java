package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.R;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The after-call screen as CallerIdLauncher opens it: the caller's header and the cards, and a
 * card click doing its action.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private CallerIdActivity launch() {
        Search search = new Search();
        Item item = new Item();
        item.setName("Jane Doe");
        Phone phone = new Phone();
        phone.setNumber("+4512345678");
        ArrayList<Phone> phones = new ArrayList<>();
        phones.add(phone);
        item.setPhones(phones);
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        search.setItems(items);
        Intent intent = new Intent(context, CallerIdActivity.class)
                .putExtra("screen_type", 2)
                .putExtra("search", Search.toJson(search).toString())
                .putExtra("isInContacts", true)
                .putExtra("phone", "+4512345678")
                .putExtra("triggerAcFromHost", true);
        ActivityController<CallerIdActivity> controller = Robolectric.buildActivity(CallerIdActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void showsTheCallerAndItsCards() {
        CallerIdActivity activity = launch();
        TextView number = activity.findViewById(R.id.phonenumber);
        assertTrue(number.getText().toString(), number.getText().toString().contains("12345678"));
        RecyclerView cards = activity.findViewById(R.id.cdo_card_list);
        assertTrue(cards.getAdapter().getItemCount() > 0);
    }

    @Test
    public void warnFriendsCardSharesTheNumber() {
        CallerIdActivity activity = launch();
        RecyclerView cards = activity.findViewById(R.id.cdo_card_list);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 4000);
        int warn = -1;
        for (int i = 0; i < activity.cardItems.size(); i++) {
            if (activity.cardItems.get(i).getType() == CardList.CardType.WARN.code) {
                warn = i;
            }
        }
        assertTrue(warn >= 0);
        new CallerIdActivity$13(activity).onCardClick(activity.cardItems.get(warn));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(context.getPackageName()));
    }
}
