/*
 * Stores the latest loaded native ad in the shared reference, overwriting any earlier one.
 */
package app.ads

import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class NativeAdCaptorB(private val adRef: Ref.ObjectRef<NativeAd?>) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(ad: NativeAd) {
        adRef.element = ad
    }
}
