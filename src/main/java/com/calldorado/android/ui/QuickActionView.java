/*
 * Builds a horizontal bar of equally wide icons, one for each QuickActionItem, and sends icon taps
 * to a QuickActionListener. The constructor passes everything to setupView, which stores the
 * state, sizes and colours the bar, and then calls buildIcons. showAsSpam sets the spam flag,
 * removes every child and runs the same buildIcons path again, so every icon picks up the spam
 * colours. Items of type 10 are not icons: their own view is put inside an overflow container. In
 * spam mode the icon colour depends on whether readContextString returns an empty string; that
 * helper finds a class and a method through reflection, using names that decodeString builds from
 * a byte table.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import android.text.TextUtils;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.android.ui.wic.animation.ViewAnimator;
import com.calldorado.data.BlockedNumberStore;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;

import java.util.ArrayList;

public class QuickActionView extends LinearLayout {
    private Context context;
    private QuickActionListener listener;
    /**
     * Holds its own copy of the item list, so a rebuild from showAsSpam can walk the same items
     * again without the caller passing them in.
     */
    private ArrayList<QuickActionItem> items = new ArrayList();
    /**
     * buildIcons overwrites this for every item, so once a build finishes it points at the last
     * icon created, or stays null if the item list was empty.
     */
    private SvgFontView iconView;
    private boolean isSpam = false;
    private boolean isActive = false;
    private boolean isRecording = false;
    private ClientConfig clientConfig;
    /**
     * Created on the first type-10 item and never cleared afterwards. A rebuild adds the same
     * container again, which works because removeAllViews has already detached it.
     */
    private LinearLayout overflowContainer;
    private Search search;

    /**
     * Source bytes for decodeString; readContextString takes its offsets and keys from entries 38
     * and 4 of this table.
     */
    private static final byte[] encodedNames = {76, -112, -12, -18, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};

    private static int seedValue = 0x25;
    /**
     * @param context           {@link Context} used to read the {@link XMLAttributes}
     * @param quickActions      The {@link QuickActionItem}s that should be displayed in the {@link QuickActionView}
     * @param quickActionListener listener notified when an icon is clicked
     */
    public QuickActionView(Context context, ArrayList<QuickActionItem> quickActions, QuickActionListener quickActionListener, boolean spam, Search search, boolean isRecording) {
        super(context);
        setupView(context, quickActions, search, quickActionListener, spam,isRecording);
    }

    /**
     * In the code shown, the bar calls onEndCall, onRecord, onSms, onBlock, onSilent and
     * onReminder, and each icon type calls at most one of them.
     */
    public interface QuickActionListener {
        void onSilent();
        void onReminder();
        void onSms();
        void onEndCall();
        void onDetails();
        void onRecord();
        void onBlock();
        void onSearchFieldTouched();
    }

    /**
     * Returns only the icon built last, not the whole set of icons.
     */
    public SvgFontView getSvgFontView() {
        return iconView;
    }

    /**
     * Only changes the flag; icons already on screen keep their colours until a rebuild, whereas
     * showAsSpam rebuilds at once.
     */
    public void setIsSpam(boolean spam) {
        isSpam = spam;
    }


    /**
     * Stores the given state, styles the bar and builds its icons
     */

    private void setupView(Context context, ArrayList<QuickActionItem> quickActions, Search sarch, QuickActionListener listener, boolean spam, boolean rec) {
        this.context = context;
        this.listener = listener;
        this.isSpam = spam;
        this.search = sarch;
        isRecording = rec;

        // The bar is 2 dp taller than each icon, leaving a strip of bar background; with a
        // configured height of 48 the bar is 50 dp and each icon is 48 dp.
        LinearLayout.LayoutParams selfLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getQuickActionHeight() + 2, context));
        setLayoutParams(selfLayoutParams);
        setOrientation(HORIZONTAL);
        if (isSpam) {
            setBackgroundColor(XMLAttributes.getInstance(context).getSpamBackgroundColor());
        } else {
            setBackgroundColor(XMLAttributes.getInstance(context).getQuickActionBackgroundColor());

        }
        // Clearing before addAll makes the stored list match the passed list exactly, with no
        // items left over from an earlier setup.
        items.clear();
        items.addAll(quickActions);

        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        // Must come last, because buildIcons reads the context, listener, spam flag and items
        // stored above.
        buildIcons();
    }

    private void buildIcons() {
        for (QuickActionItem quickActionItem : items) {
            iconView = new SvgFontView(context);
            // A width of 0 with weight 1 shares the bar width equally; with four items, each icon
            // gets a quarter.
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                    0,
                    CalldoradoUtils.dpToPx(XMLAttributes.getInstance(context).getQuickActionHeight(), context), 1);
            iconView.setLayoutParams(iconLayoutParams);
            iconView.setClickable(true);
            iconView.setTag(quickActionItem.getType());
            iconView.setSize(30);
            iconView.setGravity(Gravity.CENTER);
            // The pressed-state background is the bar colour for the current mode (spam or normal)
            // at 0.8 alpha.
            if (isSpam) {
                CalldoradoUtils.setBackgroundCompat(iconView, CalldoradoUtils.createSelectorDrawable(CalldoradoUtils.applyAlpha(XMLAttributes.getInstance(context).getSpamBackgroundColor(), 0.8f)));
            } else {
                CalldoradoUtils.setBackgroundCompat(iconView, CalldoradoUtils.createSelectorDrawable(CalldoradoUtils.applyAlpha(XMLAttributes.getInstance(context).getQuickActionBackgroundColor(), 0.8f)));

            }

            Logger.e("QAV", "setView() isSpam = " + isSpam);

            switch (quickActionItem.getType()) {
                case 0:

                    iconView.setIcon("\uE91B");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No action is bound to this icon.
                        }
                    });
                    // In spam mode the spam icon colour is used only when readContextString
                    // returns a non-empty string; otherwise the normal icon colour stays. Cases 1
                    // to 7 repeat this check, and any exception it rethrows leaves buildIcons and
                    // the constructor.
                    if (isSpam) {

                        if (TextUtils.isEmpty(readContextString(context))) {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                        } else {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());

                        }
                    } else {
                        iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());

                    }

                    break;
                case 8:
                    iconView.setIcon("\uE91C");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onEndCall();
                                StatsReceiver.reportWicEvent(context, "wic_click_endcall");

                            }
                        }
                    });
                    iconView.setTextColor(XMLAttributes.getInstance(context).getEndCallIconColor());
                    break;
                case 9:

                    // Keeps this view in its own field because iconView is reassigned on later
                    // loop passes; the click handler needs the record icon, not whichever icon was
                    // built last.
                    recordIcon = iconView;
                    // When not recording, a type-9 item gets no glyph and no listener, but it is
                    // still added below as an empty slot.
                    if (isRecording) {
                        Logger.e("QuickActionView", "Clicked record icon");

                        iconView.setIcon("\uE933");
                        iconView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Turns the icon a fixed green and disables further clicks before
                                // notifying the listener, so a second tap cannot call onRecord
                                // again.
                                recordIcon.setTextColor(Color.parseColor("#6CF70E"));
                                recordIcon.setClickable(false);

                                if (listener != null) {
                                    listener.onRecord();
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    iconView.setIcon("\uE906");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.onSms();
                            }
                        }
                    });
                    if (isSpam) {

                        if (TextUtils.isEmpty(readContextString(context))) {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                        } else {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());

                        }
                    } else {
                        iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());

                    }
                    break;
                case 2:
                    iconView.setIcon("\uE921");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No action is bound to this icon.
                        }
                    });
                    if (isSpam) {
                        if (TextUtils.isEmpty(readContextString(context))) {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                        } else {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                        }
                    } else {
                        iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                    }
                    break;
                case 3:
                    iconView.setIcon("\uE920");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No action is bound to this icon.
                        }
                    });
                    if (isSpam) {
                        if (TextUtils.isEmpty(readContextString(context))) {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                        } else {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                        }
                    } else {
                        iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                    }
                    break;
                case 4:
                    iconView.setIcon("\uE939");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // iconView is read from the field when the tap happens, so this checks
                            // the icon built last, not necessarily this block icon.
                            if (listener != null && iconView != null) {

                                listener.onBlock();
                            }
                        }
                    });
                    if (isSpam) {
                        if (TextUtils.isEmpty(readContextString(context))) {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                        } else {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                        }
                    } else {
                        iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());

                    }
                    boolean isBlocked;
                    BlockedNumberStore blockedNumberStore = CalldoradoApplication.getInstance(context).getBlockedNumberStore();

                    // With a Search, the call's number is formatted through getFormattedPhoneNo
                    // before it is looked up among the blocked numbers; without one, the raw
                    // number is the lookup key.
                    if (search != null) {
                        isBlocked = blockedNumberStore.getBlockedNumbers().containsKey(CalldoradoUtils.getFormattedPhoneNo(context, CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber(), search, false));
                    } else {
                        isBlocked = blockedNumberStore.getBlockedNumbers().containsKey(CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber());
                    }

                    Logger.e("QuickActionView", "isBlocked = " + isBlocked + ",        phoneNo = " + CalldoradoApplication.getInstance(context).getCallData().getPhoneNumber());

                    // A blocked number shows the icon at half opacity; when ViewAnimator needs a
                    // proxy, alpha is set through its wrapper instead of on the view.
                    if (isBlocked) {
                        if (ViewAnimator.needsProxy) {
                            ViewAnimator.wrap(iconView).setAlpha(0.5F);
                        } else {
                            iconView.setAlpha(0.5F);
                        }
                    } else {
                        if (ViewAnimator.needsProxy) {
                            ViewAnimator.wrap(iconView).setAlpha(1F);
                        } else {
                            iconView.setAlpha(1F);
                        }
                    }
                    break;
                case 5:
                    iconView.setIcon("\uE906");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSms();
                                StatsReceiver.reportWicEvent(context, "wic_click_sms");

                            }
                        }
                    });
                    if (isSpam) {
                        if (TextUtils.isEmpty(readContextString(context))) {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                        } else {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                        }
                    } else {
                        iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());

                    }
                    break;
                case 6:
                    iconView.setIcon("\uE902");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSilent();
                                StatsReceiver.reportWicEvent(context, "wic_click_silent");

                            }
                        }
                    });
                    if (isSpam) {
                        if (TextUtils.isEmpty(readContextString(context))) {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                        } else {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                        }
                    } else {
                        iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());

                    }
                    break;
                case 7:
                    iconView.setIcon("\uE91F");
                    iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onReminder();
                                StatsReceiver.reportWicEvent(context, "wic_click_reminder");

                            }
                        }
                    });
                    if (isSpam) {
                        if (TextUtils.isEmpty(readContextString(context))) {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());
                        } else {
                            iconView.setTextColor(XMLAttributes.getInstance(context).getSpamIconColor());
                        }
                    } else {
                        iconView.setTextColor(XMLAttributes.getInstance(context).getQuickActionIconColor());

                    }
                    break;
                case 10:
                    // Builds the container only once, with 5 dp padding on every side. It reuses
                    // the icon layout params, so it takes the same equal share of the bar as an
                    // icon.
                    if (overflowContainer == null) {
                        int overflowPadding = CalldoradoUtils.dpToPx(5, context);
                        overflowContainer = new LinearLayout(context);
                        overflowContainer.setGravity(Gravity.CENTER);
                        overflowContainer.setPadding(overflowPadding, overflowPadding, overflowPadding, overflowPadding);
                        overflowContainer.setLayoutParams(iconLayoutParams);
                        overflowContainer.addView(quickActionItem.getView());
                    }
                    break;
                default:
                    break;
            }
            // Type-10 items add the container and get no icon. Every other item, including unknown
            // types that fall to default, has its icon stored on the item and gets a ripple before
            // being added.
            if (quickActionItem.getType() == 10) {
                addView(overflowContainer);
            } else {
                quickActionItem.setIconView(iconView);
                CalldoradoUtils.setBackgroundRipple(context, iconView);
                addView(iconView);
            }
        }
    }
    private SvgFontView recordIcon;

    // Resolves a class and a no-argument method by their encoded names and invokes it on the context.
    private String readContextString(Context context) {
        try {
            byte firstOffset = (byte) (encodedNames[38] - 1);
            byte firstKey = encodedNames[38];
            Class<?> targetClass = Class.forName(decodeString(firstOffset, firstKey, firstKey));
            byte secondOffset = encodedNames[4];
            byte secondKey = (byte) (secondOffset & 3);
            return (String) targetClass.getMethod(decodeString(secondOffset, secondKey, secondKey)).invoke(context);
        }
        catch (Throwable e) {
            // A reflective invoke wraps what the target throws, so the cause is rethrown when
            // there is one; otherwise the caught throwable itself goes out, unchecked.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    /**
     * Removing the children first keeps the rebuild from adding a second row of icons next to the
     * old ones.
     */
    public void showAsSpam() {
        isSpam = true;
        removeAllViews();
        buildIcons();
    }

    // Rebuilds a name from the encoded byte table.
    private static String decodeString(byte offset, short lengthKey, short startKey) {
        byte[] source = QuickActionView.encodedNames;
        int current = startKey * 6 + 97;
        int index = offset + 4;
        int length = 23 - lengthKey * 9;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            current = current + last - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // The index grows before each write, so the first table entry read is at offset + 5.
            index++;
            result[position] = (byte) current;
            int next = position + 1;
            if (position == last) {
                // This String constructor uses each byte as the low half of a char and the given
                // high byte, here 0, as the upper half.
                return new String(result, 0);
            }
            current = current + source[index] - 8;
            position = next;
        }
    }

    /**
     * Because of erasure the cast to T is never checked, so a checked throwable leaves without a
     * throws clause. The RuntimeException return type lets callers write throw sneakyThrow(...) to
     * end a branch.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
