package com.calvetec.messengerpro.ui.onboarding

import android.app.Activity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messenger.chat.social.messenger.R

/** The splash screen's start-up work off the main thread. */
class SplashRepository {
    /** Starts install attribution (Adjust) for the app. */
    suspend fun initAdjust(activity: Activity) = withContext(Dispatchers.IO) {
        Adjust.onCreate(
            AdjustConfig(activity.applicationContext, activity.getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_PRODUCTION)
        )
    }
}
