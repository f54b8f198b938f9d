/*
 * Writes one record chosen by the request bundle's db_insert_type through InsertDataHelper, then
 * reports the outcome. run checks the SdkState database and skips the write while an export or
 * archive is in progress. Otherwise it sends type 1 (connection), 2 (QoS), 3 (Wi-Fi access point)
 * or 4 (video) to the matching helper and stamps the returned bundle with the type. postResult
 * hands that bundle to BackgroundExecutor, where a successful connection insert copies its fields
 * and the current byte counters into SdkState and a connection event may be dispatched. QoS
 * inserts also rebroadcast four values from the request.
 */
package com.calldorado.sdk.framework;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.TrafficStats;
import android.os.Bundle;

import java.util.Locale;

/**
 * Each instance serves one request; run only reads the request bundle and builds results in a
 * separate bundle.
 */
final class DbInsertRunnable implements Runnable {

    private static final String LOG_TAG = "TNAT_DB_InsertRunnable";
    /**
     * Request to insert: db_insert_type selects the branch in run, and the other keys must match
     * that type's field names, since missing keys read as 0, false or null, or as the default
     * given at the read.
     */
    Bundle insertData;

    protected DbInsertRunnable(Bundle bundle) {
        this.insertData = bundle;
    }

    /**
     * Puts the four QoS values as extras on an intent with the QoS action, using keys from
     * BundleKeys. run calls it after every type-2 insert with values taken straight from the
     * request bundle, not from the insert result.
     */
    static void broadcastQosData(long first, long second, boolean flag, boolean flag2) {
        Logger.logDebug(LOG_TAG, "broadcast new QOS data ");
        Intent intent = new Intent();
        intent.setAction(BundleKeys.getQosAction());
        intent.putExtra(BundleKeys.getQosFirstKey(), first);
        intent.putExtra(BundleKeys.getQosSecondKey(), second);
        intent.putExtra(BundleKeys.getQosFlagKey(), flag);
        intent.putExtra(BundleKeys.getQosFlagKey2(), flag2);
        BroadcastHelper.getInstance(SdkState.getContext()).sendBroadcast(intent);
    }


    /**
     * A null bundle is ignored, which is how the mid-export path reports nothing. The work runs
     * later on BackgroundExecutor, so SdkState updates and events happen after run returns, and
     * the bundle is read only at that time.
     */
    protected final void postResult(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                int i = bundle.getInt("db_insert_type", 0);
                Logger.logDebug(DbInsertRunnable.LOG_TAG, " *** DB INSERT DONE: " + i + ": " + bundle.getString("MESSAGE") + " ***");
                // i != 0 && i == 1 reduces to i == 1, so state is copied only for a successful
                // connection insert. The values come from the echo keys run adds to the helper's
                // result; for example, TC15TC16 holds "3|7" for thresholds 3 and 7.
                if (bundle.getBoolean("Success", false) && i != 0 && i == 1) {
                    SdkState.setConnectionType(bundle.getInt("C0"));
                    SdkState.setOperatorName(bundle.getString("C9"));
                    SdkState.setCountryCode(bundle.getString("TC15TC16"));
                    SdkState.setNetworkId(bundle.getInt("C1"));
                    SdkState.setThresholdLow(bundle.getInt("TC15"));
                    SdkState.setThresholdHigh(bundle.getInt("TC16"));
                    SdkState.setSampleCountB(bundle.getInt("C6"));
                    SdkState.setSampleCountA(bundle.getInt("C7"));


                    // Byte counters follow the interface type just stored: device totals for Wi-Fi
                    // and Wi-Fi roaming, mobile-only counters for mobile and mobile roaming. The
                    // received count goes to setSecondPhaseTime and the sent count to
                    // setFirstPhaseTime.
                    NetworkType con = NetworkType.fromCode(SdkState.getConnectionType());
                    try {


                        if (con == NetworkType.WIFI || con == NetworkType.WIFI_ROAMING) {
                            SdkState.setSecondPhaseTime(TrafficStats.getTotalRxBytes());
                            SdkState.setFirstPhaseTime(TrafficStats.getTotalTxBytes());
                        } else if (con == NetworkType.MOBILE || con == NetworkType.MOBILE_ROAMING) {
                            SdkState.setSecondPhaseTime(TrafficStats.getMobileRxBytes());
                            SdkState.setFirstPhaseTime(TrafficStats.getMobileTxBytes());
                        } else {
                            // Any other connection type, like an exception thrown while reading
                            // the counters, stores the sentinel in both.
                            SdkState.setSecondPhaseTime(TUException.getSentinelValue());
                            SdkState.setFirstPhaseTime(TUException.getSentinelValue());
                        }
                    } catch (Exception e) {
                        SdkState.setSecondPhaseTime(TUException.getSentinelValue());
                        SdkState.setFirstPhaseTime(TUException.getSentinelValue());
                    }
                }
                // Event choice, traced: FROM_START_CONN set gives OnStart; otherwise CONN_ID 1
                // with FROM_CONNECTIVITY_RECEIVER gives OnExport; CONN_ID 2 from the receiver
                // gives ConnectionChange only if enableQoSTestOnConnectivityChange is on. A result
                // lacking all these keys (CONN_ID defaults to -1) dispatches nothing. Each event
                // carries SCTSMILLISECONDS.
                if (bundle.getBoolean("FROM_START_CONN", false)) {
                    ConnectionEvents.dispatch(SdkEventType.OnStart, bundle.getLong("SCTSMILLISECONDS"));
                } else if (bundle.getInt("CONN_ID", -1) != 1 || !bundle.getBoolean("FROM_CONNECTIVITY_RECEIVER", false)) {
                    if (SdkState.getSettings().enableQoSTestOnConnectivityChange && bundle.getBoolean("FROM_CONNECTIVITY_RECEIVER", false)) {
                        ConnectionEvents.dispatch(SdkEventType.ConnectionChange, bundle.getLong("SCTSMILLISECONDS"));
                    }
                } else {
                    ConnectionEvents.dispatch(SdkEventType.OnExport, bundle.getLong("SCTSMILLISECONDS"));
                }
            }
        });
    }

    @Override
    public final void run() {
        try {
            SQLiteDatabase db = SdkState.getDatabase();
            // Without a database nothing is posted and notifyInsertDone is not called.
            if (db == null) {
                Logger.logDebug(LOG_TAG, "DB instance null. DB insert aborted.");
                return;
            }

            final int dbInsertType = this.insertData.getInt("db_insert_type", 0);
            Bundle bundle = new Bundle();
            String exportMessage;
            // The flags are copied to locals so the ExportStart exception below changes only this
            // request's decision, not SdkState.
            boolean midExport = SdkState.isMidExport();
            boolean midArchive = SdkState.isMidArchive();


            // QoS records of an export start are inserted even while an export runs
            if (dbInsertType != 0) {
                if (dbInsertType == 2 && this.insertData.getInt("TQ27") == SdkEventType.ExportStart.getValue()) {
                    midExport = false;
                }
            }

            // Skipped requests post null, so postResult does nothing, but notifyInsertDone still
            // fires; a skipped connection insert also clears the active flag.
            if (midExport || midArchive) {
                exportMessage = "Mid export, not inserting " + dbInsertType + " record because of: midExport= " + midExport + " midArchive= " + midArchive;

                if (dbInsertType != 0) {
                    if (dbInsertType == 1) {
                        SdkState.setActive(false);
                    }
                }
                Logger.logDebug(LOG_TAG, exportMessage);
                postResult(null);
                ConnectionEvents.notifyInsertDone();
                return;
            }
            // When the TNData table reports ready, a connection request records its time in
            // seconds, the active flag is cleared and a pending export is stored in preferences.
            // No return follows, so the type branch below still runs; the bundle posted here is
            // still empty, so postResult treats it as type 0.
            if (DbManager.isTableReady(SdkState.getContext(), "TNData")) {
                if (dbInsertType != 0) {
                    if (dbInsertType == 1) {
                        DatabaseManager.recordConnectionTime(UtilityFunctions.toSeconds(this.insertData.getLong("C4")));
                    }
                }
                SdkState.setActive(false);
                PrefsStore.setPendingExport(SdkState.getContext(), true);
                ConnectionEvents.notifyInsertDone();
                postResult(bundle);
            }
            // Wi-Fi AP rows pass their own Location and TimeStamp beside the full request.
            if (dbInsertType == 3) {
                Logger.logDebug(LOG_TAG, "*** DB INSERT - wifi AP ***");
                String location = this.insertData.getString("Location");
                long timestamp = this.insertData.getLong("TimeStamp");
                bundle = InsertDataHelper.insertWifiData(this.insertData, location, timestamp);

            } else if (dbInsertType == 1) {
                boolean fromStartConnection = this.insertData.getBoolean("FROM_START_CONN");
                boolean fromConnectivityReceiver = this.insertData.getBoolean("FROM_CONNECTIVITY_RECEIVER");
                Logger.logDebug(LOG_TAG, "*** DB INSERT - CONN data ***");
                int connectionType = this.insertData.getInt("C0");
                int networkId = this.insertData.getInt("C1");
                String c3 = this.insertData.getString("C3");
                long connectionTime = this.insertData.getLong("C4");
                int sampleCountB = this.insertData.getInt("C6");
                int sampleCountA = this.insertData.getInt("C7");
                String c8 = this.insertData.getString("C8");
                String operatorName = this.insertData.getString("C9");
                long t11 = this.insertData.getLong("T11");
                long t12 = this.insertData.getLong("T12");
                int thresholdLow = this.insertData.getInt("TC15");
                int thresholdHigh = this.insertData.getInt("TC16");
                int tc17 = this.insertData.getInt("TC17");
                int tc18 = this.insertData.getInt("TC18");
                long timestamp = this.insertData.getLong("SCTSMILLISECONDS");
                int tc19 = this.insertData.getInt("TC19");
                int tc20 = this.insertData.getInt("TC20");
                int tc21 = this.insertData.getInt("TC21");
                int tc22 = this.insertData.getInt("TC22");
                int tc23 = this.insertData.getInt("TC23");


                // Every connection request except the start-of-connection one must pass
                // ConnectionConditions. On failure a Success=false result is posted with the type
                // set here, because the return skips the stamping at the end of run.
                if (!fromStartConnection) {
                    if (!ConnectionConditions.checkConditions(this.insertData)) {
                        bundle.putBoolean("Success", false);
                        bundle.putString("MESSAGE", "Conditions For Connection insert failed");
                        bundle.putInt("db_insert_type", dbInsertType);
                        postResult(bundle);
                        SdkState.setActive(false);
                        ConnectionEvents.notifyInsertDone();
                        return;
                    }
                    // The connection time C4 is recorded in seconds through
                    // UtilityFunctions.toSeconds.
                    DatabaseManager.recordConnectionTime(UtilityFunctions.toSeconds(connectionTime));
                } else {
                    ConnectionEvents.notifyStartConnection();
                }
                // The fifth argument is always 0L. The fields are then copied back into the result
                // because postResult reads them from that bundle, not from the request.
                bundle = InsertDataHelper.insertConnection(connectionType, networkId, c3, connectionTime, 0L, sampleCountB, sampleCountA, c8, operatorName, t11, t12, thresholdLow, thresholdHigh, tc17, tc18, tc19, tc20, tc21,
                        tc22, tc23);
                bundle.putBoolean("FROM_CONNECTIVITY_RECEIVER", fromConnectivityReceiver);
                bundle.putBoolean("FROM_START_CONN", fromStartConnection);
                bundle.putLong("SCTSMILLISECONDS", timestamp);
                bundle.putInt("C1", networkId);
                bundle.putInt("TC15", thresholdLow);
                bundle.putInt("TC16", thresholdHigh);
                bundle.putInt("C6", sampleCountB);
                bundle.putInt("C7", sampleCountA);
                bundle.putInt("C0", connectionType);
                bundle.putString("C9", operatorName);
                // Locale.ENGLISH keeps the digits and any minus sign in ASCII whatever the device
                // locale.
                bundle.putString("TC15TC16", String.format(Locale.ENGLISH, "%d|%d", thresholdLow, thresholdHigh));

                // CONN_ID comes from the helper's result, and a missing key reads as 0. Only -1
                // triggers a lookup in the connection table, and a lookup that returns 0 becomes
                // 1.
                int connId = bundle.getInt("CONN_ID");
                if (connId == -1) {
                    connId = DbManager.queryConnectionId(db, AppConstants.CONNECTION_TABLE);
                    if (connId == 0) {
                        connId = 1;
                    }
                }
                SdkState.setState(connId);
                // A connection id other than 1, when not from a start insert, closes the previous
                // one: connId 5 dispatches ConnectionEnd for 4.
                if (!fromStartConnection && connId != 1) {
                    ConnectionEvents.dispatchForConnection(timestamp, false, true, SdkEventType.ConnectionEnd, false, connId - 1);
                }
                // Unlike the other types, connection inserts notify completion and clear the
                // active flag here, before the result is posted.
                ConnectionEvents.notifyInsertDone();
                SdkState.setActive(false);
            } else if (dbInsertType == 2) {
                Logger.logDebug(LOG_TAG, "*** DB INSERT - QOS data for:" + this.insertData.getInt("TQ27") + "***");
                // The current time is passed in seconds, and the four *_extra values fall back to
                // the sentinel when absent.
                bundle = InsertDataHelper.insertQos(this.insertData.getInt("CID"), this.insertData.getLong("Q0"), this.insertData.getDouble("Q1"), this.insertData.getDouble("Q2"), this.insertData.getString("Q3"), this.insertData.getInt("Q4"), this.insertData.getInt("Q5"), this.insertData.getString("Q6"), this.insertData.getString("T1"), this.insertData.getString("T2"), this.insertData.getLong("T3"), this.insertData.getLong("T4"), this.insertData.getLong("T5"), this.insertData.getLong("T6"), this.insertData.getString("T10"), UtilityFunctions.toSeconds(System.currentTimeMillis()), this.insertData.getString("TQ11"), this.insertData.getLong("TQ13"), this.insertData.getDouble("TQ14"), this.insertData.getDouble("TQ15"), this.insertData.getInt("TQ16"), this.insertData.getLong("TQ17"), this.insertData.getLong("TQ18"), this.insertData.getLong("TQ19"), this.insertData.getInt("TQ20"), this.insertData.getInt("TQ21"), this.insertData.getInt("TQ22"), this.insertData.getInt("TQ23"), this.insertData.getInt("TQ24"), this.insertData.getInt("TQ36"), this.insertData.getInt("TQ37"), this.insertData.getInt("TQ39"), this.insertData.getInt("TQ38"), this.insertData.getInt("TQ40"), this.insertData.getString("TQ41"), this.insertData.getLong("TQ25"), this.insertData.getLong("TQ26"), this.insertData.getInt("TQ27"), this.insertData.getLong("TQ28"), this.insertData.getString("TQ29"), this.insertData.getString("TQ30"), this.insertData.getString("TQ31"), this.insertData.getInt("TQ32"), this.insertData.getInt("TQ33"), this.insertData.getString("TQ34"), this.insertData.getInt("TQ35"), this.insertData.getInt("TQ42"), this.insertData.getInt("TQ43"), this.insertData.getInt("TQ44"), this.insertData.getInt("TQ45"), this.insertData.getInt("TQ46"), this.insertData.getInt("TQ47"), this.insertData.getString("TQ48"), this.insertData.getString("TQ49"), this.insertData.getString("TQ50"), this.insertData.getString("TQ51"), this.insertData.getInt("TQ52"), this.insertData.getInt("TQ53"), this.insertData.getInt("TQ54"), this.insertData.getString("TQ55"), this.insertData.getLong("TQ56"), this.insertData.getLong("TQ57"), this.insertData.getLong("TQ58"), this.insertData.getInt("uI_extra", TUException.getSentinelValue()), this.insertData.getInt("dS_extra", TUException.getSentinelValue()), this.insertData.getInt("nR_extra", TUException.getSentinelValue()), this.insertData.getInt("cState_extra", TUException.getSentinelValue()));
                // The broadcast goes out whatever the insert result says, since that bundle is not
                // checked here.
                broadcastQosData(this.insertData.getLong(BundleKeys.getQosFirstKey()), this.insertData.getLong(BundleKeys.getQosSecondKey()), this.insertData.getBoolean(BundleKeys.getQosFlagKey()), this.insertData.getBoolean(BundleKeys.getQosFlagKey2()));

            } else if (dbInsertType == 4) {
                Logger.logDebug(LOG_TAG, "*** DB INSERT - VIDEO data ***");
                // Absent video ints, longs and the double become the sentinel, except key 19,
                // which defaults to 8.
                int videoValue1 = this.insertData.getInt(BundleKeys.getVideoKey1(), TUException.getSentinelValue());
                int videoValue2 = this.insertData.getInt(BundleKeys.getVideoKey2(), TUException.getSentinelValue());
                int videoValue3 = this.insertData.getInt(BundleKeys.getVideoKey3(), TUException.getSentinelValue());
                int videoValue4 = this.insertData.getInt(BundleKeys.getVideoKey4(), TUException.getSentinelValue());
                int videoValue5 = this.insertData.getInt(BundleKeys.getVideoKey5(), TUException.getSentinelValue());
                int videoValue6 = this.insertData.getInt(BundleKeys.getVideoKey6(), TUException.getSentinelValue());
                long avgStrRx = this.insertData.getLong(BundleKeys.getVideoKey7(), TUException.getSentinelValue());
                int uiEval = this.insertData.getInt(BundleKeys.getVideoKey8(), TUException.getSentinelValue());
                int dsEval = this.insertData.getInt(BundleKeys.getVideoKey9(), TUException.getSentinelValue());
                int nrEval = this.insertData.getInt(BundleKeys.getVideoKey10(), TUException.getSentinelValue());
                int droppedS = this.insertData.getInt(BundleKeys.getVideoKey11(), TUException.getSentinelValue());
                long droppedB = this.insertData.getLong(BundleKeys.getVideoKey12(), TUException.getSentinelValue());
                int videoValue13 = this.insertData.getInt(BundleKeys.getVideoKey13(), TUException.getSentinelValue());
                String resChangeTimes = this.insertData.getString(BundleKeys.getVideoKey14());
                double arrivalRate = this.insertData.getDouble(BundleKeys.getVideoKey15(), TUException.getSentinelValue());
                String dsTimes = this.insertData.getString(BundleKeys.getVideoKey16());
                String nrTimes = this.insertData.getString(BundleKeys.getVideoKey17());
                String videoQoe = this.insertData.getString(BundleKeys.getVideoKey18());
                int videoUiEvalProbability = this.insertData.getInt(BundleKeys.getVideoKey19(), 8);
                // Null strings get placeholders: "[]" for keys 14 and 16, "[,]" for key 17, and
                // ten sentinels in brackets for key 18.
                bundle = InsertDataHelper.insertVideo(videoValue1, videoValue2, videoValue3, videoValue4, videoValue5, videoValue6, avgStrRx, uiEval, dsEval, nrEval, droppedS, droppedB, videoValue13,
                        resChangeTimes == null ? "[]" : resChangeTimes, arrivalRate, dsTimes == null ? "[]" : dsTimes,
                        nrTimes == null ? "[,]" : nrTimes,
                        videoQoe == null
                                ? String.format(Locale.ENGLISH, "[%d,%d,%d,%d,%d,%d,%d,%d,%d,%d]",
                                TUException.getSentinelValue(), TUException.getSentinelValue(),
                                TUException.getSentinelValue(), TUException.getSentinelValue(),
                                TUException.getSentinelValue(), TUException.getSentinelValue(),
                                TUException.getSentinelValue(), TUException.getSentinelValue(),
                                TUException.getSentinelValue(), TUException.getSentinelValue()) : videoQoe,
                        videoUiEvalProbability,
                        this.insertData.getLong(BundleKeys.getVideoKey20(), TUException.getSentinelValue()),
                        this.insertData.getLong(BundleKeys.getVideoKey21(), TUException.getSentinelValue()),
                        this.insertData.getLong(BundleKeys.getVideoKey22(), TUException.getSentinelValue()));
            } else {
                Logger.logDebug(LOG_TAG, "*** SKIP DB INSERT ERROR = UNKNOWN ***" + dbInsertType);
                // Unknown types still post a result, carrying Success false and the type, so
                // postResult logs them.
                bundle.putBoolean("Success", false);
            }
            // Stamped after every branch so postResult can tell connection results from the
            // others.
            bundle.putInt("db_insert_type", dbInsertType);
            postResult(bundle);
        } catch (Exception e) {
            // Exceptions are logged and swallowed: no result is posted, and notifyInsertDone fires
            // only if it had already run before the failure.
            Logger.logError(LOG_TAG, "Error during DB Insert.", e);
        }
    }
}
