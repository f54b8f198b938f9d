package app.data.model

/**
 * One in-house icon ad as the icon-ad network sends it.
 */
data class IconAd(val type: String, val adId: String, val title: String, val icon: String)
