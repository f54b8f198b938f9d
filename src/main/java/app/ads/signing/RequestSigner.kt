/*
 * Builds a compact JSON web token from the given claims plus an issued-at time in seconds, signed
 * with HMAC-SHA256 under the given key.
 */
package app.ads.signing

import android.util.Base64
import org.json.JSONObject
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Signs request claims as a JSON web token (HS256) with the app's signing key. */
object RequestSigner {
    fun sign(params: Map<String, String>, key: String): String? {
        // An empty key gives null instead of a token.
        if (key.isEmpty()) return null
        // URL-safe, unpadded and unwrapped Base64, as the JWT format needs for each of its three
        // parts.
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        val header = Base64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray(), flags)
        val claims = JSONObject(params).put("iat", System.currentTimeMillis() / 1000)
        val body = Base64.encodeToString(claims.toString().toByteArray(), flags)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        val signature = Base64.encodeToString(mac.doFinal("$header.$body".toByteArray()), flags)
        return "$header.$body.$signature"
    }
}
