package com.calldorado.data;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A targeting profile of the user as the server labels it: scores a..t, marital status and
 * score, category, parent score, gender, name, keywords and birthday (yyyy-MM-dd).
 */
public class ProfileData {
    public String a, b, c, d, e, h, k, l, m, n, o, p, q, r, t;
    public String maritalStatus, maritalScore, category, parentScore;
    public String gender, name, keywords, birthday;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Field field : ProfileData.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                json.put(field.getName(), field.get(this));
            } catch (Exception ignored) {
            }
        }
        return json;
    }

    public static ProfileData fromJson(JSONObject json) {
        ProfileData profile = new ProfileData();
        for (Field field : ProfileData.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
                try {
                    field.set(profile, json.optString(field.getName(), null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return profile;
    }
}
