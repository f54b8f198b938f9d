package com.calldorado.android.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.android.ad.interstitial.InterstitialManager;

/**
 * Base of the SDK's screens: the loading overlay shown while an enter interstitial loads, the
 * state of that wait, and a callback for when the user unlocks the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Told once the device is interactive with no keyguard. */
    public interface InteractiveListener {
        void onInteractive();
    }

    /** Loading overlay over the screen while an interstitial is awaited (the screen builds it). */
    protected LinearLayout reviewDialog;
    /** The enter interstitial's zone was ready in this screen's lifetime (kept on recreation). */
    protected boolean sstid;
    protected boolean waitingForInterstitial;
    protected boolean interstitialTimedOut;
    protected boolean interstitialLoaded;

    private InteractiveListener interactiveListener;
    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (interactiveListener != null && isDeviceInteractiveNoKeyguard()) {
                interactiveListener.onInteractive();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            sstid = savedInstanceState.getBoolean("sstid", false);
        }
        registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("sstid", sstid);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(userPresentReceiver);
        super.onDestroy();
    }

    public void setInteractiveListener(InteractiveListener listener) {
        interactiveListener = listener;
    }

    /** Screen on and not locked. */
    public boolean isDeviceInteractiveNoKeyguard() {
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return power != null && power.isInteractive() && (keyguard == null || !keyguard.isKeyguardLocked());
    }

    /** Shows the zone's interstitial if it has loaded. */
    protected void displayInterstitial(String zone) {
        waitingForInterstitial = true;
        if (InterstitialManager.showInterstitial(this, zone)) {
            interstitialLoaded = true;
        }
    }
}
