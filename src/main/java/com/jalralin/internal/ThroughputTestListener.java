package com.jalralin.internal;

public interface ThroughputTestListener extends TestTaskListener {

    /** The bytes moved in one reporting interval. */
    void onThroughputSample(ThroughputTestConfig source, int sampleIndex, long transferredData);

    void onBytesTransferred(ThroughputTestConfig source, long transferredData);

    /** The bytes the server counted in each reporting interval (upload). */
    void onThroughputSeries(ThroughputTestConfig source, int sampleIndex, long samplingTime, long transferredData, long[] sampleSeries);

    void onTransferFinished(ThroughputTestConfig source, long responseTime);
}
