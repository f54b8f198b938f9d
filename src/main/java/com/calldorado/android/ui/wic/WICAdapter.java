package com.calldorado.android.ui.wic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The option rows of the reminder and quick-SMS pickers (WICListItemView: a radio button, id 2000,
 * and the text, id 2001; the quick messages go without the radio); a tap tells the listener the
 * row and its text.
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
        WICListItemView row = new WICListItemView(context, messages);
        ((TextView) row.findViewById(2001)).setText(items.get(position));
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClicked(position, items.get(position));
            }
        });
        return row;
    }
}
