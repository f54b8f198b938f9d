/*
 * Turns each update of fetched icon ads into one IconAdView and adds it to the fragment's
 * displayedApps. The first non-empty update also starts observing the stored entries, whose
 * observer fills adsListFromDb, and the selection reads that reference to prefer ads that are not
 * stored yet. Only ads of type "icon" are candidates, and one of them is picked at random and
 * bound to the view.
 */
package app.home.listeners

import android.view.View
import androidx.lifecycle.Observer
import app.data.model.IconAd
import app.data.model.IconAdEntry
import app.util.iconads.IconAdClickListener
import app.util.iconads.IconAdView
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref

class IconAdsObserver(private val adsList: Ref.ObjectRef<List<IconAd>>, private val fragment: HomeFragment, private val adUnitId: String, private val adsListFromDb: Ref.ObjectRef<List<IconAdEntry>>) : Observer<List<IconAd>> {

    /**
     * Keeps later updates from registering a second database observer for the life of this
     * observer instance.
     */
    private var dbObserverRegistered = false

    override fun onChanged(t: List<IconAd>) {
        // The shared reference is updated even for an empty list, but an empty list builds no
        // view.
        adsList.element = t
        if (t.isNotEmpty()) {
            if (!dbObserverRegistered) {
                dbObserverRegistered = true
                // The fragment is the lifecycle owner, so LiveData drops this database observer
                // when the fragment is destroyed.
                fragment.viewModel.iconAdsFromDb.observe(
                    fragment,
                    IconAdsDbObserver(
                        adsListFromDb
                    )
                )
            }
            // A new view is created on every non-empty update, and it is added to displayedApps
            // whether loading succeeds or fails.
            val iconAdsView = IconAdView(fragment.requireContext())
            val iconAdsLists = adsList.element
            val adsDBLists = adsListFromDb.element
            try {
                val filteredList = ArrayList<IconAd?>()

                for (i in iconAdsLists.indices) {
                    if (iconAdsLists[i].type.equals("icon")) {
                        filteredList.add(iconAdsLists[i])
                    }
                }

                // With no icon-type ads, the view is hidden and flagged as failed, and its
                // listener, if one is set, is told to remove the item.
                if (filteredList.size == 0) {
                    iconAdsView.visibility = View.GONE
                    iconAdsView.loadFailed = true
                    iconAdsView.adListener?.removeItem()
                } else {
                    var modifiedList = ArrayList<IconAd?>()
                    modifiedList.addAll(filteredList)
                    // With a single candidate the stored-list check is skipped, so that one ad is
                    // always shown.
                    if (filteredList.size > 1) {
                        // prefer ads that are not in the stored list
                        modifiedList = ArrayList()
                        for (ad in filteredList) {
                            var isExists = false
                            for (dbAd in adsDBLists.asReversed()) {
                                if (dbAd.adId == ad?.adId) {
                                    isExists = true
                                }
                            }
                            if (!isExists) modifiedList.add(ad)
                        }
                        // every ad is stored already: leave out only one of them
                        if (modifiedList.size < 1) {
                            // The search stops at the newest stored entry that matches a
                            // candidate. For example, stored [A, B] with candidates A and B
                            // leaves only A.
                            var lastAd = ""
                            outer@ for (dbAd in adsDBLists.asReversed()) {
                                for (ad in filteredList) {
                                    if (dbAd.adId == ad?.adId) {
                                        lastAd = ad?.adId!!
                                        break@outer
                                    }
                                }
                            }
                            for (ad in filteredList) {
                                if (!ad!!.adId.equals(lastAd)) modifiedList.add(ad)
                            }
                        }
                    }
                    // Falls back to all candidates when the exclusion left nothing. For example,
                    // with two candidates that both have the stored id A, removing A empties the
                    // list.
                    if (modifiedList.size == 0) {
                        modifiedList = ArrayList()
                        modifiedList.addAll(filteredList)
                    }
                    // The saved index is a position in the filtered modifiedList, not in the
                    // fetched list.
                    val adPosition = iconAdsView.randomIndex(modifiedList.size)
                    val ad = modifiedList[adPosition]
                    iconAdsView.prefs?.putInt("CURRENT_AD_RANDOM_NUMBER", adPosition)
                    iconAdsView.titleView!!.setText(ad!!.title)
                    Glide.with(iconAdsView.hostContext)
                        .load("http://img.iconads.example/ads/icons/" + ad.icon)
                        .into(iconAdsView.iconView!!)
                    iconAdsView.container!!.setOnClickListener(IconAdClickListener(ad, iconAdsView))

                    iconAdsView.visibility = View.VISIBLE
                    iconAdsView.isLoaded = true
                }
            } catch (e: Exception) {
                // Any exception during selection or binding, such as a null titleView, ends here
                // and leaves the view hidden and marked failed.
                iconAdsView.visibility = View.GONE
                iconAdsView.adListener?.removeItem()
                iconAdsView.loadFailed = true
            }
            // This runs on both the success and the failure path; if displayedApps is null, the
            // add is skipped.
            iconAdsView.setListener(IconAdItem(fragment, iconAdsView))
            fragment.displayedApps?.add(iconAdsView)
        }
    }
}
