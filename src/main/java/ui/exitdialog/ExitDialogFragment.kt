/*
 * Shows a bottom-sheet exit prompt with cancel and exit buttons. For users who have not removed
 * ads, it also shows a native ad below them. The view binding is inflated in onCreateView and
 * wired up in onViewCreated. Both click listeners receive this fragment and read parentActivity
 * back from it. parentActivity must be set before onViewCreated runs: the ad request needs its
 * context, and the exit button finishes it. The inner ad listener hides the ad container when
 * loading fails.
 */
package ui.exitdialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.AdUnitIds
import ads.callback.NativeAdLoadCallback
import com.calvetec.adutils.AdSdk
import com.calvetec.messengerpro.data.prefs.AppPreferences
import app.ads.RemoteConfigHelper
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import messenger.chat.social.messenger.BuildConfig
import messenger.chat.social.messenger.databinding.FragmentExitDialogBinding
import messenger.chat.social.messenger.R

class ExitDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; the ad callbacks below read it, so they rely on the view already
     * existing.
     */
    lateinit var mBinding: FragmentExitDialogBinding

    var sdkHelper: AppPreferences? = null
    var parentActivity: Activity? = null

    override fun getTheme(): Int = R.style.BottomSheetDialog

    inner class ExitDialogAdListener : NativeAdLoadCallback() {
        override fun onAdLoaded() {
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            // A failed load collapses the ad slot, so the sheet shows only the buttons.
            mBinding.nativeDialogBig.visibility = View.GONE
        }

        override fun onAdClicked() {
            mBinding.nativeDialogBig.visibility = View.VISIBLE
        }
    }

    val adListener = ExitDialogAdListener()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentExitDialogBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sdkHelper = AppPreferences.getInstance(null)
        mBinding.cancel.setOnClickListener(CancelClickListener(this))

        mBinding.exit.setOnClickListener(ExitClickListener(this))
        try {
            // A null preferences instance or a null parentActivity throws inside this try. The
            // exception is printed and the ad slot simply stays unfilled.
            if (sdkHelper?.isAdsRemoved()!!.not()) {
                // Ads load only for users who are not ad-free and once the SDK is initialized;
                // RemoteConfigHelper.initRemoteConfig runs before every load.
                if (AdSdk.isInitialized) {
                    RemoteConfigHelper.initRemoteConfig()
                    val isBackup =
                        if (BuildConfig.FLAVOR == "mpro") RemoteConfigHelper.getString("exitNativeAd") else null
                    AdSdk.loadNativeAd(
                        layoutInflater,
                        parentActivity?.applicationContext!!,
                        AdUnitIds.AdPrefsHelper.getAdIdOrFallback(
                            getString(R.string.admob_exit_native_ad_id),
                            "admob_exit_native_ad_id"
                        ),
                        mBinding.nativeDialogBig,
                        adListener,
                        "5",
                        500,
                        24,
                        null,
                        null,
                        null,
                        preloadAds = true,
                        placementId = isBackup
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
