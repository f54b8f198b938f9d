package com.calvetec.messengerpro.utils.remote

import android.content.Context
import app.ads.RemoteConfigHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Refreshes the remote data (remote config: region, ad and feature settings) in the background. */
object RemoteDataFetcher {
    fun fetch(context: Context, scope: CoroutineScope) {
        scope.launch { RemoteConfigHelper.initRemoteConfig() }
    }
}
