package iconads

import app.data.model.IconAd

/**
 * Stand-in for the in-house icon-ad server (an ad service, not rebuilt): every request is answered
 * with no fill.
 */
object IconAdNetwork {
    fun fetchIconAds(countryCode: String, adUnitId: String): List<IconAd> = emptyList()
}
