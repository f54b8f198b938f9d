package ads.model

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import ads.callback.BannerAdLoadCallback
import com.google.android.gms.ads.AdSize

/** A banner slot on a screen, kept so the refresh timer can load it again. */
class BannerAdItem(
    val activity: Activity,
    val id: Long,
    val lifecycle: Lifecycle,
    val viewGroup: ViewGroup,
    val adUnit: String,
    val adSize: AdSize,
    val bannerAdLoadCallback: BannerAdLoadCallback?,
    val contentURL: String?,
    val neighbourContentURL: String?
)
