/*
 * Stores debug network events as one JSON array string under key "events"; loadEvents rebuilds an
 * EventQueue from it and saveEvents writes back the newest entries.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import common.EventQueue;
import common.NetworkEvent;

/**
 * Keeps the logged network events (for the debug screen) in the SDK's preferences.
 */
public final class EventStorage {
    private static final String PREFS = "cdo_debug_events";
    private static final int MAX_EVENTS = 100;

    private EventStorage() {
    }

    public static EventQueue loadEvents(Context context) {
        EventQueue events = new EventQueue();
        try {
            // The "[]" default makes a first run return an empty queue.
            JSONArray array = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("events", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Missing fields become empty strings or 0; the fourth constructor value is not
                // stored, so it always comes back null.
                events.add(new NetworkEvent(o.optString("id"), o.optString("name"), o.optString("description"), null, o.optLong("timestamp")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return events;
    }

    /** Saves the newest events, at most 100. */
    public static void saveEvents(Context context, EventQueue events) {
        JSONArray array = new JSONArray();
        // The start index skips all but the last 100; for 150 events it runs from 50 to 149.
        for (int i = Math.max(0, events.size() - MAX_EVENTS); i < events.size(); i++) {
            NetworkEvent event = events.get(i);
            try {
                array.put(new JSONObject().put("id", event.getId()).put("name", event.getName())
                        .put("description", event.getDescription()).put("timestamp", event.getTimestamp()));
            } catch (Exception e) {
                // An event that fails to serialise is skipped, and the others are still saved.
                e.printStackTrace();
            }
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("events", array.toString()).apply();
    }
}
