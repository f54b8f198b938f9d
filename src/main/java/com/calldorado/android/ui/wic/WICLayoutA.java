package com.calldorado.android.ui.wic;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;

/**
 * The call overlay in layout type "a": the caller expanded (name, number, search field, mute and
 * SMS) or minimized to a bar, as the user last left it (a tap or a drag toggles it), or in the
 * host's customized form. A fling to the right slides it away.
 */
public class WICLayoutA extends WICLayoutType {
    private static final String TAG = "WICLayoutA";
    private static WICLayoutA instance;

    /** The custom SMS dialog's result. */
    public interface CustomSmsCallback {
        void onSend(String message);

        void onCancelled();
    }

    private final boolean customized;
    private final String phoneNumber;
    private String name;
    private final WicActions actions;
    private final GestureDetector flingDetector;
    private boolean minimized;

    public WICLayoutA(Context context, String phoneNumber, String name, boolean customized) {
        super(context);
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.customized = customized;
        actions = new WicActions(context, phoneNumber, customized);
        minimized = CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized();
        showContent();
        flingDetector = new GestureDetector(context, new WicFlingListener(context, this,
                () -> CalldoradoApplication.getInstance(context).getWicController().removeWic(true, TAG)));
        setInstance(this);
    }

    private void showContent() {
        removeAllViews();
        View content;
        if (customized) {
            content = new WICContactViewCustomizedA(getContext(), name, phoneNumber, "", false, true, actions);
        } else if (minimized) {
            WICContactViewMinimizedA bar = new WICContactViewMinimizedA(getContext(), name, null, "", false, true, actions);
            // The bar's title: the name found, or the number while there is none.
            bar.setName(name == null || name.isEmpty() ? phoneNumber : name);
            bar.setWicSMSVisibility(true);
            bar.setWicMuteButtonVisibility(true);
            content = bar;
        } else {
            WICContactViewExpandedA expanded = new WICContactViewExpandedA(getContext(), name, phoneNumber, "", false, false, actions);
            expanded.setWicSMSVisibility(true);
            expanded.setWicMuteButtonVisibility(true);
            content = expanded;
        }
        addView(content);
    }

    /** The name that the search found while the call rings. */
    @Override
    public void setCallerName(String name) {
        this.name = name;
        showContent();
    }

    private static void setInstance(WICLayoutA layout) {
        instance = layout;
    }

    public static WICLayoutA getInstance() {
        return instance;
    }

    public void release() {
        if (instance == this) {
            instance = null;
        }
    }

    public boolean isCustomized() {
        return customized;
    }

    /** Shrinks to the bar, or back. */
    public void animateMinimized(boolean minimized) {
        this.minimized = minimized;
        showContent();
    }

    public void onTouchPressed() {
        setAlpha(0.8f);
    }

    public void onTouchReleased() {
        setAlpha(1f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        flingDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** As WICLayout: a granted permission (0) sends the waiting reply. */
    public void onSmsPermissionResult(int resultCode) {
        actions.onSmsPermissionResult(resultCode);
    }
}
