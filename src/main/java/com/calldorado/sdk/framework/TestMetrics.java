/*
 * Process-wide static store for speed-test results and settings: ping, jitter, download and upload
 * figures, sample and retry counts, score, timeout, maximum samples and batch size. Every field
 * starts at TUException.getSentinelValue() and keeps it until its setter runs, so a reader can
 * spot an unset metric by comparing against that same value. Each field has one setter and one
 * getter, with no validation, and nothing in this class resets them.
 */
package com.calldorado.sdk.framework;

class TestMetrics {
    /**
     * The same call also initializes int fields below, so the sentinel is an int. Double fields
     * receive it by widening and compare equal to it.
     */
    private static double pingMin = TUException.getSentinelValue();
    private static double pingAvg = TUException.getSentinelValue();
    private static double pingMax = TUException.getSentinelValue();
    private static double jitter = TUException.getSentinelValue();
    private static double downloadMin = TUException.getSentinelValue();
    private static double downloadAvg = TUException.getSentinelValue();
    private static double downloadMax = TUException.getSentinelValue();
    private static double uploadSpeed = TUException.getSentinelValue();
    /**
     * Integer counters share the sentinel, so a counter set to that number looks the same as an
     * unset one.
     */
    private static int sampleCount = TUException.getSentinelValue();
    private static int retryCount = TUException.getSentinelValue();
    private static double scoreValue = TUException.getSentinelValue();
    private static double timeoutSeconds = TUException.getSentinelValue();
    private static int maxSamples = TUException.getSentinelValue();
    private static int batchSize = TUException.getSentinelValue();


    /**
     * Setters store any value as given, including negatives or the sentinel itself, and replace
     * the previous result for the whole process.
     */
    static void setRetryCount(final int inRetryCount) {
        retryCount = inRetryCount;
    }

    static void setMaxSamples(final int inMaxSamples) {
        maxSamples = inMaxSamples;
    }

    static void setSampleCount(final int inSampleCount) {
        sampleCount = inSampleCount;
    }

    static void setBatchSize(final int inBatchSize) {
        batchSize = inBatchSize;
    }

    static void setTimeoutSeconds(final double inTimeoutSeconds) {
        TestMetrics.timeoutSeconds = inTimeoutSeconds;
    }

    static void setPingMin(final double inPingMin) {
        pingMin = inPingMin;
    }

    static void setPingAvg(final double inPingAvg) {
        pingAvg = inPingAvg;
    }

    static void setPingMax(final double inPingMax) {
        pingMax = inPingMax;
    }

    /**
     * Getters return the last stored value, or the initial sentinel if nothing was stored.
     */
    static double getPingMin() {
        return pingMin;
    }

    static double getPingAvg() {
        return pingAvg;
    }

    static double getPingMax() {
        return pingMax;
    }

    static double getJitter() {
        return jitter;
    }

    static double getDownloadMin() {
        return downloadMin;
    }

    static double getDownloadAvg() {
        return downloadAvg;
    }

    static double getDownloadMax() {
        return downloadMax;
    }

    static double getUploadSpeed() {
        return uploadSpeed;
    }

    static int getSampleCount() {
        return sampleCount;
    }

    static int getRetryCount() {
        return retryCount;
    }

    static double getScoreValue() {
        return scoreValue;
    }

    static int getMaxSamples() {
        return maxSamples;
    }

    static double getTimeoutSeconds() {
        return timeoutSeconds;
    }

    static int getBatchSize() {
        return batchSize;
    }

    static void setJitter(final double inJitter) {
        jitter = inJitter;
    }

    static void setDownloadMin(final double inDownloadMin) {
        downloadMin = inDownloadMin;
    }

    static void setDownloadAvg(final double inDownloadAvg) {
        downloadAvg = inDownloadAvg;
    }

    static void setDownloadMax(final double inDownloadMax) {
        downloadMax = inDownloadMax;
    }

    static void setUploadSpeed(final double inUploadSpeed) {
        uploadSpeed = inUploadSpeed;
    }

    static void setScoreValue(final double inScoreValue) {
        scoreValue = inScoreValue;
    }
}
