/*
 * Runs three kinds of active test and turns each into a Bundle, blocking the calling thread until
 * the test ends. The throughput and server response tests record their start with
 * ConnectionConditions and TestScheduler, do their network work on the caller's thread, then fill
 * a result from newResult, which merges the connection bundle and the network types at start and
 * end. The video test resolves a URL, plays it on its own handler thread while the caller waits on
 * a latch, and gives back cellular quota it did not use.
 */
package com.calldorado.sdk.framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the active tests that ActiveMeasurements queues and gives each result as the bundle that its
 * insert reads: the throughput and the server response test as a QoS result (insertQosResult), the
 * video test as a video record (DbInsertRunnable, type 4). A throughput or response result carries
 * the connection's bundle that the task built.
 */
final class BundleFactory {

    /** The video could not be had or played (VideoMeasurement's own code for a failed start). */
    private static final int VIDEO_NOT_PLAYED = 9;
    /**
     * Code stored when playback has not ended within the test's timeout; it is also passed to
     * stopWithResult.
     */
    private static final int VIDEO_TIMED_OUT = 3;

    private BundleFactory() {
    }

    /**
     * Downloads and uploads the test's size (TestConfig2: testId the size number, clientId/sessionId the
     * download/upload timeouts in ms, operator/region the download/upload URLs).
     */
    static Bundle runThroughputTest(NetworkType networkType, long startTime, TestConfig2 test, int slotId,
                                    int triggerType, Bundle connection) throws TUException {
        int size;
        try {
            // A NumberFormatException is also an IllegalArgumentException, so a non-numeric id and
            // a number that NumberParser rejects both become a TUException naming the id.
            size = NumberParser.toTestType(Integer.parseInt(test.getTestId()));
        } catch (IllegalArgumentException e) {
            throw new TUException("Unknown throughput test size: " + test.getTestId());
        }
        // The start is recorded before any traffic, so the schedule counts this run even if a
        // later parse or transfer throws.
        ConnectionConditions.markTestStart(UtilityFunctions.toSeconds(startTime));
        TestScheduler.setLastThroughputTestTime(SdkState.getContext(), UtilityFunctions.toSeconds(startTime));
        // The size is appended as a bytes parameter: a URL already holding ?x=1 gets &bytes=1000,
        // one with no query gets ?bytes=1000.
        String downloadUrl = test.getOperator() + (test.getOperator().contains("?") ? "&" : "?") + "bytes=" + size;

        // clientId and sessionId are parsed here without a check, so a non-numeric value throws
        // NumberFormatException, not TUException.
        Bundle download = SpeedTester.runDownloadTest(SdkState.getContext(), downloadUrl,
                Long.parseLong(test.getClientId()), false);
        Bundle upload = SpeedTester.runUploadTest(size, test.getRegion(), SdkState.getContext(),
                Integer.parseInt(test.getSessionId()), false);

        Bundle result = newResult(true, networkType, startTime, triggerType, connection);
        // A missing throughput reads as TUException's sentinel value, which then fills both the
        // average and the max field for that direction.
        double dl = download.getDouble(BundleKeys.downloadThroughputKey(), TUException.getSentinelValue());
        double ul = upload.getDouble(BundleKeys.uploadThroughputKey(), TUException.getSentinelValue());
        result.putDouble(BundleKeys.avgRxBpsKey(), dl);
        result.putDouble(BundleKeys.avgTxBpsKey(), ul);
        result.putDouble(BundleKeys.maxDlThroughputKey(), dl);
        result.putDouble(BundleKeys.maxUlThroughputKey(), ul);
        // testState holds the download status and testResult the upload status, each 0 when the
        // tester put none.
        result.putInt(BundleKeys.testStateKey(), download.getInt(BundleKeys.downloadStatusKey(), 0));
        result.putInt(BundleKeys.testResultKey(), upload.getInt(BundleKeys.uploadStatusKey(), 0));
        // The history is charged download plus upload bytes, with a negative count taken as zero;
        // e.g. 1500.7 and -1 give 1500 after the cast.
        TestHistory.recordRun(SdkState.getContext(), test,
                (long) (Math.max(0, download.getDouble(BundleKeys.downloadBytesKey(), 0))
                        + Math.max(0, upload.getDouble(BundleKeys.uploadBytesKey(), 0))));
        result.putLong(BundleKeys.endTimeKey(), System.currentTimeMillis());
        return result;
    }

    /**
     * Sends the test's packets to its server and times each round trip (TestConfig2: city the URL,
     * timezone the packet count, language the packet size, appVersion the timeout in ms, buildVersion the
     * delay between packets in ms).
     */
    static Bundle runServerResponseTest(NetworkType networkType, long startTime, TestConfig2 test, int slotId,
                                        int triggerType, Bundle connection) throws TUException {
        ConnectionConditions.markTestStart(UtilityFunctions.toSeconds(startTime));
        TestScheduler.setLastServerResponseTestTime(SdkState.getContext(), UtilityFunctions.toSeconds(startTime));
        // All four settings are parsed before any packet is sent, so a bad value throws
        // NumberFormatException with no traffic, after the start was already recorded.
        int count = Integer.parseInt(test.getTimezone());
        byte[] packet = new byte[Integer.parseInt(test.getLanguage())];
        int timeout = Integer.parseInt(test.getAppVersion());
        long delay = Long.parseLong(test.getBuildVersion());

        int success = 0;
        double setupTotal = 0;
        double rttTotal = 0;
        // minRtt starts at a sentinel that the first successful round trip replaces; it is written
        // to the bundle only when success > 0.
        double minRtt = TUException.getHalfSentinelValue();
        for (int i = 0; i < count; i++) {
            // The delay falls only between packets, so 5 packets with a 200 ms delay pause 800 ms
            // in total.
            if (i > 0) {
                pause(delay);
            }
            // Timing starts before the connection is opened, so setup is the time to connect and
            // rtt covers everything up to the last byte of the answer.
            long begin = System.nanoTime();
            HttpURLConnection connectionToServer = null;
            try {
                connectionToServer = (HttpURLConnection) new URL(test.getCity()).openConnection();
                connectionToServer.setConnectTimeout(timeout);
                connectionToServer.setReadTimeout(timeout);
                connectionToServer.setDoOutput(true);
                connectionToServer.setFixedLengthStreamingMode(packet.length);
                connectionToServer.connect();
                double setup = (System.nanoTime() - begin) / 1E6;
                try (OutputStream out = connectionToServer.getOutputStream()) {
                    out.write(packet);
                }
                // Only a 200 answer counts; another code is a lost packet without a log line, and
                // an exception anywhere in the exchange is a lost packet that is logged.
                if (connectionToServer.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connectionToServer.getInputStream()) {
                        while (in.read() != -1) {
                            // the answer is part of the round trip
                        }
                    }
                    double rtt = (System.nanoTime() - begin) / 1E6;
                    success++;
                    setupTotal += setup;
                    rttTotal += rtt;
                    // E.g. round trips of 40, 55 and 35 ms give minRtt 35 and an average of 43.33.
                    minRtt = success == 1 ? rtt : Math.min(minRtt, rtt);
                }
            } catch (Exception e) {
                Logger.info("TNAT_SDK_BundleFactory", "Server response packet lost: " + e.getMessage());
            } finally {
                if (connectionToServer != null) {
                    connectionToServer.disconnect();
                }
            }
        }

        Bundle result = newResult(false, networkType, startTime, triggerType, connection);
        result.putInt(BundleKeys.tcpSentKey(), count);
        result.putInt(BundleKeys.tcpSuccessKey(), success);
        // Lost over sent as a percentage: 2 successes out of 8 give 75.0; a count of 0 gives 0 and
        // avoids dividing by zero.
        result.putDouble(BundleKeys.errorPercentKey(), count == 0 ? 0 : (count - success) * 100.0 / count);
        if (success > 0) {
            // Delays average only the successful packets; tcpTransferDelay and avgRtt hold the
            // same value.
            result.putDouble(BundleKeys.tcpSetupDelayKey(), setupTotal / success);
            result.putDouble(BundleKeys.tcpTransferDelayKey(), rttTotal / success);
            result.putDouble(BundleKeys.minRttKey(), minRtt);
            result.putDouble(BundleKeys.avgRttKey(), rttTotal / success);
        }
        result.putLong(BundleKeys.endTimeKey(), System.currentTimeMillis());
        return result;
    }

    /**
     * Finds the configured video (type 1 a YouTube id, type 2 a Facebook video id, otherwise the URL
     * itself), plays it with VideoMeasurement until it ends or the test's timeout (seconds) passes, and
     * gives its figures under the video keys.
     */
    static Bundle runVideoTest(VideoConfig config, boolean wifi) throws TUException {
        long start = System.currentTimeMillis();
        ConnectionConditions.markTestStart(UtilityFunctions.toSeconds(start));
        String url;
        if (config.getTestType() == 1) {
            url = new YoutubeUrlResolver(config.getResource(), config.getQuality()).findVideoUrl();
        } else if (config.getTestType() == 2) {
            url = new FacebookVideoParser(config.getResource(), config.getQuality()).findVideoUrl();
        } else {
            url = config.getResource();
        }

        Bundle bundle = new Bundle();
        bundle.putInt(BundleKeys.getVideoKey8(), CellInfo2.getUiState(SdkState.getContext()));
        bundle.putInt(BundleKeys.getVideoKey9(), CellInfo2.getDataState(SdkState.getContext()));
        bundle.putInt(BundleKeys.getVideoKey10(), CellInfo2.getNrState(SdkState.getContext()));
        bundle.putLong(BundleKeys.getVideoKey21(), UtilityFunctions.toSeconds(start));
        // With no URL nothing loads, so on cellular the whole size goes back to the quota, and
        // only the radio states, the times and the not-played code are filled.
        if (url == null) {
            releaseUnused(wifi, config, 0);
            bundle.putInt(BundleKeys.getVideoKey1(), VIDEO_NOT_PLAYED);
            bundle.putLong(BundleKeys.getVideoKey22(), UtilityFunctions.toSeconds(System.currentTimeMillis()));
            return bundle;
        }

        // The listener runs on the measurement thread and hands its code back through the array;
        // the latch makes that write visible here, and not-played stands when nothing reports.
        final int[] resultCode = {VIDEO_NOT_PLAYED};
        final CountDownLatch done = new CountDownLatch(1);
        HandlerThread thread = new HandlerThread("VideoMeasurement");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        final VideoMeasurement measurement = new VideoMeasurement(SdkState.getContext(), url,
                ConnectionUtils.getNetworkType(SdkState.getContext()).name(), config.getTestType(),
                new VideoMeasurement.ResultListener() {
                    @Override
                    public void onResult(int code) {
                        resultCode[0] = code;
                        done.countDown();
                    }
                });
        try {
            handler.post(measurement::start);
            // After the timeout the measurement is asked to stop with the timed-out code and given
            // 5 more seconds; if it still has not reported, timed out is set here, so a 30 s
            // timeout can block about 35 s.
            if (!done.await(config.getTimeout(), TimeUnit.SECONDS)) {
                handler.post(() -> measurement.stopWithResult(VIDEO_TIMED_OUT));
                if (!done.await(5, TimeUnit.SECONDS)) {
                    resultCode[0] = VIDEO_TIMED_OUT;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new TUException("Video test interrupted");
        } finally {
            // quitSafely still runs messages already due, such as the stop request, and happens on
            // every path, interruption included.
            thread.quitSafely();
        }

        // The release uses the bytes the player reports: a size of 10,000,000 with 4,000,000
        // loaded on cellular gives back 6,000,000.
        releaseUnused(wifi, config, measurement.getBytesDownloaded());
        bundle.putInt(BundleKeys.getVideoKey1(), resultCode[0]);
        bundle.putInt(BundleKeys.getVideoKey2(), measurement.getStartupMs());
        bundle.putInt(BundleKeys.getVideoKey3(), measurement.getPrepareMs());
        bundle.putInt(BundleKeys.getVideoKey4(), measurement.getFirstFrameMs());
        bundle.putInt(BundleKeys.getVideoKey5(), measurement.getStartupDelayMs());
        bundle.putInt(BundleKeys.getVideoKey6(), measurement.getTotalTimeMs());
        bundle.putLong(BundleKeys.getVideoKey7(), measurement.getBytesDownloaded());
        bundle.putInt(BundleKeys.getVideoKey11(), measurement.getStallCount());
        bundle.putLong(BundleKeys.getVideoKey12(), measurement.getPlaybackDurationMs());
        bundle.putInt(BundleKeys.getVideoKey13(), measurement.getBufferingCount());
        bundle.putString(BundleKeys.getVideoKey14(), measurement.describePlayback());
        bundle.putDouble(BundleKeys.getVideoKey15(), measurement.getPlaybackRatio());
        bundle.putString(BundleKeys.getVideoKey16(), measurement.describeUnderruns());
        bundle.putString(BundleKeys.getVideoKey17(), measurement.describeHost());
        bundle.putString(BundleKeys.getVideoKey18(), measurement.describeVideo());
        bundle.putInt(BundleKeys.getVideoKey19(), measurement.getBufferUnderrunCount());
        bundle.putLong(BundleKeys.getVideoKey20(), measurement.getPlaybackStartEpoch());
        bundle.putLong(BundleKeys.getVideoKey22(), UtilityFunctions.toSeconds(System.currentTimeMillis()));
        return bundle;
    }

    /** A test on the cellular network gives back the part of its video quota that it did not load. */
    private static void releaseUnused(boolean wifi, VideoConfig config, long loaded) {
        // A negative loaded count counts as zero; nothing is released on Wi-Fi or when loading
        // reached the size.
        if (!wifi && Math.max(0, loaded) < config.getSize()) {
            CellQuotaManager.releaseVideoUsage(SdkState.getContext(), config.getSize() - Math.max(0, loaded));
        }
    }

    private static void pause(long millis) throws TUException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before throwing, so callers further up still see it.
            Thread.currentThread().interrupt();
            throw new TUException("Server response test interrupted");
        }
    }

    /** The fields every QoS result carries, with the connection's bundle; the network at the start and at the end. */
    private static Bundle newResult(boolean throughput, NetworkType networkType, long startTime, int triggerType,
                                    Bundle connection) {
        Bundle result = new Bundle();
        // Network info goes in first, so a same-named key in the connection bundle overwrites it,
        // and the fields set after putAll overwrite both.
        SpeedTester.putNetworkInfo(result, SdkState.getContext());
        result.putAll(connection);
        result.putBoolean(BundleKeys.throughputFlagKey(), throughput);
        result.putLong(BundleKeys.startTimeKey(), startTime);
        result.putInt(BundleKeys.eventTypeKey(), triggerType);
        result.putInt(BundleKeys.timeZoneKey(), UtilityFunctions.getTimeZoneOffsetSeconds());
        int[] typesEnd = ConnectionUtils.getNetworkTypes(SdkState.getContext());
        // The first entry is the type at the test's start, or the sentinel when none was given;
        // the second is the first type read now, at the end.
        result.putIntArray(BundleKeys.networkTypesKey(), new int[]{networkType == null ? TUException.getSentinelValue() : networkType.getCode(), typesEnd[0]});
        // no signal readings are taken during a test
        result.putIntArray(BundleKeys.asuValuesKey(),
                new int[]{TUException.getSentinelValue(), TUException.getSentinelValue()});
        return result;
    }
}
