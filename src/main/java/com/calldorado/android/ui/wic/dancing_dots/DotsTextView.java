package com.calldorado.android.ui.wic.dancing_dots;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Three dots that appear one after another while the caller is being looked up.
 */
public class DotsTextView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period = 1000;
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            dots = (dots + 1) % 4;
            setText("...".substring(0, dots));
            handler.postDelayed(this, period / 4);
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    /** Time in ms of one round of the three dots. */
    public void setPeriod(long period) {
        this.period = period;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
