package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.ad.AdResultSet;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad network entry of a zone's waterfall, as the ad configuration gives it, plus the state of
 * its last load attempt.
 */
public class AdProfileModel implements Serializable {

    /** Default time a loaded ad stays usable, in ms. */
    private static final long DEFAULT_AD_TIMEOUT = 30 * 60 * 1000L;

    private String provider;
    private String key;
    private String name;
    private String adKey;
    private String adUnitId;
    private String adSize;
    private String apiKey;
    private String publisherId;
    private int clickZone;
    private int layoutType;
    private boolean fillEnabled = true;
    private boolean testAds;
    private boolean debugFail;
    private long adTimeout = DEFAULT_AD_TIMEOUT;

    private String status;
    private long loadStartTime;
    private long loadEndTime;
    private boolean loadFinished;

    // Pixel size of the slot, set by the adaptors (instanceCount holds the height for Smaato).
    public int width;
    public int height;
    public int adWidth;
    public int adHeight;
    public int instanceCount;

    public AdProfileModel(String provider, String adUnitId) {
        this.provider = provider;
        this.adUnitId = adUnitId;
        this.key = provider;
        this.name = provider;
        this.adKey = provider + ";" + adUnitId;
    }

    /** Reads a profile of the ad configuration: provider and ad unit id are required. */
    public static AdProfileModel fromJson(JSONObject json) {
        AdProfileModel model = new AdProfileModel(json.optString("provider"), json.optString("adunitid", null));
        model.key = json.optString("key", model.key);
        model.name = json.optString("name", model.name);
        model.adKey = json.optString("adkey", model.adKey);
        model.adSize = json.optString("adsize", null);
        model.apiKey = json.optString("apikey", null);
        model.publisherId = json.optString("publisherid", null);
        model.clickZone = json.optInt("clickzone", 0);
        model.layoutType = json.optInt("layout", 0);
        model.fillEnabled = json.optBoolean("fill", true);
        model.testAds = json.optBoolean("test", false);
        model.debugFail = json.optBoolean("debugfail", false);
        model.adTimeout = json.optLong("timeout", DEFAULT_AD_TIMEOUT);
        return model;
    }

    public String getProvider() {
        return provider;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public int getClickZone() {
        return clickZone;
    }

    /** Which layout a native ad of this profile is shown in. */
    public int getLayoutType() {
        return layoutType;
    }

    public String getConfig() {
        return adSize;
    }

    /** Whether this network may fill; a profile that may not reports a forced no-fill. */
    public boolean isFillEnabled() {
        return fillEnabled;
    }

    public boolean isEnabled() {
        return fillEnabled;
    }

    public boolean isFillAllowed() {
        return fillEnabled;
    }

    /** Whether the network's test ad unit is used instead of the configured one. */
    public boolean isTestMode() {
        return testAds;
    }

    public boolean isTestAdsEnabled() {
        return testAds;
    }

    public boolean useTestAdUnit() {
        return testAds;
    }

    public void setTestAds(boolean testAds) {
        this.testAds = testAds;
    }

    public boolean isDebugFailEnabled() {
        return debugFail;
    }

    /** A profile needs a provider and an ad unit id to be loaded. */
    public boolean isValid() {
        return provider != null && !provider.isEmpty() && adUnitId != null;
    }

    /** Time in ms that an ad loaded from this profile stays usable. */
    public long getAdTimeout(Context context, AdResultSet.LoadTrigger trigger) {
        return adTimeout;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public void setLoadEndTime(long loadEndTime) {
        this.loadEndTime = loadEndTime;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    @Override
    public String toString() {
        return "AdProfileModel{provider='" + provider + "', adUnitId='" + adUnitId + "', adSize='" + adSize
                + "', fill=" + fillEnabled + ", test=" + testAds + ", status=" + status
                + ", loadTime=" + (loadEndTime - loadStartTime) + "ms}";
    }
}
