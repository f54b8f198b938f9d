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
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import com.calvetec.messengerpro.ui.home.MainActivity
import com.calldorado.Calldorado
import com.calldorado.Calldorado.Condition
import com.google.ads.consent.ConsentInformation
import h.app.messenger.data.prefs.AppPreferences
import h.app.messenger.di.component.ActivityComponent
import h.app.messenger.di.component.ActivityComponentImpl
import h.app.messenger.ui.base.BaseActivity
import h.app.messenger.ui.permission.AppsObserver
import h.app.messenger.ui.permission.CountryPickListener
import h.app.messenger.ui.permission.PermissionViewModel
import h.app.messenger.ui.permission.SeeMoreClickableSpan
import h.app.messenger.utils.ViewModelFactory
import h.l.d.f0.l_2
import h.p.a.g
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityPermissionBinding
import java.util.Locale
import java.util.Objects

class PermissionActivity : BaseActivity<PermissionViewModel>(), View.OnClickListener {
    var preferences: AppPreferences? = null

    var remoteConfig: l_2? = null

    var countryPicker: g? = null

    companion object {
        const val REQUEST_CODE_BASE = 0
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        // Dependencies are resolved from the component by hand
        val component = activityComponent as ActivityComponentImpl
        val activityModule = component.activityModule
        val schedulerProvider = component.applicationComponent.getSchedulerProvider()
        // Each component result is null-checked at injection time, so a missing binding fails here
        // rather than at first use.
        Objects.requireNonNull(schedulerProvider, "Cannot return null from a non-@Nullable component method")
        val compositeDisposable = component.applicationComponent.getCompositeDisposable()
        Objects.requireNonNull(compositeDisposable, "Cannot return null from a non-@Nullable component method")
        val networkHelper = component.applicationComponent.getNetworkHelper()
        Objects.requireNonNull(networkHelper, "Cannot return null from a non-@Nullable component method")
        val appRepository = component.applicationComponent.getAppRepository()
        Objects.requireNonNull(appRepository, "Cannot return null from a non-@Nullable component method")
        val otherAppsRepository = component.applicationComponent.getOtherAppsRepository()
        Objects.requireNonNull(otherAppsRepository, "Cannot return null from a non-@Nullable component method")
        Objects.requireNonNull(activityModule)
        // The factory lambda is only invoked when no PermissionViewModel is stored for this
        // activity yet. Otherwise the existing instance is returned.
        val permissionViewModel = ViewModelProviders.of(
            activityModule.activity,
            ViewModelFactory(PermissionViewModel::class) {
                PermissionViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    appRepository,
                    otherAppsRepository
                )
            }
        ).get(PermissionViewModel::class.java)
        Objects.requireNonNull(permissionViewModel, "Cannot return null from a non-@Nullable @Provides method")
        viewModel = permissionViewModel
        val appPreferences = component.applicationComponent.getPreferences()
        Objects.requireNonNull(appPreferences, "Cannot return null from a non-@Nullable component method")
        preferences = appPreferences
        val config = component.applicationComponent.getRemoteConfig()
        Objects.requireNonNull(config, "Cannot return null from a non-@Nullable component method")
        remoteConfig = config
    }

    override fun handleSavedState(savedInstanceState: Bundle?) {
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityPermissionBinding.inflate(layoutInflater)
    }

    var contactPermissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
    /**
     * Same set as contactPermissions plus READ_CALL_LOG.
     */
    var contactAndCallLogPermissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CALL_LOG)
    var fallbackPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
    var sessionPermissions = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
    /**
     * Must match the check in onRequestPermissionsResult. Results carrying other codes are
     * ignored.
     */
    var permissionRequestCode = 10000
    var collectUserData = true
    var consentRequired: Boolean = false

    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            (binding as ActivityPermissionBinding).closeIcon.id -> {
                openMainActivity()
            }
            (binding as ActivityPermissionBinding).getSpanButton.id -> {
                // When consent is required, the permission request and the preference writes below
                // are skipped and the user goes straight to MainActivity.
                if (!consentRequired) {
                    // The key defaults to true when absent. The !! throws if preferences was never
                    // injected.
                    if (preferences?.getBoolean("handleCDO", true)!!) {
                        Calldorado.a(
                            this,
                            HashMap<Condition?, Boolean?>().apply {
                                put(Condition.EULA, true)
                                put(Condition.PRIVACY_POLICY, true)
                            }
                        )
                        Calldorado.f(this)
                    }
                    // Both values are stored before the request, so they are already saved when
                    // onRequestPermissionsResult leaves this screen.
                    preferences?.setCollectUserData(collectUserData)
                    preferences?.setPermissionsRequested(true)
                    val headchatApp = "mpro"
                    if (headchatApp == "mpro") {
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
                // Runs on both the consent and the permission paths. commit() writes
                // synchronously, and it runs after the permission request or the switch to
                // MainActivity has already been issued.
                if ("mpro" == "mpro")
                    preferences?.sharedPreferences?.edit()?.apply {
                        putBoolean("CubeIqStatus", true)
                        commit()
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        remoteConfig?.i(R.xml.remote_config_defaults)
        remoteConfig?.b(1L)
            ?.addOnCompleteListener(this, AppsObserver(this))

        val consentInformation = ConsentInformation.f(this)
        consentRequired = consentInformation.h()

        (binding as ActivityPermissionBinding).closeIcon.setOnClickListener(this)
        (binding as ActivityPermissionBinding).getSpanButton.setOnClickListener(this)

        val builder = g.a()
        builder.a = this
        builder.b = CountryPickListener(this)
        countryPicker = g(builder)

        // This block only runs when a country was already marked as saved. A SIM-derived code then
        // overwrites "us".
        if (AppPreferences.getInstance()?.getBoolean("COUNTRY_SAVED_BY_USER", false) == true) {
            // "us" is written only when this lookup chain yields a non-null value.
            countryPicker?.a("us")?.d?.toInt()?.let {
                AppPreferences.getInstance()?.putString("COUNTRY_CODE", "us")
                AppPreferences.getInstance()?.putBoolean("COUNTRY_SAVED_BY_USER", true)
            }
            // The code is stored in lowercase using the device's default locale.
            countryPicker?.b()?.let { simCountry ->
                val countryCode = simCountry.a.lowercase(Locale.getDefault())
                AppPreferences.getInstance()?.putString("COUNTRY_CODE", countryCode)
                AppPreferences.getInstance()?.putBoolean("COUNTRY_SAVED_BY_USER", true)
            }
        }

        // Go on to the splash screen unless this is the first session and permissions are missing
        if (preferences?.getBoolean("handleCDO", true)!!) {
            // Every path except "first session with a contact permission still missing" finishes
            // this screen and opens SplashActivity. A null preferences leaves the screen open.
            preferences?.let { prefs ->
                if ((prefs.sharedPreferences?.getInt("mainAppSessionCountSplashOnly", 0) ?: 0) <= 0) {
                    if (contactPermissions.any {
                            ContextCompat.checkSelfPermission(
                                this,
                                it
                            ) != PackageManager.PERMISSION_GRANTED
                        }) {
                        if ((prefs.sharedPreferences?.getInt("mainAppSessionCountSplashOnly", 0) ?: 0) <= 0) {
                            if (!sessionPermissions.any {
                                    ContextCompat.checkSelfPermission(
                                        this,
                                        it
                                    ) != PackageManager.PERMISSION_GRANTED
                                }) {
                                Calldorado.f(this)
                                // finish() does not end onCreate. The remote-config reads and span
                                // setup below still run before the activity closes.
                                finish()
                                startActivity(Intent(this, SplashActivity::class.java))
                            }
                        } else {
                            Calldorado.f(this)
                            finish()
                            startActivity(Intent(this, SplashActivity::class.java))
                        }
                    } else {
                        Calldorado.f(this)
                        finish()
                        startActivity(Intent(this, SplashActivity::class.java))
                    }
                } else {
                    Calldorado.f(this)
                    finish()
                    startActivity(Intent(this, SplashActivity::class.java))
                }
            }
        }

        // A missing config object gives false. The match is case-sensitive, unlike the two flags
        // below, which use ignoreCase.
        collectUserData = remoteConfig?.h(getString(R.string.collect_user_data)) == "yes"
        // A missing config falls back to "", which stores false.
        val hide_fb = remoteConfig?.h(getString(R.string.hide_fb_section)) ?: ""
        preferences?.setHideFbSection(hide_fb.equals("yes", ignoreCase = true))

        val hideVideosTab = remoteConfig?.h(getString(R.string.hide_videos_tab)) ?: ""
        preferences?.sharedPreferences?.edit()?.apply {
            putBoolean(
                "hide_videos_tab",
                hideVideosTab.equals("yes", ignoreCase = true)
            )
            // commit() is synchronous, so the flag is on disk before the rest of onCreate
            // continues.
            commit()
        }
        val clickSpanned = SeeMoreClickableSpan(this)
        val s: String = (binding as ActivityPermissionBinding).termsTextview.text.toString()
        val sb = SpannableString(s).apply {
            // The span runs from the first "See More" to the end of the last one. For "Terms. See
            // More", that is 7 to 15. If the text lacks the phrase, indexOf returns -1 and setSpan
            // throws.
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
        // Any result for this code opens MainActivity, whether the permissions were granted or
        // denied.
        if (requestCode == permissionRequestCode) {
            openMainActivity()
        }
    }

    /**
     * The extra lets MainActivity know it was opened from this screen. finish() after
     * startActivity removes this screen from the back stack.
     */
    fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("from", "get_started_page")
        })
        finish()
    }
}
