package app.util.iconads

import android.view.View
import app.data.model.IconAd
import app.data.model.IconAdEntry

/**
 * A tap on an icon ad records it as shown, so the next pick prefers another one.
 */
class IconAdClickListener(private val ad: IconAd, private val view: IconAdView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.adListener?.showIconAd(IconAdEntry(ad.adId))
    }
}
