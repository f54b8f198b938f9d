package com.calldorado.sdk.framework;

import android.content.Context;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

/** Reads the device's current connection from the connectivity, Wi-Fi and telephony managers. */
final class ConnectionUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private ConnectionUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** The current network's type; NONE when nothing is connected. */
    static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return info.isRoaming() ? NetworkType.WIFI_ROAMING : NetworkType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.isRoaming() ? NetworkType.MOBILE_ROAMING : NetworkType.MOBILE;
        }
        return NetworkType.UNKNOWN;
    }

    static ConnectionType getConnectionType(Context context) {
        switch (getNetworkType(context)) {
            case WIFI:
                return ConnectionType.Wifi;
            case WIFI_ROAMING:
                return ConnectionType.WifiRoaming;
            case MOBILE:
                return ConnectionType.Mobile;
            case MOBILE_ROAMING:
                return ConnectionType.MobileRoaming;
            case NONE:
                return ConnectionType.None;
            default:
                return ConnectionType.Unknown;
        }
    }

    static boolean isWifiConnected(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.WIFI || type == NetworkType.WIFI_ROAMING;
    }

    static boolean isMobileConnected(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.MOBILE || type == NetworkType.MOBILE_ROAMING;
    }

    /** A 2G data connection gets the throughput tests' extended timeout. */
    static boolean isExtendedTimeoutNeeded(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /** The connected Wi-Fi network's name without quotes, or the half sentinel when none is known. */
    static String getSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (ssid == null || ssid.isEmpty() || UNKNOWN_SSID.equals(ssid)) {
            return String.valueOf(TUException.getHalfSentinelValue());
        }
        return ssid;
    }

    static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? String.valueOf(TUException.getHalfSentinelValue()) : bssid;
    }

    static int getRssi(Context context, WifiManager wifiManager) {
        WifiInfo info = wifiManager == null ? wifiInfo(context) : wifiManager.getConnectionInfo();
        return info == null ? TUException.getSentinelValue() : info.getRssi();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The connection's type code and the mobile network's subtype (the radio technology). */
    static int[] getNetworkTypes(Context context) {
        NetworkInfo info = activeNetwork(context);
        return new int[]{getNetworkType(context).getCode(),
                info == null ? TUException.getSentinelValue() : info.getSubtype()};
    }

    /** The mobile data connection's state (TelephonyManager.DATA_*), or the sentinel without telephony. */
    static int getCellularState(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? TUException.getSentinelValue() : tm.getDataState();
    }

    /** The registered network's MCC and MNC, each the sentinel when unknown. */
    static int[] getCellIdentifiers(Context context) {
        TelephonyManager tm = telephony(context);
        return PhoneProperty.getOperatorCodes(tm == null ? null : tm.getNetworkOperator(), 0);
    }

    /** The active network's connection state (NetworkInfo.State ordinal), or the sentinel when there is none. */
    static int getConnectionState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? TUException.getSentinelValue() : info.getState().ordinal();
    }

    /**
     * The connection's record as the tests carry it into their result: the network the test ran on
     * (connectivity and telephony state) and the connection's values from SdkState.
     */
    static Bundle buildConnectionBundle(Context context, NetworkType networkType, int networkId, long lastUpdateTime,
                                        int thresholdLow, int thresholdHigh, int sampleCountB, int sampleCountA) {
        int sentinel = TUException.getSentinelValue();
        Bundle b = new Bundle();
        NetworkInfo info = activeNetwork(context);
        TelephonyManager tm = telephony(context);
        b.putInt(BroadcastConstants.networkTypeKey(), networkType == null ? sentinel : networkType.getCode());
        b.putInt(BroadcastConstants.networkSubtypeKey(), info == null ? sentinel : info.getSubtype());
        b.putInt(BroadcastConstants.roamingKey(), info == null ? sentinel : (info.isRoaming() ? 1 : 0));
        if (tm != null) {
            b.putInt(BroadcastConstants.simStateKey(), tm.getSimState());
            b.putInt(BroadcastConstants.phoneTypeKey(), tm.getPhoneType());
            b.putInt(BroadcastConstants.dataActivityKey(), tm.getDataActivity());
            b.putInt(BroadcastConstants.dataStateKey(), tm.getDataState());
            b.putString(BroadcastConstants.operatorKey(), tm.getNetworkOperator());
        }
        b.putInt("C1", networkId);
        b.putLong("C4", lastUpdateTime);
        b.putInt("TC15", thresholdLow);
        b.putInt("TC16", thresholdHigh);
        b.putInt("C6", sampleCountB);
        b.putInt("C7", sampleCountA);
        return b;
    }

    /** A mobile network type (TelephonyManager.NETWORK_TYPE_*) as the framework's NetworkType: UNKNOWN for 0, else MOBILE. */
    static NetworkType toNetworkType(int subtype) {
        return subtype == TelephonyManager.NETWORK_TYPE_UNKNOWN ? NetworkType.UNKNOWN : NetworkType.MOBILE;
    }

    static String getNetworkOperatorName(TelephonyManager tm) {
        return tm.getNetworkOperatorName();
    }

    /** The data SIM's network name from the system properties, else the TelephonyManager's. */
    static String getNetworkOperatorName(Context context, TelephonyManager tm, DeviceStats stats) {
        String name = PhoneProperty.getOperatorName(stats.getSimSlot(), stats.isDualSim());
        return name.equals(Integer.toString(TUException.getSentinelValue())) ? tm.getNetworkOperatorName() : name;
    }

    /** The data SIM's network type from the system properties, else the TelephonyManager's. */
    static int getNetworkType(TelephonyManager tm, DeviceStats stats) {
        int type = PhoneProperty.getNetworkTypeCode(stats.getSimSlot(), stats.isDualSim());
        return type == TelephonyManager.NETWORK_TYPE_UNKNOWN ? tm.getNetworkType() : type;
    }

    /**
     * The registered network's {MCC, MNC} from the TelephonyManager. On the multi-SIM path a
     * network the manager can't name is taken from the stored DeviceStats.
     */
    static int[] getOperatorCodes(TelephonyManager tm, boolean hasLocationPermission, NetworkType networkType,
                                  boolean multiSim, DeviceStats stats) {
        int[] codes = PhoneProperty.getOperatorCodes(tm.getNetworkOperator(), 0);
        if (multiSim && stats != null && codes[0] == TUException.getSentinelValue()) {
            codes = new int[]{stats.getMcc(), stats.getMnc()};
        }
        return codes;
    }

    /**
     * The serving cell: the first registered cell, on the multi-SIM path the first whose MCC/MNC
     * are the given ones. The values go into a ThresholdConfig as CellConnectionInfo reads them:
     * response = mcc/mnc, download = cell id/lac (tac), upload = psc (pci)/ber, latency = the cell's
     * network type, jitter = signal level/rssi, sample count = signal strength in dBm.
     */
    @SuppressWarnings("deprecation")
    static ThresholdConfig getCellDetails(List<CellInfo> cellInfoList, TelephonyManager tm, boolean hasLocationPermission,
                                          int mcc, int mnc, NetworkType networkType, boolean multiSim) {
        ThresholdConfig details = new ThresholdConfig(mcc, mnc);
        if (cellInfoList == null || cellInfoList.isEmpty()) {
            // Devices that list no cells still give the serving GSM/UMTS cell's location.
            if (hasLocationPermission && tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                details.setMinDownload(location.getCid());
                details.setMaxDownload(location.getLac());
                details.setMinUpload(location.getPsc());
            }
            return details;
        }
        for (CellInfo cell : cellInfoList) {
            if (!cell.isRegistered()) {
                continue;
            }
            CellSignalStrength strength;
            int cellMcc = TUException.getSentinelValue();
            int cellMnc = TUException.getSentinelValue();
            if (cell instanceof CellInfoLte) {
                CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                strength = ((CellInfoLte) cell).getCellSignalStrength();
                cellMcc = id.getMcc();
                cellMnc = id.getMnc();
                details.setMinDownload(id.getCi());
                details.setMaxDownload(id.getTac());
                details.setMinUpload(id.getPci());
                details.setMinLatency(TelephonyManager.NETWORK_TYPE_LTE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    details.setMaxJitter(((CellInfoLte) cell).getCellSignalStrength().getRssi());
                }
            } else if (cell instanceof CellInfoGsm) {
                CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                strength = ((CellInfoGsm) cell).getCellSignalStrength();
                cellMcc = id.getMcc();
                cellMnc = id.getMnc();
                details.setMinDownload(id.getCid());
                details.setMaxDownload(id.getLac());
                details.setMinLatency(TelephonyManager.NETWORK_TYPE_GSM);
                details.setMaxJitter(strength.getDbm());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    details.setMaxUpload(((CellInfoGsm) cell).getCellSignalStrength().getBitErrorRate());
                }
            } else if (cell instanceof CellInfoWcdma) {
                CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                strength = ((CellInfoWcdma) cell).getCellSignalStrength();
                cellMcc = id.getMcc();
                cellMnc = id.getMnc();
                details.setMinDownload(id.getCid());
                details.setMaxDownload(id.getLac());
                details.setMinUpload(id.getPsc());
                details.setMinLatency(TelephonyManager.NETWORK_TYPE_UMTS);
            } else if (cell instanceof CellInfoCdma) {
                CellIdentityCdma id = ((CellInfoCdma) cell).getCellIdentity();
                strength = ((CellInfoCdma) cell).getCellSignalStrength();
                details.setMinDownload(id.getBasestationId());
                details.setMaxDownload(id.getNetworkId());
                details.setMinLatency(TelephonyManager.NETWORK_TYPE_CDMA);
            } else {
                continue;
            }
            if (multiSim && (cellMcc != mcc || cellMnc != mnc)) {
                // The other SIM's serving cell: drop what it set and look further.
                details = new ThresholdConfig(mcc, mnc);
                continue;
            }
            details.setMinJitter(strength.getLevel());
            details.setSampleCount(strength.getDbm());
            return details;
        }
        return details;
    }

    /** A serving cell's strength in dBm as recorded; a value outside [-156, -24] dBm (none reported) is the sentinel. */
    static int normalizeSignalStrength(int strength, int networkTypeCode) {
        return strength < -156 || strength > -24 ? TUException.getSentinelValue() : strength;
    }
}
