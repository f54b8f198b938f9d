package app.ads

import android.content.Context
import android.content.SharedPreferences
import app.ads.signing.RequestSigner
import org.json.JSONObject
import java.util.HashMap

object AdUnitIds {

    val emptyJson: JSONObject = JSONObject()
    /**
     * This starts empty, so every lookup returns the fallback until it is replaced.
     */
    var remoteJson = JSONObject()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var ADMODELPREF: SharedPreferences

    object AdPrefsHelper {

        /**
         * Creates a signed auth token for the test user.
         */
        fun createAuthToken(
            context: Context
        ): String {
            var authValues = ""
            try {
                val paramsMap: MutableMap<String, String> =
                    HashMap()
                paramsMap["user_id"] = "test_user"
                paramsMap["aud"] = "dapps"
                paramsMap["api"] = "users"
                val unixTime = System.currentTimeMillis()

                // A null signature keeps the empty token. Any exception also yields an empty
                // string instead of propagating.
                authValues = RequestSigner.sign(
                    paramsMap,
                    "YOUR_SIGNING_PRIVATE_KEY"
                ) ?: authValues
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return authValues
        }

        fun getAdPrefs() = ADMODELPREF

        /**
         * Fetches the ad id stored under "adName" in the remoteJson object.
         * @param fallBackAdId : default id in string
         * @param adName: searching key string to fetch ad-id.
         * @return: the ad-id as string, or fallBackAdId if the key is missing.
         */
        fun getAdIdOrFallback(fallBackAdId: String, adName: String): String {
            var returnId = fallBackAdId
            try {
                // getString throws JSONException for a missing key, so the fallback is kept.
                returnId = remoteJson.getString(adName)
            } catch (e: Exception) {
            }
            return returnId
        }
    }

}
