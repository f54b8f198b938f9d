/*
 * Builds the after-call or search screen from its starting intent. readExtras derives the call or
 * search state first. onCreate then inflates the layout, builds the header and card list, adds the
 * host's custom view and registers a local ad receiver. Listener objects created with this
 * activity call back into its package-private methods, for example to fill the ad slot, fade
 * views, dial, rate or load an interstitial. The ad slot takes a result from the ad buffer; the
 * receiver polls again only while adResultSet is still null. Many fields are package-private so
 * those listeners can read and change the shared state.
 */
package com.calldorado.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.android.ui.CardList.CardItem;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.CardViews.NewsItem;
import com.calldorado.data.Address;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ProviderCoverage;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.mopub.common.privacy.PersonalInfoManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sdk.DialogTextHolder;

/**
 * The after-call (and search) screen: the caller's header, the cards for the number, the ad slot
 * filled from the ad buffer. Started by CallerIdLauncher with the call's search, and on manual
 * searches. Its listeners are the CallerId* classes of this package, such as
 * CallerIdCardClickListener for the cards.
 */
public class CallerIdActivity extends BaseActivity {
    public static final String TAG = "CallerIdActivity";

    /**
     * Never null after readExtras: a missing number becomes the empty string.
     */
    String phoneNumber = "";
    /**
     * Set only for numbers that start with '+' and are longer than three characters; for example,
     * +4512345678 gives +45.
     */
    String phonePrefix;
    boolean isSearch;
    boolean isSearchMode;
    boolean isIncoming;
    boolean answered;
    boolean hasContact;
    /**
     * True only when the screen is neither a manual search nor started with triggerAcFromHost.
     */
    boolean isDisabled;
    boolean contactUpdateSent;
    /**
     * Taken from the screen_type extra, 2 by default; it picks the status text in getCallStatus.
     */
    int callType;
    long aftercallTime;
    long callDuration;
    String contactName;
    String callerName;
    String favouriteNumber;
    /**
     * The caller's name if known, else the number; used as the reminder card's description.
     */
    String reminderTitle = "";

    CalldoradoApplication calldoradoApp;
    /**
     * The same object as calldoradoApp, assigned in onCreate.
     */
    CalldoradoApplication application;
    ClientConfig clientConfig;
    Search search;
    /**
     * The same Search as search, assigned in readExtras.
     */
    Search searchData;
    ReEngagement reEngagement;
    NewsItem newsItem;
    /**
     * The last result passed to showAd, even one without a view; the ad receiver polls only while
     * this is null.
     */
    AdResultSet adResultSet;
    AdResultSet adResultSet2;
    PersonalInfoManager personalInfoManager;
    ProviderCoverage adOverlay;
    View adOverlayView;

    ViewGroup rootLayout;
    View rootView;
    View toolbar;
    LinearLayout contentLayout;
    RecyclerView cardRecyclerView;
    FrameLayout adContainer;
    /**
     * Refers to the same view as adContainer; the ad overlay layout listener is attached through
     * it.
     */
    View adContainerLayout2;
    /**
     * Filled by buildCards; the adapter keeps its own copy, taken in setItems.
     */
    final ArrayList<CardItem> cardItems = new ArrayList<>();
    CardAdapter cardAdapter;
    final ClickReporter clickReporter = new ClickReporter();
    CardCallerInfo cardCallerInfo;
    int lastCallCount;
    int callCount;

    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver adReceiver = new AdReceiver();

    /** The custom SMS dialog's result. */
    public interface CustomSmsCallback {
        void onSend(String message);

        void onCancelled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calldoradoApp = CalldoradoApplication.getInstance(this);
        application = calldoradoApp;
        clientConfig = calldoradoApp.getClientConfig();
        // The extras are read before the layout, so the header and cards see the number, name and
        // call type.
        readExtras(getIntent());

        setContentView(R.layout.cdo_activity_caller_id);
        rootLayout = findViewById(R.id.cdo_root_layout);
        rootView = rootLayout;
        toolbar = findViewById(R.id.cdo_toolbar);
        contentLayout = findViewById(R.id.cdo_content_layout);
        cardRecyclerView = findViewById(R.id.cdo_card_list);
        adContainer = findViewById(R.id.cdo_ad_container);
        adContainerLayout2 = adContainer;

        // The header is built from the values readExtras set; triggeredFromWic is read again
        // straight from the intent.
        cardCallerInfo = new CardCallerInfo(rootLayout, this, getCallStatus(), callerName, phoneNumber, isIncoming,
                hasContact, callDuration, getIntent().getBooleanExtra("triggeredFromWic", false), false, isSearch,
                search, true, aftercallTime, new CallerIdCallerInfoListener(this));
        toolbar.setOnClickListener(new CallerIdToolbarClickListener(this));

        // The cards are built before the adapter exists, so setItems copies the finished list.
        buildCards();
        cardAdapter = new CardAdapter(new CallerIdCardClickListener(this));
        cardAdapter.setItems(cardItems);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardRecyclerView.setAdapter(cardAdapter);
        showCustomView();

        // Work that needs measured views waits for this global layout listener.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CallerIdHeaderLayoutListener(this));
        LocalBroadcastManager.getInstance(this).registerReceiver(adReceiver, new IntentFilter("AD_BROADCAST_ACTION"));
        // Posted to the main looper, so the task runs after onCreate returns.
        new Handler(Looper.getMainLooper()).post(new CallerIdStagingNoticeTask(this));
        // The after-call notification task runs for calls only, not for manual searches.
        if (!isSearch) {
            new Handler(Looper.getMainLooper()).post(new CallerIdAftercallNotificationTask(this));
        }
        // The first after-call screen's note; when it closes, the ad slot is filled and the exit
        // interstitial loads.
        FirstTimeDialog.showOnce(this, new CallerIdFirstTimeDialogListener(this));
        StatsReceiver.reportSimpleEvent(this, isSearch ? "search_shown" : "aftercall_shown");
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before super.onDestroy, so no ad broadcast reaches a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);
        if (calldoradoApp.getCustomView() != null) {
            calldoradoApp.getCustomView().onDestroyed();
        }
        super.onDestroy();
    }

    /** The host's own view (Calldorado.addCustomView) under the header, told this call's number and name. */
    private void showCustomView() {
        CalldoradoCustomView customView = calldoradoApp.getCustomView();
        if (customView == null) {
            return;
        }
        customView.setCalldoradoContext(this);
        customView.setPreference("phone_number", phoneNumber);
        customView.setPreference("contact_name", callerName != null ? callerName : "");
        // If this returns null, nothing is added and onShown is not called.
        View view = CalldoradoUtils.getRootViewSafe(customView);
        if (view != null) {
            // A view still attached to an earlier parent is detached first, because a view can
            // have only one parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentLayout.addView(view);
            customView.onShown();
        }
    }

    /** The call or search that the screen shows, from the starting intent. */
    private void readExtras(Intent intent) {
        isSearch = intent.getBooleanExtra("manualSearch", false);
        isSearchMode = isSearch;
        isDisabled = !intent.getBooleanExtra("triggerAcFromHost", false) && !isSearch;
        callType = intent.getIntExtra("screen_type", 2);
        hasContact = intent.getBooleanExtra("isInContacts", false);
        isIncoming = intent.getBooleanExtra("isIncoming", true);
        // Type 2, which is also the default when the extra is absent, counts as answered.
        answered = callType == 2;
        // The screen's time is taken when the extras are read.
        aftercallTime = System.currentTimeMillis();
        callDuration = intent.getLongExtra("callDuration", 0);
        // The number comes from "phone", then "phoneNumber", then the search's first phone number.
        String phone = intent.getStringExtra("phone");
        if (phone == null) {
            phone = intent.getStringExtra("phoneNumber");
        }
        String searchJson = intent.getStringExtra("search");
        if (searchJson != null) {
            try {
                search = Search.fromJson(new JSONObject(searchJson));
            } catch (Exception e) {
                Logger.error(TAG, "Search could not be read", e);
            }
        }
        searchData = search;
        if (phone == null && search != null) {
            phone = Search.getFirstPhoneNumber(search);
        }
        phoneNumber = phone != null ? phone : "";
        if (phoneNumber.startsWith("+") && phoneNumber.length() > 3) {
            phonePrefix = phoneNumber.substring(0, 3);
        }
        Item item = getItem();
        // Null when there is no search, no item or no name on the first item.
        callerName = item != null && item.getName() != null ? item.getName() : null;
        contactName = callerName;
        favouriteNumber = phoneNumber;
        reminderTitle = callerName != null ? callerName : phoneNumber;
    }

    /**
     * The cards for this number: what the search found, then the actions. A card list stored for
     * the screen ("aftercall" or "search") picks which of them show, in its order.
     */
    private void buildCards() {
        DialogTextHolder texts = DialogTextHolder.getInstance(this);
        Item item = getItem();
        // Cleared first, so building again does not duplicate cards.
        cardItems.clear();
        cardItems.add(new CardItem(CardList.CardType.GREETINGS.code, CalldoradoUtils.getGreeting(this), ""));
        cardItems.add(new CardItem(CardList.CardType.CALLLOG.code, phoneNumber, getCallStatus()));
        if (hasContact) {
            cardItems.add(new CardItem(CardList.CardType.FAVOURITE.code, callerName != null ? callerName : phoneNumber, favouriteNumber));
        }
        // The address card needs an address, and the email card needs a first email that is
        // non-empty.
        if (item != null && item.hasAddress()) {
            cardItems.add(new CardItem(CardList.CardType.ADDRESS.code, callerName, getFormattedAddress(0)));
        }
        if (item != null && !item.getEmails().isEmpty() && !TextUtils.isEmpty(item.getEmails().get(0).getEmail())) {
            cardItems.add(new CardItem(CardList.CardType.EMAIL.code, item.getEmails().get(0).getEmail(), callerName));
        }
        String sunriseSunset = CalldoradoUtils.getSunriseSunsetText(this);
        if (sunriseSunset != null) {
            cardItems.add(new CardItem(CardList.CardType.WEATHERINFO.code, sunriseSunset, ""));
        }
        // The help-us card appears only for numbers that are not in contacts, and only after
        // calls.
        if (!hasContact && !isSearch) {
            cardItems.add(new CardItem(CardList.CardType.HELPUS.code, texts.identifyTitle, phoneNumber));
        }
        cardItems.add(new CardItem(CardList.CardType.REMINDER.code, texts.setReminderLabel, reminderTitle));
        cardItems.add(new CardItem(CardList.CardType.RATE.code, callerName != null ? callerName : phoneNumber, ""));
        cardItems.add(new CardItem(CardList.CardType.WARN.code, texts.warnFriendsSubject, phoneNumber));
        cardItems.add(new CardItem(CardList.CardType.SEARCHONGOOGLE.code, phoneNumber, ""));
        // With a stored list, only the card types it names remain, in its order, and a type listed
        // twice is added twice. For example, [REMINDER, CALLLOG] gives the reminder card then the
        // call log card. With no stored list (null), the built order stays.
        List<CardList.CardType> stored = clientConfig.getCardLists().getCards(isSearch ? "search" : "aftercall");
        if (stored != null) {
            ArrayList<CardItem> built = new ArrayList<>(cardItems);
            cardItems.clear();
            for (CardList.CardType type : stored) {
                for (CardItem card : built) {
                    if (card.getType() == type.code) {
                        cardItems.add(card);
                    }
                }
            }
        }
        // Every card carries the screen's number, whatever its type.
        for (CardItem card : cardItems) {
            card.setPhoneNumber(phoneNumber);
        }
    }

    /** The first item that the search found, or null. */
    Item getItem() {
        return search != null ? Search.getFirstItem(search) : null;
    }

    Phone getPhone(int index) {
        Item item = getItem();
        // With no item, or an index past the item's phones, a new Phone holding the screen's
        // number is returned instead of null.
        if (item != null && item.getPhones() != null && item.getPhones().size() > index) {
            return item.getPhones().get(index);
        }
        Phone phone = new Phone();
        phone.setNumber(phoneNumber);
        return phone;
    }

    String getFormattedAddress(int index) {
        Item item = getItem();
        if (item == null || item.getAddress() == null || item.getAddress().size() <= index) {
            return "";
        }
        Address address = item.getAddress().get(index);
        StringBuilder sb = new StringBuilder();
        // Non-empty parts are joined by single spaces in street, number, zip, city, country order.
        // For example, "Main St", "5", no zip, "Oslo" gives "Main St 5 Oslo"; an index out of
        // range gives "".
        for (String part : new String[]{address.getStreet(), address.getStreetNumber(), address.getZip(), address.getCity(), address.getCountry()}) {
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    String getCallStatus() {
        // Types 3, 4 and 6 have fixed texts. Any other type, including 2, reads "Search" for
        // manual searches and "Completed call" otherwise.
        switch (callType) {
            case 3:
                return "Missed call";
            case 4:
                return "No answer";
            case 6:
                return "Unknown caller";
            default:
                return isSearch ? "Search" : "Completed call";
        }
    }

    /** Opens the dialer with the number. */
    void callNumber(String number) {
        if (number == null || number.isEmpty()) {
            return;
        }
        // Uri.encode escapes characters such as '#' that would otherwise end the tel URI's number
        // part.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "No dialer", e);
        }
    }

    /** Sends the user's rating of the number (stars and review) to the server. */
    void sendRating(int rating, String comment) {
        Intent intent = new Intent("com.calldorado.android.intent.SEND_RATING_REQ");
        // Setting the package keeps the broadcast within this app.
        intent.setPackage(getPackageName());
        intent.putExtra("phone", phoneNumber);
        intent.putExtra("rating", rating);
        intent.putExtra("comment", comment);
        sendBroadcast(intent);
    }

    void showInfoDialog(String title, String text) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    void onReEngagementClicked(ReEngagement engagement) {
        StatsReceiver.reportReengagementClicked(this, engagement.getName());
    }

    /** Puts the best buffered ad into the ad slot. */
    void onAdFetched(String from) {
        Logger.debug(TAG, "onAdFetched from " + from);
        AdResultSet result = calldoradoApp.getAdBuffer().poll(this);
        // A null result from the buffer leaves the slot as it was.
        if (result != null) {
            showAd(result);
        }
    }

    /** Shows the result's ad view in the slot, with the provider's click overlay. */
    void showAd(AdResultSet result) {
        // adResultSet is set before the view check, so even a result without a view stops the ad
        // receiver from polling again.
        adResultSet = result;
        if (result == null || !result.hasView()) {
            return;
        }
        View adView = result.getAdaptor().getAdView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Clearing the slot first leaves only the new ad in it.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The overlay is placed after the slot's next layout, by a listener given this result.
        adContainerLayout2.getViewTreeObserver().addOnGlobalLayoutListener(new CallerIdAdOverlayLayoutListener(this, result));
        StatsReceiver.reportAdShown(this, System.currentTimeMillis());
    }

    void loadInterstitial(String zone) {
        // Only the general ads setting is checked (inAppOnly false); ZoneListener just logs the
        // zone's outcome.
        if (InterstitialManager.isInterstitialEnabled(this, false)) {
            InterstitialManager.getInstance(this).loadZone(zone, new ZoneListener());
        }
    }

    /** The overlay strip over the ad stays for the given time, then goes. */
    void startAdOverlayTimer(int timeToDismiss, String reason) {
        Logger.debug(TAG, "ad overlay: " + reason + ", " + timeToDismiss + " ms");
        if (adOverlayView != null) {
            // Negative times are clamped to zero, so removal runs on the next message; with no
            // overlay view, nothing is scheduled.
            adOverlayView.postDelayed(this::removeAdOverlay, Math.max(0, timeToDismiss));
        }
    }

    private void removeAdOverlay() {
        // Removes the overlay only while it is still a child of the ad slot, so a repeat call does
        // nothing.
        if (adOverlayView != null && adOverlayView.getParent() == adContainer) {
            adContainer.removeView(adOverlayView);
        }
    }

    /** Called once the header is laid out: the search field of a search from the call overlay. */
    void addSearchFromWic() {
        if (getIntent().getBooleanExtra("triggeredFromWic", false) && cardCallerInfo != null) {
            LinearLayout searchView = cardCallerInfo.getSearchFromWicView();
            // The parent check stops the view from being added twice if layout runs again.
            if (searchView != null && searchView.getParent() == null) {
                contentLayout.addView(searchView);
                searchView.getViewTreeObserver().addOnGlobalLayoutListener(new CallerIdSearchFromWicLayoutListener(this, searchView));
            }
        }
    }

    /** Called once the screen is laid out: the ad slot takes a buffered ad. */
    void fillAdSlot() {
        onAdFetched("layout");
    }

    /** Header collapse (0 open .. 1 collapsed): the header fades. */
    void onHeaderCollapsed(float percentage) {
        // The value is clamped to 0..1 and inverted: 0.25 gives alpha 0.75, and 1.5 gives 0.
        contentLayout.setAlpha(1f - Math.max(0f, Math.min(1f, percentage)));
    }

    void onToolbarCollapsed(float percentage) {
        toolbar.setAlpha(1f - Math.max(0f, Math.min(1f, percentage)));
    }

    /** The notes icon of the header: the host's call note for this number. */
    void openNotes() {
        // Opens the host's launcher activity with the call-note flag, name and number; the name
        // may be null. With no launch intent, nothing happens.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.putExtra("go_to_callnote_activity", true);
            intent.putExtra("name", contactName);
            intent.putExtra("number", phoneNumber);
            startActivity(intent);
        }
    }

    void onStagingNoticeShown() {
        Logger.info(TAG, "Staging mode notice shown");
    }

    /** Reports which card or button was clicked. */
    static final class ClickReporter {
        void reportClick(Context context, int cardType) {
            // The card type code is sent as the text detail of a card_click event.
            StatsReceiver.reportEventWithDetail(context, "card_click", String.valueOf(cardType));
        }
    }

    /** A new ad result arrived in the buffer. */
    private final class AdReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored once a result has been passed to showAd.
            if (adResultSet == null) {
                onAdFetched("AD_BROADCAST_ACTION");
            }
        }
    }

    /**
     * Logs the zone's outcome and nothing else.
     */
    private final class ZoneListener implements com.calldorado.android.ad.interstitial.ZoneLoadListener {
        @Override
        public void onReady() {
            Logger.debug(TAG, "Interstitial zone ready");
        }

        @Override
        public void onFailed() {
            Logger.debug(TAG, "Interstitial zone failed");
        }
    }

    /** The cards: title and description; a click goes to the card listener. */
    static final class CardAdapter extends RecyclerView.Adapter<CardHolder> {
        private final CardItem.OnCardClickListener listener;
        private List<CardItem> items = new ArrayList<>();

        CardAdapter(CardItem.OnCardClickListener listener) {
            this.listener = listener;
        }

        void setItems(List<CardItem> items) {
            // Copies the list, so later changes to the caller's list do not reach the adapter.
            this.items = new ArrayList<>(items);
        }

        @NonNull
        @Override
        public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cdo_card_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CardHolder holder, int position) {
            CardItem item = items.get(position);
            holder.title.setText(item.getTitle());
            holder.description.setText(item.getDescription());
            // A click on the whole card and a click on its info view go to separate listener
            // methods, each with the bound item.
            holder.itemView.setOnClickListener(v -> listener.onCardClick(item));
            holder.info.setOnClickListener(v -> listener.onCardInfoClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static final class CardHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder and reused on each bind.
         */
        final TextView title, description, info;

        CardHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cdo_card_title);
            description = view.findViewById(R.id.cdo_card_description);
            info = view.findViewById(R.id.cdo_card_info);
        }
    }
}
