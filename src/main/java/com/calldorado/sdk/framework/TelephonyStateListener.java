/*
 * Tracks telephony changes through PhoneStateListener callbacks. The latest service state, duplex
 * mode and signal strength reading go into static fields shared by every instance. When the cell
 * location or the network type changes on a non-Wi-Fi network, it builds and stores a connection
 * record through ConsentSync. initTelephonyManager must set the shared TelephonyManager before
 * startListening, or startListening registers nothing. stopListening unregisters with LISTEN_NONE.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

class TelephonyStateListener extends PhoneStateListener {
    private static final String TAG = "TU_PhoneStateListener";

    private Context context = null;
    private static SignalStrength lastSignalStrength = null;
    private boolean isFirstEvent = true;

    /**
     * Both start at half of the TUException sentinel and keep it until a service state callback
     * overwrites them; duplexMode is only overwritten above API 27.
     */
    private static int serviceState = TUException.getHalfSentinelValue();
    private static int duplexMode = TUException.getHalfSentinelValue();
    /**
     * Zero until the first signal callback, so getSignalStrength returns null for any positive
     * start time before then.
     */
    private static long lastSignalTime = 0;

    private static TelephonyManager telephonyManager = null;

    protected TelephonyStateListener()
    {
        super();
    }

    /**
     * Returns the stored reading only if it arrived at or after StartTestTime, in the
     * System.currentTimeMillis clock used by updateSignalStrength. For example, a start of 1000
     * with a reading stamped 1200 returns it, while a reading stamped 900 gives null, so a test
     * never gets a reading older than its start.
     */
    protected static SignalStrength getSignalStrength(long StartTestTime)
    {
        if(StartTestTime <= lastSignalTime) {
            return lastSignalStrength;
        }
        return null;
    }


    private static void setServiceState(int state)
    {
        serviceState = state;
    }

    private static void setDuplexMode(int mode)
    {
        duplexMode = mode;
    }


    protected static void initTelephonyManager(Context context)
    {
        // Only the first call, while the manager is still null, fetches the system service; later
        // calls ignore their context.
        if (telephonyManager == null)
        {
            setTelephonyManager((TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE));
        }
    }

    private static void updateSignalStrength(SignalStrength signalStrength){
        lastSignalTime = System.currentTimeMillis();

        lastSignalStrength = signalStrength;
    }

    private static void setTelephonyManager(TelephonyManager manager)
    {
        telephonyManager = manager;
    }

    static int getServiceState(){
        return serviceState;
    }

    static int getDuplexMode(){
        return duplexMode;
    }

    /**
     * <p>Instructs the TUT SDK to start listening to the device's TelephonyState via the telephonyManager.</p>
     *
     * @param context The Android Application Context.
     */
    protected void startListening(Context context){

        this.context = context;
        // Cell location and service state are always requested; signal strengths may be added
        // below.
        int flags = PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SERVICE_STATE;

        try {
            // Without a manager or location permission nothing is registered, but isFirstEvent is
            // still reset.
            if (telephonyManager != null && UtilityFunctions.checkLocationPermission(this.context)) {
                // Signal strengths are only listened for up to API 27 and without multiple SDKs.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && !SdkPreferences.hasMultipleSdks(context)) {
                    flags |= PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
                }

                telephonyManager.listen(this, flags);
            }
            // Makes the next onCellLocationChanged only clear the flag instead of storing a
            // record.
            isFirstEvent = true;
        }
        catch (Exception e){
            LoggerRegistry.report(LogLevel.WARNING.maxCode, TAG, "Start Telephony Listener failed: " + e.getMessage(), e);
        }
    }

    protected void stopListening() {

        try {

            if (telephonyManager != null) {
                telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            }

        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, TAG, "Stop Telephony Listener failed: " + e.getMessage(), e);
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        // The first event after startListening just clears isFirstEvent; later events store a
        // record.
        if (context != null && !isFirstEvent) {

            NetworkType networkType = ConnectionUtils.getNetworkType(context);
            // Wi-Fi and Wi-Fi roaming changes are dropped, so only mobile cell changes produce
            // records.
            if(networkType == NetworkType.WIFI || networkType == NetworkType.WIFI_ROAMING) {
                return;
            }

            ConnectionData connectionData = ConsentSync.buildConnectionData(context, System.currentTimeMillis(), networkType);
            ConsentSync.storeConnectionData(context, connectionData);
        }
        else {
            isFirstEvent = false;
        }

        // Runs after the branch above, so with a null context the first event still clears the
        // flag and every event logs this warning.
        if(context == null){
            LoggerRegistry.report(LogLevel.WARNING.maxCode, TAG, "Context is null in " + TAG, null);
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        // State and duplex mode are recorded on every callback, even when context is null.
        setServiceState(serviceState.getState());
        // ServiceState.getDuplexMode exists only from API 28, one above O_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            setDuplexMode(serviceState.getDuplexMode());
        }

        if(context != null) {
            NetworkType networkType = ConnectionUtils.getNetworkType(context);

            // A record is stored only after the first cell event and only when the detected type
            // code differs from the type SdkState holds; Wi-Fi types are still skipped.
            if(!isFirstEvent && networkType.getCode() != SdkState.getConnectionType()){
                if(networkType == NetworkType.WIFI || networkType == NetworkType.WIFI_ROAMING) {
                    return;
                }

                ConnectionData connectionData = ConsentSync.buildConnectionData(context, System.currentTimeMillis(), networkType);
                ConsentSync.storeConnectionData(context, connectionData);
            }
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // The time is taken on delivery, which is what getSignalStrength compares test start times
        // against.
        updateSignalStrength(signalStrength);
    }

}
