package com.jalralin.internal;

import java.util.List;

/**
 * The result of one speed test: the device state at its start and end and the results of its
 * latency, download and upload phases.
 */
public class SpeedTestResult extends StartEndInfo {

    public String ConfigId;
    public String GUID;
    public String TestTimestamp;
    public EndState SpeedtestEndState;
    public String QuestionnaireName = "";
    public QuestionAnswer[] QuestionAnswerList = new QuestionAnswer[0];

    public DeviceInfo DeviceInfo;
    public StorageInfo StorageInfo;
    public IspInfo IspInfo = new IspInfo();

    public LatencyTest LatencyTest = new LatencyTest();
    public ThroughputTest DownloadTest = new ThroughputTest();
    public ThroughputTest UploadTest = new ThroughputTest();
    public TraceRoute TraceRoute = new TraceRoute();

    public SpeedTestResult(String configId, String guid) {
        ConfigId = configId;
        GUID = guid;
    }

    /** The phases are copied too, so that later writes to this result do not show in the copy. */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        SpeedTestResult copy = (SpeedTestResult) super.clone();
        copy.LatencyTest = (LatencyTest) LatencyTest.clone();
        copy.DownloadTest = (ThroughputTest) DownloadTest.clone();
        copy.UploadTest = (ThroughputTest) UploadTest.clone();
        return copy;
    }

    /** What each phase records: where it ran, the device state around it, and the network mix of its samples. */
    public static class TestPhase extends StartEndInfo {
        public boolean Success;
        public String Server = "";
        public MeasurementType MeasurementType;
        public IpVersion IpVersion = com.jalralin.internal.IpVersion.Unknown;
        public String TimestampOnStart;
        public String TimestampOnEnd;
        public double RatShareUnknown;
        public double RatShare2G;
        public double RatShare3G;
        public double RatShare4G;
        public double RatShareWiFi;
    }

    public static class LatencyTest extends TestPhase {
        public PingType PingType;
        public LatencySample[] MeasurementPoints = new LatencySample[0];
        public int RttMin;
        public int RttMax;
        public double RttAvg;

        /** Min, max and mean of the round trip times; all 0 without samples. */
        public void calculateStats(List<LatencySample> samples) {
            MeasurementPoints = samples.toArray(new LatencySample[0]);
            if (samples.isEmpty()) {
                return;
            }
            RttMin = Integer.MAX_VALUE;
            long sum = 0;
            for (LatencySample sample : samples) {
                RttMin = Math.min(RttMin, sample.Rtt);
                RttMax = Math.max(RttMax, sample.Rtt);
                sum += sample.Rtt;
            }
            RttAvg = sum / (double) samples.size();
        }
    }

    public static class ThroughputTest extends TestPhase {
        public ThroughputSample[] MeasurementPoints = new ThroughputSample[0];
        public long BytesTransmitted;
        /** kbit/s over all samples. */
        public int ThroughputRateAvg;
        public int ThroughputRateMax;

        /** The mean rate is all bytes over all sample time; 0 without samples. */
        public void calculateStats(List<ThroughputSample> samples) {
            MeasurementPoints = samples.toArray(new ThroughputSample[0]);
            BytesTransmitted = 0;
            ThroughputRateMax = 0;
            for (ThroughputSample sample : samples) {
                BytesTransmitted += sample.BytesTransmitted;
                ThroughputRateMax = Math.max(ThroughputRateMax, sample.ThroughputRate);
            }
            long duration = samples.isEmpty() ? 0 : samples.get(samples.size() - 1).Delta;
            ThroughputRateAvg = duration > 0 ? (int) (BytesTransmitted * 8 / duration) : 0;
        }
    }

    public static class TraceRoute {
        public TraceRouteHop[] Route = new TraceRouteHop[0];
    }
}
