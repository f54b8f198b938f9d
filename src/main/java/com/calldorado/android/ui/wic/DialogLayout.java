/*
 * Builds the full-screen dimmed dialog that the caller overlay and the after-call screen use for
 * quick SMS replies or call reminders. Each constructor fills the view with one of two layouts.
 * The SMS constructor builds an editable message box above three canned replies. The reminder
 * constructor builds a radio list of four options with Cancel and Set buttons. Option clicks
 * record the chosen text, the delay in milliseconds and an analytics action name in shared fields.
 * The buttons then pass these to the DialogHandler callback and report the action through
 * StatsReceiver. A custom reminder time comes from a TimePickerLayout that is added to the
 * WindowManager as a separate overlay.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;

import sdk.DialogTextHolder;

/**
 * The view itself is the translucent backdrop; the white or rounded dialog panel is its single
 * centered child.
 */
public class DialogLayout extends FrameLayout {

    private static final String TAG = DialogLayout.class.getSimpleName();

    /**
     * Holds the most recently constructed dialog; each constructor overwrites it, so it refers
     * only to the last one built.
     */
    private static DialogLayout instance;

    /**
     * The reminder constructor sets only reminderCallback and the SMS constructor sets only
     * smsCallback, so the other one is always null; handlers test these to tell which mode they
     * are in.
     */
    private final DialogHandler.ReminderCallback reminderCallback;
    private final DialogHandler.SMSCallback smsCallback;
    /**
     * Option labels shown by the adapter, in list order; the position passed to the option
     * listener indexes into this list, and in the reminder layout index 3 is the custom-time row
     * that onTimeSet relabels.
     */
    private ArrayList<String> options;
    private WICAdapter adapter;
    /**
     * Reminder delay in milliseconds chosen by the last option click or the time picker; 0 means
     * nothing has been chosen yet, and Send then skips onReminderSet.
     */
    private long delayMillis = 0L;
    /**
     * ARGB colour for the backdrop behind the dialog panel, drawn over whatever is under the view.
     */
    private final int dimColor = Color.parseColor("#88000000");
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowLayoutParams;
    /**
     * Created on the first request for a custom time and reused afterwards, so its listener
     * closures are installed only once.
     */
    private TimePickerLayout reminderLayout;
    private final Context context;
    /**
     * Only created by buildCustomizeLayout; it stays null in the reminder layout.
     */
    public EditText messageEditText;
    /**
     * Message picked by the user; null until an option or the customize button sets it, and the
     * options layout sets it to the empty string for the customize row.
     */
    private String selectedMessage = null;
    /**
     * Analytics event name to report; the empty string means no event is pending, and every report
     * is guarded by an isEmpty check.
     */
    private String trackingAction = "";
    /**
     * Set only by the SMS constructor from ClientConfig; the tracking names treat the value "a" as
     * a separate variant with minimized, customized and expanded sub-states.
     */
    private String variant;
    /**
     * minimized is read from ClientConfig at construction and read again when SMS cancel is
     * pressed; customized is the stub flag passed to the SMS constructor.
     */
    private boolean minimized, customized;

    /**
     * Reminder mode: smsCallback is forced to null, so the options layout shows reminder texts and
     * the Set label.
     */
    public DialogLayout(Context context, DialogHandler.ReminderCallback reminderCallback) {
        super(context);
        this.context = context;
        this.reminderCallback = reminderCallback;
        this.smsCallback = null;
        // Published before the layout is built, so getInstance already returns this view while its
        // children are being created.
        instance = this;
        buildOptionsLayout();
    }

    public static DialogLayout getInstance() {
        return instance;
    }

    /**
     * SMS mode: stub becomes the customized flag, and the WIC variant and minimized state are read
     * once so the click handlers can pick tracking names without querying the config again.
     */
    public DialogLayout(Context context, boolean stub, DialogHandler.SMSCallback smsCallback) {
        super(context);
        Logger.e(TAG, "DialogLayout constructor");
        this.context = context;
        this.reminderCallback = null;
        this.smsCallback = smsCallback;
        customized = stub;
        variant = CalldoradoApplication.getInstance(context).getClientConfig().getWicType();
        minimized = CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized();
        instance = this;
        buildCustomizeLayout();
    }


    /**
     * Kept in a field so setImeVisibility(false) can cancel the same instance with removeCallbacks
     * before it runs.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(messageEditText, 0);
            }
        }
    };

    /**
     * Shows or hides the soft keyboard for messageEditText, driven by that box's focus changes.
     */
    private void setImeVisibility(boolean visible) {
        Logger.e(TAG, "setImeVisibility    visible = " + visible);
        if (visible) {
            // Posting defers showSoftInput to a later pass of the view's message queue instead of
            // calling it inside the focus callback.
            post(showKeyboardRunnable);
        } else {
            // Drops a show request that has not run yet; without this a quick focus loss could
            // reopen the keyboard just after it was hidden.
            removeCallbacks(showKeyboardRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }


    /**
     * Assembles the SMS layout in this order: title, prefilled edit box, invisible focus holder,
     * list of three canned replies, and a button row. The listeners installed here send canned
     * replies at once, and the right-hand button sends whatever is typed in the box.
     */
    private void buildCustomizeLayout() {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        Context context2 = this.context;
        // The backdrop gets 15dp padding on every side, and 5dp is reused as the inner spacing for
        // the title and the edit box.
        int margin = CalldoradoUtils.dpToPx(15, context2);
        int padding = CalldoradoUtils.dpToPx(5, this.context);
        setPadding(margin, margin, margin, margin);
        setLayoutParams(layoutParams);
        setBackgroundColor(this.dimColor);
        FrameLayout.LayoutParams layoutParams2 = new LayoutParams(-1, -2);
        layoutParams2.gravity = Gravity.CENTER;
        LayoutParams layoutParams3 = new LayoutParams(-1, -1);
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setLayoutParams(layoutParams3);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout contentLayout = new LinearLayout(this.context);
        // The top padding is the 15dp margin minus the 5dp inner padding, so content starts 10dp
        // from the panel edge; there is no bottom padding because the button row follows.
        contentLayout.setPadding(margin, margin - padding, margin, 0);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        Context context3 = this.context;
        TextView title = DialogHandler.createTitleView(context3, DialogTextHolder.getInstance(context3).smsTitle);
        title.setPadding(padding, padding, padding, padding);
        title.setTextColor(Color.BLACK);
        contentLayout.addView(title);
        LayoutParams layoutParams5 = new LayoutParams(-1, -2);
        final FrameLayout frameLayout = new FrameLayout(this.context);
        frameLayout.setLayoutParams(layoutParams5);
        ListView listView = new ListView(this.context);

        // The button row has a fixed height of 20dp and a 20dp bottom margin; the focus listener
        // later adds a 10dp top margin on narrow screens.
        int buttonHeight = CalldoradoUtils.dpToPx(20, this.context);
        final LinearLayout layoutButtons = new LinearLayout(this.context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, buttonHeight);
        buttonParams.setMargins(0, 0, 0, CalldoradoUtils.dpToPx(20, this.context));
        layoutButtons.setLayoutParams(buttonParams);

        messageEditText = new EditText(this.context);


        messageEditText.setBackgroundResource(R.drawable.cdo_edit_underline);
        messageEditText.setHintTextColor(Color.LTGRAY);
        messageEditText.setTextColor(Color.DKGRAY);
        messageEditText.setHint(DialogTextHolder.getInstance(this.context).smsCustomize);

        messageEditText.setMaxLines(2);
        messageEditText.setTextSize(15);


        messageEditText.setFocusable(true);

        // Each focus change toggles the keyboard and sends the local "open_keyboard" broadcast,
        // whether focus was gained or lost.
        messageEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e(TAG, "onFocusChange: has Focus: " + hasFocus);
                setImeVisibility(hasFocus);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("open_keyboard"));

                // On small screens the option list is hidden while typing to make room for the keyboard
                if (CalldoradoUtils.getScreenWidth(context) <= 480) {

                    if (hasFocus) {
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                    }

                    // This runs on both gain and loss of focus, so once the box has been focused
                    // on a narrow screen the 10dp top margin stays.
                    buttonParams.setMargins(0, CalldoradoUtils.dpToPx(10, context), 0, CalldoradoUtils.dpToPx(20, context));
                    layoutButtons.setLayoutParams(buttonParams);
                }
            }
        });
        // Starts unfocused so the keyboard does not appear when the dialog opens; the invisible
        // view below then takes focus.
        messageEditText.clearFocus();

        messageEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap moves focus into the box, which fires the focus listener and shows the
                // keyboard.
                messageEditText.requestFocus();
            }
        });

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding, 0, 0);
        messageEditText.setLayoutParams(params);

        final ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // The edit box is prefilled with the value stored under getLastSmsMessageSent. The same value is
        // the fallback if reading the edited text throws.
        String lastMessageSent = clientConfig.getLastSmsMessageSent();

        Logger.e(TAG, "lastMessageSent = " + lastMessageSent);

        // Prefilling lets the user resend the previous custom text by pressing the right-hand
        // button without typing.
        messageEditText.setText(lastMessageSent);

        frameLayout.addView(messageEditText);


        contentLayout.addView(frameLayout);

        // Only three canned replies appear here, because the edit box above covers the custom
        // message case.
        this.options = new ArrayList<>();

        this.options.add(DialogTextHolder.getInstance(this.context).smsCallLater);

        this.options.add(DialogTextHolder.getInstance(this.context).smsTextMe);

        this.options.add(DialogTextHolder.getInstance(this.context).smsOnMyWay);


        // Invisible view that takes the initial focus so the keyboard does not open right away
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        contentLayout.addView(layout);
        // Taking focus here keeps the edit box unfocused, so the keyboard opens only after the
        // user taps the box.
        layout.requestFocus();

        this.adapter = new WICAdapter(this.context, this.options, true);

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listParams.setMargins(0, CalldoradoUtils.dpToPx(5, this.context), 0, 0);

        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);

        listView.setAdapter(this.adapter);
        listView.setItemsCanFocus(true);

        // In this layout a tap sends the reply immediately through smsCallback, and the event is
        // reported right away instead of waiting for a Send button.
        this.adapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionClicked(int pos, String item) {
                Logger.e(TAG, "setWicOptionListener    pos = " + pos + ",     item = " + item);

                Logger.e(TAG, "send button pressed 1");
                selectedMessage = item;

                if (item != null) {
                    smsCallback.onMessageSelected(item);
                }

                // The delays are 5, 30 and 60 minutes in milliseconds: 5 × 60 × 1000 = 300000, 30
                // × 60 × 1000 = 1800000, 60 × 60 × 1000 = 3600000. The SMS flow in this layout
                // never reads delayMillis afterwards.
                switch (pos) {
                    case 0:
                        delayMillis = 300000L;
                        // Tracking name precedence: the after-call screen comes first, then
                        // variant "a" checks minimized before customized. For example, variant "a"
                        // with both minimized and customized true gives the minimized name. Any
                        // other variant gives the plain wic_click name.
                        if (context instanceof CallerIdActivity) {
                            trackingAction = "aftercall_click_smscalllater";
                        } else if (variant.equals("a")) {
                            if (minimized) {
                                trackingAction = "wic_a_minimized_click_smscalllater";
                            } else if (variant.equals("a") && customized) {
                                trackingAction = "wic_a_customized_click_smscalllater";
                            } else {
                                trackingAction = "wic_a_expanded_click_smscalllater";
                            }
                        } else {
                            trackingAction = "wic_click_smscalllater";
                        }

                        break;
                    case 1:
                        delayMillis = 1800000L;
                        if (context instanceof CallerIdActivity) {
                            trackingAction = "aftercall_click_smstextme";
                        } else if (variant.equals("a")) {
                            if (minimized) {
                                trackingAction = "wic_a_minimized_click_smstextme";
                            } else if (variant.equals("a") && customized) {
                                trackingAction = "wic_a_customized_click_smstextme";
                            } else {
                                trackingAction = "wic_a_expanded_click_smstextme";
                            }
                        } else {
                            trackingAction = "wic_click_smstextme";
                        }
                        break;
                    case 2:
                        delayMillis = 3600000L;
                        if (context instanceof CallerIdActivity) {
                            trackingAction = "aftercall_click_smsonmyway";
                        } else if (variant.equals("a")) {
                            if (minimized) {
                                trackingAction = "wic_a_minimized_click_smsonmyway";
                            } else if (variant.equals("a") && customized) {
                                trackingAction = "wic_a_customized_click_smsonmyway";
                            } else {
                                trackingAction = "wic_a_expanded_click_smsonmyway";
                            }
                        } else {
                            trackingAction = "wic_click_smsonmyway";
                        }
                        break;
                }

                // Positions outside 0 to 2 leave trackingAction as it was, so it is empty and
                // nothing is reported unless an earlier click already set it.
                if (!trackingAction.isEmpty()) {
                    StatsReceiver.reportWicEvent(context, trackingAction);
                }
            }
        });

        contentLayout.addView(listView, listParams);


        layoutButtons.setOrientation(LinearLayout.HORIZONTAL);

        View space = new View(this.context);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spaceParams.weight = 1.0f;
        space.setLayoutParams(spaceParams);
        layoutButtons.addView(space);

        // The spacer is child 0 and pushes these two buttons to the right; the getChildAt(1) and
        // getChildAt(2) lookups below depend on this exact add order.
        layoutButtons.addView(DialogHandler.createActionButton(this.context));

        layoutButtons.addView(DialogHandler.createEllipsizedButton(this.context));

        TextView cancel = (TextView) layoutButtons.getChildAt(1);
        TextView customize = (TextView) layoutButtons.getChildAt(2);


        // Sends the edited text, records the customize event, and saves the text as the new
        // default for the prefill.
        customize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If reading the box throws, the stored last message is sent instead, as the
                // comment at the prefill describes.
                try {
                    selectedMessage = messageEditText.getText().toString();
                } catch (Exception ex) {

                    String lastSent = CalldoradoApplication.getInstance(context).getClientConfig().getLastSmsMessageSent();
                    Logger.e(TAG, "Exception on sending an unedited message     sending: " + lastSent);
                    selectedMessage = lastSent;
                }

                Logger.e(TAG, "WIC SMS send.onClick() 1    smsMessage = " + selectedMessage);
                if (context instanceof CallerIdActivity) {
                    trackingAction = "aftercall_click_smscustomize";
                } else {
                    if (variant.equals("a")) {
                        if (minimized) {
                            trackingAction = "wic_a_minimized_click_smscustomize";
                        } else if (variant.equals("a") && customized) {
                            trackingAction = "wic_a_customized_click_smscustomize";
                        } else {
                            trackingAction = "wic_a_expanded_click_smscustomize";
                        }
                    } else {
                        trackingAction = "wic_click_smscustomize";
                    }
                }
                if (!trackingAction.isEmpty()) {
                    Logger.e(TAG, "WIC SMS send.onClick() 2");
                    StatsReceiver.reportWicEvent(context, trackingAction);
                }
                // An empty box sends nothing and leaves the stored last message unchanged,
                // although the customize event above has already been reported.
                if (!TextUtils.isEmpty(selectedMessage)) {
                    Logger.e(TAG, "WIC SMS send.onClick() 3");
                    smsCallback.onMessageSelected(selectedMessage);
                    // Saving after a successful send means the next SMS dialog opens with this
                    // text already in the box.
                    clientConfig.setLastSmsMessageSent(selectedMessage);
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The SMS constructor always sets reminderCallback to null, so only the SMS branch
                // below runs in this layout.
                if (reminderCallback != null) {
                    reminderCallback.onCancel();
                    if (context instanceof CallerIdActivity) {
                        trackingAction = "aftercall_click_reminder_cancel";
                    } else {
                        StatsReceiver.reportWicEvent(context, "wic_click_reminder_cancel");
                    }
                }

                if (smsCallback != null) {
                    Logger.e(TAG, "Cancel button pressed 11");

                    // Hides the text cursor before the callback runs, so a box that still has
                    // focus shows no blinking caret.
                    messageEditText.setCursorVisible(false);

                    smsCallback.onCancel();

                    if (context instanceof CallerIdActivity) {
                        trackingAction = "aftercall_click_smscancel";
                    } else {
                        // The minimized state is read again here, so the cancel event reflects the
                        // configuration at the time of the tap rather than at construction.
                        minimized = CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized();

                        if (variant.equals("a")) {
                            if (minimized) {
                                trackingAction = "wic_a_minimized_click_smscancel";
                            } else if (variant.equals("a") && customized) {
                                trackingAction = "wic_a_customized_click_smscancel";
                            } else {
                                trackingAction = "wic_a_expanded_click_smscancel";
                            }
                        } else {
                            trackingAction = "wic_click_smscancel";
                        }
                    }
                    if (!trackingAction.isEmpty()) {
                        StatsReceiver.reportWicEvent(context, trackingAction);
                    }

                }
            }
        });


        // The panel gets a rounded background in the configured dialog colour, then content and
        // buttons stack vertically inside it, centered at full width and wrapped height.
        CalldoradoUtils.setRoundedBackground(linearLayout, XMLAttributes.getInstance(this.context).getDialogColor(), 2);
        linearLayout.addView(contentLayout, layoutParams2);
        linearLayout.addView(layoutButtons);

        addView(linearLayout, layoutParams2);
    }


    /**
     * Builds the four-option radio list with Cancel and Send or Set buttons. Option clicks only
     * record the choice; nothing is delivered until Send is pressed, and the fourth option opens
     * the time picker in reminder mode.
     */
    private void buildOptionsLayout() {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        // Uses a 20dp backdrop padding instead of the 15dp used by the SMS layout.
        int margin = CalldoradoUtils.dpToPx(20, this.context);
        setPadding(margin, margin, margin, margin);
        setLayoutParams(layoutParams);
        setBackgroundColor(this.dimColor);
        LinearLayout mainLayout = new LinearLayout(this.context);
        FrameLayout.LayoutParams layoutParams2 = new LayoutParams(-1, -2);
        layoutParams2.gravity = Gravity.CENTER;
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        TextView title;
        // The title and option texts depend on which callback was passed, so this method serves
        // both the reminder and SMS wording.
        if (this.reminderCallback != null) {
            title = DialogHandler.createTitleView(this.context, DialogTextHolder.getInstance(this.context).reminderTitle);
        } else {
            title = DialogHandler.createTitleView(this.context, DialogTextHolder.getInstance(this.context).smsTitle);
        }
        mainLayout.addView(title);
        // Index 3 must stay the customize entry, because the switch below and onTimeSet's
        // options.remove(3) both rely on that position.
        this.options = new ArrayList<>();
        if (this.reminderCallback != null) {
            this.options.add(DialogTextHolder.getInstance(this.context).reminder5Min);
            this.options.add(DialogTextHolder.getInstance(this.context).reminder30Min);
            this.options.add(DialogTextHolder.getInstance(this.context).reminder1Hour);
            this.options.add(DialogTextHolder.getInstance(this.context).reminderCustomize);
        } else {
            this.options.add(DialogTextHolder.getInstance(this.context).smsCallLater);
            this.options.add(DialogTextHolder.getInstance(this.context).smsTextMe);
            this.options.add(DialogTextHolder.getInstance(this.context).smsOnMyWay);
            this.options.add(DialogTextHolder.getInstance(this.context).smsCustomize);
        }
        this.adapter = new WICAdapter(this.context, this.options, false);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView listView = new ListView(this.context);
        listView.setDivider(new ColorDrawable(Color.LTGRAY));
        listView.setDividerHeight(1);

        listView.setAdapter(this.adapter);
        listView.setItemsCanFocus(true);
        this.adapter.setWicOptionListener(new WICAdapter.WicOptionListener() {
            @Override
            public void onOptionClicked(int pos, String item) {
                Logger.e(TAG, "setWicOptionListener    pos = " + pos + ",     item = " + item);
                // Checks only the row whose child index equals the clicked position and unchecks
                // the rest; each row's radio button is found by the view id 2000.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) listView.getChildAt(i).findViewById(2000);
                    if (pos == i) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                }
                // Each case records its delay, message and event name and then returns; the event
                // is reported only when Send is pressed.
                switch (pos) {
                    case 0:
                        delayMillis = 300000L;
                        selectedMessage = item;
                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                trackingAction = "aftercall_click_smscalllater";
                                return;
                            }
                            trackingAction = "aftercall_click_reminder_5_min";
                            return;
                        } else if (reminderCallback == null) {
                            trackingAction = "wic_click_smscalllater";
                            return;
                        } else {
                            trackingAction = "wic_click_reminder_5_min";
                            return;
                        }
                    case 1:
                        delayMillis = 1800000L;
                        selectedMessage = item;
                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                trackingAction = "aftercall_click_smstextme";
                                return;
                            }
                            trackingAction = "aftercall_click_reminder_30_min";
                            return;
                        } else if (reminderCallback == null) {
                            trackingAction = "wic_click_smstextme";
                            return;
                        } else {
                            trackingAction = "wic_click_reminder_30_min";
                            return;
                        }
                    case 2:
                        delayMillis = 3600000L;
                        selectedMessage = item;
                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                trackingAction = "aftercall_click_smsonmyway";
                                return;
                            }
                            trackingAction = "aftercall_click_reminder_1_hour";
                            return;
                        } else if (reminderCallback == null) {
                            trackingAction = "wic_click_smsonmyway";
                            return;
                        } else {
                            trackingAction = "wic_click_reminder_1_hour";
                            return;
                        }
                    // Clears the message and keeps any earlier delay. In reminder mode it opens
                    // the time picker, whose onTimeSet replaces delayMillis; in SMS mode no picker
                    // opens.
                    case 3:
                        selectedMessage = "";
                        if (context instanceof CallerIdActivity) {
                            if (reminderCallback == null) {
                                trackingAction = "aftercall_click_smscustomize";
                                return;
                            }
                            trackingAction = "aftercall_click_reminder_customize";
                            showReminderLayout();
                            return;
                        } else if (reminderCallback == null) {
                            trackingAction = "wic_click_smscustomize";
                            return;
                        } else {
                            trackingAction = "wic_click_reminder_customize";
                            showReminderLayout();
                            return;
                        }
                    default:
                        return;
                }
            }
        });
        mainLayout.addView(listView, listParams);
        // The button added first becomes child 0 and is used as Cancel; the labeled button becomes
        // child 1 and is used as Send or Set. The casts to Button below assume both factory
        // methods return Buttons.
        ViewGroup layoutButtons = DialogHandler.createButtonRow(this.context);
        layoutButtons.addView(DialogHandler.createSendButton(this.context));
        // The reminder constructor sets smsCallback to null, so this layout shows the reminderSet
        // label there.
        if (this.smsCallback != null) {
            layoutButtons.addView(DialogHandler.createLabeledButton(this.context, DialogTextHolder.getInstance(this.context).smsSend));
        } else {
            layoutButtons.addView(DialogHandler.createLabeledButton(this.context, DialogTextHolder.getInstance(this.context).reminderSet));
        }
        mainLayout.addView(layoutButtons);
        Button cancel = (Button) layoutButtons.getChildAt(0);
        Button send = (Button) layoutButtons.getChildAt(1);

        int paddingPixels = CalldoradoUtils.dpToPx(15, this.context);
        cancel.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
        send.setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels);

        // Cancel reports its event at once, choosing the after-call name when the host is
        // CallerIdActivity.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reminderCallback != null) {
                    reminderCallback.onCancel();
                    if (context instanceof CallerIdActivity) {
                        StatsReceiver.reportWicEvent(context, "aftercall_click_reminder_cancel");
                    } else {
                        StatsReceiver.reportWicEvent(context, "wic_click_reminder_cancel");
                    }
                }
                if (smsCallback != null) {
                    Logger.e(TAG, "Cancel button pressed 11");
                    smsCallback.onCancel();
                    if (context instanceof CallerIdActivity) {
                        StatsReceiver.reportWicEvent(context, "aftercall_click_smscancel");
                    } else {
                        StatsReceiver.reportWicEvent(context, "wic_click_smscancel");
                    }

                }
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a nonzero delay, so pressing Set before any option is chosen, or after
                // only the customize row with no time picked, does not call onReminderSet.
                if (!(delayMillis == 0 || reminderCallback == null)) {
                    reminderCallback.onReminderSet(delayMillis);
                }
                // The customize row sets selectedMessage to "" rather than null, so it still
                // passes this check.
                if (!(selectedMessage == null || smsCallback == null)) {
                    Logger.e(TAG, "send button pressed 12");
                    smsCallback.onMessageSelected(selectedMessage);
                }
                // Reports the event saved by the last option click; the field is not cleared, so
                // later presses report the same event again.
                if (!trackingAction.isEmpty()) {
                    StatsReceiver.reportWicEvent(context, trackingAction);
                }
            }
        });
        addView(mainLayout, layoutParams2);
    }

    /**
     * Detaches the time picker overlay. WindowManager throws IllegalArgumentException when the
     * view is not attached, so repeated or early calls are caught and only logged.
     */
    private void hideReminderLayout() {
        try {
            if (!(windowManager == null || reminderLayout == null)) {
                windowManager.removeView(reminderLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows the custom time picker as its own full-screen overlay window, so it sits above this
     * dialog. The picker reports the result through onTimeSet, which relabels option 3 and stores
     * the delay.
     */
    private void showReminderLayout() {
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Width and height of -1 make the window full screen; the window type comes from
        // CalldoradoUtils.getOverlayWindowType, and the flag and format values are passed through
        // as given.
        this.windowLayoutParams = new WindowManager.LayoutParams(
                -1,
                -1,
                CalldoradoUtils.getOverlayWindowType(),
                4980776, -2
        );
        this.windowLayoutParams.gravity = Gravity.CENTER;
        if (this.reminderLayout == null) {
            this.reminderLayout = new TimePickerLayout(this.context, new TimePickerLayout.TimeListener() {
                @Override
                public void onTimeSet(long j, String str) {
                    Logger.e(TAG, "milis: " + j + ", prettyTime: " + str);
                    // The chosen time is appended to the customize label; for example, a
                    // prettyTime of "14:30" produces the label text followed by " (14:30)".
                    String str2 = DialogTextHolder.getInstance(context).reminderCustomize + " (" + str + ")";
                    // Removing index 3 and then appending keeps the relabelled entry at index 3,
                    // provided the list still holds exactly four items.
                    options.remove(3);
                    options.add(str2);
                    if (adapter != null) {
                        adapter.setItems(options);
                        adapter.notifyDataSetChanged();
                    }
                    // The picker's value replaces any earlier preset delay, so Send passes the
                    // custom time to onReminderSet.
                    delayMillis = j;
                    hideReminderLayout();
                }

                @Override
                public void onCancel() {
                    hideReminderLayout();
                }
            });
            // Tapping the picker view outside its controls closes it without changing the delay.
            this.reminderLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideReminderLayout();
                }
            });
        }
        // The picker instance is reused, so it is detached first if it still has a parent from an
        // earlier open; adding a view that is already attached would throw.
        try {
            if (this.reminderLayout.getParent() != null) {
                this.windowManager.removeView(this.reminderLayout);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.logException(TAG, "Adding reminderLayout to reminderWm", e);
        }
        // Adds the picker window with the centered full-screen params built above; an
        // IllegalStateException from the add is caught and logged.
        try {
            this.windowManager.addView(this.reminderLayout, this.windowLayoutParams);
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
            Logger.logException(TAG, "reminderLayout already added to reminderWm", e2);
        }
    }
}
