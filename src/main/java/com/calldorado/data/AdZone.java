/*
 * Builds a zone from one JSON object: its name, plus a "profiles" array whose objects become
 * AdProfileModel entries in array order, and that order is the waterfall.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A named ad placement and the waterfall of profiles that fills it.
 */
public class AdZone {
    private final String name;
    private final AdProfileList adProfileList = new AdProfileList();

    public AdZone(String name) {
        this.name = name;
    }

    public static AdZone fromJson(JSONObject json) {
        // optString gives an empty name when "name" is absent.
        AdZone zone = new AdZone(json.optString("name"));
        JSONArray profiles = json.optJSONArray("profiles");
        // Without a "profiles" array the zone keeps an empty list, and entries that are not
        // objects are skipped.
        if (profiles != null) {
            for (int i = 0; i < profiles.length(); i++) {
                JSONObject profile = profiles.optJSONObject(i);
                if (profile != null) {
                    zone.adProfileList.add(AdProfileModel.fromJson(profile));
                }
            }
        }
        return zone;
    }

    public String getName() {
        return name;
    }

    public AdProfileList getAdProfileList() {
        return adProfileList;
    }

    @Override
    public String toString() {
        return "AdZone{name='" + name + "', profiles=" + adProfileList.size() + "}";
    }
}
