/*
 * Wraps a JSON object without copying it: fromJson stores the given object and toJson hands back
 * that same instance, so changes on either side are shared.
 */
package com.calldorado.android.inapp.cdo.communication;

import org.json.JSONObject;

/**
 * The host app's data list as ClientConfig stores it ("HostAppDataConfig", "TempHostAppDataList").
 */
public class HostAppDataConfig {
    private final JSONObject json;

    public HostAppDataConfig() {
        this(new JSONObject());
    }

    private HostAppDataConfig(JSONObject json) {
        this.json = json;
    }

    public static HostAppDataConfig fromJson(JSONObject json) {
        return new HostAppDataConfig(json);
    }

    public static JSONObject toJson(HostAppDataConfig config) {
        return config.json;
    }
}
