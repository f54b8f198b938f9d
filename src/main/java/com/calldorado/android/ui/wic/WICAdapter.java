package com.calldorado.android.ui.wic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The option rows of the reminder and quick-SMS pickers: a radio button (id 2000) and the text;
 * a tap tells the listener the row and its text.
 */
public class WICAdapter extends BaseAdapter {

    public interface WicOptionListener {
        void onOptionClicked(int position, String item);
    }

    private final Context context;
    private List<String> items;
    private final boolean messages;
    private WicOptionListener listener;

    public WICAdapter(Context context, List<String> items, boolean messages) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.messages = messages;
    }

    public void setWicOptionListener(WicOptionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        RadioButton radio = new RadioButton(context);
        radio.setId(2000);
        radio.setClickable(false);
        TextView text = new TextView(context);
        text.setId(2001);
        text.setText(items.get(position));
        text.setMaxLines(messages ? 2 : 1);
        row.addView(radio);
        row.addView(text);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClicked(position, items.get(position));
            }
        });
        return row;
    }
}
