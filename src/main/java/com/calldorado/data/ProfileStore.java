package com.calldorado.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The targeting profiles of the user, each under its label, kept in the SDK's preferences.
 */
public class ProfileStore {
    private final SharedPreferences prefs;

    public ProfileStore(Context context) {
        prefs = context.getSharedPreferences("cdo_profiles", Context.MODE_PRIVATE);
    }

    public ProfileData getProfile(String key) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return ProfileData.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** A null profile removes the label. */
    public void saveProfile(ProfileData profile, String key) {
        if (profile == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, profile.toJson().toString()).apply();
        }
    }
}
