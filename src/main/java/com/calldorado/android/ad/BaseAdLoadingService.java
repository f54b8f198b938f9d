/*
 * Abstract service base that declares only private loading fields, with the same starting values
 * as AdLoadingService: two retries, RECOVERED trigger, zero counters and idle call state.
 */
package com.calldorado.android.ad;

import android.app.Service;
import android.telephony.TelephonyManager;

import common.LoadingState;

public abstract class BaseAdLoadingService extends Service {

    private int retryCount = 2;
    private LoadingState state = new LoadingState();
    private AdResultSet.LoadTrigger loadTrigger = AdResultSet.LoadTrigger.RECOVERED;


    private int activeWaterfalls = 0;
    private int startId = 0;
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private boolean networkCallbackSet = false;

}
