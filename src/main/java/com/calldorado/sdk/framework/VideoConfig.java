package com.calldorado.sdk.framework;

import org.json.JSONObject;

/**
 * One configured video test, as the deployment configuration's video list gives it: the test type, the
 * video to load (a URL, or a video id for the page resolvers), its timeout, the bytes to load, how many
 * times in a row it may run (0: no limit) and the quality asked for.
 */
class VideoConfig {
    private final int testType;
    private final String resource;
    private final int timeout;
    private final long size;
    private final int repeatCount;
    private final int quality;

    VideoConfig(int testType, String resource, int timeout, long size, int repeatCount, int quality) {
        this.testType = testType;
        this.resource = resource;
        this.timeout = timeout;
        this.size = size;
        this.repeatCount = repeatCount;
        this.quality = quality;
    }

    /** The same test gives the same id, so that runs of one test in a row can be counted. */
    int getConfigId() {
        return toString().hashCode();
    }

    int getTestType() {
        return testType;
    }

    String getResource() {
        return resource;
    }

    int getTimeout() {
        return timeout;
    }

    long getSize() {
        return size;
    }

    int getRepeatCount() {
        return repeatCount;
    }

    int getQuality() {
        return quality;
    }

    /** The test in the configuration's JSON form, so that a list of tests is stored as a JSON array. */
    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("videoTestType", testType)
                    .put("videoTestResource", resource)
                    .put("videoTestTimeout", timeout)
                    .put("videoTestSize", size)
                    .put("videoTestConsecutiveMax", repeatCount)
                    .put("videoQualityIndicator", quality)
                    .toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
