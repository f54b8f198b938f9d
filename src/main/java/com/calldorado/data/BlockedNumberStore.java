package com.calldorado.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The numbers the user blocked from the call overlay, kept in preferences: number -> time blocked.
 */
public class BlockedNumberStore {
    private final SharedPreferences prefs;

    public BlockedNumberStore(Context context) {
        prefs = context.getSharedPreferences("cdo_blocked_numbers", Context.MODE_PRIVATE);
    }

    public Map<String, ?> getBlockedNumbers() {
        return prefs.getAll();
    }

    public void addBlockedNumber(String number) {
        prefs.edit().putLong(number, System.currentTimeMillis()).apply();
    }
}
