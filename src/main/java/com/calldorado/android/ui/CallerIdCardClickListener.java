/*
 * Dispatches clicks on caller-ID cards by the card's integer type code. Each branch logs the type
 * and, in most cases, reports an analytics event with a search or after-call name chosen by
 * activity.isSearch. It then acts through the owning CallerIdActivity: opening a map view,
 * relaunching the host app, sending an email, sharing a warning, sending a broadcast, calling a
 * number or showing a dialog. The dialogs get callback objects that hold this listener so they can
 * reach the same activity later. All state read or changed here lives on that activity: its
 * current item, phone prefix, card list and adapter, and flags. The info-button handler builds a
 * title and text and passes them to the activity's info dialog.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import core.BroadcastUtil;
import sdk.DialogTextHolder;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.search_dialog.SearchDialogHelper;
import com.calldorado.android.ui.CardList.CardItem;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.views.RatingView;
import com.calldorado.data.Address;
import com.calldorado.data.Email;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.util.AppUtils;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.EmailUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

    /**
     * Holds nothing but the activity, so each branch works on that one screen's data; callbacks
     * created below reach the activity through this listener's field.
     */
    final class CallerIdCardClickListener implements CardItem.OnCardClickListener {
        final CallerIdActivity activity;

        CallerIdCardClickListener(CallerIdActivity callerIdActivity) {
            this.activity = callerIdActivity;
        }

        @Override
        public final void onCardClick(CardItem cardItem) {
            // str receives the URL-encoded query in the search branch. str2 starts empty so that,
            // when the item has no addresses, the isEmpty test in the address branch routes
            // control to the country-name fallback.
            String str = null;
            String str2 = "";
            Intent intent;
            // Every case ends in a return, so control never falls from one case into the next.
            switch (cardItem.getType()) {
                case 300:
                    Logger.debug(CallerIdActivity.TAG, "CALLINFO");
                    // The counter card only reports an event and performs no action.
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_call_counter");
                        return;
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_call_counter");
                        return;
                    }
                case 310:
                    Logger.debug(CallerIdActivity.TAG, "WEATHERINFO");
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_weather");
                        return;
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_weather");
                        return;
                    }
                case 320:
                    Intent intent2;
                    Logger.debug(CallerIdActivity.TAG, "ADDRESS");
                    // An address click is recorded twice: with the click reporter under its type
                    // code and with the stats receiver under a mode-specific name.
                    this.activity.clickReporter.reportClick(this.activity, 320);
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_maps");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_maps");
                    }
                    // The country fallback below is reached in two ways: the item exists but
                    // yields no formatted address, or the activity has no item at all.
                    if (this.activity.getItem() != null) {
                        Logger.debug(CallerIdActivity.TAG, "item not null");
                        ArrayList<Address> addresses = this.activity.getItem().getAddress();
                        if (!(addresses == null || addresses.isEmpty())) {
                            // Only the first address (index 0) is formatted; any further addresses
                            // are ignored.
                            str2 = this.activity.getFormattedAddress(0);
                        }
                        if (!str2.isEmpty()) {
                            Logger.debug(CallerIdActivity.TAG, "address is not empty");
                            // The address is URI-encoded before it is appended to the query, so "1
                            // Main St" becomes "1%20Main%20St"; the country-name fallback below
                            // appends its name without encoding.
                            intent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(str2)));
                            // Binding the intent to the maps app's package makes resolveActivity
                            // return null when that app is not installed. In that case nothing is
                            // started and the search dialog stays open.
                            intent.setPackage("com.google.android.apps.maps");
                            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                                this.activity.startActivity(intent);
                                // The search dialog is dismissed only after the map activity has
                                // been started.
                                SearchDialogHelper.dismiss(this.activity);
                                return;
                            }
                            return;
                        }
                        Logger.debug(CallerIdActivity.TAG, "Item is null -Using country from prefix for MAP card");
                        // The fallback needs a non-empty phone prefix. AppUtils.getCountryName
                        // turns it into a country name, and a null or empty result ends the click
                        // with nothing opened.
                        if (!(this.activity.phonePrefix == null || this.activity.phonePrefix.isEmpty())) {
                            str2 = AppUtils.getCountryName(this.activity, this.activity.phonePrefix);
                            if (str2 != null && !str2.isEmpty()) {
                                intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.co.in/maps?q=" + str2));
                                intent2.setPackage("com.google.android.apps.maps");
                                if (intent2.resolveActivity(this.activity.getPackageManager()) != null) {
                                    this.activity.startActivity(intent2);
                                    SearchDialogHelper.dismiss(this.activity);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Same country-name fallback as above, used when getItem() returned null.
                    Logger.debug(CallerIdActivity.TAG, "Item is null -Using country from prefix for MAP card");
                    if (!(this.activity.phonePrefix == null || this.activity.phonePrefix.isEmpty())) {
                        str2 = AppUtils.getCountryName(this.activity, this.activity.phonePrefix);
                        if (str2 != null && !str2.isEmpty()) {
                            intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.co.in/maps?q=" + str2));
                            intent2.setPackage("com.google.android.apps.maps");
                            if (intent2.resolveActivity(this.activity.getPackageManager()) != null) {
                                this.activity.startActivity(intent2);
                                SearchDialogHelper.dismiss(this.activity);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 330:
                    Logger.debug(CallerIdActivity.TAG, "REENGAGEMENT");
                    // Without a reEngagement object on the activity, the click does nothing and
                    // reports nothing.
                    if (this.activity.reEngagement != null) {
                        // DYNAMIC_BANNER and DYNAMIC_TEXT are reported as "dynamic"; every other
                        // engagement type is reported as "static".
                        if (this.activity.reEngagement.getType() == ReEngagement.EngagementType.DYNAMIC_BANNER || this.activity.reEngagement.getType() == ReEngagement.EngagementType.DYNAMIC_TEXT) {
                            StatsReceiver.reportReengagementClicked(this.activity, "dynamic");
                        } else {
                            StatsReceiver.reportReengagementClicked(this.activity, "static");
                        }
                        PackageManager packageManager = this.activity.getPackageManager();
                        try {
                            // Relaunches the host app's own launch activity, with the engagement
                            // URL parsed into the intent's data.
                            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(this.activity.getPackageName());
                            if (launchIntentForPackage != null) {
                                launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                                launchIntentForPackage.addFlags(67108864);
                                Logger.debug(CallerIdActivity.TAG, "ReEngagementField prefix path: " + this.activity.reEngagement.getUrl());
                                launchIntentForPackage.setData(Uri.parse(this.activity.reEngagement.getUrl()));
                                // The int "type" in the feature_config preferences chooses an
                                // extra payload. With 1, the contact name and number go as intent
                                // extras. With 2, they are written to the feature_recorder
                                // preferences instead. With 3 or 4, a last-record flag is added
                                // only when the client config allows it. Any other value only logs
                                // a warning. If the key is absent, the intent is sent with no
                                // extras.
                                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("feature_config", 0);
                                SharedPreferences.Editor edit;
                                if (sharedPreferences.contains("type")) {
                                    switch (sharedPreferences.getInt("type", 0)) {
                                        case 1:
                                            launchIntentForPackage.putExtra("go_to_callnote_activity", true);
                                            launchIntentForPackage.putExtra("name", this.activity.contactName);
                                            launchIntentForPackage.putExtra("number", this.activity.phoneNumber);
                                            break;
                                        case 2:
                                            edit = this.activity.getSharedPreferences("feature_recorder", 0).edit();
                                            edit.putString("name", this.activity.contactName);
                                            edit.putString("number", this.activity.phoneNumber);
                                            // commit() writes synchronously, so the name and
                                            // number are stored before startActivity below runs.
                                            edit.commit();
                                            break;
                                        case 3:
                                            if (CalldoradoApplication.getInstance(this.activity).getClientConfig().shouldOpenLastRecord()) {
                                                launchIntentForPackage.putExtra("go_to_last_record_details", true);
                                                break;
                                            }
                                            break;
                                        case 4:
                                            if (CalldoradoApplication.getInstance(this.activity).getClientConfig().shouldOpenLastRecord()) {
                                                launchIntentForPackage.putExtra("go_to_last_record_details", true);
                                                break;
                                            }
                                            break;
                                        default:
                                            Logger.warn(CallerIdActivity.TAG, "Wrong feature type specified");
                                            break;
                                    }
                                }
                                this.activity.startActivity(launchIntentForPackage);
                                // The activity is notified only after startActivity has returned
                                // without throwing.
                                this.activity.onReEngagementClicked(this.activity.reEngagement);
                                return;
                            }
                            // A null launch intent is turned into NameNotFoundException, caught
                            // just below. The click then ends silently: no activity is started and
                            // onReEngagementClicked is not called.
                            throw new PackageManager.NameNotFoundException();
                        } catch (PackageManager.NameNotFoundException e) {
                            return;
                        }
                    }
                    return;
                case 340:
                    Logger.debug(CallerIdActivity.TAG, "EMAIL");
                    // As with addresses, the email click goes to both the click reporter and the
                    // stats receiver before any action.
                    this.activity.clickReporter.reportClick(this.activity, 340);
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_writeemail");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_writeemail");
                    }
                    // A recipient is passed only when the item's first Email has a non-empty
                    // address. With no item, no email list, an empty list or a blank first
                    // address, sendEmail gets an empty recipient; subject and body are always
                    // empty.
                    if (this.activity.getItem() != null && this.activity.getItem().getEmails() != null && !this.activity.getItem().getEmails().isEmpty()) {
                        if (((Email) this.activity.getItem().getEmails().get(0)).getEmail() != null && !TextUtils.isEmpty(((Email) this.activity.getItem().getEmails().get(0)).getEmail())) {
                            String email = ((Email) this.activity.getItem().getEmails().get(0)).getEmail();
                            EmailUtil.sendEmail(this.activity, email, "", "");
                            return;
                        }
                        EmailUtil.sendEmail(this.activity, "", "", "");
                        return;
                    }
                    EmailUtil.sendEmail(this.activity, "", "", "");
                    return;
                case 350:
                    Logger.debug(CallerIdActivity.TAG, "ALTERNATIVEBUSINESS");
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_call_ab");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_call_ab");
                    }
                    // This click is reported with the same event names as the card call button in
                    // CallerIdCardCallClickListener, plus the click reporter.
                    this.activity.clickReporter.reportClick(this.activity, 350);
                    // Swaps the first card of type 350 in the activity's list for a new card of
                    // type 351 that carries the clicked card's data. It then hands the list to the
                    // adapter and refreshes it. The loop stops at the first match, and if no 350
                    // card is in the list nothing changes.
                    for (int i2 = 0; i2 < this.activity.cardItems.size(); i2++) {
                        if (((CardItem) this.activity.cardItems.get(i2)).getType() == 350) {
                            CardItem cardItem2 = new CardItem();
                            cardItem2.setType(351);
                            cardItem2.setData(cardItem.getData());
                            this.activity.cardItems.set(i2, cardItem2);
                            this.activity.cardAdapter.setItems(this.activity.cardItems);
                            this.activity.cardAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    return;
                case 370:
                    Logger.debug(CallerIdActivity.TAG, "WARN");
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_warnyourfriends");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_warnyourfriends");
                    }
                    // Uses the item's first phone when the item exists, its phone list is
                    // non-empty and the first entry is non-null; otherwise it falls back to
                    // activity.phoneNumber.
                    String number = this.activity.getItem() != null ? (this.activity.getItem().getPhones() == null || this.activity.getItem().getPhones().isEmpty() || this.activity.getItem().getPhones().get(0) == null) ? this.activity.phoneNumber : ((Phone) this.activity.getItem().getPhones().get(0)).getNumber() : this.activity.phoneNumber;
                    Activity activity = this.activity;
                    String str3 = DialogTextHolder.getInstance(activity).warnFriendsSubject;
                    // Every "###" in the warning text is replaced by the number. For example,
                    // "Beware of ###" with number 555 becomes "Beware of 555", and the app's store
                    // URL is then appended after a space.
                    String replace = DialogTextHolder.getInstance(this.activity).warnFriendsText.replace("###", number);
                    String playStoreUrl = CalldoradoUtils.getPlayStoreUrl(this.activity.getPackageName());
                    // The number variable is reused to hold the full message body that goes into
                    // the share intent.
                    number = replace + " " + playStoreUrl;
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.setType("text/plain");
                    intent3.putExtra("android.intent.extra.SUBJECT", str3);
                    intent3.putExtra("android.intent.extra.TEXT", number);
                    try {
                        // The chooser has no title. Any exception from starting it is printed and
                        // swallowed, so a failed share leaves the screen as it was.
                        activity.startActivity(Intent.createChooser(intent3, null));
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                case 380:
                    Logger.debug(CallerIdActivity.TAG, "BANNERFREE");
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_gopremium");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_gopremium");
                    }
                    // The broadcast is limited to the app's own package, with a boolean extra
                    // marking where it came from.
                    Intent intent4 = new Intent("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
                    intent4.setPackage(this.activity.getPackageName());
                    intent4.putExtra("fromCalldorado", true);
                    // On API 26 and above the intent goes through BroadcastUtil; below that
                    // it uses a plain sendBroadcast.
                    if (Build.VERSION.SDK_INT >= 26) {
                        BroadcastUtil.sendBroadcast(this.activity, intent4);
                        return;
                    } else {
                        this.activity.sendBroadcast(intent4);
                        return;
                    }
                case 390:
                    Logger.debug(CallerIdActivity.TAG, "HELPUS");
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_helpusimprove");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_helpusimprove");
                    }
                    CallerIdActivity callerIdActivity = this.activity;
                    // The dialog gets a callback wrapping this listener, so a submitted name can
                    // reach the activity's flags and call data.
                    DialogHandler.showIdentifyContactDialog(callerIdActivity, callerIdActivity.isSearch, new CallerIdIdentifyContactCallback(this));
                    return;
                case 400:
                    Logger.debug(CallerIdActivity.TAG, "NATIVE_ACTION");
                    // The native-action card is only logged; no event is reported and no action is
                    // taken.
                    return;
                case 430:
                    Logger.debug(CallerIdActivity.TAG, "GREETINGS");
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_greetings");
                        return;
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_greetings");
                        return;
                    }
                case 440:
                    Logger.debug(CallerIdActivity.TAG, "REMINDER");
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_reminder");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_reminder");
                    }
                    // The reminder callback uses this listener to reach the activity's first phone
                    // number and its reminder title.
                    DialogHandler.showReminderDialog(this.activity, new CallerIdReminderCallback(this));
                    return;
                case 450:
                    Logger.debug(CallerIdActivity.TAG, "RATE");
                    if (this.activity.isSearch) {
                        // Only search mode reports an event at this step; in after-call mode
                        // nothing is reported until the rating is submitted.
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_rate");
                    }
                    // A new RatingView is made on each click and shared by the rating callback and
                    // any review callback it creates. That sharing is how stars chosen in one
                    // dialog reach the later review submission.
                    RatingView ratingView = new RatingView();
                    DialogHandler.showRatingDialog(this.activity, new CallerIdRatingCallback(this, ratingView));
                    return;
                case 460:
                    Logger.debug(CallerIdActivity.TAG, "SEARCHONGOOGLE");
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_searchongoogle");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_searchongoogle");
                    }
                    // A search opens only when searchData is set. With a contact, the query is the
                    // item's first phone number, and nothing opens if that number is missing or
                    // empty. Without a contact, the query is the phone number from the
                    // application's call data.
                    if (this.activity.searchData != null) {
                        String str32;
                        if (this.activity.hasContact) {
                            if (!(this.activity.getItem() == null || this.activity.getItem().getPhones() == null || this.activity.getItem().getPhones().isEmpty() || ((Phone) this.activity.getItem().getPhones().get(0)).getNumber() == null || TextUtils.isEmpty(((Phone) this.activity.getItem().getPhones().get(0)).getNumber()))) {
                                str32 = ((Phone) this.activity.getItem().getPhones().get(0)).getNumber();
                                try {
                                    // Form-style URL encoding, so "+4512345678" becomes
                                    // "%2B4512345678" in the query.
                                    str = URLEncoder.encode(str32, "utf-8");
                                } catch (UnsupportedEncodingException e3) {
                                    e3.printStackTrace();
                                }
                                DialogHandler.showWebDialog(this.activity, "http://www.google.com/search?q=" + str);
                            }
                        } else {
                            str32 = this.activity.application.getCallData().getPhoneNumber();
                            try {
                                str = URLEncoder.encode(str32, "utf-8");
                            } catch (UnsupportedEncodingException e4) {
                                e4.printStackTrace();
                            }
                            DialogHandler.showWebDialog(this.activity, "http://www.google.com/search?q=" + str);
                            return;
                        }
                    }
                    return;
                case 480:
                    // Calls the screen's own phoneNumber, not a number stored on the card, and
                    // reports the event after the call is started.
                    this.activity.callNumber(this.activity.phoneNumber);
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_calllog");
                        return;
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_calllog");
                        return;
                    }
                case 490:
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_news");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_news");
                    }
                    // The news link opens only when both newsItem and its link are non-null; the
                    // search dialog is closed right after it starts.
                    if (!(this.activity.newsItem == null || this.activity.newsItem.getLink() == null)) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(this.activity.newsItem.getLink()));
                        this.activity.startActivity(intent);
                        SearchDialogHelper.dismiss(this.activity);
                        return;
                    }
                    return;
                case 670:
                    if (this.activity.isSearch) {
                        StatsReceiver.reportSimpleEvent(this.activity, "search_click_favourite");
                    } else {
                        StatsReceiver.reportSimpleEvent(this.activity, "aftercall_click_favourite");
                    }
                    // The favourite card calls the activity's favouriteNumber rather than any data
                    // on the card.
                    this.activity.callNumber(this.activity.favouriteNumber);
                    return;
                // Unknown type codes are ignored with no log and no event.
                default:
                    return;
            }
        }

        @Override
        public final void onCardInfoClick(CardItem cardItem) {
            // By default the dialog shows the card's own title and description.
            String title = cardItem.getTitle();
            String text = cardItem.getDescription();
            // The weather card shows its title and text together under a fixed heading
            if (cardItem.getType() == 310) {
                text = cardItem.getTitle() + "\n" + cardItem.getDescription();
                title = "Weather";
            }
            // For the weather card the text is "title\ndescription" under the heading "Weather";
            // every other type passes its fields unchanged.
            this.activity.showInfoDialog(title, text);
        }
    }
