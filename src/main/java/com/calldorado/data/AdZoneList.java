/*
 * Parses JSON array text into zones and finds a zone by exact name.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The ad zones of the ad configuration.
 */
public class AdZoneList extends ArrayList<AdZone> {

    /** Reads a JSON array of zones ({"name":..., "profiles":[...]}). */
    public static AdZoneList fromJson(String json) throws JSONException {
        AdZoneList list = new AdZoneList();
        // Text that is not a JSON array, or an element that is not an object, throws
        // JSONException, and no list is returned.
        JSONArray zones = new JSONArray(json);
        for (int i = 0; i < zones.length(); i++) {
            list.add(AdZone.fromJson(zones.getJSONObject(i)));
        }
        return list;
    }

    public AdZone getZoneByName(String name) {
        // A linear search: with duplicate names the earlier zone wins, and a null name finds
        // nothing.
        for (AdZone zone : this) {
            if (zone.getName().equals(name)) {
                return zone;
            }
        }
        return null;
    }

    public boolean containsZone(String name) {
        return getZoneByName(name) != null;
    }
}
