package com.calldorado.sdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

/** Device states that a test records beside its network: screen, data saver and 5G (NR). */
final class CellInfo2 {

    private CellInfo2() {
    }

    /** 1 when the screen is on (interactive), 0 when off. */
    static int getUiState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null ? TUException.getSentinelValue() : (pm.isInteractive() ? 1 : 0);
    }

    /** The data saver state (ConnectivityManager.RESTRICT_BACKGROUND_STATUS_*). */
    static int getDataState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? TUException.getSentinelValue() : cm.getRestrictBackgroundStatus();
    }

    /** 1 when mobile data runs over 5G (NR), 0 when not, the sentinel when it can't be read (no permission). */
    static int getNrState(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDataNetworkType() == TelephonyManager.NETWORK_TYPE_NR ? 1 : 0;
        } catch (Exception e) {
            return TUException.getSentinelValue();
        }
    }
}
