package ads.model

import com.google.android.gms.ads.nativead.NativeAdView

/** A native ad loaded ahead of its screen (the exit dialog's); ad holds the view once it is ready. */
class PreloadNativeAds(
    val adId: String,
    val layoutType: String,
    val background: Any?,
    val mediaMaxHeight: Int,
    val textSize: Int,
    val cornerRadius: Int
) {
    var ad: NativeAdView? = null
}
