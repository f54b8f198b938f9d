/*
 * Decides whether throughput, server response, video and passive tests may run. For each test
 * type, the last run time is read from preferences: throughput and response times are stored as
 * strings and parsed, the video time as a long, and the passive time through PrefsStore. A test is
 * due when currentTime minus that time reaches the matching minimum delta in SdkState settings.
 * canRunTest adds a network filter, which depends on the current connection type, and a location
 * range check. advanceTestCount keeps per-type counters that signal once every delta calls.
 * Callers must pass currentTime in the same unit as the stored times and the deltas.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

/**
 * <p>Decides when tests are due and whether the current network allows them.</p>
 *
 */
class TestScheduler
{

    private static String TAG = "TNAT_SDK_NetworkFilter";

    protected static long getLastThroughputTestTime(Context context)
    {
        // A missing key or an unparseable string yields 0. Any due check then passes once
        // currentTime reaches the delta.
        String lastTime = SdkPreferences.getDefaultString(context,
                "TTQoS: LAST_THROUGHPUT_TEST_TIME");
        if (lastTime != null)
        {
            try
            {
                return Long.parseLong(lastTime);
            } catch (Exception ex)
            {
                Logger.log(TAG, "Error retrieving last TP test time: " + String.valueOf(lastTime),
                        ex);
            }
        }
        return 0;
    }

    protected static long getLastServerResponseTestTime(Context context)
    {
        String lastTime = SdkPreferences.getDefaultString(context,
                "TTQoS: LAST_SERVER_RESPONSE_TEST_TIME");
        if (lastTime != null)
        {
            try
            {
                return Long.parseLong(lastTime);
            } catch (Exception ex)
            {
                Logger.log(TAG, "Error retrieving last SR test time: " + String.valueOf(lastTime),
                        ex);
            }
        }
        return 0;
    }

    static long getLastVideoTestTime(Context context)
    {
        // Reads the long written by setLastVideoTestTime or randomizeTestTime.
        return SdkPreferences.getDefaultLong(context,
                "last_vtest_time");
    }

    private static boolean containsEntry(ArrayList<String> list,
                                         String entry)
    {
        return list.contains(entry);
    }

    /**
     * On Wi-Fi and Wi-Fi roaming, the lowercased operator name must appear in the list parsed from
     * getPingServers; an empty or null list allows every network. On Mobile, None and
     * MobileRoaming, the country code is matched against the upload and download lists. Any other
     * connection type, or any exception, returns false.
     */
    static boolean isNetworkAllowed(TestConfig2 globalConfig2)
    {
        try
        {
            boolean result = false;
            // Filter by SSID on Wi-Fi and by MCC/MNC on mobile.
            int connectionType = SdkState.getConnectionType();
            if (connectionType == ConnectionType.Wifi.getValue() ||
                    connectionType == ConnectionType.WifiRoaming.getValue())
            {
                ArrayList<String> pingServers =
                        NatConfigurationContainer.parseStringArray(
                                globalConfig2.getPingServers());
                if (pingServers == null || pingServers.isEmpty())
                {
                    result = true;
                } else
                {
                    result = containsEntry(pingServers,
                            SdkState.getOperatorName().toLowerCase());
                }

            } else if (connectionType == ConnectionType.Mobile.getValue() ||
                    connectionType == ConnectionType.None.getValue() ||
                    connectionType == ConnectionType.MobileRoaming.getValue())
            {
                ArrayList<String> upLoadList = NatConfigurationContainer.parseStringArray(
                        globalConfig2.getUploadServers());
                ArrayList<String> downloadList = NatConfigurationContainer.parseStringArray(
                        globalConfig2.getDownloadServers());
                boolean upLoadListNotEmpty = !upLoadList.isEmpty();
                boolean downloadListNotEmpty = !downloadList.isEmpty();

                // A match in either list is enough. The upload list is checked against the text
                // before the first '|', the download list against the whole code: for "310|260",
                // the upload list needs "310" and the download list needs "310|260".
                if (upLoadListNotEmpty && downloadListNotEmpty)
                {
                    result = containsEntry(upLoadList,
                            SdkState.getCountryCode().split("\\|")[0]) ||
                            containsEntry(downloadList, SdkState.getCountryCode());
                } else if (!upLoadListNotEmpty && downloadListNotEmpty)
                {
                    result = containsEntry(downloadList,
                            SdkState.getCountryCode());
                } else if (upLoadListNotEmpty)
                {
                    result = containsEntry(upLoadList,
                            SdkState.getCountryCode().split("\\|")[0]);
                } else
                {
                    // With both lists empty there is no filter, so the test is allowed.
                    result = true;
                }

            }

            return result;
        } catch (Exception ex)
        {
            Logger.log(TAG, "Error during network ssid/mccmnc filtering.", ex);
        }

        return false;
    }

    static boolean canRunTest(TestConfig2 result)
    {
        // Both the network filter and the location range check must pass.
        return TestScheduler.isNetworkAllowed(result) &&
                UtilityFunctions.isLocationInRange(SdkState.getSettings().locationTestFilter,
                        true, null);
    }

    static void updateVideoTestSchedule(Context context,
                                  int maxDelta)
    {
        long currentTime = System.currentTimeMillis();
        long lastTestTime = getLastTestTime(context, TrafficTag.VideoTAG);
        // Seeds a time only when none is stored, so an existing schedule is never moved. The time
        // is converted to seconds here, so the seeded value is in seconds.
        if (lastTestTime == 0)
        {
            randomizeTestTime(
                    context,
                    UtilityFunctions.toSeconds(currentTime),
                    maxDelta);
        }
    }

    /**
     * Due when currentTime minus the stored passive time reaches minPassiveTestDelta. Both
     * sides must use the same time unit.
     */
    static boolean isPassiveTestDue(Context context,
                                    long currentTime)
    {
        long passiveDelta = SdkState.getSettings().minPassiveTestDelta;
        long lastTestTime = getLastTestTime(context, TrafficTag.PassiveTAG);
        // For example, with a delta of 3600, a last time of 1000 and a current time of 4600, the
        // gap is exactly 3600, so the test is due.
        return currentTime - lastTestTime >= passiveDelta;
    }

    private static boolean isResponseTestDue(Context context,
                                             long currentTime)
    {
        long responseDelta = SdkState.getSettings().minResponseTestDelta;
        long lastTime = getLastTestTime(context, TrafficTag.ResponseTAG);
        return currentTime - lastTime >= responseDelta;
    }

    private static boolean isThroughputTestDue(Context context,
                                               long currentTime)
    {
        long monthlyQuota = SdkState.getSettings().minThroughputTestDelta;
        long lastTime = getLastTestTime(context, TrafficTag.ThroughputTAG);
        // Uses the same gap rule as the passive check, with minThroughputTestDelta as the
        // threshold.
        return currentTime - lastTime >= monthlyQuota;
    }

    private static boolean isVideoTestDue(Context context,
                                          long currentTime)
    {
        int maxVideoSeconds = SdkState.getSettings().minVideoTestDelta;
        long lastVideoTestTime = getLastTestTime(context, TrafficTag.VideoTAG);
        // An int delta widened to long; a stored time of 0 makes the test due once currentTime
        // reaches the delta.
        return currentTime - lastVideoTestTime >= maxVideoSeconds;
    }

    /**
     * Increments the stored counter for the chosen test type. When the counter reaches delta, the
     * counter is reset to 0 and the method returns true; otherwise the new count is saved and the
     * method returns false. With delta 3, successive calls return false, false, true, and then
     * repeat. With a delta of 1 or less, every call returns true.
     */
    static boolean advanceTestCount(Context context,
                                    boolean isThroughputTest)
    {
        int counter;
        int delta;

        if (isThroughputTest)
        {
            counter = PrefsStore.getLocationThroughputTestCounter(context);
            delta = SdkState.getSettings().locationThroughputTestDelta;
        } else
        {
            counter = PrefsStore.getLocationServerResponseTestCounter(context);
            delta = SdkState.getSettings().locationServerResponseTestDelta;
        }

        counter++;
        if (counter >= delta)
        {
            resetTestCount(context, isThroughputTest);
            return true;
        }
        saveTestCount(context, counter, isThroughputTest);
        return false;
    }

    private static void resetTestCount(Context context,
                                       boolean isThroughputTest)
    {
        if (isThroughputTest)
        {
            PrefsStore.setLocationThroughputTestCounter(context, 0);
        } else
        {
            PrefsStore.setLocationServerResponseTestCounter(context, 0);
        }
    }

    static boolean shouldRunTest(TestConfig2 localValue2,
                                 Context context,
                                 long currentTime,
                                 TrafficTag trafficTag)
    {
        return TestScheduler.canRunTest(localValue2) &&
                isTestDue(context, currentTime, trafficTag);
    }

    private static void saveTestCount(Context context,
                                      int counter,
                                      boolean isThroughputTest)
    {
        if (isThroughputTest)
        {
            PrefsStore.setLocationThroughputTestCounter(context, counter);
        } else
        {
            PrefsStore.setLocationServerResponseTestCounter(context, counter);
        }
    }

    static boolean isIntervalElapsed(Context context, long time)
    {
        // Hands time to PrefsStore.setPassiveTestCounter and returns its result;
        // getPassiveTestCounter supplies the PassiveTAG last time.
        return PrefsStore.setPassiveTestCounter(context, time);
    }

    static boolean isTestDue(Context context,
                             long currentTime,
                             TrafficTag trafficTag)
    {
        // PassiveTAG and unknown tags return false here; passive timing is checked through
        // isPassiveTestDue instead.
        if (trafficTag == TrafficTag.ThroughputTAG)
        {
            return isThroughputTestDue(context, currentTime);
        } else if (trafficTag == TrafficTag.ResponseTAG)
        {
            return isResponseTestDue(context, currentTime);
        } else if (trafficTag == TrafficTag.VideoTAG)
        {
            return isVideoTestDue(context, currentTime);
        } else
        {
            return false;
        }
    }

    /** Stored as the string that getLastThroughputTestTime reads. */
    static void setLastThroughputTestTime(Context context, long currentTime)
    {
        // The decimal string form is what Long.parseLong in getLastThroughputTestTime expects.
        SdkPreferences.putDefaultString(context, "TTQoS: LAST_THROUGHPUT_TEST_TIME", String.valueOf(currentTime));
    }

    static void setLastServerResponseTestTime(Context context, long currentTime)
    {
        SdkPreferences.putDefaultString(context, "TTQoS: LAST_SERVER_RESPONSE_TEST_TIME", String.valueOf(currentTime));
    }

    static void setLastVideoTestTime(Context context,
                                      long currentTime)
    {
        SdkPreferences.putLongPref(
                context,
                "last_vtest_time",
                currentTime);
    }

    static long getLastTestTime(Context context,
                                TrafficTag trafficTag)
    {
        long lastTime;
        switch (trafficTag)
        {
            case PassiveTAG:
                lastTime = PrefsStore.getPassiveTestCounter(context);
                break;
            case ResponseTAG:
                lastTime = getLastServerResponseTestTime(context);
                break;
            case ThroughputTAG:
                lastTime = getLastThroughputTestTime(context);
                break;
            case VideoTAG:
                lastTime = getLastVideoTestTime(context);
                break;
            default:
                // Unknown tags count as never run.
                lastTime = 0;
                break;
        }
        return lastTime;
    }

    private static long randomizeTestTime(Context context,
                                          long currentTime,
                                          int maxVideoSeconds)
    {
        // nextInt(maxVideoSeconds + 1) gives 0..max, so newDelta is also 0..max, which requires
        // maxVideoSeconds of at least 0. For example, with max 3600 and a draw of 600, newDelta is
        // 3000, so the stored time is 3000 seconds before now. This spreads the first video test
        // across the window.
        long newDelta =
                (maxVideoSeconds - (new Random(System.currentTimeMillis()))
                        .nextInt(maxVideoSeconds + 1));
        long newTime = currentTime - newDelta;
        SdkPreferences.putLongPref(
                context,
                "last_vtest_time",
                newTime);
        return newTime;
    }
}
