package com.calldorado.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records each connection change (CONNECTIVITY_ACTION) as a connection record; the broadcast that
 * registration delivers at once (sticky, sent before the receiver was made) is passed over.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    /** SdkState passes the time it made the receiver; the sticky-broadcast check needs no more. */
    ConnectivityReceiver(long createdAt) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        long now = System.currentTimeMillis();
        SdkState.setLastUpdateTime(now);
        ConnectionData data = ConsentSync.buildConnectionData(context, now, ConnectionUtils.getNetworkType(context));
        data.record.putBoolean("FROM_CONNECTIVITY_RECEIVER", true);
        ConsentSync.storeConnectionData(context, data);
    }
}
