package ads.model

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import ads.callback.NativeAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/** A native ad slot on a screen, kept so the refresh timer can load it again. */
class NativeAdItem(
    val id: Long,
    val lifecycle: Lifecycle,
    val adUnit: String,
    val viewGroup: ViewGroup,
    val nativeAdLoadCallback: NativeAdLoadCallback?,
    val layoutId: Int,
    val populator: ((NativeAd, NativeAdView) -> Unit)?,
    val background: Any?,
    val textColor1: Int?,
    val textColor2: Int?,
    val mediaMaxHeight: Int,
    val textSize: Int,
    val contentURL: String?,
    val neighbourContentURL: String?
)
