package com.calldorado.android.ui.debugDialogItems;

/**
 * A stats event name and how often it was recorded, for the debug screen.
 */
public class EventCount {
    private final String event;
    private final String count;

    public EventCount(String event, String count) {
        this.event = event;
        this.count = count;
    }

    public String getEvent() {
        return event;
    }

    public String getCount() {
        return count;
    }

    @Override
    public String toString() {
        return event + ": " + count;
    }
}
