/*
 * Robolectric tests that start CallerIdActivity from an intent carrying one serialized search
 * result. They then check its header, the card items it builds, and what a click on each card kind
 * starts, broadcasts or schedules. launch() builds the shared fixture, and each test drives the
 * activity either through CallerIdCardClickListener or by clicking views directly. Results are
 * read back from Robolectric's shadows: started activities, sent broadcasts, the latest dialog and
 * the next scheduled alarm. The stored card-list check writes preferences and clears the
 * application singleton, so the launch after it reads the new list.
 */
package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.app.AlarmManager;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.R;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Email;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import sdk.DialogTextHolder;

/**
 * The after-call screen as CallerIdLauncher opens it: the caller's header and the cards, and a
 * card click doing its action.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdActivityTest {

    /**
     * Robolectric's application, used to build intents, read the package name and reach shared
     * preferences and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts the activity with a search that holds one item with one phone and one e-mail, flagged
     * as in contacts, with the same number also passed under phone; setup() runs create, start and
     * resume.
     */
    private CallerIdActivity launch() {
        Search search = new Search();
        search.setRet(0);
        Item item = new Item();
        item.setName("Jane Doe");
        Phone phone = new Phone();
        phone.setNumber("+4512345678");
        ArrayList<Phone> phones = new ArrayList<>();
        phones.add(phone);
        item.setPhones(phones);
        // The address is added straight to the list getEmails() returns, so that list must accept
        // additions.
        item.getEmails().add(new Email("jane@example.com"));
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        search.setItems(items);
        // The search travels as a JSON string extra built by Search.toJson.
        Intent intent = new Intent(context, CallerIdActivity.class)
                .putExtra("screen_type", 2)
                .putExtra("search", Search.toJson(search).toString())
                .putExtra("isInContacts", true)
                .putExtra("phone", "+4512345678")
                .putExtra("triggerAcFromHost", true);
        ActivityController<CallerIdActivity> controller = Robolectric.buildActivity(CallerIdActivity.class, intent).setup();
        // Runs work the activity posted during setup, so the views are filled before the test
        // reads them.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void showsTheCallerAndItsCards() {
        CallerIdActivity activity = launch();
        TextView number = activity.findViewById(R.id.phonenumber);
        // Only the national digits are checked, so a formatted number still passes; the shown text
        // doubles as the failure message.
        assertTrue(number.getText().toString(), number.getText().toString().contains("12345678"));
        RecyclerView cards = activity.findViewById(R.id.cdo_card_list);
        // Only requires that at least one card was built.
        assertTrue(cards.getAdapter().getItemCount() > 0);
    }

    /**
     * Collects the type code of each entry in cardItems, in list order, so tests can look cards up
     * by type.
     */
    private List<Integer> cardTypes(CallerIdActivity activity) {
        List<Integer> types = new ArrayList<>();
        for (CardList.CardItem card : activity.cardItems) {
            types.add(card.getType());
        }
        return types;
    }

    @Test
    public void cardsComeFromTheCallsDataOrTheStoredCardList() {
        CallerIdActivity activity = launch();
        List<Integer> types = cardTypes(activity);
        // For this fixture the default list includes greetings and favourite cards and leaves out
        // the help-us card.
        assertTrue(types.contains(CardList.CardType.GREETINGS.code));
        assertTrue(types.contains(CardList.CardType.FAVOURITE.code));
        assertFalse(types.contains(CardList.CardType.HELPUS.code));
        // indexOf gives -1 when there is no e-mail card, and get then throws, so this line also
        // requires the card; its title is the item's address.
        CardList.CardItem email = activity.cardItems.get(types.indexOf(CardList.CardType.EMAIL.code));
        assertEquals("jane@example.com", email.getTitle());

        // Stores a card list under the aftercall key in calldorado.conf; commit writes before the
        // next launch reads it.
        context.getSharedPreferences("calldorado.conf", 0).edit().putString("CardLists", "{\"aftercall\":[340,480]}").commit();
        // Clearing the static instance makes the next getInstance build a fresh application
        // object, which reads the stored list instead of a cached one.
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        // The second launch shows exactly these two type codes, in this order.
        assertEquals(java.util.Arrays.asList(340, 480), cardTypes(launch()));
    }

    @Test
    public void warnFriendsCardSharesTheNumber() {
        CallerIdActivity activity = launch();
        RecyclerView cards = activity.findViewById(R.id.cdo_card_list);
        cards.measure(0, 0);
        // Measuring and laying out the list at a fixed 1080 by 4000 size makes the RecyclerView
        // bind its cards.
        cards.layout(0, 0, 1080, 4000);
        int warn = -1;
        // Keeps the index of the last warn card, or -1 when there is none.
        for (int i = 0; i < activity.cardItems.size(); i++) {
            if (activity.cardItems.get(i).getType() == CardList.CardType.WARN.code) {
                warn = i;
            }
        }
        assertTrue(warn >= 0);
        // The card is clicked through a fresh listener rather than its view, so its place in the
        // list does not matter.
        new CallerIdCardClickListener(activity).onCardClick(activity.cardItems.get(warn));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The share goes out wrapped in a chooser; the inner intent's text must end with the host
        // package name.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(context.getPackageName()));
    }

    /**
     * Depth-first search that returns the first view of the given class, also matching its text
     * exactly when text is given; with a text, the view is cast to TextView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks the recorded broadcasts from newest to oldest, so the most recent one with the action
     * is returned; null if none was sent.
     */
    private static Intent lastBroadcast(String action) {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void callCardsDialAndDialogCardsSendTheUsersChoice() {
        CallerIdActivity activity = launch();
        CallerIdCardClickListener cards = new CallerIdCardClickListener(activity);
        // The dialog labels are taken from this holder and upper-cased below to match the buttons'
        // shown text.
        DialogTextHolder texts = DialogTextHolder.getInstance(context);

        // call: the caller card's phone icon and the call-log card open the dialer on the number
        activity.findViewById(R.id.phone_image).performClick();
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is URI-encoded in the tel: data, so the plus sign appears as %2B.
        assertEquals("tel:%2B4512345678", dial.getDataString());
        // A card built with empty title and text still dials, since the number comes from the
        // activity.
        cards.onCardClick(new CardList.CardItem(CardList.CardType.CALLLOG.code, "", ""));
        assertEquals(Intent.ACTION_DIAL, Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        // message: the e-mail card opens the mail composer
        cards.onCardClick(new CardList.CardItem(CardList.CardType.EMAIL.code, "", ""));
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        // The mail composer is wrapped as well: the SENDTO intent sits in the started intent's
        // extra.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // rate: the stars submitted go to the server's rating request
        cards.onCardClick(new CardList.CardItem(CardList.CardType.RATE.code, "", ""));
        Dialog rating = ShadowDialog.getLatestDialog();
        // Submits without touching the stars, which the next assertion shows is sent as a rating
        // of 1.
        find(rating.getWindow().getDecorView(), TextView.class, texts.submitLabel.toUpperCase()).performClick();
        Intent rated = lastBroadcast("com.calldorado.android.intent.SEND_RATING_REQ");
        assertEquals(1, rated.getIntExtra("rating", 0));
        assertEquals("+4512345678", rated.getStringExtra("phone"));

        // review: the stars and the review written go to the server's rating request
        cards.onCardClick(new CardList.CardItem(CardList.CardType.RATE.code, "", ""));
        // The review-titled button in the rating dialog opens a second dialog, which becomes the
        // latest one.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, texts.rateReviewTitle.toUpperCase()).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        find(review.getWindow().getDecorView(), EditText.class, null).setText("Great pizza");
        find(review.getWindow().getDecorView(), TextView.class, texts.submitLabel.toUpperCase()).performClick();
        assertEquals("Great pizza", lastBroadcast("com.calldorado.android.intent.SEND_RATING_REQ").getStringExtra("comment"));

        // remind: the first choice sets the alarm its label names
        cards.onCardClick(new CardList.CardItem(CardList.CardType.REMINDER.code, "", ""));
        View reminder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView choices = find(reminder, ListView.class, null);
        // getView builds the first row and clicking it selects that choice without needing a
        // laid-out list.
        choices.getAdapter().getView(0, null, choices).performClick();
        find(reminder, TextView.class, texts.setReminderLabel.toUpperCase()).performClick();
        long now = System.currentTimeMillis();
        // Rounds the alarm's distance from now to whole minutes by adding half a minute first; for
        // example 899,000 ms plus 30,000 is 929,000, and integer division by 60,000 gives 15,
        // compared with the first row's label.
        long minutes = (Shadows.shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime - now + 30000) / 60000;
        assertEquals("In " + minutes + " minutes", choices.getAdapter().getItem(0));

        // edit name: the name typed for the unknown caller is sent as a manual contact
        cards.onCardClick(new CardList.CardItem(CardList.CardType.HELPUS.code, "", ""));
        Dialog name = ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), EditText.class, null).setText("Pizza Place");
        find(name.getWindow().getDecorView(), TextView.class, texts.submitLabel.toUpperCase()).performClick();
        // The typed name must appear inside the contact-manual-data extra of the last
        // manual-contact broadcast.
        Intent manual = lastBroadcast("com.calldorado.android.intent.CONTACT_MANUAL");
        assertTrue(manual.getStringExtra("contact-manual-data").contains("Pizza Place"));
    }

    @Test
    public void aReminderIsSetOnlyWithATimeChosenInItsDialog() {
        CallerIdActivity activity = launch();
        CallerIdCardClickListener cards = new CallerIdCardClickListener(activity);
        String set = DialogTextHolder.getInstance(context).setReminderLabel.toUpperCase();
        cards.onCardClick(new CardList.CardItem(CardList.CardType.REMINDER.code, "", ""));
        // This first dialog gets a choice and is confirmed, so one reminder is set before the
        // second dialog opens.
        View first = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView choices = find(first, ListView.class, null);
        choices.getAdapter().getView(0, null, choices).performClick();
        find(first, TextView.class, set).performClick();

        // the next reminder dialog waits for its own choice
        cards.onCardClick(new CardList.CardItem(CardList.CardType.REMINDER.code, "", ""));
        Dialog second = ShadowDialog.getLatestDialog();
        // Pressing the set button with no choice made must leave this dialog showing.
        find(second.getWindow().getDecorView(), TextView.class, set).performClick();
        assertTrue(second.isShowing());
    }
}
