package com.calldorado.android.ui.wic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.actionreceiver.chain.ReceiverLink;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.data.Item;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.PermissionChecker;

/**
 * The call overlay (WIC) of the ringing call: shown over other apps in its layout type when the
 * user's settings want it for this caller, dragged and flung by the user, removed when the call
 * ends or the user dismisses it.
 */
public class WicController {
    private static final String TAG = WicController.class.getSimpleName();

    private final Context context;
    private Dialog dialog;
    private WICLayoutType wic;

    public WicController(Context context) {
        this.context = context;
    }

    /**
     * The ringing call: the overlay with the caller's name (from the contacts) and number. A number
     * not in the contacts is looked up on the search server, and the name found goes on the overlay.
     */
    public void showWic(String phoneNumber) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        Setting setting = config.getSetting();
        Contact contact = ContactApi.getInstance().getContact(context, phoneNumber);
        if (!(contact != null ? setting.isWicInContact() : setting.isWic())) {
            Logger.info(TAG, "Settings do not show the overlay for this call");
            return;
        }
        if (!PermissionChecker.canDrawWic(context)) {
            Logger.info(TAG, "No permission to draw over other apps");
            return;
        }
        removeWic(false, TAG);
        String name = contact != null ? contact.getName() : null;
        if ("a".equals(config.getWicLayoutType())) {
            wic = new WICLayoutA(context, phoneNumber, name, false);
        } else {
            wic = new WICLayout(context, phoneNumber, name);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setType(CalldoradoUtils.getOverlayWindowType());
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(wic);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.y = config.getWicPosition();
        window.setAttributes(lp);
        wic.setOnTouchListener(new WicDragListener(context, window, lp, wic, wic));
        dialog.show();
        if (contact == null && phoneNumber != null && !phoneNumber.isEmpty()) {
            final WICLayoutType shown = wic;
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Search search = ReceiverLink.search(context, phoneNumber);
                Item item = search != null ? Search.getFirstItem(search) : null;
                if (item != null && item.getName() != null) {
                    main.post(() -> {
                        if (wic == shown) {
                            shown.setCallerName(item.getName());
                        }
                    });
                }
            }).start();
        }
    }

    /** The overlay's search field takes the keyboard: the overlay's window becomes focusable. */
    public void allowKeyboard() {
        if (dialog != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /** The overlay on screen, or null. */
    public WICLayoutType getWic() {
        return wic;
    }

    /** Takes the overlay off the screen: the call ended, or the user dismissed it (fromUser). */
    public void removeWic(boolean fromUser, String from) {
        Logger.debug(TAG, "removeWic from " + from + ", by the user " + fromUser);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "Overlay already gone", e);
            }
            dialog = null;
        }
        if (wic instanceof WICLayout) {
            ((WICLayout) wic).release();
        } else if (wic instanceof WICLayoutA) {
            ((WICLayoutA) wic).release();
        }
        wic = null;
    }
}
