/*
 * Runs one network measurement at a time and turns its callbacks into a stored result: a TCP, FTP,
 * UDP or control-server ping test through a TestRunner, or an ICMP ping through the system ping
 * command. startTest resets the per-test sample lists, builds the TestResult subclass that matches
 * the config type and starts the runner. The runner then calls the listener methods here, which
 * fill the shared result and sample fields and pass progress to the TestListener.
 * onRunnerStateChanged finishes the statistics and calls saveResult, which copies the caller-set
 * metadata, ids and answers onto the result and inserts it into the database table for its type.
 * RateSampler threads record radio and Wi-Fi snapshots during uploads and UDP runs so that
 * per-interval points can be matched to network state afterwards, while IcmpPingTask runs the ping
 * test off the main thread over an ordered list of servers.
 */
package com.jalralin.internal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalralin.InsightCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Acts as the callback for every test kind it starts. Most callbacks cast the shared result field
 * to the subclass built in startTest, so they depend on startTest having run for the same test
 * type.
 */
public class SpeedTestController implements TestRunnerListener, FtpTestListener, PingTestListener, TcpTestListener, UdpTestListener {

	public static final String TAG = "ez";
	private Context context;
	/**
	 * Connection timeout passed to the TestRunner. It is read only when startTest creates the
	 * runner, so setTimeout must be called before the test starts.
	 */
	private int testTimeoutMs = 10000;
	private TestListener listener;
	/**
	 * True until onPingSample handles its first sample. startTest sets it again so the ping time
	 * offset restarts at zero for each test.
	 */
	private boolean awaitingFirstSample = true;
	private BatteryTracker batteryTracker;
	private LocationTracker locationTracker;
	private com.jalralin.InsightSettings settings;

	// Test extracted data
	private ArrayList<RadioInfo> tcpRadioStates;
	private ArrayList<WifiInfo> tcpWifiStates;
	private ArrayList<RadioInfo> udpDownRadioStates;
	private ArrayList<RadioInfo> udpUpRadioStates;
	private ArrayList<WifiInfo> udpDownWifiStates;
	private ArrayList<WifiInfo> udpUpWifiStates;
	/**
	 * Running byte total. Live samples add to it for progress, and for uploads onTcpResult or
	 * onFtpResult reset it and sum the final slice results instead.
	 */
	private long bytesTransmitted;
	private TestType testType;
	private int pingPauseMs;
	private ArrayList<PingMeasurementPoint> pingSamples;
	/**
	 * Planned test length. It is used for the last-sample rate correction and passed with every
	 * listener state change; startTest raises it to at least 1.
	 */
	private long measureLength;
	/**
	 * Expected number of report intervals. It drives progress for period tests and the loop count
	 * of fixed-count RateSamplers; startTest keeps it at least 1.
	 */
	private int sampleCount;
	private int reportInterval;
	/**
	 * Time position given to each new sample: ping samples add pause plus round-trip time, while
	 * TCP and FTP samples add reportInterval.
	 */
	private long sampleTimeAccumulator;
	private ArrayList<ThroughputMeasurementPoint> downSamples; // TCP download
	private ArrayList<ThroughputMeasurementPoint> upSamples; // TCP upload
	private long measurementStartTime;
	/**
	 * Both UDP lists are indexed by the offset passed with each report, so a later report writes
	 * into the slots it names rather than appending.
	 */
	private ArrayList<UdpIntervalResult> udpClientPackets; // UDP results from the client which should be received
	private ArrayList<UdpIntervalResult> udpServerPackets; // UDP results from the server which should be received
	private RateSampler udpDownRateSampler;
	private RateSampler udpUpRateSampler;
	private RateSampler tcpRateSampler;
	private int downPkgInterval;
	private int upPkgInterval;
	/**
	 * Package intervals with 0 replaced by 1000. They serve only as the step length for timeframe
	 * progress, so the step count is never divided by zero.
	 */
	private long downPkgIntervalMs;
	private long upPkgIntervalMs;
	private TestRunner testRunner;
	/**
	 * Number of downlink and uplink reports seen in a timeframe test; each report advances
	 * progress by one step.
	 */
	private long clientTimeframeCount;
	private long serverTimeframeCount;
	private int upTimeframeSteps;
	private int downTimeframeSteps;
	private int downPackageCount;
	private int upPackageCount;
	/**
	 * Answers collected through addQuestionAnswer. startTest and startPingTest replace the list,
	 * so answers only reach a result if they are added after the test starts.
	 */
	private ArrayList<QuestionAnswer> questionAnswers;
	private TestResult result;
	private String questionnaireName;

	private String metaData = "";
	private IpVersion ipVersion = IpVersion.Unknown;
	private String configKey;

	private String campaignId = "";
	private String sequenceId = "";
	private String customerId = "";

	private String imsi = "";
	private String imei = "";
	/**
	 * Timestamps from elapsedRealtime, taken when a connection phase begins and subtracted when
	 * the next phase is reported, to fill the ConnectingTime fields.
	 */
	private long testConnectStartTime;
	private long controlConnectStartTime;
	private long socketSetupStartTime;
	/**
	 * The last ICMP ping task, kept so that cancelTest can cancel it.
	 */
	private AsyncTask<Void,Void,PingTestResult> pingTask;

	/**
	 * Rejects a null listener up front, so later callbacks can notify it, although most still
	 * check for null.
	 */
	public SpeedTestController(TestListener speedtestListener, Context context) {
		if (speedtestListener == null) {
			throw new IllegalArgumentException("ISpeedtestListener is NULL");
		}
		this.listener = speedtestListener;
		this.context = context;

		// The config key and settings are read once here, and every result created later uses them
		// for its key and GUID.
		com.jalralin.InsightConfig config = InsightCore.getInsightConfig();
		this.configKey = config.getConfigKey();
		settings = new com.jalralin.InsightSettings(context);

		initialize(context, config);
	}

	/**
	 * Resolves the host, which may need a DNS lookup and block. An unresolvable host gives
	 * Unknown, and any resolved address that is not IPv6 counts as IPv4.
	 */
	private IpVersion resolveIpVersion(String address) {
		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(address);
		} catch (UnknownHostException e) {
			return IpVersion.Unknown;
		}

		if (inetAddress instanceof Inet6Address) {
			return IpVersion.IPv6;
		} else {
			return IpVersion.IPv4;
		}
	}

	/**
	 * Does nothing when no tracker exists.
	 */
	public void stopLocationTracking() {
		if (locationTracker != null) {
			locationTracker.stopListening();
		}
	}

	/**
	 * Uses GPS and network providers unless the Wi-Fi check in the overload below picks another
	 * mode.
	 */
	public void startLocationTracking() {
		startLocationTracking(LocationTracker.ProviderMode.GpsAndNetwork);
	}

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setQuestionnaireName(String questionnaireName) {
		this.questionnaireName = questionnaireName;
	}

	/**
	 * Numbers answers from 1 in the order they are added, e.g. the third call stores number 3.
	 */
	public void addQuestionAnswer(String questionAnswer) {
		questionAnswers.add(new QuestionAnswer(questionAnswers.size() + 1, questionAnswer));
	}

	/**
	 * Completes the current result and writes it to the database. It returns silently when no test
	 * has created a result; results of any other subclass get their fields set but are not
	 * inserted.
	 */
	private void saveResult() {
		if (result == null) {
			return;
		}

		result.Meta = metaData;
		result.CampaignId = campaignId;
		result.SequenceID = sequenceId;
		result.CustomerID = customerId;
		result.IMEI = imei;
		result.IMSI = imsi;
		// The answer list is copied into an array at save time, so answers added after this call
		// are not stored.
		result.QuestionAnswerList = questionAnswers.toArray(new QuestionAnswer[questionAnswers.size()]);
		result.QuestionnaireName = StringUtils.sanitize(questionnaireName);

		// insert the result into the DB
		if (result instanceof TcpTestResult) {
			InsightCore.getDatabaseHelper().insertResult(DatabaseTable.BWR, result);
		} else if (result instanceof PingTestResult) {
			InsightCore.getDatabaseHelper().insertResult(DatabaseTable.LTR, result);
		} else if (result instanceof UdpTestResult) {
			// Builds one downlink point per report slot. With a 1000 ms interval, slot 0 takes
			// radio and Wi-Fi state at time 0 and is stamped 1000, and slot 1 takes state at 1000
			// and is stamped 2000.
			ArrayList<UdpMeasurementPoint> down = new ArrayList<UdpMeasurementPoint>();
			int dur = 0;
			for (int i = 0; i < udpClientPackets.size(); i++) {
				RadioInfo rs = MeasurementHelper.getRadioInfoAt(dur, downPkgInterval, udpDownRadioStates);
				WifiInfo ws = MeasurementHelper.getWifiInfoAt(dur, downPkgInterval, udpDownWifiStates);
				UdpIntervalResult pnp = udpClientPackets.get(i);
				dur += downPkgInterval;
				down.add(MeasurementHelper.createUdpPoint(pnp.firstPkgTime, pnp.lastPkgTime, ((UdpTestResult) result).MeasurementPackageSizeClient, pnp.pkgsReceived, pnp.jitterSum, pnp.jitterPkgCnt, rs, ws, dur));
			}
			((UdpTestResult) result).calculateClientStats(down);

			// The same list variable is reused for the uplink points, which are built from the
			// server packets, the uplink interval and the uplink state lists.
			down = new ArrayList<UdpMeasurementPoint>();
			dur = 0;
			for (int i = 0; i < udpServerPackets.size(); i++) {
				RadioInfo rs = MeasurementHelper.getRadioInfoAt(dur, upPkgInterval, udpUpRadioStates);
				WifiInfo ws = MeasurementHelper.getWifiInfoAt(dur, upPkgInterval, udpUpWifiStates);
				UdpIntervalResult pnp = udpServerPackets.get(i);
				dur += upPkgInterval;
				down.add(MeasurementHelper.createUdpPoint(pnp.firstPkgTime, pnp.lastPkgTime, ((UdpTestResult) result).MeasurementPackageSizeServer, pnp.pkgsReceived, pnp.jitterSum, pnp.jitterPkgCnt, rs, ws, dur));
			}
			((UdpTestResult) result).calculateServerStats(down);

			InsightCore.getDatabaseHelper().insertResult(DatabaseTable.UTR, result);
		}
	}

	public TestResult getResult() {
		return result;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * Cancels an ICMP ping without interrupting it and aborts any runner test. It blocks the
	 * caller until the abort call has returned.
	 */
	public void cancelTest() {
		// With false, the ping task is not interrupted; it stops at its next isCancelled check,
		// which comes between output lines.
		if (pingTask != null) {
			pingTask.cancel(false);
		}

		// Any exception from abort is printed and not rethrown, so cancelTest itself does not
		// fail.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (testRunner != null) {
						testRunner.abort();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		thread.start();
		try {
			// Joining makes cancelTest return only after abort has finished.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnected() {
		return InsightCore.getRadioController().isConnected();
	}

	/**
	 * Creates the trackers and empty lists so that calls made before any test, such as
	 * addQuestionAnswer, find them non-null.
	 */
	private void initialize(Context context, com.jalralin.InsightConfig coreConfig) {
		locationTracker = new LocationTracker(this.context);
		batteryTracker = new BatteryTracker(this.context);
		questionAnswers = new ArrayList<QuestionAnswer>();
		pingSamples = new ArrayList<PingMeasurementPoint>();
		downSamples = new ArrayList<ThroughputMeasurementPoint>();
		upSamples = new ArrayList<ThroughputMeasurementPoint>();
		udpClientPackets = new ArrayList<UdpIntervalResult>();
		udpServerPackets = new ArrayList<UdpIntervalResult>();
		tcpRadioStates = new ArrayList<RadioInfo>();
		tcpWifiStates = new ArrayList<WifiInfo>();
		udpDownRadioStates = new ArrayList<RadioInfo>();
		udpUpRadioStates = new ArrayList<RadioInfo>();
		udpDownWifiStates = new ArrayList<WifiInfo>();
		udpUpWifiStates = new ArrayList<WifiInfo>();

		// Device ids are read only when the config enables it; otherwise they stay empty strings
		// in every saved result.
		if (coreConfig.isDeviceIdCollectionEnabled()) {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			this.imei = StringUtils.sanitize(telephonyManager.getDeviceId());
			this.imsi = StringUtils.sanitize(telephonyManager.getSubscriberId());
		}
	}

   /**
    * Sets the campaignId of the test
    * @param id The CampaignId
    */
	public void setCampaignId(String id) {
		this.campaignId = id;
	}

	@Override
	public void onFtpTransferEnd(FtpTestConfig test, long bytes) {
		// For FTP downloads, the duration is the passed value minus the start time stored by
		// onFtpTransferStart, truncated to int.
		if (test.getType() == TestType.TEST_FTPDOWNFILESIZE || test.getType() == TestType.TEST_FTPDOWNPERIOD) {
			((TcpTestResult) result).MeasurementDuration = (int) (bytes - measurementStartTime);
		}
	}

	@Override
	public boolean onTestsReady(TestTask[] tests) {
		TestConfig[] configs = new TestConfig[tests.length];
		for (int i = 0; i < tests.length; i++) {
			configs[i] = tests[i].getConfig();
		}

		applyServerInfo(configs);
		return true;
	}

	@Override
	public void onTcpTransferEnd(TcpTestConfig test, long bytes) {
		// For these TCP types, the duration is the passed value minus the start time stored by
		// onTcpTransferStart.
		if (test.getType() == TestType.TEST_TCPDOWNLOAD || test.getType() == TestType.TEST_TCPDOWNLOAD_SIZE || test.getType() == TestType.TEST_TCPUPLOAD_SIZE) {
			((TcpTestResult) result).MeasurementDuration = (int) (bytes - measurementStartTime);
		}
	}

	@Override
	public void onFtpTransferStart(FtpTestConfig test, long retrTime) {
		// Stored so that onFtpTransferEnd can compute the measurement duration.
		measurementStartTime = retrTime;
	}

	@Override
	public void onUplinkReport(UdpTestConfig test, UdpTestListener.Status state, UdpIntervalResult results, int millis, UdpIntervalResult[] pkgs) {
		// Uplink reports are ignored when the test has no uplink package config.
		if (test.pkgUp == null) return;
		// Divides the span between first and last package times by 1,000,000, e.g. a span of
		// 2,500,000,000 gives 2500.
		long duration = (results.lastPkgTime - results.firstPkgTime) / 1000000;

		((UdpTestResult) result).UDPTestStatus = state.getValue();
		((UdpTestResult) result).MeasurementDurationServer = duration;
		((UdpTestResult) result).OverallPackagesReceivedServer = results.pkgsReceived;
		((UdpTestResult) result).OverallJitterPackagesCountServer = results.jitterPkgCnt;
		((UdpTestResult) result).OverallJitterSumServer = results.jitterSum;

		// The set calls below need indexes up to millis + pkgs.length - 1, which this call is
		// relied on to make available.
		MeasurementHelper.ensureSize(udpServerPackets, millis + pkgs.length);
		for (int i = 0; i < pkgs.length; i++) {
			udpServerPackets.set(i + millis, pkgs[i]);
		}

		if (listener != null) {
			float progress  = 0;
			// Fixed-data tests measure progress as packages received over packages expected, e.g.
			// 250 of 1000 gives 0.25; timeframe tests count reports against upTimeframeSteps.
			if (test.getType() == TestType.TEST_UDP_FIXEDRECEIVEDATA || test.getType() == TestType.TEST_UDP_FIXEDSENDDATA) {
				progress = results.pkgsReceived / (float) ((UdpFixedDataConfig) test).packageCntUp;
			} else if (test.getType() == TestType.TEST_UDP_FIXEDTIMEFRAME) {
				progress = ++serverTimeframeCount / (float) upTimeframeSteps;
			}

			if (progress > 1) {
				progress = 1;
			}

			// Received packages times package size times 8, divided by the duration in seconds:
			// 1000 packages of 500 bytes over 2000 gives 4,000,000 / 2.0 = 2,000,000.
			int throughputRate = (int) (results.pkgsReceived * test.pkgUp.pkgSize * 8L / ((double) duration / 1000));
			listener.onUploadProgress(progress, throughputRate);
		}
	}

	/** Starts location tracking in the given mode */
	public void startLocationTracking(LocationTracker.ProviderMode type) {
		// The request is ignored when no tracker exists. When the current Wi-Fi SSID equals one
		// fixed name, RailNet mode replaces the requested mode.
		if (locationTracker != null) {
			if (InsightCore.getWifiController().getWifiInfo().WifiSSID.equals("Telekom_ICE")) {
				locationTracker.startListening(LocationTracker.ProviderMode.RailNet);
			} else {
				locationTracker.startListening(type);
			}
		}
	}

   /**
    * Sets a string of metadata to be included with every test result
    * @param metaData The meta data
    */
	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	/**
	 * Method to Start a new speedtest. Listener is used to inform about progress and results.
	 *
	 * @param config   TestParameter to perform on speedtest Server
	 * @param type     the measurement type as enum
	 */
	public void startTest(TestConfig config, MeasurementType type) {
		// A null config starts nothing and leaves the previous result in place.
		if (config == null) {
			return;
		}

		int port = 0;
		boolean encrypted = false;

		// Picks port and encryption from the measurement type; any type not listed keeps port 0
		// and no encryption.
		switch (type) {
			case TCP20000:
			case TCP20000_FD:
				port = 20000;
				encrypted = false;
				break;
			case HTTP:
			case HTTP_FD:
				port = 80;
				encrypted = false;
				break;
			case HTTPS:
			case HTTPS_FD:
				port = 443;
				encrypted = true;
				break;
		}

		// Fresh lists for every test, so samples from an earlier run never mix into this one.
		// RateSamplers of an earlier test keep their old list references.
		downSamples = new ArrayList<ThroughputMeasurementPoint>();
		pingSamples = new ArrayList<PingMeasurementPoint>();
		upSamples = new ArrayList<ThroughputMeasurementPoint>();
		udpClientPackets = new ArrayList<UdpIntervalResult>();
		udpServerPackets = new ArrayList<UdpIntervalResult>();
		tcpRadioStates = new ArrayList<RadioInfo>();
		tcpWifiStates = new ArrayList<WifiInfo>();
		udpDownRadioStates = new ArrayList<RadioInfo>();
		udpUpRadioStates = new ArrayList<RadioInfo>();
		udpDownWifiStates = new ArrayList<WifiInfo>();
		udpUpWifiStates = new ArrayList<WifiInfo>();

		// Resets counters that callbacks accumulate across the whole test.
		awaitingFirstSample = true;
		sampleTimeAccumulator = 0;
		bytesTransmitted = 0;
		clientTimeframeCount = 0;
		serverTimeframeCount = 0;

		testType = config.getType();
		// Period TCP tests: the sample count is the length divided by the reporting interval, e.g.
		// 10000 / 1000 gives 10; an interval longer than the length gives 0, which is raised to 1
		// below.
		if (testType == TestType.TEST_TCPDOWNLOAD || testType == TestType.TEST_TCPUPLOAD) {
			result = new TcpTestResult(this.configKey, settings.getGuid());
			result.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
			((TcpTestResult)result).BwrId = IdGenerator.createId(result.TimeInfoOnStart, result.GUID);
			long length = ((TcpPeriodTestConfig) config).measureLength;
			((TcpTestResult) result).MeasurementLength = (int) length;
			((TcpTestResult) result).TestSockets = ((TcpTestConfig) config).testSockets;
			measureLength = length;
			sampleCount = (int) (measureLength / ((TcpTestConfig) config).reportingInterval);
			reportInterval = (int) ((TcpTestConfig) config).reportingInterval;
		}

		// Size-based TCP tests have no fixed duration, so they start with a single expected sample
		// and report progress by bytes instead.
		if (testType == TestType.TEST_TCPDOWNLOAD_SIZE || testType == TestType.TEST_TCPUPLOAD_SIZE) {
			result = new TcpTestResult(this.configKey, settings.getGuid());
			result.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
			((TcpTestResult)result).BwrId = IdGenerator.createId(result.TimeInfoOnStart, result.GUID);
			((TcpTestResult) result).MeasurementBytes = (int) ((TcpSizeTestConfig) config).payloadsize;
			((TcpTestResult) result).TestSockets = ((TcpTestConfig) config).testSockets;
			sampleCount = 1;
			reportInterval = (int) ((TcpTestConfig) config).reportingInterval;
		}

		// For the control-server ping, the planned length is pings times pause, e.g. 10 pings with
		// 500 pause gives 5000, and each ping is one sample.
		if (testType == TestType.TEST_TCPPING) {
			result = new PingTestResult(this.configKey, settings.getGuid());
			result.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
			((PingTestResult)result).LtrId = IdGenerator.createId(result.TimeInfoOnStart, result.GUID);
			((PingTestResult) result).Pings = ((PingTestConfig) config).count;
			((PingTestResult) result).Pause = ((PingTestConfig) config).sleep;
			measureLength = ((PingTestResult) result).Pings * ((PingTestResult) result).Pause;
			sampleCount = ((PingTestResult) result).Pings;
			pingPauseMs = ((PingTestResult) result).Pause;
		} else if (testType == TestType.TEST_FTPDOWNPERIOD || testType == TestType.TEST_FTPUPPERIOD) {
			result = new TcpTestResult(this.configKey, settings.getGuid());
			result.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
			((TcpTestResult) result).BwrId = IdGenerator.createId(result.TimeInfoOnStart, result.GUID);
			((TcpTestResult) result).TestSockets = 1;
			if (testType == TestType.TEST_FTPDOWNPERIOD) {
				measureLength = ((FtpDownloadPeriodConfig) config).duration;
			} else if (testType == TestType.TEST_FTPUPPERIOD) {
				measureLength = ((FtpUploadPeriodConfig) config).duration;
			}
			((TcpTestResult) result).MeasurementLength = (int) measureLength;
			sampleCount = (int) (measureLength / ((FtpTestConfig) config).reportingInterval);
			reportInterval = (int) ((FtpTestConfig) config).reportingInterval;
		} else if (testType == TestType.TEST_FTPDOWNFILESIZE || testType == TestType.TEST_FTPUPFILESIZE) {
			result = new TcpTestResult(this.configKey, settings.getGuid());
			result.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
			((TcpTestResult) result).BwrId = IdGenerator.createId(result.TimeInfoOnStart, result.GUID);
			((TcpTestResult) result).TestSockets = 1;
			if (testType == TestType.TEST_FTPDOWNFILESIZE) {
				((TcpTestResult) result).MeasurementBytes = ((FtpDownloadSizeConfig) config).fileSize;
			} else if (testType == TestType.TEST_FTPUPFILESIZE) {
				((TcpTestResult) result).MeasurementBytes = ((FtpUploadSizeConfig) config).fileSize;
			}
			// FTP size tests, like TCP size tests, report progress by bytes against fileSize.
			sampleCount = 1;
			reportInterval = (int) ((FtpTestConfig) config).reportingInterval;
		} else if (testType == TestType.TEST_UDP_FIXEDRECEIVEDATA || testType == TestType.TEST_UDP_FIXEDSENDDATA || testType == TestType.TEST_UDP_FIXEDTIMEFRAME) {
			// UDP tests read package settings for each direction that is configured; a direction
			// with no package config leaves its fields from earlier tests untouched.
			result = new UdpTestResult(this.configKey, settings.getGuid());
			result.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
			((UdpTestResult)result).UdpId = IdGenerator.createId(result.TimeInfoOnStart, result.GUID);
			UdpTestConfig udpTest = ((UdpTestConfig) config);
			UdpPackageConfig pkgDown = udpTest.pkgDown;
			UdpPackageConfig pkgUp = udpTest.pkgUp;
			// The direction is set by the downlink block, overwritten by the uplink block, and
			// replaced with Simultaneous when both exist.
			if (pkgDown != null) {
				downPkgInterval = pkgDown.pkgInterval;
				((UdpTestResult) result).MeasurementPackageSizeClient = pkgDown.pkgSize;
				((UdpTestResult) result).MeasurementDirection = TestDirection.Downlink;
			}
			if (pkgUp != null) {
				upPkgInterval = pkgUp.pkgInterval;
				((UdpTestResult) result).MeasurementPackageSizeServer = pkgUp.pkgSize;
				((UdpTestResult) result).MeasurementDirection = TestDirection.Uplink;
			}
			if (pkgUp != null && pkgDown != null) {
				((UdpTestResult) result).MeasurementDirection = TestDirection.Simultaneous;
			}
			// A zero interval is treated as 1000 for progress steps only; downPkgInterval and
			// upPkgInterval themselves stay 0.
			downPkgIntervalMs = downPkgInterval == 0 ? 1000 : downPkgInterval;
			upPkgIntervalMs = upPkgInterval == 0 ? 1000 : upPkgInterval;
			// Fixed-data tests store expected package counts; timeframe tests store durations
			// instead.
			if (testType == TestType.TEST_UDP_FIXEDRECEIVEDATA || testType == TestType.TEST_UDP_FIXEDSENDDATA) {
				((UdpTestResult) result).MeasurementPackagesClient = ((UdpFixedDataConfig) config).packageCntDown;
				((UdpTestResult) result).MeasurementPackagesServer = ((UdpFixedDataConfig) config).packageCntUp;
			} else if (testType == TestType.TEST_UDP_FIXEDTIMEFRAME) {
				long durationDown = ((UdpTimeframeConfig) config).timeframeDown;
				long durationUp = ((UdpTimeframeConfig) config).timeframeUp;
				((UdpTestResult) result).MeasurementLengthClient = durationDown;
				((UdpTestResult) result).MeasurementLengthServer = durationUp;
				// The package count is computed only for a positive interval, e.g. 10000 / 100
				// gives 100 packages for the downlink RateSampler; with interval 0, the previous
				// count remains.
				if (downPkgInterval > 0) {
					downPackageCount = (int) (durationDown) / downPkgInterval;
				}
				if (upPkgInterval > 0) {
					upPackageCount = (int) (durationUp) / upPkgInterval;
				}
				// Progress steps use the adjusted intervals, e.g. a 10000 timeframe with interval
				// 0 gives 10000 / 1000 = 10 steps.
				downTimeframeSteps = (int) (durationDown / downPkgIntervalMs);
				upTimeframeSteps = (int) (durationUp / upPkgIntervalMs);
			}
		}

		// TCP and FTP results get their direction from the test type; UDP results were set above.
		if (testType == TestType.TEST_TCPDOWNLOAD || testType == TestType.TEST_FTPDOWNPERIOD || testType == TestType.TEST_FTPDOWNFILESIZE || testType == TestType.TEST_TCPDOWNLOAD_SIZE) {
			((TcpTestResult) result).MeasurementDirection = TestDirection.Downlink;
		} else if (testType == TestType.TEST_TCPUPLOAD || testType == TestType.TEST_FTPUPPERIOD || testType == TestType.TEST_FTPUPFILESIZE || testType == TestType.TEST_TCPUPLOAD_SIZE) {
			((TcpTestResult) result).MeasurementDirection = TestDirection.Uplink;
		}

		// Keeps later divisions and listener values away from zero or negative lengths.
		if (measureLength < 1) {
			measureLength = 1;
		}
		if (sampleCount <= 0) {
			sampleCount = 1;
		}
		// Answers from before this start are dropped; only those added during the test are saved.
		questionAnswers = new ArrayList<QuestionAnswer>();

		// The start-of-test snapshot taken here is replaced in onTestStateChanged when sockets are
		// set up or the ping starts running.
		result.MeasurementType = type;
		result.BatteryInfoOnStart = batteryTracker.getBatteryInfo();
		result.LocationInfoOnStart = locationTracker.getLocationInfo();
		result.MemoryInfoOnStart = DeviceInfoProvider.getMemoryInfo(context);
		result.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfo();
		result.TrafficInfoOnStart = DeviceInfoProvider.getTrafficInfo();
		result.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
		result.DeviceInfo = DeviceInfoProvider.getDeviceInfo(context);
		result.TestEndState = TestState.ConnectingToControlServer;

		// The runner gets this controller as its listener, the config's single test and the
		// configured timeout.
		testRunner = createTestRunner(new TestConfig[] { config }, this, port, type, encrypted, false, testTimeoutMs);
		if (testRunner != null) {
			testRunner.start();
		}
	}

	/**
	 * Must run before pickServerAddress, because pickServerAddress filters by the ipVersion set
	 * here.
	 */
	private void applyServerInfo(TestConfig[] tests) {
		String host = InsightCore.getInsightConfig().getControlServerHost();
		// The IP version comes from the control server host, not from the test server.
		ipVersion = resolveIpVersion(host);
		result.IpVersion = ipVersion;

		if (tests != null && tests.length > 0) {
			ServerConfig serverConfig = tests[0].getServerConfig();
			if (serverConfig != null) {
				// Only the first test's server config is considered.
				String address = pickServerAddress(serverConfig.ips);
				result.Server = address;
			}
		}
	}

	/**
	 * Returns the first address of the same family as the control host, or an empty string when
	 * none resolves or matches, including for a null array.
	 */
	private String pickServerAddress(String[] addresses) {
		if (addresses == null) {
			return "";
		}

		for (int i = 0; i < addresses.length; i++) {
			String s = addresses[i];
			InetAddress address;
			try {
				address = InetAddress.getByName(s);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				continue;
			}

			// IPv6 is required only when the control host resolved to IPv6; Unknown and IPv4 both
			// select IPv4 addresses.
			if (ipVersion == IpVersion.IPv6) {
				if (address instanceof Inet6Address) {
					return s;
				}
			} else {
				if (address instanceof Inet4Address) {
					return s;
				}
			}
		}

		return "";
	}

	/**
	 * The tests array holds one task, so when several configs are passed, the last one of a known
	 * type wins.
	 */
	private TestRunner createTestRunner(TestConfig[] configs, final TestRunnerListener speedtestController, int port, MeasurementType type, boolean encrypted, boolean useIpOverride, int timeout) {
		TestRunnerParams testParams = new TestRunnerParams();
		testParams.host = InsightCore.getInsightConfig().getControlServerHost();
		testParams.encrypted = encrypted;
		testParams.useIpOverride = useIpOverride;
		testParams.timeout = timeout;
		testParams.port = port;
		testParams.tests = new TestTask[1];

		for (TestConfig config : configs) {
			if (config.getType() == TestType.TEST_TCPDOWNLOAD || config.getType() == TestType.TEST_TCPDOWNLOAD_SIZE || config.getType() == TestType.TEST_TCPUPLOAD || config.getType() == TestType.TEST_TCPUPLOAD_SIZE) {
				testParams.tests[0] = new TcpTest((TcpTestConfig) config, this);
			} else if (config.getType() == TestType.TEST_TCPPING) {
				testParams.tests[0] = new PingTest((PingTestConfig) config, this);
			} else if (config.getType() == TestType.TEST_FTPDOWNFILESIZE || config.getType() == TestType.TEST_FTPDOWNPERIOD || config.getType() == TestType.TEST_FTPUPFILESIZE || config.getType() == TestType.TEST_FTPUPPERIOD) {
				// FTPS measurement types change the config in place to explicit control encryption
				// and private data encryption before the task is built.
				if (type == MeasurementType.FTPS_FT || type == MeasurementType.FTPS_FD) {
					((FtpTestConfig) config).controlEncryption = FtpTestConfig.ControlEncryption.EXPLICIT;
					((FtpTestConfig) config).dataEncryption = FtpTestConfig.DataEncryption.PRIVATE;
				}
				testParams.tests[0] = new FtpTest((FtpTestConfig) config, this);
			} else if (config.getType() == TestType.TEST_UDP_FIXEDRECEIVEDATA || config.getType() == TestType.TEST_UDP_FIXEDSENDDATA || config.getType() == TestType.TEST_UDP_FIXEDTIMEFRAME) {
				UdpTest udpTest = new UdpTest(((UdpTestConfig) config), this);
				// The UDP task interval is the downlink interval when a downlink exists, else the
				// uplink interval, else 1000.
				int interval = 1000;
				UdpPackageConfig pkgDown = ((UdpTestConfig) config).pkgDown;
				UdpPackageConfig pkgUp = ((UdpTestConfig) config).pkgUp;
				if (pkgDown != null) {
					interval = pkgDown.pkgInterval;
				} else if (pkgUp != null) {
					interval = pkgUp.pkgInterval;
				}
				udpTest.setPackageInterval(interval);
				testParams.tests[0] = udpTest;
			}
		}

		return new TestRunner(testParams, speedtestController);
	}

	/**
	 * Sets timeout in milliseconds
	 */
	public void setTimeout(int timeout) {
		this.testTimeoutMs = timeout;
	}

	/**
	 * Runs an ICMP ping for the specified parameters. Results are sent to the listener.
     */
	public void startPingTest(String address, int pings, int pause, int timeout, int pkgSize, boolean randomizeServerOrder) {
		// Clears earlier answers, as startTest does. The task's constructor notifies the listener
		// synchronously, before execution starts.
		questionAnswers = new ArrayList<QuestionAnswer>();
		// Runs on the shared thread pool, so it does not wait behind other serial AsyncTasks.
		pingTask = new IcmpPingTask(address, pings, pause, timeout, pkgSize, randomizeServerOrder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Without randomizing, only the given address is pinged.
	 */
	public void startPingTest(String address, int pings, int pause, int timeout, int pkgSize) {
		startPingTest(address, pings, pause, timeout, pkgSize,false);
	}

	@Override
	public void onError(TestError status, String param) {
		// Only records the reason; onRunnerStateChanged later acts on it.
		result.TestErrorReason = MeasurementHelper.toErrorReason(status);
	}

	/**
	 * Runs as soon as the testRunner performs a state change
	 */
	@Override
	public void onRunnerStateChanged(RunnerState state) {
		// Holds the lock on the current result object, which onPingSample also takes while adding
		// samples, so stats are not computed while a sample is being added.
		synchronized (result) {
			// Any terminal state clears the sampler flags so their loops end; the threads are not
			// joined here.
			if (state == RunnerState.ERROR || state == RunnerState.END || state == RunnerState.ABORTED) {
				if (tcpRateSampler != null && tcpRateSampler.running) {
					tcpRateSampler.running = false;
				}
				if (udpDownRateSampler != null && udpDownRateSampler.running) {
					udpDownRateSampler.running = false;
				}
				if (udpUpRateSampler != null && udpUpRateSampler.running) {
					udpUpRateSampler.running = false;
				}
			}

			// Download and ping statistics are computed here, at the end; upload statistics were
			// already computed in onTcpResult or onFtpResult.
			if (state == RunnerState.END || state == RunnerState.ERROR) {
				if (testType == TestType.TEST_TCPPING) {
					((PingTestResult) result).calculateStats(pingSamples);
				}
				if (testType == TestType.TEST_TCPDOWNLOAD || testType == TestType.TEST_TCPDOWNLOAD_SIZE || testType == TestType.TEST_FTPDOWNFILESIZE || testType == TestType.TEST_FTPDOWNPERIOD) {
					if (!downSamples.isEmpty()) {
						if (testType == TestType.TEST_TCPDOWNLOAD || testType == TestType.TEST_FTPDOWNPERIOD) {
							// Period tests: when the length is not a multiple of the interval, the
							// last sample covered only the remainder. With length 10500 and
							// interval 1000, it covers 500, so 62500 bytes give 62500 * 8 / 0.5 =
							// 1,000,000.
							long overshoot = measureLength % reportInterval;
							if (overshoot != 0) {
								ThroughputMeasurementPoint last = downSamples.get(downSamples.size() - 1);
								double seconds = overshoot / 1000.0;
								int kbps = (int) (last.BytesTransmitted * 8L / seconds);
								last.ThroughputRate = kbps;
								last.Delta = measureLength;
							}
						} else if (testType == TestType.TEST_TCPDOWNLOAD_SIZE || testType == TestType.TEST_FTPDOWNFILESIZE) {
							// Size tests: the last sample's time is the interval plus the gap
							// between the real duration and the expected interval total. With
							// duration 3400 and 4 samples of 1000, the gap is -600, so the time is
							// 0.4 and the rate is bytes * 8 / 0.4.
							ThroughputMeasurementPoint last = downSamples.get(downSamples.size() - 1);
							long overshoot = ((TcpTestResult) result).MeasurementDuration - (downSamples.size() * reportInterval);
							// the last sample covers the measurement duration minus the previous (expected) sample durations
							double seconds = (reportInterval + overshoot) / 1000.0;
							int kbps = (int) (last.BytesTransmitted * 8L / seconds);
							last.ThroughputRate = kbps;
							last.Delta = ((TcpTestResult) result).MeasurementDuration;
						}
					}
					((TcpTestResult) result).calculateStats(downSamples);
					((TcpTestResult) result).BytesTransmitted = bytesTransmitted;
				}
			}

			// On error, end snapshots are taken, since onTestStateChanged may never have reached
			// FINISHED, and the result is saved with its error reason.
			if (state == RunnerState.ERROR) {
				result.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
				result.LocationInfoOnEnd = locationTracker.getLocationInfo();
				result.MemoryInfoOnEnd = DeviceInfoProvider.getMemoryInfo(context);
				result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
				result.TimeInfoOnEnd = TimeInfoProvider.getTimeInfo();
				result.TrafficInfoOnEnd = DeviceInfoProvider.getTrafficInfo();
				result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();

				saveResult();

				if (listener != null) {
					listener.onStateChanged(TestEvent.ERROR, result.TestErrorReason, measureLength);
				}
			} else if (state == RunnerState.END) {
				// END with an error reason recorded by onError or onTestError is saved as failed
				// and reported as ERROR, and no END event is sent.
				if (result.TestErrorReason != ErrorReason.OK) {
					result.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
					result.LocationInfoOnEnd = locationTracker.getLocationInfo();
					result.MemoryInfoOnEnd = DeviceInfoProvider.getMemoryInfo(context);
					result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
					result.TimeInfoOnEnd = TimeInfoProvider.getTimeInfo();
					result.TrafficInfoOnEnd = DeviceInfoProvider.getTrafficInfo();
					result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
					result.Success = false;
					saveResult();
					if (listener != null) {
						listener.onStateChanged(TestEvent.ERROR, result.TestErrorReason, measureLength);
					}
					return;
				}
				// Only this path marks the end state Finish and sends the END event.
				result.TestEndState = TestState.Finish;
				saveResult();
				if (listener != null) {
					listener.onStateChanged(TestEvent.END, ErrorReason.OK, measureLength);
				}
			} else if (state == RunnerState.ABORTED) {
				// An aborted test is reported but not saved.
				if (listener != null) {
					listener.onStateChanged(TestEvent.ABORTED, ErrorReason.OK, measureLength);
				}
			}
		}
	}

	@Override
	public void onControlStateChanged(ControlState state) {
		// Connecting starts the control-connection timer; the request state stops it and stores
		// the elapsed time.
		if (state == ControlState.CONTROL_CONNECTING) {
			result.TestEndState = TestState.ConnectingToControlServer;
			if (listener != null) {
				listener.onStateChanged(TestEvent.CONNECT_CONTROL, ErrorReason.OK, measureLength);
			}
			controlConnectStartTime = SystemClock.elapsedRealtime();
		} else if (state == ControlState.CONTROL_REQUEST) {
			result.TestEndState = TestState.ConnectedToControlServer;
			if (listener != null) {
				listener.onStateChanged(TestEvent.REQUEST, ErrorReason.OK, measureLength);
			}
			result.ConnectingTimeControlServer = SystemClock.elapsedRealtime() - controlConnectStartTime;
		}
	}

	@Override
	public void onTestError(TestConfig test, TestError status, String param) {
		// Like onError, only records the reason for onRunnerStateChanged to act on.
		result.TestErrorReason = MeasurementHelper.toErrorReason(status);
	}

	@Override
	public void onTestStateChanged(TestConfig test, TestTaskState state) {
		TestType type = test.getType();
		// CONNECT starts the test-server timer that REGISTER stops.
		if (state == TestTaskState.CONNECT) {
			result.TestEndState = TestState.ConnectingToTestServer;
			if (listener != null) {
				listener.onStateChanged(TestEvent.CONNECT, ErrorReason.OK, measureLength);
			}
			testConnectStartTime = SystemClock.elapsedRealtime();
		}

		if (state == TestTaskState.REGISTER) {
			result.TestEndState = TestState.ConnectedToTestServer;
			result.ConnectingTimeTestServerControl = SystemClock.elapsedRealtime() - testConnectStartTime;
			listener.onStateChanged(TestEvent.REGISTER, ErrorReason.OK, measureLength);
		}

		// Socket setup starts the timer that RUNNING stops to fill
		// ConnectingTimeTestServerSockets.
		if (state == TestTaskState.SETUP_SOCKETS) {
			socketSetupStartTime = SystemClock.elapsedRealtime();
		}

		if (state == TestTaskState.RUNNING) {
			result.ConnectingTimeTestServerSockets = SystemClock.elapsedRealtime() - socketSetupStartTime;
			if (listener != null) {
				listener.onStateChanged(TestEvent.RUN, ErrorReason.OK, measureLength);
			}
		} else if (state == TestTaskState.FINISHED) {
			// FINISHED marks success and takes the end snapshot before onRunnerStateChanged saves
			// the result.
			result.Success = true;
			result.TimeInfoOnEnd = TimeInfoProvider.getTimeInfo();
			result.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
			result.LocationInfoOnEnd = locationTracker.getLocationInfo();
			result.MemoryInfoOnEnd = DeviceInfoProvider.getMemoryInfo(context);
			result.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
			result.TrafficInfoOnEnd = DeviceInfoProvider.getTrafficInfo();
			result.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
			result.TestEndState = TestState.TestEnd;
		}

		// Ping retakes the start snapshot and regenerates its id when the ping actually runs;
		// other types do so at socket setup.
		if (type == TestType.TEST_TCPPING) {
			if (state == TestTaskState.RUNNING) {
				result.TestEndState = TestState.TestStart;
				result.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
				result.BatteryInfoOnStart = batteryTracker.getBatteryInfo();
				result.LocationInfoOnStart = locationTracker.getLocationInfo();
				result.MemoryInfoOnStart = DeviceInfoProvider.getMemoryInfo(context);
				result.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfo();
				result.TrafficInfoOnStart = DeviceInfoProvider.getTrafficInfo();
				result.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
				result.DeviceInfo = DeviceInfoProvider.getDeviceInfo(context);
				((PingTestResult)result).LtrId = IdGenerator.createId(result.TimeInfoOnStart,result.GUID);
			}
		} else {
			// Because this branch handles SETUP_SOCKETS first, the upload and UDP branches below
			// only see the other states.
			if (state == TestTaskState.SETUP_SOCKETS) {
				result.TestEndState = TestState.TestStart;
				result.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
				result.BatteryInfoOnStart = batteryTracker.getBatteryInfo();
				result.LocationInfoOnStart = locationTracker.getLocationInfo();
				result.MemoryInfoOnStart = DeviceInfoProvider.getMemoryInfo(context);
				result.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfo();
				result.TrafficInfoOnStart = DeviceInfoProvider.getTrafficInfo();
				result.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
				result.DeviceInfo = DeviceInfoProvider.getDeviceInfo(context);
				if (listener != null) {
					listener.onStateChanged(TestEvent.INIT, ErrorReason.OK, measureLength);
				}
			} else if (type == TestType.TEST_TCPUPLOAD || type == TestType.TEST_TCPUPLOAD_SIZE) {
				// Upload slices arrive only at the end, in onTcpResult, so a sampler records radio
				// and Wi-Fi state during the run for later matching; downloads read state live in
				// onTcpSample.
				if (state == TestTaskState.RUNNING) {
					tcpRateSampler = new RateSampler(type, sampleCount, reportInterval, tcpRadioStates, tcpWifiStates);
					tcpRateSampler.start();
				}
			} else if (type == TestType.TEST_FTPUPFILESIZE || type == TestType.TEST_FTPUPPERIOD) {
				if (state == TestTaskState.RUNNING) {
					tcpRateSampler = new RateSampler(type, sampleCount, reportInterval, tcpRadioStates, tcpWifiStates);
					tcpRateSampler.start();
				}
			} else if (type == TestType.TEST_UDP_FIXEDRECEIVEDATA || type == TestType.TEST_UDP_FIXEDSENDDATA || type == TestType.TEST_UDP_FIXEDTIMEFRAME) {
				if (state == TestTaskState.RUNNING) {
					// Each configured direction gets its own sampler with its own package count,
					// interval and state lists.
					UdpTestConfig udpTest = (UdpTestConfig) test;
					if (udpTest.pkgDown != null) {
						udpDownRateSampler = new RateSampler(type, downPackageCount, downPkgInterval, udpDownRadioStates, udpDownWifiStates);
						udpDownRateSampler.start();
					}
					if (udpTest.pkgUp != null) {
						udpUpRateSampler = new RateSampler(type, upPackageCount, upPkgInterval, udpUpRadioStates, udpUpWifiStates);
						udpUpRateSampler.start();
					}
				} else if (state == TestTaskState.FINISHED) {
					// Fixed-data samplers loop until stopped, so their flag is cleared before
					// joining; timeframe samplers end after their package count, and the join
					// waits for that.
					if (udpDownRateSampler != null && udpDownRateSampler.running) {
						try {
							if (test.getType() == TestType.TEST_UDP_FIXEDSENDDATA || test.getType() == TestType.TEST_UDP_FIXEDRECEIVEDATA) {
								udpDownRateSampler.running = false;
							}
							udpDownRateSampler.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (udpUpRateSampler != null && udpUpRateSampler.running) {
						try {
							if (test.getType() == TestType.TEST_UDP_FIXEDSENDDATA || test.getType() == TestType.TEST_UDP_FIXEDRECEIVEDATA) {
								udpUpRateSampler.running = false;
							}
							udpUpRateSampler.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onPingSample(PingTestConfig test, int datapointIndex, long sampleValue) {
		// Progress is the sample number over the planned count, e.g. index 4 of 10 gives 0.5,
		// capped at 1.
		float progress = (datapointIndex + 1) / (float) sampleCount;
		if (progress > 1) {
			progress = 1;
		}

		// Starting the accumulator at minus one step makes the first sample's time 0 after the
		// addition below.
		if (awaitingFirstSample) {
			sampleTimeAccumulator = -pingPauseMs - sampleValue;
			awaitingFirstSample = false;
		}

		// Each sample adds pause plus round-trip time, e.g. with pause 500, a first reply of 20
		// lands at 0 and a second of 30 lands at 530.
		PingMeasurementPoint pingSample = MeasurementHelper.createPingPoint(sampleValue, InsightCore.getRadioController().getRadioInfo(), sampleTimeAccumulator += pingPauseMs + sampleValue);
		if (pingSample == null) {
			return;
		}

		// Added under the lock on result that onRunnerStateChanged holds while computing stats.
		synchronized (result) {
			pingSamples.add(pingSample);
		}

		if (listener != null) {
			listener.onPingProgress(progress, (int) sampleValue);
		}
	}

	@Override
	public void onTcpSample(TcpTestConfig test, int datapointIndex, long sampleValue) {
		// Every sample counts toward bytes, including upload samples, whose total is later
		// recomputed in onTcpResult.
		bytesTransmitted += sampleValue;

		float progress = 0;
		// Period tests measure progress by interval count; size tests by bytes over payload size,
		// e.g. 2,500,000 of 10,000,000 gives 0.25.
		if (test.getType() == TestType.TEST_TCPDOWNLOAD || test.getType() == TestType.TEST_TCPUPLOAD) {
			progress = (datapointIndex + 1) / (float) sampleCount;
		} else if (test.getType() == TestType.TEST_TCPDOWNLOAD_SIZE || test.getType() == TestType.TEST_TCPUPLOAD_SIZE) {
			progress = bytesTransmitted / (float) ((TcpSizeTestConfig) test).payloadsize;
		}

		if (progress > 1) {
			progress = 1;
		}

		// Samples always advance by one reporting interval of time, whatever their actual timing.
		ThroughputMeasurementPoint tcpSample = MeasurementHelper.createThroughputPoint(sampleValue, reportInterval, InsightCore.getRadioController().getRadioInfo(), InsightCore.getWifiController().getWifiInfo(), sampleTimeAccumulator += reportInterval);
		if (tcpSample == null) {
			return;
		}

		// Only download samples are kept live; upload points are rebuilt from slice results in
		// onTcpResult.
		if (test.getType() == TestType.TEST_TCPDOWNLOAD || test.getType() == TestType.TEST_TCPDOWNLOAD_SIZE) {
			downSamples.add(tcpSample);
		}

		if (listener != null) {
			listener.onProgress(progress, tcpSample.ThroughputRate);
		}
	}

	@Override
	public void onTcpResult(TcpTestConfig test, int tcpParams, long duration, long bytes, long[] sliceResults) {
		// With fewer than two slices, no statistics are computed, but the sampler is still stopped
		// and joined so its thread ends.
		if (sliceResults == null || sliceResults.length < 2) {
			if (tcpRateSampler != null) {
				try {
					if (test.getType() == TestType.TEST_TCPUPLOAD_SIZE) {
						tcpRateSampler.running = false;
					}
					tcpRateSampler.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return;
		}

		if (test.getType() == TestType.TEST_TCPUPLOAD || test.getType() == TestType.TEST_TCPUPLOAD_SIZE) {
			// Duration is the difference between the two passed values, and it is set only when
			// the difference is positive.
			if (bytes > duration) {
				// measurement duration from the reported start and end times
				((TcpTestResult) result).MeasurementDuration = (int) (bytes - duration);
			}

			// The sampler must finish before its radio and Wi-Fi lists are read below; only size
			// uploads need their loop stopped by flag.
			if (tcpRateSampler != null) {
				try {
					if (test.getType() == TestType.TEST_TCPUPLOAD_SIZE) {
						tcpRateSampler.running = false;
					}
					tcpRateSampler.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// The live-sample total is discarded and rebuilt from the slices, so the stored byte
			// count matches the points.
			bytesTransmitted = 0;
			int radioSampleTime = 0;
			// Slice i takes the network state at i times the interval and is stamped at the end of
			// its interval, e.g. slice 0 uses state at 0 and time 1000.
			for (int i = 0; i < sliceResults.length; i++) {
				RadioInfo radioState = MeasurementHelper.getRadioInfoAt(radioSampleTime, reportInterval, tcpRadioStates);
				WifiInfo wifiState = MeasurementHelper.getWifiInfoAt(radioSampleTime, reportInterval, tcpWifiStates);
				radioSampleTime += reportInterval;
				upSamples.add(MeasurementHelper.createThroughputPoint(sliceResults[i], reportInterval, radioState, wifiState, radioSampleTime));
				bytesTransmitted += sliceResults[i];
			}

			if (!upSamples.isEmpty()) {
				if (testType == TestType.TEST_TCPUPLOAD) {
					// Same remainder correction as for period downloads, e.g. length 10500 with
					// interval 1000 gives 500 for the last slice.
					long overshoot = measureLength % reportInterval;
					if (overshoot != 0) {
						ThroughputMeasurementPoint last = upSamples.get(upSamples.size() - 1);
						double seconds = overshoot;
						int kbps = (int) (last.BytesTransmitted * 8L / (seconds / 1000.0));
						last.ThroughputRate = kbps;
						last.Delta = measureLength;
					}
				} else if (testType == TestType.TEST_TCPUPLOAD_SIZE) {
					ThroughputMeasurementPoint last = upSamples.get(upSamples.size() - 1);
					long overshoot = ((TcpTestResult) result).MeasurementDuration - (upSamples.size() * reportInterval);
					// The last upload slice is rescaled only when the duration does not exceed the
					// expected interval total.
					if (overshoot <= 0) {
						double seconds = (reportInterval + overshoot) / 1000.0;
						int kbps = (int) (last.BytesTransmitted * 8L / seconds);
						last.ThroughputRate = kbps;
						last.Delta = ((TcpTestResult) result).MeasurementDuration;
					}
				}
			}
			((TcpTestResult) result).calculateStats(upSamples);
			((TcpTestResult) result).BytesTransmitted = bytesTransmitted;
		}
	}

	@Override
	public void onTcpTransferStart(TcpTestConfig test, long retrTime) {
		// Stored so that onTcpTransferEnd can compute the measurement duration.
		measurementStartTime = retrTime;
	}

	@Override
	public void onFtpSample(FtpTestConfig test, int datapointIndex, long sampleValue) {
		bytesTransmitted += sampleValue;

		float progress = 0;
		// Period tests measure progress by interval count; the download size test uses its file
		// size, and every other FTP type is treated as a size upload.
		if (test.getType() == TestType.TEST_FTPDOWNPERIOD || test.getType() == TestType.TEST_FTPUPPERIOD) {
			progress = (datapointIndex + 1) / (float) sampleCount;
		} else if (test.getType() == TestType.TEST_FTPDOWNFILESIZE) {
			progress = bytesTransmitted / (float) ((FtpDownloadSizeConfig) test).fileSize;
		} else {
			progress = bytesTransmitted / (float) ((FtpUploadSizeConfig) test).fileSize;
		}

		if (progress > 1) {
			progress = 1;
		}

		ThroughputMeasurementPoint tcpSample = MeasurementHelper.createThroughputPoint(sampleValue, reportInterval, InsightCore.getRadioController().getRadioInfo(), InsightCore.getWifiController().getWifiInfo(), sampleTimeAccumulator += reportInterval);
		if (tcpSample == null) {
			return;
		}

		// Only downloads keep live samples; uploads are rebuilt in onFtpResult.
		if (test.getType() == TestType.TEST_FTPDOWNPERIOD || test.getType() == TestType.TEST_FTPDOWNFILESIZE) {
			downSamples.add(tcpSample);
		}

		if (listener != null) {
			listener.onProgress(progress, tcpSample.ThroughputRate);
		}
	}

	@Override
	public void onFtpResult(FtpTestConfig test, int ftpParams, long duration, long bytes, long[] sliceResults) {
		// An empty or missing slice array skips statistics but still stops and joins the sampler.
		if (sliceResults == null || sliceResults.length <= 0) {
			if (tcpRateSampler != null) {
				try {
					if (test.getType() == TestType.TEST_FTPUPFILESIZE) {
						tcpRateSampler.running = false;
					}
					tcpRateSampler.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return;
		}

		// For FTP uploads, the duration is always the difference of the two passed values, with no
		// positivity check.
		if (test.getType() == TestType.TEST_FTPUPFILESIZE || test.getType() == TestType.TEST_FTPUPPERIOD) {
			((TcpTestResult) result).MeasurementDuration = (int) (bytes - duration);

			// Only size uploads stop the sampler by flag; a period sampler ends after its sample
			// count, and join waits for it.
			if (tcpRateSampler != null) {
				try {
					if (test.getType() == TestType.TEST_FTPUPFILESIZE) {
						tcpRateSampler.running = false;
					}
					tcpRateSampler.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Rebuilds byte total and points from slices in the same way as onTcpResult, but
			// without the last-slice correction.
			bytesTransmitted = 0;
			int radioSampleTime = 0;
			for (int i = 0; i < sliceResults.length; i++) {
				bytesTransmitted += sliceResults[i];
				RadioInfo radioState = MeasurementHelper.getRadioInfoAt(radioSampleTime, reportInterval, tcpRadioStates);
				WifiInfo wifiState = MeasurementHelper.getWifiInfoAt(radioSampleTime, reportInterval, tcpWifiStates);
				radioSampleTime += reportInterval;
				upSamples.add(MeasurementHelper.createThroughputPoint(sliceResults[i], reportInterval, radioState, wifiState, radioSampleTime));
			}

			((TcpTestResult) result).calculateStats(upSamples);
			((TcpTestResult) result).BytesTransmitted = bytesTransmitted;
		}
	}

	@Override
	public void onFtpConnected(FtpTestConfig test, long retrTime) {
		// ignore
	}

	/**
	 * Stores the passed delay on the UDP result.
	 */
	@Override
	public void onWelcomePackageDelay(UdpTestConfig test, long dns) {
		((UdpTestResult) result).WelcomePackageDelay = dns;
	}

	@Override
	public void onDownlinkReport(UdpTestConfig test, UdpTestListener.Status state, UdpIntervalResult results, int millis, UdpIntervalResult[] pkgs) {
		// Downlink mirror of onUplinkReport: ignored without a downlink package config, and writes
		// the client fields, the client packet list and onProgress.
		if (test.pkgDown == null) return;
		long duration = (results.lastPkgTime - results.firstPkgTime) / 1000000;

		((UdpTestResult) result).UDPTestStatus = state.getValue();
		((UdpTestResult) result).MeasurementDurationClient = duration;
		((UdpTestResult) result).OverallPackagesReceivedClient = results.pkgsReceived;
		((UdpTestResult) result).OverallJitterPackagesCountClient = results.jitterPkgCnt;
		((UdpTestResult) result).OverallJitterSumClient = results.jitterSum;

		// The set calls below need indexes up to millis + pkgs.length - 1, which this call is
		// relied on to make available.
		MeasurementHelper.ensureSize(udpClientPackets, millis + pkgs.length);
		for (int i = 0; i < pkgs.length; i++) {
			udpClientPackets.set(i + millis, pkgs[i]);
		}

		if (listener != null) {
			float progress = 0;
			if (test.getType() == TestType.TEST_UDP_FIXEDRECEIVEDATA || test.getType() == TestType.TEST_UDP_FIXEDSENDDATA) {
				progress = results.pkgsReceived / (float) ((UdpFixedDataConfig) test).packageCntDown;
			} else if (test.getType() == TestType.TEST_UDP_FIXEDTIMEFRAME) {
				// Each downlink report in a timeframe test is one step, e.g. the 5th of 10 steps
				// gives 0.5.
				progress = ++clientTimeframeCount / (float) downTimeframeSteps;
			}

			if (progress > 1) {
				progress = 1;
			}

			// Same formula as uplink: packages times package size times 8 over the duration in
			// seconds.
			int throughputRate = (int) (results.pkgsReceived * test.pkgDown.pkgSize * 8L / ((double) duration / 1000));
			listener.onProgress(progress, throughputRate);
		}
	}

	@Override
	public void onParamsReady(TestRunnerParams testParams) {
		// not needed here
	}

	/**
	 * Returns false and leaves the tests unchanged.
	 */
	@Override
	public boolean onTestsRequested(TestTask[] tests) {
		// not needed here
		return false;
	}

	/**
	 * Background thread that appends a radio and a Wi-Fi snapshot every interval to lists owned by
	 * the controller; upload and UDP points later look these up by elapsed time.
	 */
	private class RateSampler extends Thread {

		private int sampleCount = 0;
		/**
		 * Cleared by the controller to end the loop; the thread checks it between snapshots, so it
		 * may take up to one interval to stop.
		 */
		public boolean running = true;
		ArrayList<RadioInfo> radioStates;
		ArrayList<WifiInfo> wifiStates;

		private TestType testType;
		private int intervalMs;

		public RateSampler(TestType testType, int sampleCount, int sampleInterval, ArrayList<RadioInfo> radioStates, ArrayList<WifiInfo> wifiStates) {
			this.testType = testType;
			this.intervalMs = sampleInterval;
			this.sampleCount = sampleCount;
			this.radioStates = radioStates;
			this.wifiStates = wifiStates;
		}

		@Override
		public void run() {
			// Size-based and fixed-data tests have no known end, so they sample until running is
			// cleared.
			if (testType == TestType.TEST_TCPUPLOAD_SIZE || testType == TestType.TEST_FTPUPFILESIZE || testType == TestType.TEST_UDP_FIXEDSENDDATA || testType == TestType.TEST_UDP_FIXEDRECEIVEDATA) {
				while (running) {
					radioStates.add(InsightCore.getRadioController().getRadioInfo());
					wifiStates.add(InsightCore.getWifiController().getWifiInfo());

					try {
						Thread.sleep(intervalMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Period and timeframe tests take the planned count of snapshots; the flag is
				// checked after each snapshot, so stopping still records one more.
				for (int i = 0; i < sampleCount; i++) {
					radioStates.add(InsightCore.getRadioController().getRadioInfo());
					wifiStates.add(InsightCore.getWifiController().getWifiInfo());
					if (!running) {
						break;
					}
					try {
						Thread.sleep(intervalMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Runs the system ping command against one or more servers on a pool thread and hands the
	 * result of the last server tried to the controller on completion.
	 */
	private class IcmpPingTask extends AsyncTask<Void, Void, PingTestResult> {

		private String address;
		private int pings;
		private int pause;
		private int timeout;
		private int pkgsize;
		/**
		 * Configured ping server list, read from settings when the task is constructed.
		 */
		private String[] urls;
		private ServerSelectionMode ordering;
		private boolean randomizeServerOrder;

		public IcmpPingTask(String address, int pings, int pause, int timeout, int pkgsize, boolean randomizeServerOrder) {
			this.address = address;
			this.pings = pings;
			this.pause = pause;
			this.timeout = timeout;
			this.pkgsize = pkgsize;
			this.randomizeServerOrder = randomizeServerOrder;

			// Pause is raised to at least 200, e.g. 50 becomes 200, before it is used in the
			// command and result.
			if (this.pause < 200) {
				this.pause = 200;
			}
			// Sends CONNECT with pings times timeout as the expected length, e.g. 10 pings with
			// 1000 timeout gives 10000.
			if (listener != null) {
				listener.onStateChanged(TestEvent.CONNECT, ErrorReason.OK, this.pings * this.timeout);
			}

			final com.jalralin.InsightSettings coreSettings = InsightCore.getInsightSettings();
			this.urls = coreSettings.getPingServers();
			// The stored order name must match a ServerSelectionMode constant, or valueOf throws
			// while the task is constructed.
			this.ordering = ServerSelectionMode.valueOf(coreSettings.getPingServerOrder());
		}

		@Override
		protected PingTestResult doInBackground(Void... params) {
			// A task cancelled before it starts returns null, which onPostExecute reports as
			// aborted.
			if (isCancelled()) {
				return null;
			}

			// Without randomizing, CTItem mode yields only the given address; otherwise the
			// configured mode orders all configured servers.
			List<LC> serverAddresses = this.randomizeServerOrder ?
				orderServers(urls, ordering, address) :
				orderServers(urls, ServerSelectionMode.CTItem, address);

			PingTestResult pingTestResult = null;
			// Servers are tried in order until one has a parsed reply; pingTestResult keeps the
			// last attempt, so when all fail, the last failure is returned, and an empty list
			// returns null.
			for (int j = 0; j < serverAddresses.size(); j++) {
				long startTime = SystemClock.elapsedRealtime();
				long uptimeStartTime = SystemClock.uptimeMillis();

				LC serverAddr = serverAddresses.get(j);
				serverAddr.totalTests++;
				// Overwrites the task's address with each server tried, so the airport lookup
				// below uses the current server.
				String addr = address = serverAddr.address;

				ArrayList<PingMeasurementPoint> samples = new ArrayList<PingMeasurementPoint>();

				boolean result = false;
				int successfulPings = 0;

				pingTestResult = new PingTestResult(configKey, settings.getGuid());
				pingTestResult.BatteryInfoOnStart = batteryTracker.getBatteryInfo();
				pingTestResult.LocationInfoOnStart = locationTracker.getLocationInfo();
				pingTestResult.ScreenStateOnStart = DeviceInfoProvider.getScreenState(context);
				pingTestResult.MeasurementType = MeasurementType.IPING;
				pingTestResult.TimeInfoOnStart = TimeInfoProvider.getTimeInfo();
				pingTestResult.LtrId = IdGenerator.createId(pingTestResult.TimeInfoOnStart, pingTestResult.GUID);
				pingTestResult.MemoryInfoOnStart = DeviceInfoProvider.getMemoryInfo(context);
				pingTestResult.RadioInfoOnStart = InsightCore.getRadioController().getRadioInfo();
				pingTestResult.TrafficInfoOnStart = DeviceInfoProvider.getTrafficInfo();
				pingTestResult.WifiInfoOnStart = InsightCore.getWifiController().getWifiInfo();
				pingTestResult.DeviceInfo = DeviceInfoProvider.getDeviceInfo(context);
				pingTestResult.Pings = pings;
				pingTestResult.Pause = pause;
				pingTestResult.Server = addr;

				// Resolved IPv6 addresses use ping6; an unresolvable name keeps ping and its
				// original text.
				String prefix = "ping";
				try {
					InetAddress inetAddress = InetAddress.getByName(addr);
					addr = inetAddress.getHostAddress();
					if (inetAddress instanceof Inet6Address) {
						prefix = "ping6";
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}

				// Pause and timeout are given in seconds, e.g. pause 500, timeout 1000, 10 pings,
				// size 56 gives "ping -i 0.5 -W 1.0 -c 10 -s 56" followed by the address.
				String command = prefix + " -i " + (pause / (double) 1000) + " -W " + (timeout / (double) 1000) + " -c " + pings + " -s " + pkgsize + " " + addr;

				Process process = null;
				try {
					if (listener != null) {
						listener.onStateChanged(TestEvent.PING, ErrorReason.OK, pings * timeout);
					}

					process = Runtime.getRuntime().exec(command);
					BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					// The first output line is discarded so that each following read lines up with
					// one reply.
					bufferedreader.readLine();

					String outputLine;
					long outputStart = SystemClock.elapsedRealtime();

					// Reads at most one line per planned ping, and adds a point for each read even
					// when the line is empty or unparsed.
					for (int i = 0; i < pings; i++) {

						// Checked before every line, so cancelTest takes effect between replies;
						// the finally block still destroys the process.
						if (isCancelled()) {
							bufferedreader.close();
							return null;
						}

						outputLine = bufferedreader.readLine();

						PingMeasurementPoint singlePing = new PingMeasurementPoint();
						// Delta is the time since reading started, not the reply's own timestamp.
						singlePing.Delta = SystemClock.elapsedRealtime() - outputStart;
						RadioInfo state = InsightCore.getRadioController().getRadioInfo();
						singlePing.ConnectionType = state.ConnectionType;
						singlePing.NetworkType = state.NetworkType;
						singlePing.RxLev = state.RXLevel;

						if (outputLine != null && outputLine.length() > 0) {

							// split by space and parse RTT value and add to samples
							String[] sampleElements = outputLine.split(" ");
							int sampleIndex = -1;
							// A reply line with 8 or 9 space-separated tokens has its time token
							// second from the end, at index 6 or 7; other lines leave Rtt unset.
							if (sampleElements.length == 8 || sampleElements.length == 9) {
								sampleIndex = sampleElements.length - 2;
							}

							// The "time=" prefix is removed and the value rounded, so "time=12.6"
							// gives 13.
							if (sampleIndex == 6 || sampleIndex == 7) {
								singlePing.Rtt = (int) Math.round(Double.parseDouble(sampleElements[sampleIndex]
																		.replace("time=", "")));
								successfulPings++;

								if (listener != null) {
									listener.onPingProgress((float) i / pings, singlePing.Rtt == -1 ? 0 : singlePing.Rtt);
								}
								result = true;
							}
						}

						// Unparsed lines still add a point, keeping one point per attempted ping.
						samples.add(singlePing);
					}
					bufferedreader.close();
				} catch (Exception e) {
					Log.e(TAG, "IcmpTestAsyncTask: " + e.getMessage());
					e.printStackTrace();
				} finally {
					if (process != null) {
						process.destroy();
					}
				}

				// End state and OK reason are set regardless of outcome; Success reflects whether
				// any reply was parsed.
				pingTestResult.TestEndState = TestState.Finish;
				pingTestResult.TestErrorReason = ErrorReason.OK;
				pingTestResult.Success = result;
				pingTestResult.SuccessfulPings = successfulPings;
				// Statistics and RAT share are computed only when at least one line was read.
				if (samples.size() > 0) {
					pingTestResult.calculateStats(samples);
					pingTestResult.calcRatShare(pingTestResult.MeasurementPoints);
				}
				pingTestResult.BatteryInfoOnEnd = batteryTracker.getBatteryInfo();
				pingTestResult.LocationInfoOnEnd = locationTracker.getLocationInfo();
				pingTestResult.ScreenStateOnEnd = DeviceInfoProvider.getScreenState(context);
				pingTestResult.MemoryInfoOnEnd = DeviceInfoProvider.getMemoryInfo(context);
				pingTestResult.RadioInfoOnEnd = InsightCore.getRadioController().getRadioInfo();
				pingTestResult.TimeInfoOnEnd = TimeInfoProvider.getTimeInfo();
				pingTestResult.TrafficInfoOnEnd = DeviceInfoProvider.getTrafficInfo();
				pingTestResult.WifiInfoOnEnd = InsightCore.getWifiController().getWifiInfo();
				pingTestResult.DurationOverallNoSleep = SystemClock.uptimeMillis() - uptimeStartTime;
				pingTestResult.DurationOverall = SystemClock.elapsedRealtime() - startTime;
				// Uses the address of the server just pinged, because the loop overwrote the
				// field.
				pingTestResult.AirportCode = AirportCodes.lookup(address);

				// The first server with a parsed reply counts as a success and ends the loop.
				if (result) {
					serverAddr.successfulTests++;
					break;
				}
			}

			// Per-server counters are written back for randomized runs unless the configured mode is CTItem.
			if (this.randomizeServerOrder && ordering != ServerSelectionMode.CTItem) {
				// Writes back the states of all servers in the list, including the incremented
				// totalTests and successfulTests counters.
				saveAddressOrder(serverAddresses);
			}

			// When anonymization is on, both location snapshots are replaced with empty
			// LocationInfo objects before the result leaves the task.
			if (InsightCore.getInsightConfig().anonymizeLocations()) {
				if (pingTestResult != null) {
					pingTestResult.LocationInfoOnStart = new LocationInfo();
					pingTestResult.LocationInfoOnEnd =  new LocationInfo();
				}
			}
			return pingTestResult;
		}

		@Override
		protected void onPostExecute(PingTestResult result) {
			super.onPostExecute(result);
			if (result != null) {
				SpeedTestController.this.result = result;
				saveResult();
				if (listener != null) {
					listener.onStateChanged(TestEvent.END, ErrorReason.OK, 0);
				}
			} else {
				if (listener != null) {
					listener.onStateChanged(TestEvent.ABORTED, ErrorReason.OK, 0);
				}
			}
		}

		/**
		 * Stores each entry's string form; orderServers reads these strings back with
		 * JsonUtils.fromJson, so that form must parse as the same type.
		 */
		private void saveAddressOrder(List<LC> serverAddresses) {
			Set<String> savedUrls = new HashSet<String>();
			for (LC pingServerState : serverAddresses) {
				savedUrls.add(pingServerState.toString());
			}
			InsightCore.getInsightSettings().setPingServerStates(savedUrls);
		}

		/**
		 * Builds one entry per configured URL in config order, takes stored counters for URLs that
		 * match, then orders them by the selected mode.
		 */
		private List<LC> orderServers(String[] urlsArray, ServerSelectionMode ordering, String preferredAddress) {
			List<LC> unprioritized = new LinkedList<LC>();
			List<LC> prioritizedList = new LinkedList<LC>();

			// Stored strings that do not parse are skipped, and stored states for URLs no longer
			// configured are ignored.
			Set<String> dbStates = InsightCore.getInsightSettings().getPingServerStates();
			List<LC> dbServerStates = new LinkedList<LC>();
			if (dbStates != null) {
				for (String s : dbStates) {
					LC stateobj = JsonUtils.fromJson(s, LC.class);
					if (stateobj != null) {
						dbServerStates.add(stateobj);
					}
				}
			}

			for (String url : urlsArray) {
				LC state = new LC();
				state.address = url;
				unprioritized.add(state);
			}

			// A stored state replaces the fresh entry at the same position, carrying its counters
			// into the ordering.
			for (LC dbState : dbServerStates) {
				for (int i = 0; i < urlsArray.length; i++) {
					if (urlsArray[i].equals(dbState.address)) {
						unprioritized.set(i, dbState);
					}
				}
			}

			switch (ordering) {
				// CTItem ignores the configured list and returns only the preferred address.
				case CTItem:
					LC destination = new LC();
					destination.address = preferredAddress;
					prioritizedList.add(destination);
					break;
				case NoChange:
					// NoChange keeps the configured order.
					prioritizedList = unprioritized;
					break;
				case Random:
					// The shuffle is seeded from nanoTime, so the order differs on every call.
					Collections.shuffle(unprioritized, new Random(System.nanoTime()));
					prioritizedList = new LinkedList<LC>(unprioritized);
					break;
				case FullSuccessful:
					// Sorts by successfulTests in ascending order, e.g. counts 3, 0, 1 give 0, 1,
					// 3, so the server with the fewest successes is tried first.
					Collections.sort(unprioritized, new Comparator<LC>() {
						@Override
						public int compare(LC lhs, LC rhs) {
							return lhs.successfulTests - rhs.successfulTests;
						}
					});
					prioritizedList = new LinkedList<LC>(unprioritized);
					break;
				case TotalTests:
					// Sorts by totalTests in ascending order, so the least-tested server is tried
					// first.
					Collections.sort(unprioritized, new Comparator<LC>() {
						@Override
						public int compare(LC lhs, LC rhs) {
							return lhs.totalTests - rhs.totalTests;
						}
					});
					prioritizedList = new LinkedList<LC>(unprioritized);
					break;
			}

			return prioritizedList;
		}
	}
}
