package com.calldorado.android.ad;

import android.content.Context;

import com.calldorado.android.R;
import com.calldorado.data.AdZoneList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * The ad configuration: the zones with their waterfalls, the zones shown as interstitials and the
 * custom targeting pairs. It is read from the "adConfig" setting that the server's config writes,
 * else from the configuration that ships with the SDK (res/raw/cdo_ad_config.json).
 */
public class AdContainer {

    private AdZoneList adZoneList = new AdZoneList();
    private final InterstitialSettings interstitialSettings = new InterstitialSettings();
    private final List<String> targetingPairs = new ArrayList<>();

    public AdContainer(Context context) {
        String json = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE).getString("adConfig", null);
        try {
            if (json == null) {
                try (InputStream in = context.getResources().openRawResource(R.raw.cdo_ad_config);
                     Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                    json = scanner.hasNext() ? scanner.next() : "{}";
                }
            }
            JSONObject config = new JSONObject(json);
            adZoneList = AdZoneList.fromJson(config.optJSONArray("zones") != null ? config.getJSONArray("zones").toString() : "[]");
            JSONArray interstitials = config.optJSONArray("interstitials");
            for (int i = 0; interstitials != null && i < interstitials.length(); i++) {
                interstitialSettings.zones.add(interstitials.getString(i));
            }
            JSONArray targeting = config.optJSONArray("targeting");
            for (int i = 0; targeting != null && i < targeting.length(); i++) {
                targetingPairs.add(targeting.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdZoneList getAdZoneList() {
        return adZoneList;
    }

    public InterstitialSettings getInterstitialSettings() {
        return interstitialSettings;
    }

    /** Alternating keys and values for custom targeting. */
    public List<String> getTargetingPairs() {
        return targetingPairs;
    }

    @Override
    public String toString() {
        return "AdContainer{zones=" + adZoneList + ", interstitials=" + interstitialSettings.zones + "}";
    }

    /** Which interstitial zones are switched on. */
    public static class InterstitialSettings {
        private final Set<String> zones = new HashSet<>();

        public boolean isEnabled(String zone) {
            return zones.contains(zone);
        }
    }
}
