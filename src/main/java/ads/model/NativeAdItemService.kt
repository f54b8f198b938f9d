package ads.model

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ads.callback.NativeAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/** A native ad slot loaded without a lifecycle (an inflater and a context), reloaded when autoRefresh is set. */
class NativeAdItemService(
    val layoutInflater: LayoutInflater,
    val context: Context,
    val adUnit: String,
    val viewGroup: ViewGroup,
    val nativeAdLoadCallback: NativeAdLoadCallback?,
    val viewId: String,
    val mediaMaxHeight: Int,
    val textSize: Int,
    val background: Any?,
    val textColor1: Int?,
    val textColor2: Int?,
    val id: Long,
    val populator: ((NativeAd, NativeAdView) -> Unit)?,
    val preloadAds: Boolean,
    val autoRefresh: Boolean,
    val contentURL: String?,
    val neighbourContentURL: String?
)
