/*
 * Holds minimum and maximum thresholds for response, download, upload and jitter, a minimum
 * latency, and a sample count. Every threshold setter passes its value through
 * UtilityFunctions.sanitizeValue. Response and download fields start at the TUException sentinel;
 * upload, latency and jitter start at half of it. The no-argument constructor moves upload,
 * latency and jitter to the full sentinel. The two-argument constructor sets only the response
 * pair through the setters, so those three keep the half value.
 */
package com.calldorado.sdk.framework;

class ThresholdConfig
{
    private int minResponse = TUException.getSentinelValue();
    private int maxResponse = TUException.getSentinelValue();

    private int minDownload = TUException.getSentinelValue();
    private int maxDownload = TUException.getSentinelValue();

    /**
     * Field initializers run before either constructor body, so these half values remain only when
     * the two-argument constructor is used.
     */
    private int minUpload = TUException.getHalfSentinelValue();
    private int maxUpload = TUException.getHalfSentinelValue();

    private int minLatency = TUException.getHalfSentinelValue();
    private int minJitter = TUException.getHalfSentinelValue();
    private int maxJitter = TUException.getHalfSentinelValue();

    private int sampleCount = 0;


    protected ThresholdConfig(int minResponse, int maxResponse) {
        setMinResponse(minResponse);
        setMaxResponse(maxResponse);

    }


    /**
     * After this constructor, every threshold field holds the full sentinel until a setter runs.
     */
    protected ThresholdConfig() {
        minUpload = TUException.getSentinelValue();
        maxUpload = TUException.getSentinelValue();
        minLatency = TUException.getSentinelValue();
        minJitter = TUException.getSentinelValue();
        maxJitter = TUException.getSentinelValue();
    }

    protected void setMinResponse(int minResponse)
    {
        this.minResponse = UtilityFunctions.sanitizeValue(minResponse);
    }

    protected void setMaxResponse(int maxResponse) {
        this.maxResponse = UtilityFunctions.sanitizeValue(maxResponse);
    }

    protected void setMinDownload(int minDownload) {
        this.minDownload = UtilityFunctions.sanitizeValue(minDownload);
    }

    public void setMaxDownload(int maxDownload) {
        this.maxDownload = UtilityFunctions.sanitizeValue(maxDownload);
    }

    protected void setMinUpload(int minUpload) {
        this.minUpload = UtilityFunctions.sanitizeValue(minUpload);
    }

    protected void setMaxUpload(int maxUpload) {
        // Values above 511 become the sentinel before sanitizing: 600 is replaced, while 511
        // passes through unchanged.
        if(maxUpload > 511)
        {
            maxUpload = TUException.getSentinelValue();
        }
        this.maxUpload = UtilityFunctions.sanitizeValue(maxUpload);
    }

    protected void setMinLatency(int minLatency) {
        this.minLatency = UtilityFunctions.sanitizeValue(minLatency);
    }

    protected void setMinJitter(int minJitter) {
        this.minJitter = UtilityFunctions.sanitizeValue(minJitter);
    }

    protected void setMaxJitter(int maxJitter) {
        this.maxJitter = UtilityFunctions.sanitizeValue(maxJitter);
    }

    protected void setSampleCount(int sampleCount) {
        // Stored as given, without sanitizeValue, unlike the threshold setters.
        this.sampleCount = sampleCount;
    }

    protected int getMinDownload()
    {
        return minDownload;
    }

    protected int getMaxDownload() {
        return maxDownload;
    }

    protected int getMinResponse() {
        return minResponse;
    }

    protected int getMaxResponse() {
        return maxResponse;
    }

    public int getMinUpload() {
        return minUpload;
    }

    protected int getMinJitter() {
        return minJitter;
    }

    protected int getMaxJitter(){
        return maxJitter;
    }

    public int getMaxUpload() {
        return maxUpload;
    }

    protected int getMinLatency() {
        return minLatency;
    }

    protected int getSampleCount() {
        return sampleCount;
    }
}
