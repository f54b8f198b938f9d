/*
 * The whole overlay is built once in the constructor: a dimmed backdrop filling the frame, and a
 * white centred column holding a 24-hour TimePicker over a right-aligned row of cancel and set
 * buttons labelled from DialogTextHolder. Both button lambdas call the listener, so a null
 * listener fails on the first tap.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

import sdk.DialogTextHolder;

/**
 * The reminder's own time, over the call overlay: a time picker with cancel and set. Set hands
 * the listener the time from now until the picked time (the next day when it has passed today)
 * and the time as "HH:mm".
 */
public class TimePickerLayout extends FrameLayout {

    public interface TimeListener {
        void onTimeSet(long delayMillis, String prettyTime);

        void onCancel();
    }

    final TimePicker timePicker;

    public TimePickerLayout(Context context, TimeListener listener) {
        super(context);
        setBackgroundColor(Color.parseColor("#88000000"));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        content.addView(timePicker);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(DialogTextHolder.getInstance(context).cancel);
        cancel.setOnClickListener(v -> listener.onCancel());
        Button set = new Button(context);
        set.setText(DialogTextHolder.getInstance(context).reminderSet);
        set.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            // The clone keeps today's date and the current milliseconds; only hour, minute and
            // second are replaced, so the milliseconds carry over. Example: now 14:30:20.500,
            // picked 15:00 gives 15:00:00.500 and a delay of 29 min 40 s.
            Calendar at = (Calendar) now.clone();
            at.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            at.set(Calendar.MINUTE, timePicker.getMinute());
            at.set(Calendar.SECOND, 0);
            // A picked time equal to or earlier than now moves to tomorrow: at 22:00, picking
            // 07:30 gives a delay of 9 h 30 min.
            if (!at.after(now)) {
                at.add(Calendar.DAY_OF_MONTH, 1);
            }
            listener.onTimeSet(at.getTimeInMillis() - now.getTimeInMillis(),
                    String.format(Locale.US, "%02d:%02d", timePicker.getHour(), timePicker.getMinute()));
        });
        buttons.addView(cancel);
        buttons.addView(set);
        content.addView(buttons);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
