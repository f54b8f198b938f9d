/*
 * Builds a NativeAdView when a native ad finishes loading: it inflates the layout, applies an
 * optional background, then hands the ad and view to onAdReady or, when there is none, to AdSdk to
 * populate, and stores the view in adHolder.
 */
package app.ads

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import com.calvetec.adutils.AdSdk
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.jvm.internal.Ref
import ads.model.PreloadNativeAds

internal class NativeAdListener(
    private val adRef: Ref.ObjectRef<NativeAd?>,
    private val inflater: LayoutInflater,
    private val layoutRes: Int,
    private val background: Any?,
    private val onAdReady: ((NativeAd, NativeAdView) -> Unit)?,
    private val placement: String?,
    private val topMargin: Int?,
    private val bottomMargin: Int?,
    private val cornerRadius: Int,
    private val adHolder: PreloadNativeAds?
) : AdListener() {

    override fun onAdFailedToLoad(adError: LoadAdError) = Unit

    override fun onAdLoaded() {
        super.onAdLoaded()

        // The ad is read from the shared ref only at this point, so the loader must fill it first;
        // if it is still null, nothing else happens.
        adRef.element?.let { ad ->
            val nativeAdView = inflater.inflate(layoutRes, null) as NativeAdView

            // A String is parsed as a color such as "#FF0000"; a value of any other type is
            // ignored.
            background?.let { bg ->
                when (bg) {
                    is String -> nativeAdView.setBackgroundColor(Color.parseColor(bg))
                    is Drawable -> nativeAdView.background = bg
                    is Int -> nativeAdView.setBackgroundColor(bg.toInt())
                }
            }

            if (onAdReady != null) onAdReady.invoke(ad, nativeAdView)
            else AdSdk.populateNativeAdView(ad, nativeAdView, placement, topMargin, bottomMargin, cornerRadius)

            adHolder?.ad = nativeAdView
        }
    }
}
