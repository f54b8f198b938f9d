/*
 * Takes a one-time snapshot of the device's serving cellular cell when the object is built:
 * operator name, cell and area identifiers, country and network codes, signal values and a
 * normalized strength. The constructor picks one of three TelephonyManager paths to get the
 * operator codes and network subtype. It then passes them, with any visible cell list, to
 * ConnectionUtils.getCellDetails and copies that result into fields. After any failure or early
 * return, every field not yet filled keeps its default, and the getters only read these fields.
 */
package com.calldorado.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Describes device's connection status with a cellular network.
 */
class CellConnectionInfo extends BaseConnectionInfo {
    private static final String CELL_INFO_TAG = "TUConnection_Cell_Info";
    private String networkName;
    private int cellId;
    private int       lac;
    private int       mcc;
    private int       mnc;
    private int       psc;
    private int       strength;
    private int       cellType;
    private int       signalLevel;
    private int       rssi;
    private int       ber;

    /**
     * Permission lint is suppressed; getAllCellInfo is only attempted when checkLocationPermission
     * returns true.
     */
    @SuppressLint("MissingPermission")
    CellConnectionInfo(Context context, long timeInMillis, NetworkType networkType) {

        super(timeInMillis, networkType);
        networkName = "";
        // Every numeric field starts at the half sentinel so an unfilled value can be recognised;
        // each early return below relies on this.
        cellId = TUException.getHalfSentinelValue();
        lac = TUException.getHalfSentinelValue();
        mcc = TUException.getHalfSentinelValue();
        mnc = TUException.getHalfSentinelValue();
        psc = TUException.getHalfSentinelValue();
        strength = TUException.getHalfSentinelValue();
        cellType = TUException.getHalfSentinelValue();
        signalLevel = TUException.getHalfSentinelValue();
        rssi = TUException.getHalfSentinelValue();
        ber = TUException.getHalfSentinelValue();

        // Holds the operator codes as {mcc, mnc}; getCellDetails receives them as result[0] and
        // result[1].
        int[] result = {
                TUException.getHalfSentinelValue(), TUException.getHalfSentinelValue()
        };
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without a TelephonyManager nothing can be read, so the object keeps all its defaults.
        if (tm == null) {
            return;
        }

        try {
            boolean hasLocationPermission = UtilityFunctions.checkLocationPermission(context);
            int subtype;

            // Stays null when location permission is missing or getAllCellInfo throws, and
            // getCellDetails then receives null.
            List<CellInfo> cellInfoList = null;

            if (hasLocationPermission) {

                // Retrieves all the available cellular information for every nearby cell.
                try {
                    cellInfoList = tm.getAllCellInfo();
                } catch (Exception e) {
                    Logger.log(LogLevel.INFO.minCode, CELL_INFO_TAG,
                            "TelephonyManager.getAllCellInfo() threw exception: ", e);
                }
            }
            boolean multiSim = false;

            // Three paths: several SDKs on API 27 or lower use DeviceStats with multiSim true;
            // several SDKs on newer APIs use a TelephonyManager bound to the stored data
            // subscription; otherwise the default TelephonyManager is used, both of the latter
            // with multiSim false.
            if (SdkPreferences.hasMultipleSdks(context)) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    multiSim = true;
                    DeviceStats stats = SdkPreferences.getSdkConfig(context);
                    networkName =
                            ConnectionUtils.getNetworkOperatorName(context, tm, stats);
                    ConnectivityManager cm = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm == null) {
                        // Returning here keeps the operator name already set but leaves every
                        // numeric field at its default.
                        return;
                    }
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    // A missing active network or a zero subtype falls back to the network type
                    // read through the telephony manager and DeviceStats.
                    subtype = info != null ? info.getSubtype() : 0;
                    if (subtype == 0) {
                        subtype = ConnectionUtils.getNetworkType(tm, stats);
                    }
                    if (SdkPreferences.getInstance(context).isTelephonyLookupEnabled()) {
                        result = ConnectionUtils.getOperatorCodes(tm,
                                hasLocationPermission,
                                ConnectionUtils.toNetworkType(subtype), true, stats);
                    } else {
                        int[] simCard = PhoneProperty.getOperatorCodes(stats.getSimOperator()
                                , PhoneProperty.getDefaultSubscription());
                        // If the SIM country code matches the stored one but the network code
                        // differs, both codes become the full sentinel: SIM {a, b} against stored
                        // mcc a and mnc c gives {sentinel, sentinel}.
                        if (simCard[0] == stats.getMcc() &&
                                simCard[1] != stats.getMnc()) {
                            simCard = new int[2];
                            simCard[0] = TUException.getSentinelValue();
                            simCard[1] = TUException.getSentinelValue();
                        }
                        result = simCard;
                    }
                } else {
                    TelephonyManager subManager =
                            tm.createForSubscriptionId(SdkPreferences.getInstance(context).getDataSubscriptionId());
                    if (subManager == null) {
                        return;
                    }
                    subtype = subManager.getNetworkType();
                    networkName = ConnectionUtils.getNetworkOperatorName(subManager);
                    result = ConnectionUtils.getOperatorCodes(subManager,
                            hasLocationPermission,
                            ConnectionUtils.toNetworkType(subtype), multiSim, null);
                }
            } else {
                networkName = ConnectionUtils.getNetworkOperatorName(tm);
                subtype = tm.getNetworkType();
                result = ConnectionUtils.getOperatorCodes(tm,
                        hasLocationPermission,
                        ConnectionUtils.toNetworkType(subtype), multiSim, null);
            }
            ThresholdConfig info = ConnectionUtils.getCellDetails(cellInfoList, tm,
                    hasLocationPermission, result[0], result[1],
                    ConnectionUtils.toNetworkType(subtype), multiSim);

            // Each field takes the ThresholdConfig getter shown here; this mapping must match how
            // ConnectionUtils.getCellDetails fills that object.
            cellId = info.getMinDownload();
            lac = info.getMaxDownload();
            psc = info.getMinUpload();
            ber = info.getMaxUpload();
            rssi = info.getMaxJitter();
            cellType = info.getMinLatency();
            signalLevel = info.getMinJitter();
            mcc = info.getMinResponse();
            mnc = info.getMaxResponse();
            // The raw sample count is scaled by normalizeSignalStrength for the network type's
            // code; if this call throws, the fields above are already set and only strength keeps
            // its default.
            strength = ConnectionUtils.normalizeSignalStrength(info.getSampleCount(),
                    ConnectionUtils.toNetworkType(subtype).getCode());

        } catch (Exception e) {
            // Any exception is logged at warning level and swallowed, so construction never fails;
            // fields assigned before the exception keep their values.
            Logger.log(LogLevel.WARNING.minCode, CELL_INFO_TAG,
                    "Could not retrieve cell info when creating TUCell_Connection_Info object",
                    e);
        }
    }


    int getStrength() {
        return strength;
    }

    String getNetworkName() {
        return networkName;
    }

    int getCellId() {
        return cellId;
    }

    int getLac() {
        return lac;
    }

    int getMcc() {
        return mcc;
    }

    int getMnc() {
        return mnc;
    }

    int getPsc() {
        return psc;
    }

    int getCellType() {
        return cellType;
    }

    int getSignalLevel() {
        return signalLevel;
    }

    public int getRssi() {
        return rssi;
    }

    public int getBer() {
        return ber;
    }
}
