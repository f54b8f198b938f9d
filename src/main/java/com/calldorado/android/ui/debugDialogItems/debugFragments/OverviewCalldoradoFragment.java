/*
 * Debug page that shows the stored last-waterfall status and every event EventStorage has saved;
 * the two static setters write the status string that this page later reads from the same
 * ClientConfig.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.EventStorage;

import common.NetworkEvent;

/**
 * Debug overview: the last waterfall's status and the logged network events.
 */
public class OverviewCalldoradoFragment extends Fragment {

    /** Records a filled waterfall; viewError tells an empty view. */
    public static void setFillStatus(ClientConfig config, String viewError) {
        // String concatenation turns a null viewError into "Fill null".
        config.setLastWaterfallStatus("Fill " + viewError);
    }

    public static void setNoFillStatus(ClientConfig config) {
        config.setLastWaterfallStatus("No fill");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        StringBuilder sb = new StringBuilder("Last waterfall: ")
                .append(CalldoradoApplication.getInstance(inflater.getContext()).getClientConfig().getLastWaterfallStatus());
        // The text is built once per view creation, so events logged while the page is open appear
        // only after the view is recreated.
        for (NetworkEvent event : EventStorage.loadEvents(inflater.getContext())) {
            // Each event is written in its own string form, one per line.
            sb.append('\n').append(event);
        }
        text.setText(sb);
        return text;
    }
}
