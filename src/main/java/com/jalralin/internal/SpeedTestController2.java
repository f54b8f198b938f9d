/*
 * Runs a TCP speed test of latency, download and upload, plus an extended test when enabled,
 * through a TestRunner, and builds one SpeedTestResult that is saved when the run ends. start
 * builds the phase configs, clears the sample lists, records the device state and starts the
 * runner. The runner then calls the listener methods below from its own threads. Those callbacks
 * share the phase timing fields and the RAT counters, and turn them into statistics and RAT shares
 * at the next phase's REGISTER or at the upload series. State changes and progress reach the
 * listener through mainHandler on the main looper.
 */
package com.jalralin.internal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.InsightCore;
import com.jalralin.InsightSettings;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Implements all four callback interfaces, so the same instance is passed to the TestRunner and to
 * every TestTask, and it receives both runner-level and task-level events.
 */
public class SpeedTestController2 implements TestRunnerListener, LatencyTestListener, ThroughputTestListener, ExtendedTestListener {

    // private class constants
    public final static String TAG = SpeedTestController2.class.getSimpleName();
    /**
     * When onRunnerConfig reports this control port, all three tests are relabelled as HTTP
     * measurements instead of TCP.
     */
    private final static int HTTP_PORT = 80;

    // OUTSIDE INFORMATION
    private String serverAddress;
    /**
     * Set by applyServers from the resolved server address. resolveServerAddress only looks for
     * IPv6 addresses when this is IPv6; Unknown is handled like IPv4.
     */
    private IpVersion ipVersion = IpVersion.Unknown;
    /**
     * Never null: the constructor rejects a null listener.
     */
    private TestListener listener;
    private Context context;
    private String configId;
    private SpeedTestResult result;
    /**
     * Supplies the GUID that each new SpeedTestResult is created with in start.
     */
    private InsightSettings measurementInfoProvider;
    private LocationTracker locationTracker;
    private BatteryTracker batteryTracker;
    /**
     * Answers are numbered from 1 in the order they are added. start replaces this list, so
     * answers added before start are dropped.
     */
    private ArrayList<QuestionAnswer> questionAnswers;
    private String questionnaireName;
    /**
     * When true, both start and createTestRunner add an extended test after the upload test.
     */
    private boolean extended;
    // server config
    private ServerConfig pingServer;
    private ServerConfig downloadServer;
    private ServerConfig uploadServer;

    // current execution
    private boolean running;
    /**
     * Every listener call is posted through this handler, so the listener always runs on the main
     * thread and never on the runner's threads.
     */
    private Handler mainHandler;
    /**
     * Duration passed to the listener for short states, where no measurement length applies.
     */
    private long updateIntervalMs = 1000L;

    // test execution information
    private TestRunner testRunner;
    private AsyncTask<Void, Void, SpeedTestResult> speedTestTask;
    /**
     * Expected length in ms of the current phase. Ping uses count * sleep, and throughput uses
     * measureLength. It is sent with the PING, DOWN and UP states.
     */
    private long phaseDuration;
    /**
     * Expected sample count of the current phase. It is the divisor for progress and the loop
     * count of SamplingThread.
     */
    private int totalSamples;
    private TestConfig pingConfig;
    private TestConfig downloadConfig;
    private TestConfig uploadConfig;
    // in ms
    private int reportingInterval;
    private int sleepInterval;
    /**
     * Running time offset in ms stamped on each sample. It is reset by start and by each
     * throughput SETUP_SOCKETS.
     */
    private long elapsedTime;
    /**
     * Counts throughput samples within one phase for the progress value. Any FINISHED state resets
     * it to 0.
     */
    private int throughputSampleIndex;

    // sample helpers
    private boolean firstSample = true;
    /**
     * Cleared by onTestError. On END it decides whether the listener gets END or ERROR.
     */
    private boolean success = true;
    /**
     * Last error reported by a test or by the runner. It is sent with the ERROR state.
     */
    private ResultCode errorStatus;
    /**
     * Started when the upload test runs. It is joined before the upload series is re-stamped, so
     * its snapshot lists are complete.
     */
    private SamplingThread samplingThread;

    // sample helpers
    private ArrayList<LatencySample> pingSamples;
    private ArrayList<ThroughputSample> downloadSamples;
    private ArrayList<ThroughputSample> uploadSamples;
    private ArrayList<TraceRouteHop> traceRoute;
    /**
     * Filled by SamplingThread during upload and read by index of time when the upload series is
     * re-stamped. The same applies to wifiSamples.
     */
    private ArrayList<RadioInfo> radioSamples;
    private ArrayList<WifiInfo> wifiSamples;
    // for rat analysis
    private int sampleCount;
    private int unknownRatCount;
    private int rat2gCount;
    private int rat3gCount;
    private int rat4gCount;
    private int ratWifiCount;

    /**
     * Create a new speed test controller.
     *
     * @param listener A listener which will be informed about new events (not null)
     */
    public SpeedTestController2(TestListener listener, Context context) {
        // Rejecting null here lets the callbacks post to the listener without risk of a null
        // target.
        if (listener == null) throw new IllegalArgumentException("ISpeedtestListener is NULL");
        this.listener = listener;
        this.context = context;
        // Project id read once; every result created by this controller carries it.
        configId = InsightCore.getInsightConfig().getProjectId();
        measurementInfoProvider = new InsightSettings(this.context);
        // Lists exist from construction, so addQuestionAnswer and the other setters work even
        // before the first start.
        initCollections();
    }

    /**
     * Copies the questionnaire data into the current result, inserts it as an ST record, and also
     * adds it to the local stats database when stats are enabled. It does nothing before the first
     * start, while no result exists.
     */
    private void saveResult() {
        if (result == null) return;
        // save questions
        result.QuestionAnswerList = questionAnswers.toArray(new QuestionAnswer[questionAnswers.size()]);
        // The questionnaire name is stored only after passing through StringUtils.sanitize.
        result.QuestionnaireName = StringUtils.sanitize(this.questionnaireName);
        // insert speedtest result
        InsightCore.getDatabaseHelper().insertRecord(RecordType.ST, result);
        // if local stats are enabled
        if (InsightCore.getInsightConfig().isStatsEnabled()) {
            InsightCore.getStatsDatabase().addSpeedtest(result);
        }
    }

    /**
     * Creates the location and battery trackers, empty lists and the main-thread handler. start
     * later replaces the lists but keeps the trackers and handler.
     */
    private void initCollections() {
        locationTracker = new LocationTracker(context);
        batteryTracker = new BatteryTracker(context);
        questionAnswers = new ArrayList<QuestionAnswer>();

        pingSamples = new ArrayList<LatencySample>();
        downloadSamples = new ArrayList<ThroughputSample>();
        uploadSamples = new ArrayList<ThroughputSample>();
        radioSamples = new ArrayList<RadioInfo>();
        wifiSamples = new ArrayList<WifiInfo>();
        traceRoute = new ArrayList<TraceRouteHop>();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * returns the resulting speedtest object (a clone) in order to
     * access results from outside, which happens asynchronously
     */
    public SpeedTestResult getResult() {
        try {
            // A clone is returned so callers do not read the object that runner callbacks are
            // still writing. If cloning is refused, the live result is returned instead.
            return (SpeedTestResult) result.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * stops location provider
     */
    public void stopLocationTracking() {
        // Stops location updates started by selectLocationProvider. It is called on END, ERROR and
        // ABORTED.
        if (locationTracker != null) locationTracker.stop();
    }

    public void selectLocationProvider() {
        // Location tracking is only started while a test runs, so start must set running before
        // calling this.
        if (!running) return;
        if (locationTracker != null) {
            // Uses the RailNet provider mode when the current Wi-Fi SSID equals this exact name,
            // and GPS plus network otherwise.
            if (InsightCore.getWifiController().getWifiInfo().WifiSSID.equals("Telekom_ICE")) {
                locationTracker.start(LocationTracker.ProviderMode.RailNet);
            } else {
                locationTracker.start(LocationTracker.ProviderMode.GpsAndNetwork);
            }
        }
    }

    /**
     * Starts the speedtest
     */
    public void start() {
        // Fixed phase settings: 4 pings 50 ms apart. Download and upload each use 3 sockets for
        // 7000 ms with a sample every 200 ms, which gives 35 expected samples.
        PingTestConfig latency = new PingTestConfig();
        latency.count = 4;
        latency.sleep = 50;
        DownloadTestConfig downSpeed = new DownloadTestConfig();
        downSpeed.testSockets = 3;
        downSpeed.measureLength = 7000;
        downSpeed.reportingInterval = 200;
        UploadTestConfig upSpeed = new UploadTestConfig();
        upSpeed.testSockets = 3;
        upSpeed.measureLength = 7000;
        upSpeed.reportingInterval = 200;

        // Servers from setServerIps override the config defaults only when they were set.
        if (pingServer != null) latency.server = pingServer;
        if (uploadServer != null) upSpeed.server = uploadServer;
        if (downloadServer != null) downSpeed.server = downloadServer;
        TestConfig[] tests;
        // The extended config goes fourth. The indexes below read ping, download and upload from
        // positions 0 to 2, so that order must not change.
        if (extended) {
            ExtendedTestConfig jitter = new ExtendedTestConfig();
            tests = new TestConfig[]{latency, downSpeed, upSpeed, jitter};
        } else {
            tests = new TestConfig[]{latency, downSpeed, upSpeed};
        }

        // Fresh lists on every run, so samples from an earlier run never mix into the new result.
        downloadSamples = new ArrayList<ThroughputSample>();
        pingSamples = new ArrayList<LatencySample>();
        uploadSamples = new ArrayList<ThroughputSample>();
        traceRoute = new ArrayList<TraceRouteHop>();
        radioSamples = new ArrayList<RadioInfo>();
        wifiSamples = new ArrayList<WifiInfo>();

        success = true;
        firstSample = true;
        elapsedTime = 0;
        pingConfig = tests[0];
        downloadConfig = tests[1];
        uploadConfig = tests[2];

        // Ping phase timing, for example 4 * 50 = 200 ms phaseDuration, 4 totalSamples and a 50 ms
        // sleepInterval.
        phaseDuration = ((PingTestConfig) pingConfig).count * ((PingTestConfig) pingConfig).sleep;
        totalSamples = ((PingTestConfig) pingConfig).count;
        sleepInterval = ((PingTestConfig) pingConfig).sleep;

        // Clamps keep the duration positive and the progress divisor above zero, even if the ping
        // config has a zero count or sleep.
        if (phaseDuration < 1) phaseDuration = 1;
        if (totalSamples <= 0) totalSamples = 1;

        questionAnswers = new ArrayList<QuestionAnswer>();
        // Set before selectLocationProvider, which returns early while running is false.
        running = true;
        selectLocationProvider();

        // A new result for each run. Earlier clones from getResult keep the old data.
        result = new SpeedTestResult(configId, measurementInfoProvider.getGuid());
        // fill launch info
        result.TimeInfoOnStart = TimeServer.getTimeInfo();
        result.TestTimestamp = result.TimeInfoOnStart.TimestampTableau;
        result.DeviceInfo = DeviceInfoUtils.getDeviceInfo(context);
        result.StorageInfo = DeviceInfoUtils.getStorageInfo(context);
        result.BatteryInfoOnStart = batteryTracker.getBatteryInfo();
        result.LocationInfoOnStart = locationTracker.getLocationInfo();
        result.MemoryInfoOnStart = DeviceInfoUtils.getMemoryInfo(context);
        result.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfo();
        result.TrafficInfoOnStart = DeviceInfoUtils.getTrafficInfo();
        result.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();

        // ISP info is requested at start only for WiFi, or for mobile when mobile lookup is
        // enabled. Both branches store the returned info in result.IspInfo.
        if (result.RadioInfoOnStart.ConnectionType == ConnectionType.WiFi) {
            result.IspInfo = IspLookup.getInstance().getIspInfo(result.WifiInfoOnStart, true);
        } else if (InsightCore.getInsightConfig().isMobileIspLookupEnabled() && result.RadioInfoOnStart.ConnectionType == ConnectionType.Mobile) {
            result.IspInfo = IspLookup.getInstance().getMobileIspInfo(true, true);
        }

        // All three tests start labelled as TCP. onRunnerConfig may relabel them as HTTP once the
        // control port is known.
        MeasurementType type = MeasurementType.TCP20000;
        result.LatencyTest.MeasurementType = type;
        result.DownloadTest.MeasurementType = type;
        result.UploadTest.MeasurementType = type;

        // The end state moves forward as the phases progress. Whatever value it holds when the
        // result is saved shows how far the run got.
        result.SpeedtestEndState = EndState.ConnectingToControlServer;
        // The runner gets this controller as its callback and is started at once. From here on,
        // all progress arrives through the listener methods on the runner's threads.
        testRunner = createTestRunner(tests, this);
        // start the thread
        if (testRunner != null) {
            testRunner.start();
        }
    }

    /**
     * Stops the speedtest
     */
    public void stop() {
        // cancel test runner
        if (testRunner != null) testRunner.cancel();
        // abort task
        if (speedTestTask != null) speedTestTask.cancel(false);
    }

    /**
     * checks if current network set radio to ready state
     *
     * @return true if radio is ready, false otherwise
     */
    public boolean isRadioReady() {
        return InsightCore.getRadioController().isRadioReady();
    }

    /**
     * returns currently used extended settings
     */
    public boolean isExtended() {
        return extended;
    }

    /**
     * Adds the answer to the next unanswered question
     *
     * @param answer The answer
     */
    public void addQuestionAnswer(String answer) {
        // The number is the list size plus one, so the third answer added gets number 3.
        questionAnswers.add(new QuestionAnswer(questionAnswers.size() + 1, answer));
    }

    public void setQuestionnaireName(String questionnaireName) {
        this.questionnaireName = questionnaireName;
    }

    @Override
    public boolean setExtendedTests(TestTask[] service) {
        return true;
    }

    @Override
    public boolean setTests(TestTask[] services) {
        // Gathers the config of each task, in task order, and passes them to applyServers, which
        // fills the server and IP version fields of the current result.
        TestConfig[] configs = new TestConfig[services.length];
        for (int i = 0; i < services.length; i++) {
            configs[i] = services[i].getConfig();
        }

        applyServers(configs);
        return true;
    }

    /**
     * Each list replaces its server only when non-null and non-empty; otherwise the previous
     * server stays. The new servers take effect at the next start.
     */
    public void setServerIps(String[] pingIps, String[] downloadIps, String[] uploadIps) {
        if (pingIps != null && pingIps.length > 0) {
            pingServer = new ServerConfig();
            pingServer.ips = pingIps;
        }

        if (downloadIps != null && downloadIps.length > 0) {
            downloadServer = new ServerConfig();
            downloadServer.ips = downloadIps;
        }

        if (uploadIps != null && uploadIps.length > 0) {
            uploadServer = new ServerConfig();
            uploadServer.ips = uploadIps;
        }
    }

    /**
     * Sets the server address to use for the test servers
     *
     * @param serverAddress The server address
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    private void applyServers(final TestConfig[] configs) {
        // At least three configs are needed, read by position as ping, download and upload.
        if (configs == null || configs.length <= 2) return;

        ServerConfig pingConfig = configs[0].getServer();
        ServerConfig downConfig = configs[1].getServer();
        ServerConfig upConfig = configs[2].getServer();

        // Uses the same fallback as createTestRunner: the explicit address if set and non-empty,
        // otherwise the configured speedtest server address.
        String serverAddress = (this.serverAddress != null && !this.serverAddress.isEmpty()) ? this.serverAddress : InsightCore.getInsightConfig().getSpeedtestServerAddress();

        // This needs a name lookup on the calling thread. A failed lookup gives Unknown, which
        // then selects IPv4 addresses.
        ipVersion = resolveIpVersion(serverAddress);

        result.LatencyTest.IpVersion = ipVersion;
        result.DownloadTest.IpVersion = ipVersion;
        result.UploadTest.IpVersion = ipVersion;

        if (pingConfig != null) {
            // The recorded server is the first configured IP of the matching family, or an empty
            // string if none matches.
            result.LatencyTest.Server = resolveServerAddress(pingConfig.ips);
        }

        if (downConfig != null) {
            result.DownloadTest.Server = resolveServerAddress(downConfig.ips);
        }

        if (upConfig != null) {
            result.UploadTest.Server = resolveServerAddress(upConfig.ips);
        }
    }

    /**
     * Returns the first entry that resolves to the family of ipVersion; IPv4 is used unless
     * ipVersion is IPv6. Entries that cannot be resolved are skipped. For example, under IPv4 a
     * list holding an IPv6 literal and then an IPv4 literal returns the IPv4 one. It returns an
     * empty string for a null list or no match.
     */
    private String resolveServerAddress(final String[] configuredIps) {
        if (configuredIps == null) return "";
        InetAddress addr;
        for (String ip : configuredIps) {
            try {
                addr = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                continue;
            }
            if (ipVersion == IpVersion.IPv6) {
                if (addr instanceof Inet6Address) return ip;
            } else {
                if (addr instanceof Inet4Address) return ip;
            }
        }
        return "";
    }

    /**
     * Places each task in a fixed slot by type: ping in 0, download in 1 and upload in 2, whatever
     * the order in the array. Configs of other types are skipped here, and a missing type leaves
     * its slot null.
     */
    private TestRunner createTestRunner(final TestConfig[] configs, final TestRunnerListener callback) {
        // parts for vanilla speedtest
        TestRunnerConfig config = new TestRunnerConfig();
        final String serverAddress = (this.serverAddress != null && !this.serverAddress.isEmpty()) ? this.serverAddress : InsightCore.getInsightConfig().getSpeedtestServerAddress();
        config.serverAddress = serverAddress;
        // The runner first contacts the control server at the resolved address on the configured
        // control port. onControlConnectionState reports that step.
        config.useControlServer = true;
        config.controlPort = InsightCore.getInsightConfig().getSpeedtestControlPort();

        config.tests = new TestTask[3];
        for (TestConfig test : configs) {
            if (test.getType() == TestType.TEST_TCPPING) {
                config.tests[0] = new PingTestTask((PingTestConfig) test, this);
            } else if (test.getType() == TestType.TEST_TCPDOWNLOAD) {
                config.tests[1] = new ThroughputTestTask((DownloadTestConfig) test, this);
            } else if (test.getType() == TestType.TEST_TCPUPLOAD) {
                config.tests[2] = new ThroughputTestTask((UploadTestConfig) test, this);
            }
        }

        // part for extended tests
        if (extended) {
            TestConfig jitterTest = new ExtendedTestConfig();
            config.extendedTests = new TestTask[]{new ExtendedTestTask((ExtendedTestConfig) jitterTest, this)};
        }
        return new TestRunner(config, callback);
    }

    /**
     * Turns the counters into fractions for the given phase, then zeroes them for the next phase.
     * For example, 4 samples with 3 on Wi-Fi and 1 unknown give WiFi 0.75 and Unknown 0.25. When
     * no samples were counted, nothing is written.
     */
    private void recordRatShares(final TestType testType) {
        if (sampleCount > 0) {
            if (testType == TestType.TEST_TCPPING) {
                result.LatencyTest.RatShareUnknown = unknownRatCount / (double) sampleCount;
                result.LatencyTest.RatShare2G = rat2gCount / (double) sampleCount;
                result.LatencyTest.RatShare3G = rat3gCount / (double) sampleCount;
                result.LatencyTest.RatShare4G = rat4gCount / (double) sampleCount;
                result.LatencyTest.RatShareWiFi = ratWifiCount / (double) sampleCount;
            } else if (testType == TestType.TEST_TCPDOWNLOAD) {
                result.DownloadTest.RatShareUnknown = unknownRatCount / (double) sampleCount;
                result.DownloadTest.RatShare2G = rat2gCount / (double) sampleCount;
                result.DownloadTest.RatShare3G = rat3gCount / (double) sampleCount;
                result.DownloadTest.RatShare4G = rat4gCount / (double) sampleCount;
                result.DownloadTest.RatShareWiFi = ratWifiCount / (double) sampleCount;
            } else if (testType == TestType.TEST_TCPUPLOAD) {
                result.UploadTest.RatShareUnknown = unknownRatCount / (double) sampleCount;
                result.UploadTest.RatShare2G = rat2gCount / (double) sampleCount;
                result.UploadTest.RatShare3G = rat3gCount / (double) sampleCount;
                result.UploadTest.RatShare4G = rat4gCount / (double) sampleCount;
                result.UploadTest.RatShareWiFi = ratWifiCount / (double) sampleCount;
            }
            // The reset runs for any type, so counts made before the call never carry into the
            // next phase's shares.
            sampleCount = 0;
            unknownRatCount = 0;
            rat2gCount = 0;
            rat3gCount = 0;
            rat4gCount = 0;
            ratWifiCount = 0;
        }
    }

    /**
     * Any resolved address that is not IPv6 counts as IPv4. Only a failed lookup gives Unknown.
     */
    private IpVersion resolveIpVersion(final String serverAddress) {
        InetAddress addr;
        try {
            addr = InetAddress.getByName(serverAddress);
        } catch (UnknownHostException e) {
            return IpVersion.Unknown;
        }
        if (addr instanceof Inet6Address) {
            return IpVersion.IPv6;
        } else {
            return IpVersion.IPv4;
        }

    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    @Override
    public void onTestError(TestConfig source, TestError error, String errorDescription) {
        // The error is mapped to a ResultCode, and clearing success makes a later END status
        // report ERROR to the listener.
        errorStatus = SampleUtils.toResultCode(error);
        success = false;
    }

    @Override
    public void onTestStateChanged(TestConfig source, TestState state) {
        // Handles each task's state changes by type. REGISTER reports the state and closes the
        // previous phase's stats; SETUP_SOCKETS sets the phase timing; RUNNING records the start
        // snapshot; FINISHED records the end snapshot.
        TestType testType = source.getType();

        // Resetting on any FINISHED state means each throughput phase's progress starts again at
        // 0.
        if (state == TestState.FINISHED) {
            // reset sample index
            throughputSampleIndex = 0;
        }

        if (testType == TestType.TEST_TCPPING) {
            // ping test
            if (state == TestState.REGISTER) {
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.REGISTER_PING, ResultCode.OK, updateIntervalMs);
                    }
                });
            }
            // ping test is starting to send pings
            else if (state == TestState.RUNNING) {
                // Snapshot of time, battery, location, memory, radio, traffic and Wi-Fi at the
                // moment pings begin.
                result.LatencyTest.TimeInfoOnStart = TimeServer.getTimeInfo();
                result.LatencyTest.TimestampOnStart = result.LatencyTest.TimeInfoOnStart.TimestampTableau;
                result.LatencyTest.BatteryInfoOnStart = batteryTracker.getBatteryInfo();
                result.LatencyTest.LocationInfoOnStart = locationTracker.getLocationInfo();
                result.LatencyTest.MemoryInfoOnStart = DeviceInfoUtils.getMemoryInfo(context);
                result.LatencyTest.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfo();
                result.LatencyTest.TrafficInfoOnStart = DeviceInfoUtils.getTrafficInfo();
                result.LatencyTest.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
                result.LatencyTest.PingType = PingType.TPing;
                result.SpeedtestEndState = EndState.LatencyTestStart;
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.PING, ResultCode.OK, phaseDuration);
                    }
                });
            } else if (state == TestState.FINISHED) {
                // Success is only set here. A phase that never finishes keeps the default value.
                result.LatencyTest.Success = true;
                result.LatencyTest.TimeInfoOnEnd = TimeServer.getTimeInfo();
                result.LatencyTest.TimestampOnEnd = result.LatencyTest.TimeInfoOnEnd.TimestampTableau;
                result.LatencyTest.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
                result.LatencyTest.LocationInfoOnEnd = locationTracker.getLocationInfo();
                result.LatencyTest.MemoryInfoOnEnd = DeviceInfoUtils.getMemoryInfo(context);
                result.LatencyTest.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
                result.LatencyTest.TrafficInfoOnEnd = DeviceInfoUtils.getTrafficInfo();
                result.LatencyTest.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                result.SpeedtestEndState = EndState.LatencyTestEnd;
            }
        } else if (testType == TestType.TEST_TCPDOWNLOAD) {
            // Ping statistics are calculated when download registers, once all ping samples have
            // arrived and before download samples start adding to the RAT counters.
            if (state == TestState.REGISTER) {
                // do calculation for ping test samples
                result.LatencyTest.calculateStats(pingSamples);
                // calculate rat shares
                recordRatShares(TestType.TEST_TCPPING);
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.REGISTER_DOWN, ResultCode.OK, updateIntervalMs);
                    }
                });
            } else if (state == TestState.SETUP_SOCKETS) {
                // Download timing: 7000 ms gives 7000 / 200 = 35 expected samples. The integer
                // division truncates, so 7100 ms would also give 35. reportingInterval must be
                // non-zero here.
                phaseDuration = ((TimedTestConfig) downloadConfig).measureLength;
                totalSamples = (int) (((TimedTestConfig) downloadConfig).measureLength / ((ThroughputTestConfig) downloadConfig).reportingInterval);
                reportingInterval = (int) ((ThroughputTestConfig) downloadConfig).reportingInterval;
                // Resetting here makes the first throughput sample stamp equal one
                // reportingInterval.
                elapsedTime = 0;
                result.DownloadTest.TimeInfoOnStart = TimeServer.getTimeInfo();
                result.DownloadTest.TimestampOnStart = result.DownloadTest.TimeInfoOnStart.TimestampTableau;
                result.DownloadTest.BatteryInfoOnStart = batteryTracker.getBatteryInfo();
                result.DownloadTest.LocationInfoOnStart = locationTracker.getLocationInfo();
                result.DownloadTest.MemoryInfoOnStart = DeviceInfoUtils.getMemoryInfo(context);
                result.DownloadTest.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfo();
                result.DownloadTest.TrafficInfoOnStart = DeviceInfoUtils.getTrafficInfo();
                result.DownloadTest.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.INIT_DOWN, ResultCode.OK, updateIntervalMs);
                    }
                });
            } else if (state == TestState.RUNNING) {
                result.SpeedtestEndState = EndState.DownloadTestStart;
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.DOWN, ResultCode.OK, phaseDuration);
                    }
                });
            } else if (state == TestState.FINISHED) {
                // Marks download as successful and records the end snapshot.
                result.DownloadTest.Success = true;
                result.DownloadTest.TimeInfoOnEnd = TimeServer.getTimeInfo();
                result.DownloadTest.TimestampOnEnd = result.DownloadTest.TimeInfoOnEnd.TimestampTableau;
                result.DownloadTest.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
                result.DownloadTest.LocationInfoOnEnd = locationTracker.getLocationInfo();
                result.DownloadTest.MemoryInfoOnEnd = DeviceInfoUtils.getMemoryInfo(context);
                result.DownloadTest.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
                result.DownloadTest.TrafficInfoOnEnd = DeviceInfoUtils.getTrafficInfo();
                result.DownloadTest.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                result.SpeedtestEndState = EndState.DownloadTestEnd;

            }
        } else if (testType == TestType.TEST_TCPUPLOAD) {
            // Download statistics and RAT shares are closed at upload REGISTER, before any upload
            // sample is counted.
            if (state == TestState.REGISTER) {
                // do calculation for download test samples
                result.DownloadTest.calculateStats(downloadSamples);
                // calculate rat shares
                recordRatShares(TestType.TEST_TCPDOWNLOAD);
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.REGISTER_UP, ResultCode.OK, updateIntervalMs);
                    }
                });
            } else if (state == TestState.SETUP_SOCKETS) {
                // Upload timing uses the same derivation as download. SamplingThread relies on
                // these fields, so RUNNING must come after SETUP_SOCKETS.
                phaseDuration = ((TimedTestConfig) uploadConfig).measureLength;
                totalSamples = (int) (((TimedTestConfig) uploadConfig).measureLength / ((ThroughputTestConfig) uploadConfig).reportingInterval);
                reportingInterval = (int) ((ThroughputTestConfig) uploadConfig).reportingInterval;
                elapsedTime = 0;
                result.UploadTest.TimeInfoOnStart = TimeServer.getTimeInfo();
                result.UploadTest.TimestampOnStart = result.UploadTest.TimeInfoOnStart.TimestampTableau;
                result.UploadTest.BatteryInfoOnStart = batteryTracker.getBatteryInfo();
                result.UploadTest.LocationInfoOnStart = locationTracker.getLocationInfo();
                result.UploadTest.MemoryInfoOnStart = DeviceInfoUtils.getMemoryInfo(context);
                result.UploadTest.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfo();
                result.UploadTest.TrafficInfoOnStart = DeviceInfoUtils.getTrafficInfo();
                result.UploadTest.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.INIT_UP, ResultCode.OK, updateIntervalMs);
                    }
                });
            } else if (state == TestState.RUNNING) {
                result.SpeedtestEndState = EndState.UploadTestStart;
                // sample radio and wifi info in parallel to the upload test
                samplingThread = new SamplingThread();
                // The thread takes totalSamples snapshots reportingInterval apart, about 35 × 200
                // ms = 7 s with the default settings.
                samplingThread.start();
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.UP, ResultCode.OK, phaseDuration);
                    }
                });
            } else if (state == TestState.FINISHED) {
                // Marks upload as successful and records the end snapshot.
                result.UploadTest.Success = true;
                result.UploadTest.TimeInfoOnEnd = TimeServer.getTimeInfo();
                result.UploadTest.TimestampOnEnd = result.UploadTest.TimeInfoOnEnd.TimestampTableau;
                result.UploadTest.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
                result.UploadTest.LocationInfoOnEnd = locationTracker.getLocationInfo();
                result.UploadTest.MemoryInfoOnEnd = DeviceInfoUtils.getMemoryInfo(context);
                result.UploadTest.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
                result.UploadTest.TrafficInfoOnEnd = DeviceInfoUtils.getTrafficInfo();
                result.UploadTest.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                result.SpeedtestEndState = EndState.UploadTestEnd;
            }
        }
    }

    @Override
    public void onTraceRouteHop(TestConfig source, HopEvent hop) {
        // Only the first reply of each hop is recorded, and a hop whose first reply is null is
        // dropped.
        TraceRouteHop h = new TraceRouteHop();
        h.Hop = hop.hopInfo.hopNumber;
        HopReply map = hop.hopInfo.replies.get(0);
        if (map == null) return;

        h.Host = map.host;
        h.Latency = map.latency;

        traceRoute.add(h);
    }

    @Override
    public void onPingSample(PingTestConfig source, int sampleIndex, long responseTime) {
        RadioInfo currentRadioInfo = InsightCore.getRadioController().getRadioInfo();
        float percentProgress = ((float) (sampleIndex + 1) / totalSamples);
        if (percentProgress > 1) percentProgress = 1;
        // The offset is pre-set so that adding sleep and response time below yields 0. With sleep
        // 50 and first response 20 ms: -70 + 70 = 0. A second response of 30 ms then gives 0 + 80
        // = 80.
        if (firstSample) {
            elapsedTime = -sleepInterval - responseTime;
            firstSample = false;
        }
        LatencySample sample = SampleUtils.createLatencySample(responseTime, currentRadioInfo, elapsedTime = elapsedTime + sleepInterval + responseTime);
        // A sample rejected by SampleUtils is not stored, reported or counted for RAT shares.
        if (sample == null) return;

        pingSamples.add(sample);
        if (listener != null) {
            // The progress value is copied into a final local so the posted Runnable can capture
            // it.
            final float reportedProgress = percentProgress;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLatencyProgress(reportedProgress, (int) responseTime);
                }
            });
        }
        // count rat for shares
        sampleCount++;
        // Wi-Fi connections count as Wi-Fi whatever their network type. Mobile samples are counted
        // by the generation of their network type, and any other generation counts as unknown.
        if (currentRadioInfo.ConnectionType == ConnectionType.WiFi) {
            ratWifiCount++;
        } else {
            NetworkGenerations gen = NetworkTypeUtils.getGeneration(currentRadioInfo.NetworkType);
            switch (gen) {
                case Gen2:
                    rat2gCount++;
                    break;
                case Gen3:
                    rat3gCount++;
                    break;
                case Gen4:
                    rat4gCount++;
                    break;
                default:
                    unknownRatCount++;
                    break;
            }
        }
    }

    @Override
    public void onThroughputSample(ThroughputTestConfig source, int sampleIndex, long transferredData) {
        RadioInfo currentRadioInfo = InsightCore.getRadioController().getRadioInfo();
        WifiInfo currentWifiInfo = InsightCore.getWifiController().getWifiInfo();
        float percentProgress = ((float) (throughputSampleIndex++) / totalSamples);

        ThroughputSample sample = SampleUtils.createThroughputSample(transferredData, reportingInterval, currentRadioInfo, currentWifiInfo, elapsedTime = elapsedTime + reportingInterval);
        if (sample == null) return;

        // Samples beyond the expected count report progress 1 and are not stored. Only download
        // samples are stored here; upload samples are built from the series in onThroughputSeries.
        if (percentProgress > 1) percentProgress = 1;
        else {
            if (source.getType() == TestType.TEST_TCPDOWNLOAD) {
                downloadSamples.add(sample);
            }
        }

        if (listener != null) {
            final float reportedProgress = percentProgress;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onThroughputProgress(reportedProgress, sample.ThroughputRate);
                }
            });
        }

        // Samples from both throughput phases feed the counters: download shares are closed at
        // upload REGISTER, and upload shares at the upload series.
        sampleCount++;
        if (currentRadioInfo.ConnectionType == ConnectionType.WiFi) {
            ratWifiCount++;
        } else {
            NetworkGenerations gen = NetworkTypeUtils.getGeneration(currentRadioInfo.NetworkType);
            switch (gen) {
                case Gen2:
                    rat2gCount++;
                    break;
                case Gen3:
                    rat3gCount++;
                    break;
                case Gen4:
                    rat4gCount++;
                    break;
                default:
                    unknownRatCount++;
                    break;
            }
        }
    }

    @Override
    public void onBytesTransferred(ThroughputTestConfig source, long transferredData) {
    }

    @Override
    public void onThroughputSeries(ThroughputTestConfig source, int sampleIndex, long samplingTime, long transferredData, long[] sampleSeries) {
        if (sampleSeries == null || sampleSeries.length < 2) return;
        // only the upload test delivers its samples as a series
        if (source.getType() == TestType.TEST_TCPUPLOAD) {
            // wait for the sampling thread to finish
            if (samplingThread != null) {
                try {
                    // Blocks the calling runner thread until the sampler has finished, so
                    // radioSamples and wifiSamples are complete and safely visible before they are
                    // read.
                    samplingThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // re-stamp series
            int sampleTime = 0;
            for (int i = 0; i < sampleSeries.length; i++) {
                // The snapshot is looked up at the time before the increment. The first value uses
                // time 0 and is stamped 200; the second uses 200 and is stamped 400.
                RadioInfo rat = SampleUtils.getRadioInfoAt(sampleTime, reportingInterval, radioSamples);
                WifiInfo wifi = SampleUtils.getWifiInfoAt(sampleTime, reportingInterval, wifiSamples);
                uploadSamples.add(SampleUtils.createThroughputSample(sampleSeries[i], reportingInterval, rat, wifi, sampleTime += reportingInterval));
            }
            result.UploadTest.calculateStats(uploadSamples);
            recordRatShares(TestType.TEST_TCPUPLOAD);
        }
    }

    @Override
    public void onControlConnectionState(ControlConnectionState connectionState) {
        // Control server steps move the end state to connecting or connected and post the matching
        // listener state.
        if (connectionState == ControlConnectionState.CONTROL_CONNECTING) {
            result.SpeedtestEndState = EndState.ConnectingToControlServer;
            if (listener != null) mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(SpeedTestState.CONNECT_CONTROL, ResultCode.OK, updateIntervalMs);
                }
            });
        } else if (connectionState == ControlConnectionState.CONTROL_REQUEST) {
            result.SpeedtestEndState = EndState.ConnectedToControlServer;
            if (listener != null) mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(SpeedTestState.REQUEST, ResultCode.OK, updateIntervalMs);
                }
            });
        }
    }

    @Override
    public void onRunnerError(TestError error, String errorDescription) {
        // Only records the code for the next ERROR report; success is left unchanged here.
        errorStatus = SampleUtils.toResultCode(error);
    }

    @Override
    public void onRunnerStatus(final RunnerStatus status) {
        // speed test progress
        synchronized (result) {
            if (status == RunnerStatus.INIT_TEST) {
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.CONNECT, ResultCode.OK, updateIntervalMs);
                    }
                });
            } else if (status == RunnerStatus.ERROR) {
                // The ISP lookup is repeated at the end only when the start lookup did not
                // succeed, using the same Wi-Fi or mobile condition as start.
                if (result.RadioInfoOnStart.ConnectionType == ConnectionType.WiFi && !result.IspInfo.SuccessfulIspLookup) {
                    result.IspInfo = IspLookup.getInstance().getIspInfo(result.WifiInfoOnStart, false);
                } else if (InsightCore.getInsightConfig().isMobileIspLookupEnabled() && result.RadioInfoOnStart.ConnectionType == ConnectionType.Mobile && !result.IspInfo.SuccessfulIspLookup) {
                    result.IspInfo = IspLookup.getInstance().getMobileIspInfo(false, false);
                }
                result.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
                result.LocationInfoOnEnd = locationTracker.getLocationInfo();
                result.MemoryInfoOnEnd = DeviceInfoUtils.getMemoryInfo(context);
                result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
                result.TimeInfoOnEnd = TimeServer.getTimeInfo();
                result.TrafficInfoOnEnd = DeviceInfoUtils.getTrafficInfo();
                result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                // Collected trace route hops are copied into the result before it is saved.
                result.TraceRoute.Route = traceRoute.toArray(new TraceRouteHop[traceRoute.size()]);
                // Saved before running is cleared. The end state keeps the last phase reached
                // rather than Finish.
                saveResult();
                stopLocationTracking();
                running = false;
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.ERROR, errorStatus, updateIntervalMs);
                    }
                });
            } else if (status == RunnerStatus.END) {
                if (result.RadioInfoOnStart.ConnectionType == ConnectionType.WiFi && !result.IspInfo.SuccessfulIspLookup) {
                    result.IspInfo = IspLookup.getInstance().getIspInfo(result.WifiInfoOnStart, false);
                } else if (InsightCore.getInsightConfig().isMobileIspLookupEnabled() && result.RadioInfoOnStart.ConnectionType == ConnectionType.Mobile && !result.IspInfo.SuccessfulIspLookup) {
                    result.IspInfo = IspLookup.getInstance().getMobileIspInfo(false, false);
                }
                result.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
                result.LocationInfoOnEnd = locationTracker.getLocationInfo();
                result.MemoryInfoOnEnd = DeviceInfoUtils.getMemoryInfo(context);
                result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
                result.TimeInfoOnEnd = TimeServer.getTimeInfo();
                result.TrafficInfoOnEnd = DeviceInfoUtils.getTrafficInfo();
                result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
                result.TraceRoute.Route = traceRoute.toArray(new TraceRouteHop[traceRoute.size()]);
                // When onTestError ran during the test, the listener gets ERROR with the last
                // errorStatus. The result is still saved below, without the Finish end state.
                if (!success) {
                    // error in test sequence
                    if (listener != null) mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStateChanged(SpeedTestState.ERROR, errorStatus, updateIntervalMs);
                        }
                    });
                } else {
                    result.SpeedtestEndState = EndState.Finish;
                    if (listener != null) mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStateChanged(SpeedTestState.END, ResultCode.OK, updateIntervalMs);
                        }
                    });
                }
                saveResult();
                stopLocationTracking();
                running = false;
            } else if (status == RunnerStatus.ABORTED) {
                // An aborted run is not saved. Tracking stops and the listener is told.
                stopLocationTracking();
                running = false;
                if (listener != null) mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(SpeedTestState.ABORTED, ResultCode.OK, updateIntervalMs);
                    }
                });
            }
        }
    }

    @Override
    public void onRunnerConfig(TestRunnerConfig config) {
        // a control connection on the http port means http measurements
        if (config.controlPort == HTTP_PORT) {
            result.LatencyTest.MeasurementType = MeasurementType.HTTP;
            result.DownloadTest.MeasurementType = MeasurementType.HTTP;
            result.UploadTest.MeasurementType = MeasurementType.HTTP;
        }
    }

    @Override
    public void onTransferFinished(ThroughputTestConfig source, long responseTime) {

    }

    /**
     * Records radio and Wi-Fi snapshots during upload, one per reportingInterval, so each upload
     * series value can be matched to the network state at its time.
     */
    class SamplingThread extends Thread {

        @Override
        public void run() {
            // totalSamples and reportingInterval are read as set by the upload SETUP_SOCKETS. An
            // interrupted sleep is only logged and the loop continues.
            for (int i = 0; i < totalSamples; i++) {
                radioSamples.add(InsightCore.getRadioController().getRadioInfo());
                wifiSamples.add(InsightCore.getWifiController().getWifiInfo());
                try {
                    Thread.sleep(reportingInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
