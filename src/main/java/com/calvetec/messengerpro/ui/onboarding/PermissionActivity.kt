/*
 * Runs the onboarding permission screen. On creation it loads remote-config flags, records a
 * default country, and, when the preference handleCDO is on, may start Calldorado and hand over to
 * SplashActivity at once. Otherwise it waits for the user: the close icon goes straight to
 * MainActivity, while the main button either skips to MainActivity when EEA consent applies or
 * records accepted conditions, saves flags and requests permissions. The permission callback then
 * opens MainActivity whatever was granted. The AppPreferences instance from injectDependencies,
 * the fields consentRequired and collectUserData set in onCreate, and the shared request code tie
 * these steps together.
 */
package com.calvetec.messengerpro.ui.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.di.component.ActivityComponent
import com.calvetec.messengerpro.ui.base.BaseActivity
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calldorado.Calldorado
import com.calldorado.Calldorado.Condition
import com.calldorado.util.CalldoradoUtils
import com.google.ads.consent.ConsentInformation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mukesh.countrypicker.CountryPicker
import h.app.messenger.ui.permission.AppsObserver
import h.app.messenger.ui.permission.CountryPickListener
import h.app.messenger.ui.permission.SeeMoreClickableSpan
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityPermissionBinding
import java.util.Locale

class PermissionActivity : BaseActivity<ActivityPermissionBinding, ViewModel>(), View.OnClickListener {
    var preferences: AppPreferences? = null

    var remoteConfig: FirebaseRemoteConfig? = null

    var countryPicker: CountryPicker? = null

    companion object {
        const val REQUEST_CODE_BASE = 0
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        // The !! calls on preferences in onCreate and onClick throw if this has not set
        // preferences first.
        preferences = AppPreferences.getInstance(this)
        remoteConfig = FirebaseRemoteConfig.getInstance()
    }

    override fun onAdditionalState(bundle: Bundle) {
    }

    override fun createViewBinding(): ActivityPermissionBinding {
        return ActivityPermissionBinding.inflate(layoutInflater)
    }

    /**
     * onCreate checks this set to decide whether the screen must stay open for the first session.
     */
    var contactPermissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
    /**
     * Same set as contactPermissions plus READ_CALL_LOG; this is the set the main button requests.
     */
    var contactAndCallLogPermissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CALL_LOG)
    var fallbackPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
    var sessionPermissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
    /**
     * Used by both requestPermissions calls and matched in onRequestPermissionsResult; a result
     * carrying any other code only reaches super.
     */
    var permissionRequestCode = 10000
    /**
     * onCreate replaces the default true with whether the remote value equals exactly "yes",
     * case-sensitive unlike the other flags; onClick stores it as COLLECT_USER_DATA.
     */
    var collectUserData = true
    /**
     * Set in onCreate before the click listeners are attached, so onClick always sees the consent
     * SDK's answer.
     */
    var consentRequired: Boolean = false

    override fun onClick(v: View?) {
        when (v?.id) {
            (binding as ActivityPermissionBinding).closeIcon.id -> {
                openMainActivity()
            }
            (binding as ActivityPermissionBinding).getSpanButton.id -> {
                // With consent required, no conditions are saved and no permissions are asked; the
                // button only opens MainActivity.
                if (!consentRequired) {
                    if (preferences?.getBoolean("handleCDO", true)!!) {
                        // The map holds two true entries, so the filter keeps both and the string
                        // is their lowercased names joined by a comma, such as
                        // "eula,privacy_policy"; HashMap iteration order decides which comes
                        // first.
                        CalldoradoUtils.saveAcceptedConditions(
                            this,
                            HashMap<Condition?, Boolean?>().apply {
                                put(Condition.EULA, true)
                                put(Condition.PRIVACY_POLICY, true)
                            }.filterValues { it == true }.keys.joinToString(",") { it!!.name.lowercase() }
                        )
                        Calldorado.startCalldorado(this)
                    }
                    // Saved before the request so the values are stored even if the permission
                    // dialog is dismissed.
                    preferences?.putBoolean("COLLECT_USER_DATA", collectUserData)
                    preferences?.putBoolean("PERMISSIONS_REQUESTED", true)
                    val headchatApp = "mpro"
                    if (headchatApp == "mpro") {
                        // The answer arrives in onRequestPermissionsResult with code 10000, which
                        // then opens MainActivity.
                        ActivityCompat.requestPermissions(
                            this,
                            contactAndCallLogPermissions,
                            permissionRequestCode
                        )
                    } else {
                        ActivityCompat.requestPermissions(
                            this,
                            fallbackPermissions,
                            permissionRequestCode
                        )
                    }
                } else {
                    openMainActivity()
                }
                if ("mpro" == "mpro")
                    // Runs on every main-button tap in both branches, after openMainActivity has
                    // already been called in the consent branch; commit writes synchronously.
                    preferences?.sharedPreferences?.edit()?.apply {
                        putBoolean("CubeIqStatus", true)
                        commit()
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
        // A minimum fetch interval of 1 second; the result is handled asynchronously by
        // AppsObserver, so the flag reads further down use whatever values are active at that
        // moment.
        remoteConfig?.fetch(1L)
            ?.addOnCompleteListener(this, AppsObserver(this))

        val consentInformation = ConsentInformation.getInstance(this)
        // True when the location is in the EEA or cannot be determined.
        consentRequired = consentInformation.isRequestLocationInEeaOrUnknown()

        (binding as ActivityPermissionBinding).closeIcon.setOnClickListener(this)
        (binding as ActivityPermissionBinding).getSpanButton.setOnClickListener(this)

        // CountryPickListener receives the user's later choices; here the picker is only used for
        // lookups.
        countryPicker = CountryPicker.Builder().with(this).listener(CountryPickListener(this)).build()

        // This block only runs while no country is saved yet. A SIM-derived code then
        // overwrites "us".
        if (AppPreferences.getInstance()?.getBoolean("COUNTRY_SAVED_BY_USER", false) == false) {
            countryPicker?.getCountryByISO("us")?.flag?.toInt()?.let {
                AppPreferences.getInstance()?.putString("COUNTRY_CODE", "us")
                AppPreferences.getInstance()?.putBoolean("COUNTRY_SAVED_BY_USER", true)
            }
            countryPicker?.getCountryFromSIM()?.let { simCountry ->
                val countryCode = simCountry.code.lowercase(Locale.getDefault())
                AppPreferences.getInstance()?.putString("COUNTRY_CODE", countryCode)
                AppPreferences.getInstance()?.putBoolean("COUNTRY_SAVED_BY_USER", true)
            }
        }

        // Go on to the splash screen unless this is the first session and permissions are missing
        if (preferences?.getBoolean("handleCDO", true)!!) {
            // The screen stays open only when the session count is zero or below and at least one
            // contact permission is missing; every other case starts Calldorado and moves on to
            // SplashActivity.
            preferences?.let { prefs ->
                if ((prefs.sharedPreferences?.getInt("mainAppSessionCountSplashOnly", 0) ?: 0) <= 0) {
                    if (contactPermissions.any {
                            ContextCompat.checkSelfPermission(
                                this,
                                it
                            ) != PackageManager.PERMISSION_GRANTED
                        }) {
                        if ((prefs.sharedPreferences?.getInt("mainAppSessionCountSplashOnly", 0) ?: 0) <= 0) {
                            // sessionPermissions holds the same five permissions as
                            // contactPermissions, so after the check above found one missing, this
                            // condition is false and no handoff happens here.
                            if (!sessionPermissions.any {
                                    ContextCompat.checkSelfPermission(
                                        this,
                                        it
                                    ) != PackageManager.PERMISSION_GRANTED
                                }) {
                                Calldorado.startCalldorado(this)
                                prefs.putBoolean("ClDoradoStatus", true)
                                finish()
                                startActivity(Intent(this, SplashActivity::class.java))
                            }
                        } else {
                            Calldorado.startCalldorado(this)
                            prefs.putBoolean("ClDoradoStatus", true)
                            finish()
                            startActivity(Intent(this, SplashActivity::class.java))
                        }
                    } else {
                        // Count zero or below but all five contact permissions granted: the
                        // first-session setup is already done, so hand over.
                        Calldorado.startCalldorado(this)
                        prefs.putBoolean("ClDoradoStatus", true)
                        // finish only schedules the close; the rest of onCreate still runs and
                        // writes the remote-config flags below.
                        finish()
                        startActivity(Intent(this, SplashActivity::class.java))
                    }
                } else {
                    // A positive session count means the app has run before, so the screen is
                    // skipped.
                    Calldorado.startCalldorado(this)
                    prefs.putBoolean("ClDoradoStatus", true)
                    finish()
                    startActivity(Intent(this, SplashActivity::class.java))
                }
            }
        }

        // Read during onCreate, before the user can tap; a missing remoteConfig gives null, which
        // is not "yes", so false.
        collectUserData = remoteConfig?.getString(getString(R.string.collect_user_data)) == "yes"
        val hide_fb = remoteConfig?.getString(getString(R.string.hide_fb_section)) ?: ""
        // Case-insensitive, so "YES" or "Yes" also hides the section; an empty or missing value
        // gives false.
        preferences?.putBoolean("HIDE_FB_SECTION", hide_fb.equals("yes", ignoreCase = true))

        val hideVideosTab = remoteConfig?.getString(getString(R.string.hide_videos_tab)) ?: ""
        preferences?.sharedPreferences?.edit()?.apply {
            putBoolean(
                "hide_videos_tab",
                hideVideosTab.equals("yes", ignoreCase = true)
            )
            commit()
        }
        val clickSpanned = SeeMoreClickableSpan(this)
        val s: String = (binding as ActivityPermissionBinding).termsTextview.text.toString()
        // The terms text must contain "See More"; for "Accept terms. See More" the span runs from
        // index 14 to 22. If the phrase appears twice, one span covers everything from the first
        // to the end of the last.
        val sb = SpannableString(s).apply {
            setSpan(
                clickSpanned, s.indexOf("See More"),
                s.lastIndexOf("See More") + "See More".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        (binding as ActivityPermissionBinding).termsTextview.setText(
            sb,
            TextView.BufferType.SPANNABLE
        )
        (binding as ActivityPermissionBinding).termsTextview.movementMethod =
            LinkMovementMethod.getInstance()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results are not inspected; denying every permission still leads to
        // MainActivity.
        if (requestCode == permissionRequestCode) {
            openMainActivity()
        }
    }

    fun openMainActivity() {
        // The "from" extra tells MainActivity the user came from this page.
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("from", "get_started_page")
        })
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
