package com.calldorado.android.ui.wic;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.QuickActionItem;
import com.calldorado.android.ui.QuickActionView;

import java.util.ArrayList;

/**
 * The call overlay (WIC) in its default layout type: the caller (WICContactView) over the quick
 * actions (silence, SMS reply, reminder, block, end call). A fling sideways slides it away. The
 * overlay on screen is the current instance; a quick-reply SMS waits in it while the SMS
 * permission is asked for.
 */
public class WICLayout extends WICLayoutType {
    private static final String TAG = "WICLayout";
    private static WICLayout instance;

    /** The custom SMS dialog's result. */
    public interface CustomSmsCallback {
        void onSend(String message);

        void onCancelled();
    }

    private final WicActions actions;
    private final WICContactView contactView;
    private final GestureDetector flingDetector;

    public WICLayout(Context context, String phoneNumber, String name) {
        super(context);
        actions = new WicActions(context, phoneNumber, false);
        setBackgroundColor(CalldoradoApplication.getInstance(context).getColorScheme().getBackgroundColor());
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        contactView = new WICContactView(context, name, phoneNumber, "", false, false);
        column.addView(contactView);
        ArrayList<QuickActionItem> items = new ArrayList<>();
        for (int type : new int[]{6, 5, 7, 4, 8}) {
            items.add(new QuickActionItem(type, null));
        }
        column.addView(new QuickActionView(context, items, actions, false, null, false));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        flingDetector = new GestureDetector(context, new WicFlingListener(context, this,
                () -> CalldoradoApplication.getInstance(context).getWicController().removeWic(true, TAG)));
        setInstance(this);
    }

    private static void setInstance(WICLayout layout) {
        instance = layout;
    }

    /** The overlay on screen, or null. */
    public static WICLayout getInstance() {
        return instance;
    }

    /** Removes the overlay as the current one (the call ended). */
    public void release() {
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        flingDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setCallerName(String name) {
        contactView.setName(name);
    }

    /** Result of the SMS permission request: a granted permission sends the waiting reply. */
    public void onSmsPermissionResult(int resultCode) {
        actions.onSmsPermissionResult(resultCode);
    }
}
