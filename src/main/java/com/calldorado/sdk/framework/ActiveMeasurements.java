/*
 * Decides which active network tests to queue for a trigger, runs them as Runnable tasks, and
 * filters and stores their results. runQosTest is the entry point. It tries a throughput test
 * chosen by pickRandomTest, otherwise a server response test, then possibly a video test, and
 * queues ThroughputTask, ServerResponseTask or VideoTestTask with NetworkQueueController. Before
 * running, each task checks isQosDeferred and compares its slot id with SdkState.getState().
 * Throughput and response tasks pass their result bundle to insertQosResult, which gates it with
 * shouldProcessResult before building a QosData row. The code shares state through SdkState,
 * preferences and the static running flag.
 */
package com.calldorado.sdk.framework;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Schedules and runs the active QoS tests (throughput, server response and video)
 * and stores their results.
 */
final class ActiveMeasurements {
    /**
     * Serializes runQosTest calls so the selection and queueing for one trigger finish before
     * another trigger's selection starts.
     */
    private static final Object LOCK = new Object();
	private static final String TAG = "TNAT_SDK_ActiveMeasurements";
	/**
	 * Set by isQosDeferred on its first call after the deferral time and cleared when that time
	 * has not yet passed or through setRunning. It keeps the registration from starting again on
	 * every call. It is not guarded by LOCK.
	 */
	private static boolean running = false;

    /**
     * Picks a video test config, starting at a random index and wrapping around the list.
     * A config whose repeat count has been reached is skipped. Without wifi only configs
     * allowed now are taken, falling back to any allowed config.
     */
	static VideoConfig pickVideoTest(final int lastId, final int lastCount, final boolean hasWifi) {
        int size = SdkState.getSettings().videoTests.size();
        // An empty list returns null before Random.nextInt, which throws for a bound of zero.
        if (size == 0) {
            return null;
        }
        // A random start index spreads repeated picks over the configs instead of always favouring
        // the first one.
        int firstDex = new Random(System.currentTimeMillis()).nextInt(
                SdkState.getSettings().videoTests.size());
        int offset = 0;

        // offset counts visited configs so each one is checked at most once. With size 3 and
        // firstDex 2 the visit order is 2, 0, 1. After index 2 the index is reset to -1 and the
        // loop's increment makes it 0. After index 1, offset reaches 3 and the loop breaks.
        for (int i = firstDex; i < size; i++) {
            offset++;
            VideoConfig config = SdkState.getSettings().videoTests.get(i);

            // Take it unless the current observed step has reached its non-zero repeatCount
            if ((lastId != config.getConfigId()
                    || lastCount < config.getRepeatCount()
                    || config.getRepeatCount() == 0)
                    && (hasWifi || TestAllowance.isAllowed(SdkState.getContext(),
                    config.getTestType(), false))) {
                return config;
            }
            if (offset == size) {
                break;
            }
            // Wrap around to the start of the list
            if (i == size - 1) {
                i = -1;
            }
        }

        // On wifi the allowance is never checked, so a failed first pass means every config was
        // rejected by its repeat count, and there is no fallback.
        if (hasWifi) {
            return null;
        }

        // ... otherwise take any config that is allowed now.
        for (VideoConfig config : SdkState.getSettings().videoTests) {
            // This fallback ignores repeat counts, so without wifi a config that has reached its
            // count can still be returned if it is allowed now.
            if (TestAllowance.isAllowed(SdkState.getContext(),
                    config.getTestType(), false)) {
                return config;
            }
        }
        return null;
    }

	/**
	 * Picks a random configuration which is allowed to run now. Returns null
	 * if no allowed config can be found.
	 * 
	 * @return Allowed test configuration
	 */
	private static TestConfig2 pickRandomTest() {
		try {
			// The task map is built lazily from the full stored config and the current
			// configuration, then cached in SdkState for later calls.
			if (SdkState.getTaskMap() == null || SdkState.getTaskMap().isEmpty()) {
				SdkState.setTaskMap(NatConfigurationContainer.parsePackageConfigurations(
						QosTestPreferences.getFullConfig(SdkState.getContext(), null), 
						SdkState.getSettings().currentConfiguration));
			}
			
			// Parsing can still yield an empty map, and then no throughput test is picked.
			if (SdkState.getTaskMap() == null || SdkState.getTaskMap().isEmpty()) {
				return null;
			}

			// Works on a copy so that dropping rejected configs below never shrinks the cached
			// task map in SdkState.
			Map<String, List<TestConfig2>> taskMap_Copy = copyTestMap(SdkState.getTaskMap());
			int counter = 0;
			// Each round either returns an allowed config or removes the chosen key from the copy.
			// With N keys, the N rounds therefore try every key once, in random order.
			while (counter != SdkState.getTaskMap().size()) {
				int random = new Random().nextInt(taskMap_Copy.size());
				List<String> list = new ArrayList<String>(taskMap_Copy.keySet());
				if (list.isEmpty()) {
					return null;
				}
				String key = list.get(random);
				
				// Iterates a snapshot of the key's list because rejected configs are removed from
				// the copy's list inside this loop.
				List<TestConfig2> testsForType = new ArrayList<TestConfig2>(taskMap_Copy.get(key));

				for (int i = 0; i < testsForType.size(); i++) {
					if (canRunTest(testsForType.get(i))) {
						return testsForType.get(i);
					} else {
						// Removing rejected configs, and then the emptied key, keeps the next
						// random pick among untried keys.
						taskMap_Copy.get(key).remove(testsForType.get(i));
						if (taskMap_Copy.get(key).size() == 0) {
							taskMap_Copy.remove(key);
						}
					}
				}

				counter++;
			}
			return null;
		} catch (Exception e) {
			Logger.info(TAG,"Error trying to find a random test: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns true if QoS tests are deferred, in which case no tests run.
	 * When not deferred, running is reset to false.
	 * <p>
	 * While deferred, the registration is started only once, until the
	 * deferral has ended and running has been reset.
	 * </p>
	 * @return boolean
	 */
	static boolean isQosDeferred() {
		// Up to and including the stored deferral time this returns false and clears running. Only
		// after that time does it return true.
		if (System.currentTimeMillis() <= QosTrigger.getDeferralTime(SdkState.getContext())) {
			running = false;
			return false;
		}

		// If not already running, run it.  If already running, keep the 
		// same state with which it started.
		if (!running) {
			// running is set before registering, so later calls return true without marking the
			// check or registering again until running is cleared.
			running = true;

			// Mark the time the check was run
			QosTrigger.markDeferralCheck(SdkState.getContext());
			// Registration is asynchronous, so this returns true without waiting for it.
			DeploymentKeyManager.registerAsync(SdkState.getApplication(), SdkState.getUserAgent(), false, true);
		}
		return true;
	}

	/**
	 * Returns whether a received QoS result should be processed, based on its timestamp
	 * and event type.
	 */
	static boolean shouldProcessResult(long qosTimeStamp, int eventType) {
		long first_ts = ConnectionConditions.getFirstTestTime();
		if (first_ts == TUException.getSentinelValue()) {
			// No test has been run yet, don't accept results.
			return false;
		}
		if (qosTimeStamp < first_ts) {
			// The received results were obtained before a test was first run in this session, 
			// so this result is presumed left over from before, and will not be processed.
			return false;
		}
		// QosRecord holds the timestamp and event type of the last accepted result, which
		// insertQosResult records right after this check passes.
		long prev_ts = QosRecord.getLastTimestamp();
		if (prev_ts == TUException.getSentinelValue()) {
			return true;
		}
		else if (qosTimeStamp < prev_ts) {
			// The result in question is older than the latest one currently in the
			// QosRecord, a stale result.
			return false;
		}
		else {
			// For the same event type as the previous result, accept it only
			// once its threshold has passed.
			int prev_eType = QosRecord.getLastEventType();

			// -1 means no previous event type is stored, so there is nothing to compare against.
			if (prev_eType == -1) {
				return true;
			}

			SdkEventType prev_evType = SdkEventType.fromValue(prev_eType);
			SdkEventType new_evType = SdkEventType.fromValue(eventType);

			// If either type is null, or the two types differ, the result is accepted without a
			// spacing check.
			if (prev_evType != null && prev_evType.equals(new_evType)) {
				long threshold;
				// Only three event types have a minimum spacing, and any other repeated type is
				// accepted. Example: with both results OnServerResponseTimer, a previous result at
				// 100, a new one at 130 and minResponseTestDelta 60, diff is 30, which is below
				// 60, so the result is rejected. A new result at 170 gives diff 70 and is
				// accepted.
				switch (new_evType) {
					case OnServerResponseTimer:
						threshold = SdkState.getSettings().minResponseTestDelta;
						break;
					case OnThroughputTimer:
						threshold = SdkState.getSettings().locationPassiveUpdateTime;
						break;
					case LocationChange:
						threshold = SdkState.getSettings().locationUpdateTime;
						break;
					default:
						return true;
				}

				long diff = qosTimeStamp - prev_ts;
				// diff == 0 rejects an identical timestamp even when the threshold is zero or
				// negative.
				if (diff < threshold || diff == 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads a QoS result from the bundle and inserts it.
	 * @param b
	 */
	static void insertQosResult(Bundle b) {
		try {
			// On API levels above 25 the listener is told the run finished before any filtering,
			// so it is notified even when the result is then dropped.
			if (Build.VERSION.SDK_INT > 25) {
				if (SdkRunningMonitor.getListener() != null) {
					SdkRunningMonitor.getListener().onFinished();
				}
			}

			// A full QoS table drops the result without recording its timestamp.
			if (DatabaseManager.isFull(ConnectionConditions.qosTable)) {
				return;
			}
			Logger.info(TAG, "QoS results in, attempting to insert.");
			boolean isThroughputTest = b.getBoolean(BundleKeys.throughputFlagKey());
			// The start time is converted to seconds, so the value checked by shouldProcessResult
			// and recorded below is in seconds.
			long tsStart = UtilityFunctions.toSeconds(b.getLong(BundleKeys.startTimeKey()));
			int eventType = b.getInt(BundleKeys.eventTypeKey());

			if (!shouldProcessResult(tsStart, eventType)) {
				return;
			}
			// Recorded before the rest of the bundle is read, so a later exception still leaves
			// this result as the last one for the duplicate checks.
			QosRecord.record(tsStart, eventType);


			Logger.info("NATSDK", "ReceivedData hasThroughput=" + isThroughputTest + ", at Time: " + System.currentTimeMillis());

			long tsEnd = b.getLong(BundleKeys.endTimeKey());
			boolean heuristicsFlag = b.getBoolean(BundleKeys.heuristicsFlagKey());
			long totalReducedTcpData = b.getLong(BundleKeys.totalReducedTcpDataKey());
			long avgQueueDelay = b.getLong(BundleKeys.avgQueueDelayKey());
			long avgTransferTime = b.getLong(BundleKeys.avgTransferTimeKey());
			long timeOfRetransmission = b.getLong(BundleKeys.retransmissionTimeKey());

			// The end time is converted as well, so both stored times are in seconds.
			tsEnd = UtilityFunctions.toSeconds(tsEnd);
			double icmpSent = b.getDouble(BundleKeys.icmpSentKey());
			double icmpReceived = b.getDouble(BundleKeys.icmpReceivedKey());
			double errorPercent = b.getDouble(BundleKeys.errorPercentKey());
			double icmpMaxDiff = b.getDouble(BundleKeys.icmpMaxDiffKey());
			double icmpMinDiff = b.getDouble(BundleKeys.icmpMinDiffKey());
			double icmpAverageDiff = b.getDouble(BundleKeys.icmpAverageDiffKey());
			int icmpPasses = b.getInt(BundleKeys.icmpPassesKey());
			// Pings arrive as doubles and are truncated toward zero, so 23.9 becomes 23.
			long icmpMaxPing = Double.valueOf(b.getDouble(BundleKeys.icmpMaxPingKey())).longValue();
			double icmpErrorDispersion = b.getDouble(BundleKeys.icmpErrorDispersionKey());
			long icmpMinPing = Double.valueOf(b.getDouble(BundleKeys.icmpMinPingKey())).longValue();
			long icmpAveragePing = Double.valueOf(b.getDouble(BundleKeys.icmpAveragePingKey())).longValue();
			double icmpAvgTtl = b.getDouble(BundleKeys.icmpAvgTtlKey());
			int tcpSent = b.getInt(BundleKeys.tcpSentKey());
			int tcpSuccess = b.getInt(BundleKeys.tcpSuccessKey());
			double tcpTransferDelay = b.getDouble(BundleKeys.tcpTransferDelayKey());
			double tcpSetupDelay = b.getDouble(BundleKeys.tcpSetupDelayKey());
			long heuristic_AvgDSDelay = Double.valueOf(b.getDouble(BundleKeys.avgDsDelayKey())).longValue();
			long heuristic_AvgPSDelay = Double.valueOf(b.getDouble(BundleKeys.avgPsDelayKey())).longValue();
			String broadcastIntfStart = b.getString(BundleKeys.interfaceStartKey());
			String broadcastIntfEnd = b.getString(BundleKeys.interfaceEndKey());
			String broadcastTowerStart = b.getString(BundleKeys.towerStartKey());
			String broadcastTowerEnd = b.getString(BundleKeys.towerEndKey());
			String broadcastBarsStart = b.getString(BundleKeys.broadcastBarsStartKey());
			String broadcastBarsEnd = b.getString(BundleKeys.broadcastBarsEndKey());
			// Each start and end pair is stored as one string, so start "3" and end "4" become
			// "[3,4]". A missing value appears as "null".
			broadcastIntfStart = ("[" + broadcastIntfStart + "," + broadcastIntfEnd + "]");
			broadcastTowerStart = ("[" + broadcastTowerStart + "," + broadcastTowerEnd + "]");
			broadcastBarsStart = ("[" + broadcastBarsStart + "," + broadcastBarsEnd + "]");
			int bars = b.getInt(BundleKeys.barsKey(), 0);
			int barsStart = b.getInt(BundleKeys.barsStartKey(), 0);
			int barsEnd = b.getInt(BundleKeys.barsEndKey(), 0);
			int[] asuValues = b.getIntArray(BundleKeys.asuValuesKey());
			int icmpTimeExceeded = b.getInt(BundleKeys.icmpTimeExceededKey());
			int icmpDestinationUnreachable = b.getInt(BundleKeys.icmpDestinationUnreachableKey());
			int[] networkTypes = b.getIntArray(BundleKeys.networkTypesKey());
			int measurementTimeZone = b.getInt(BundleKeys.timeZoneKey());
			// Absent keys read as the half sentinel instead of zero.
			double avgRxBps = b.getDouble(BundleKeys.avgRxBpsKey(), TUException.getHalfSentinelValue());
			double avgTxBps = b.getDouble(BundleKeys.avgTxBpsKey(), TUException.getHalfSentinelValue());
			double maxDlThroughput = b.getDouble(BundleKeys.maxDlThroughputKey(), TUException.getHalfSentinelValue());
			double maxUlThroughput = b.getDouble(BundleKeys.maxUlThroughputKey(), TUException.getHalfSentinelValue());
			double min_rtt = b.getDouble(BundleKeys.minRttKey(), TUException.getHalfSentinelValue());
			double avg_rtt = b.getDouble(BundleKeys.avgRttKey(), TUException.getHalfSentinelValue());
			int enabledNetworkModes = b.getInt(BundleKeys.enabledNetworkModesKey(), TUException.getHalfSentinelValue());
			int activeNetworkMode = b.getInt(BundleKeys.activeNetworkModeKey(), TUException.getHalfSentinelValue());
			int connectedBand = b.getInt(BundleKeys.connectedBandKey(), TUException.getHalfSentinelValue());
			// rxBytes defaults to 2, and 2 selects the placeholder branch below.
			int rxBytes = b.getInt(BundleKeys.rxBytesKey(), 2);
			int testState = b.getInt(BundleKeys.testStateKey(), TUException.getHalfSentinelValue());
			int testResult = b.getInt(BundleKeys.testResultKey(), TUException.getHalfSentinelValue());
			String bws = "";
			String bwe = "";
			String wts = "";
			// When rxBytes is 2, whether sent or defaulted, bws, bwe and wts become the half
			// sentinel as a string. Any other value reads them from the bundle, where a missing
			// key gives null.
			if (rxBytes == 2) {
				bws = String.valueOf(TUException.getHalfSentinelValue());
				bwe = String.valueOf(TUException.getHalfSentinelValue());
				wts = String.valueOf(TUException.getHalfSentinelValue());
			} else {
				bws = b.getString(BundleKeys.bwsKey());
				bwe = b.getString(BundleKeys.bweKey());
				wts = b.getString(BundleKeys.wtsKey());
			}
			// These four extras use literal keys and default to the full sentinel, unlike the half
			// sentinel used above.
			int uI_extra = b.getInt("uI_extra", TUException.getSentinelValue());
			int dsState = b.getInt("dS_extra", TUException.getSentinelValue());
			int nrState = b.getInt("nR_extra", TUException.getSentinelValue());
			int crState = b.getInt("cState_extra", TUException.getSentinelValue());
			// asuValues and networkTypes are indexed directly, so a missing array or one shorter
			// than two throws. The catch below logs it and nothing is inserted, but QosRecord has
			// already been updated.
			QosData data = new QosData(
					measurementTimeZone,
					isThroughputTest,
					tsStart,
					tsEnd,
					heuristicsFlag,
					totalReducedTcpData,
					avgQueueDelay,
					avgTransferTime,
					timeOfRetransmission,
					heuristic_AvgDSDelay,
					heuristic_AvgPSDelay,
					eventType,
					icmpSent,
					icmpReceived,
					errorPercent,
					icmpMaxDiff,
					icmpMinDiff,
					icmpAverageDiff,
					icmpPasses,
					icmpMaxPing,
					icmpErrorDispersion,
					icmpMinPing,
					icmpAveragePing,
					icmpAvgTtl,
					tcpSent,
					tcpSuccess,
					tcpTransferDelay,
					tcpSetupDelay,
					broadcastIntfStart,
					broadcastTowerStart,
					broadcastBarsStart,
					bars,
					barsStart,
					barsEnd,
					b.getInt(BroadcastConstants.networkTypeKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.networkSubtypeKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.simStateKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.phoneTypeKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.roamingKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.serviceStateKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.dataActivityKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.dataStateKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.callStateKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.signalLevelKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.asuLevelKey(), TUException.getSentinelValue()),
					b.getInt(BroadcastConstants.cellIdKey(), TUException.getSentinelValue()),
					b.getString(BroadcastConstants.operatorKey(), String.valueOf(TUException.getSentinelValue())),
					b.getString(BroadcastConstants.descriptionKey()),
					icmpTimeExceeded,
					asuValues[0],
					asuValues[1],
					icmpDestinationUnreachable,
					networkTypes[0],
					networkTypes[1],
					avgRxBps,
					avgTxBps,
					maxDlThroughput,
					maxUlThroughput,
					min_rtt,
					avg_rtt,
					enabledNetworkModes,
					activeNetworkMode,
					connectedBand,
					rxBytes,
					bws,
					bwe,
					wts,
					testState,
					testResult,
					uI_extra,
					dsState,
					nrState,
					crState
			);
			// Also passes whether ICMP testing is enabled in settings.
			InsertDataHelper.insertQosData(data, SdkState.getSettings().icmpTestEnabled, true);
		} catch (Exception ex) {
			// Every failure in reading or inserting is caught and logged with code 190, so no
			// exception reaches the calling task.
			Logger.logExceptionWithCode(190, TAG, "Error in QoS Update Receiver", ex);
		}
	}

	/**
	 * Lets other code set or clear the flag that isQosDeferred uses to avoid repeating its
	 * registration.
	 */
	protected static void setRunning(boolean running) {
		ActiveMeasurements.running = running;
	}

	/**
	 * Determines and queues the tests for a trigger, which may include video.
	 * Returns false if the trigger is outdated or an error occurred.
	 */
	static boolean runQosTest(final int slotId,
									 final boolean throughputTestAllowed,
									 final boolean responseTestAllowed,
									 final boolean videoTestAllowed,
									 final boolean qosIsDeferred,
									 final int triggerType, final long triggerTs) {
		synchronized (LOCK) {
			try {
				// A connection change trigger is acted on only while it is still the latest
				// update. An older timestamp returns false with nothing queued or dispatched.
				if (triggerType == SdkEventType.ConnectionChange.getValue()) {
					if (triggerTs != SdkState.getLastUpdateTime()) {
						return false;
					}
				}

				// The device description is given to each throughput or response task as its tag,
				// and the task writes it into its connection bundle under the description key.
				final String deviceDescription = DeviceIdentity.getDescription();
				TestConfig2 selectedTest;

				if (throughputTestAllowed) {
					// A throughput test is selected only when the scheduler says one is due at the
					// trigger time in seconds.
					if (TestScheduler.isTestDue(SdkState.getContext(),UtilityFunctions.toSeconds(triggerTs), TrafficTag.ThroughputTAG)) {
						selectedTest = pickRandomTest();
					}
					else {
						selectedTest = null;
					}

				}
				else {
					selectedTest = null;
				}
				// A null selection falls through to the response test, whether throughput was not
				// allowed, not due, or no config passed canRunTest.
				if (selectedTest != null) {
					selectedTest.setInfo(new SessionInfo(
							SdkState.getSettings().icmpTestEnabled, 
							SdkState.getSettings().icmpTestUrl, 
							SdkState.getSettings().icmpTestCount, 
							SdkState.getSettings().icmpTestSize, 
							SdkState.getSettings().icmpTestPeriod, 
							SdkState.getSettings().icmpTestArguments,
							SdkState.getSettings().icmpTimeout,
							SdkState.getSettings().icmpTestServers));
					Logger.info(TAG, "Adding to Queue: Throughput test at time: " + System.currentTimeMillis());
					NetworkQueueController.enqueue(
							new ThroughputTask(slotId, triggerType, selectedTest, deviceDescription), 
							"THROUGHPUT_TEST");
				} else if (responseTestAllowed) {
					// The response test is the same object as the current configuration in
					// settings, so setInfo changes it for every holder of that reference.
					TestConfig2 responseTest = SdkState.getSettings().currentConfiguration;
					responseTest.setInfo(new SessionInfo(
							SdkState.getSettings().icmpTestEnabled, 
							SdkState.getSettings().icmpTestUrl, 
							SdkState.getSettings().icmpTestCount, 
							SdkState.getSettings().icmpTestSize, 
							SdkState.getSettings().icmpTestPeriod, 
							SdkState.getSettings().icmpTestArguments,
							SdkState.getSettings().icmpTimeout,
							SdkState.getSettings().icmpTestServers));
					if (TestScheduler.shouldRunTest(responseTest,SdkState.getContext(),
							UtilityFunctions.toSeconds(triggerTs), TrafficTag.ResponseTAG)) {
						Logger.info(TAG, "Adding to Queue: Server Response test at time: " + System.currentTimeMillis());
						// When called with qosIsDeferred true, as ThroughputTask does after a
						// denial, the task goes to replaceInQueue instead of enqueue and the
						// method returns at once, so no video test is considered.
						if (qosIsDeferred) {
							NetworkQueueController.replaceInQueue(new ServerResponseTask(slotId, triggerType, responseTest, deviceDescription), "SERVER_RESPONSE_TEST");
							return true;
						} else {
							NetworkQueueController.enqueue(new ServerResponseTask(slotId, triggerType, responseTest, deviceDescription), "SERVER_RESPONSE_TEST");
						}
					}
					else {
						// Even when no test is queued, the trigger is still passed to ConnectionEvents.
						ConnectionEvents.dispatchForConnection(triggerTs, false, true, SdkEventType.fromValue(triggerType), false, slotId);
					}
				}
				else {
					// With no test queued, the trigger is still dispatched, with the same
					// arguments as the response-test fallback above.
					ConnectionEvents.dispatchForConnection(triggerTs, false, true, SdkEventType.fromValue(triggerType), false, slotId);
				}

				// Run video test if the video test is enabled
				if (videoTestAllowed &&
						SdkState.getSettings().videoTests.size() > 0 &&
						TestScheduler.shouldRunTest(
								SdkState.getSettings().currentConfiguration,
								SdkState.getContext(),
								UtilityFunctions.toSeconds(triggerTs), TrafficTag.VideoTAG)) {
					// The video location filter gates only the video test. Tests queued above stay
					// queued, and the method still returns true.
					if (!UtilityFunctions.isLocationInRange(
							SdkState.getSettings().videoTestLocationFilter,
							true, null)) {
						// if current location does not conform to the given ranges,
						// then do nothing here.
						return true;
					}

					// Only the slot id is passed; the video config is chosen when the task runs.
					Logger.info(TAG, "Adding to Queue: VIDEO test at time: " + System.currentTimeMillis());
					NetworkQueueController.enqueue(new VideoTestTask(slotId),
							"VIDEO_TEST");
					return true;
				}
				return true;
			} catch (Exception e) {
				// Any exception returns false, and tasks enqueued before it stay queued.
				Logger.logException(TAG, "Error occurred while doing QoS with. Had_TP?: " + String.valueOf(throughputTestAllowed), e);
				return false;
			}
		}
	}

	/**
	 * Copies each list but not the TestConfig2 objects inside, so removals on the copy leave the
	 * source lists intact while the configs themselves stay shared.
	 */
	private static Map<String, List<TestConfig2>> copyTestMap(Map<String, List<TestConfig2>> map) {
		Map<String, List<TestConfig2>> map_copy = new HashMap<>();
		for (Map.Entry<String,List<TestConfig2>> entry : map.entrySet()) {
			List<TestConfig2> list = entry.getValue();
			List<TestConfig2>list_copy = new ArrayList<>(list);
			map_copy.put(entry.getKey(), list_copy);
		}
		return map_copy;
	}

	/**
	 * Returns whether a test can be executed by checking network status, time filters 
	 * and location filters.
	 */
	private static boolean canRunTest(final TestConfig2 testConfig) {
		// Either wifi or mobile connectivity is enough. The checks below then short-circuit in
		// order, so none after a failing one is evaluated.
		if (!ConnectionUtils.isWifiConnected(SdkState.getContext())
				&& !ConnectionUtils.isMobileConnected(SdkState.getContext())) {
			// Needs network connectivity to run a test
			return false;
		}
		
		// The location filter is parsed from the config's getDnsServers value. A non-numeric test
		// id throws NumberFormatException, which pickRandomTest catches and treats as no test.
		return TestScheduler.isNetworkAllowed(testConfig) &&
				UtilityFunctions.isLocationInRange(
						(UtilityFunctions.parseLocationFilter(testConfig.getDnsServers())),
						true, null) &&
				TestHistory.isWithinTimeFilter(
						SdkState.getContext(),
						UtilityFunctions.toSeconds(System.currentTimeMillis()),
						testConfig) &&
				TestHistory.isWithinRunLimit(
						SdkState.getContext(),
						testConfig) &&
				TestAllowance.isAllowed(
						SdkState.getContext(),
						NumberParser.toTestType(Integer.parseInt(testConfig.getTestId())),
						false);
	}

	/**
	 * Runs one video test for the slot it was created for, choosing the config at run time and
	 * storing the result through DbInsertRunnable.
	 */
	protected static class VideoTestTask implements Runnable {
		final int slotId;
		
		VideoTestTask(final int slotId) {
			super();
            this.slotId = slotId;
        }

		@Override
		public void run() {
            // Returns early when isQosDeferred returns true, when the slot has changed since
            // queueing, or when there are no video configs.
            if (isQosDeferred() ||
            		slotId != SdkState.getState() ||
            		SdkState.getSettings().videoTests.size() == 0) {
				return;
			}

			// If we're on wifi or wifi roaming, then we don't use the limit
			boolean wifi = SdkState.getConnectionType() == NetworkType.WIFI.getCode() || SdkState.getConnectionType() == NetworkType.WIFI_ROAMING.getCode() ? true : false;

			try {
				final long timeStamp = System.currentTimeMillis();
				// "v_test0" and "v_test1" hold the last picked config id and how many times in a
				// row it was picked. Both default to 0.
				final int lastId = PrefsStore.getIntPrefOrDefault(
						SdkState.getContext(),"v_test0", 0);
				final int lastCount = PrefsStore.getIntPrefOrDefault(
						SdkState.getContext(),"v_test1", 0);
				
				final VideoConfig config = pickVideoTest(lastId, lastCount, wifi);
				if (config == null) {
					Logger.info(TAG, "No Video Config available.");
					return;
				}
				// The counter is updated before the allowance check, so a picked but denied config
				// still counts. Example: last id 5 with count 2, and config 5 with repeat count 3
				// is picked again, so 3 is stored. On the next run pickVideoTest's first pass
				// skips config 5. A new config id restarts the count at 1, and a repeat count of 0
				// keeps it at 1.
				if (lastId != config.getConfigId()) {
					PrefsStore.setIntPref(SdkState.getContext(), "v_test0", config.getConfigId());
					PrefsStore.setIntPref(SdkState.getContext(), "v_test1", 1);
				}
				else {
					if (config.getRepeatCount() == 0) {
						PrefsStore.setIntPref(SdkState.getContext(), "v_test1", 1);
					}
					else {
						PrefsStore.setIntPref(SdkState.getContext(), "v_test1", lastCount + 1);
					}
				}
				
				// The allowance is checked here with true, while selection checked it with false.
				// A denial ends the run after the counter was already updated.
				if (!TestAllowance.isAllowed(SdkState.getContext(),
						config.getTestType(), true)) {
					return;
				}
				// The start event is dispatched first. SdkState's last check time must then equal
				// the start time in seconds, otherwise the allowance is undone and no test runs.
				ConnectionEvents.dispatchForConnection(timeStamp, false, true, SdkEventType.VideoStart, false, slotId);
				final int status = SdkState.getLastStatus();
				final long ts = SdkState.getLastCheckTime();
				if (UtilityFunctions.toSeconds(timeStamp) != ts) {
					Logger.warn(TAG, "Video TEST: QOS START TIMESTAMP MISMATCH: "
							+ timeStamp + ", " + ts);
					TestAllowance.undoAllowance(SdkState.getContext(),
							config.getTestType());
					return;
				}
				// The last video test time is stored only after the start check passed.
				TestScheduler.setLastVideoTestTime(SdkState.getContext(), UtilityFunctions.toSeconds(timeStamp));

				Bundle bundle = BundleFactory.runVideoTest(config, wifi);
				// Marks the bundle with insert type 4 for the database helper.
				bundle.putInt("db_insert_type", 4);
				
				final long end = System.currentTimeMillis();
				ConnectionEvents.dispatchForConnection(end, false, true, SdkEventType.VideoEnd, false, SdkState.getState());
				int signal = SdkState.getLastSignal();
				final long lastSignalValue = SdkState.getLastSignalTime();
				// An end mismatch keeps the result but replaces the signal with the sentinel. The
				// logged values are the start time and the check time, not the end time.
				if (UtilityFunctions.toSeconds(end) != lastSignalValue) {
					Logger.warn(TAG, "Video TEST: QOS END NOT INSERTED TIMESTAMP MISMATCH: "
							+ timeStamp + ", " + ts);
					signal = TUException.getSentinelValue();
				}

				bundle.putInt(BundleKeys.statusKey(),status);
				bundle.putInt(BundleKeys.signalKey(), signal);

				// Attach the cellular quota state
				CellQuota bank = CellQuota.getInstance(SdkState.getContext());
				long remainingQuota = bank.getRemainingQuota();
				long remainingVideoQuota = CellQuotaManager.getRemainingVideoQuota(SdkState.getContext(), remainingQuota);
				// The period start time is divided by 1000 before it goes into the bundle, so
				// 1500000 becomes 1500.
				long periodStartTime = CellQuotaManager.getPeriodStartTime(SdkState.getContext(), "MonthlyCellQuotaVidStartTime") / 1000L;
				bundle.putLong(BundleKeys.remainingQuotaKey(), remainingQuota);
				bundle.putLong(BundleKeys.remainingVideoQuotaKey(), remainingVideoQuota );
				bundle.putLong(BundleKeys.periodStartTimeKey(), periodStartTime);
				// The insert runs in the background, so run returns without waiting for it.
				InsertDataHelper.runInBackground(new DbInsertRunnable(bundle));
			} catch (TUException e) {
				Logger.logException(TAG, "Video Test TUException.", e);
			} catch (Exception ex) {
				Logger.logException(TAG, "Video Test Exception.", ex);
			}
		}
	}

	/**
	 * Runs one queued throughput test and hands its result bundle to insertQosResult.
	 */
	protected static class ThroughputTask implements Runnable {
		int triggerType;
		int slotId;
		TestConfig2 test;
		String tag;
		
		ThroughputTask(final int slotId, final int triggerType, 
					   final TestConfig2 test, String tag ) {
			super();
			this.triggerType = triggerType;
			this.slotId = slotId;
			this.test = test;
			this.tag = tag;
		}

		@Override
		public void run() {
			// The checks run in order: null test, deferral, trigger time, then slot change. Each
			// one that fails just returns.
			if (test == null) {
				return;
			}
			
			if (isQosDeferred()) {
                return;
			}
			
			long now = System.currentTimeMillis();
			// For start and connection change triggers, the task returns while the current time is
			// still earlier than SdkState's last update time.
			if ((triggerType == SdkEventType.OnStart.getValue() ||
					triggerType == SdkEventType.ConnectionChange.getValue())
					&& now < SdkState.getLastUpdateTime()) {
                    return;
			}

			try {
				if (slotId != SdkState.getState()) {
					return;
				}
				
				// A non-numeric test id throws, and the exception is caught below.
				final int testId = NumberParser.toTestType(Integer.parseInt(test.getTestId()));
				if (!TestAllowance.isAllowed(SdkState.getContext(),
						testId, true)) {
					// On denial the test is recorded as denied and runQosTest is called again with
					// only the response test allowed and qosIsDeferred true. The response task
					// then goes through replaceInQueue, and video is not considered.
					TestHistory.recordDeniedTest(SdkState.getContext(), test);
					ActiveMeasurements.runQosTest(slotId,
							false, true, false, true, triggerType, now);
					return;
				}

				Bundle b = ConnectionUtils.buildConnectionBundle(
						SdkState.getContext(),
						NetworkType.fromCode(SdkState.getConnectionType()),
						SdkState.getNetworkId(), SdkState.getLastUpdateTime(),
						SdkState.getThresholdLow(),
						SdkState.getThresholdHigh(),
						SdkState.getSampleCountB(),
						SdkState.getSampleCountA()
				);
				b.putString(BroadcastConstants.descriptionKey(), this.tag);

				// The last test time for the config's network is saved before the test runs, even
				// when legacy mode then skips the test.
				QosTestPreferences.setLastTestTime(SdkState.getContext(), test.getNetwork(),
						UtilityFunctions.toSeconds(System.currentTimeMillis()));

				// With legacy enabled, nothing runs and no result is inserted.
				if (!QoSConfig.isLegacyEnabled()) {
					if (Build.VERSION.SDK_INT > 25) {
						if (SdkRunningMonitor.getListener() != null) {
							SdkRunningMonitor.getListener().onStarted();
						}
					}

					Bundle qosResultBundle = BundleFactory.runThroughputTest(
							NetworkType.fromCode(SdkState.getConnectionType()),
							now,
						test, this.slotId, this.triggerType, b);

					// A null bundle inserts nothing, and the finished callback in insertQosResult
					// is then not reached.
					if (qosResultBundle != null) {
						insertQosResult(qosResultBundle);
					}

				}

			} catch (TUException e) {
				Logger.error(TAG, " throughput test error 1" + e.getMessage());
			} catch (Exception exc) {
				Logger.logException(TAG, " throughput test error 2", exc);
			}
		}
	}

	/**
	 * Runs one queued server response test. It follows ThroughputTask, but it is gated by timezone
	 * and language instead of the per-type allowance, and a denial dispatches the trigger instead
	 * of retrying.
	 */
	protected static class ServerResponseTask implements Runnable {
		int triggerType;
		int slotId;
		TestConfig2 test;
		String tag;

		ServerResponseTask(final int slotId, final int triggerType, 
						   final TestConfig2 test, String tag) {
			super();
			this.triggerType = triggerType;
			this.slotId = slotId;
			this.test = test;
			this.tag = tag;
		}

		@Override
		public void run() {
			try {
				if (test == null) {
					return;
				}
				

				if (isQosDeferred()) {
                    return;
				}
				
				// Unlike ThroughputTask, this task reads the time after the deferral check. The
				// same value serves both the trigger-time check and the test start.
				final long now = System.currentTimeMillis();

				if ((triggerType == SdkEventType.OnStart.getValue()
						|| triggerType == SdkEventType.ConnectionChange.getValue())
						&& now < SdkState.getLastUpdateTime()) {
                    return;
				}
				
				if (slotId != SdkState.getState()) {
					return;
				}
				
				// Timezone and language are parsed as ints, and a non-numeric value is caught
				// below. When denied, the trigger is still passed to ConnectionEvents.
				if (!TestAllowance.isResponseAllowed(SdkState.getContext(),
						Integer.parseInt(test.getTimezone()),
						Integer.parseInt(test.getLanguage()))) {
					ConnectionEvents.dispatchForConnection(now, false, true, SdkEventType.fromValue(triggerType), false, slotId);
					return;
				}

				final Bundle b = ConnectionUtils.buildConnectionBundle(
						SdkState.getContext(),
						NetworkType.fromCode(SdkState.getConnectionType()),
						SdkState.getNetworkId(), SdkState.getLastUpdateTime(),
						SdkState.getThresholdLow(),
						SdkState.getThresholdHigh(),
						SdkState.getSampleCountB(),
						SdkState.getSampleCountA()
				);
				b.putString(BroadcastConstants.descriptionKey(), this.tag);

				if (!QoSConfig.isLegacyEnabled()) {
					if (Build.VERSION.SDK_INT > 25) {
						if (SdkRunningMonitor.getListener() != null) {
							SdkRunningMonitor.getListener().onStarted();
						}
					}

					Bundle qosResultBundle = BundleFactory.runServerResponseTest(
							NetworkType.fromCode(SdkState.getConnectionType()),now,
						test, this.slotId, this.triggerType, b);

					// The result goes through the same filtering in insertQosResult as throughput
					// results.
					if (qosResultBundle != null) {
						insertQosResult(qosResultBundle);
					}
				}
			} catch (TUException exc) {
				Logger.logException(TAG, " server Response Runnable error 1 ", exc);
			}
			catch (Exception e) {
				Logger.logException(TAG, " server Response Runnable error 2 ", e);
			}
		}
	}
}
