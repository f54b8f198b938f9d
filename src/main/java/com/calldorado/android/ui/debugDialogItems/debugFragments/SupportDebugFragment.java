/*
 * Debug page made of a single button that starts the support mail for the hosting activity.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.calldorado.android.ui.SupportEmailHelper;

/**
 * Debug page with the button that mails the support report.
 */
public class SupportDebugFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button send = new Button(inflater.getContext());
        send.setText("Send support mail");
        // The activity is looked up when the button is clicked, not when the view is created, so a
        // recreated activity is the one used.
        send.setOnClickListener(v -> SupportEmailHelper.sendSupportEmail(requireActivity(), null));
        return send;
    }
}
