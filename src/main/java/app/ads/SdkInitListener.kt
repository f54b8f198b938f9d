/*
 * Finishes ad SDK start-up once initialization completes. It marks AdSdk initialized, publishes
 * the preload map to AdCache, and preloads native ads when both the map and an inflater exist. It
 * then decides whether to refresh ad unit ids from the automation server. That refresh happens
 * only when more than refreshInterval seconds have passed since the stored lastFetched time and a
 * network is connected or connecting. AdUnitFetchRunnable then runs the request on a new thread.
 */
package app.ads

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import ads.model.PreloadNativeAds
import com.calvetec.adutils.AdSdk
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** The ad-unit automation server; the system property points it at another machine (tests: a local one). */
val automationUrl: String
    get() = System.getProperty("admob.automation.url") ?: "https://admob-automation.example/api/app"

class SdkInitListener(
    private val adCache: HashMap<String, PreloadNativeAds>?,
    private val inflater: LayoutInflater?,
    private val packageName: String,
    private val refreshInterval: Int,
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        val adSdk = AdSdk
        AdSdk.isInitialized = true
        AdCache.adHolders = adCache
        val context = AdSdk.application?.applicationContext
        if (context != null) {
            if (AdCache.adHolders != null && inflater != null) {
                adSdk.preloadNativeAds(
                    inflater,
                    context
                )
            }
            val helper = AdUnitIds.AdPrefsHelper
            // Any exception in the check or the request set-up is swallowed, so completing
            // initialization does not throw from here.
            try {
                // A missing lastFetched reads as 0, so the elapsed seconds equal the whole epoch
                // and normally exceed the interval. With refreshInterval 3600 and a fetch 1800
                // seconds ago, 1800 > 3600 is false and nothing is fetched.
                if ((System.currentTimeMillis() - helper.getAdPrefs()
                        .getLong("lastFetched", 0)) / 1000 > refreshInterval
                ) {
                    val connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetworkInfo
                    if (activeNetwork?.isConnectedOrConnecting == true) {
                        val authHash = helper.createAuthToken(context)
                        // All three timeouts are two minutes; the call runs on its own thread, so
                        // they do not hold up this callback.
                        val client = OkHttpClient().newBuilder()
                            .readTimeout(2, TimeUnit.MINUTES)
                            .connectTimeout(2, TimeUnit.MINUTES)
                            .writeTimeout(2, TimeUnit.MINUTES)
                            .build()
                        if ("text/plain".toMediaTypeOrNull() != null) {
                            "text/plain".toMediaTypeOrNull()

                            // A bodiless GET whose bearer token comes from
                            // AdPrefsHelper.createAuthToken.
                            val request = Request.Builder().url(automationUrl)
                                .method("GET", null)
                                .addHeader("Authorization", "Bearer $authHash")
                                .addHeader("Content-Type", "application/json")
                                .build()
                            Thread(
                                AdUnitFetchRunnable(
                                    client,
                                    request,
                                    packageName,
                                    context
                                )
                            ).start()
                        }
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }
}
