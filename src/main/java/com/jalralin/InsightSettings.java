package com.jalralin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's own stored state: the device GUID and which of its services are switched on.
 */
public class InsightSettings {

    private static final String PREFS_NAME = "p3insight";
    private static final String KEY_GUID = "guid";

    private final SharedPreferences prefs;

    public InsightSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The GUID is made once, on first use, and kept. */
    public String getGuid() {
        String guid = prefs.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }

    boolean isEnabled(String service) {
        return prefs.getBoolean(service, false);
    }

    void setEnabled(String service, boolean enabled) {
        prefs.edit().putBoolean(service, enabled).apply();
    }
}
