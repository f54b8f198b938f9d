package app.ads

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Fetches the ad unit ids that the automation server holds for this app ([packageName]) and keeps
 * them as AdUnitIds.remoteJson and in the ad-unit prefs, with the fetch time. A failed fetch keeps
 * the ids there were.
 */
class AdUnitFetchRunnable(
    private val client: OkHttpClient,
    private val request: Request,
    private val packageName: String,
    private val context: Context
) : Runnable {
    override fun run() {
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return
                val apps = JSONObject(response.body!!.string()).getJSONArray("apps")
                for (i in 0 until apps.length()) {
                    val app = apps.getJSONObject(i)
                    if (app.getString("package") == packageName) {
                        val units = app.getJSONObject("adUnits")
                        AdUnitIds.remoteJson = units
                        AdUnitIds.ADMODELPREF.edit()
                            .putString("adUnits", units.toString())
                            .putLong("lastFetched", System.currentTimeMillis())
                            .apply()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
