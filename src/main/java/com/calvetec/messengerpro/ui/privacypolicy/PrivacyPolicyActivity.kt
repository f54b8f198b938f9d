/*
 * Shows the privacy policy in a WebView under a toolbar that has only an up arrow. setupViews
 * makes the toolbar the action bar and loads either the stored PRIVACY_URL preference or the
 * bundled string resource. It also attaches a WebViewClient that shows the progress bar while a
 * page loads and hides it when loading ends. Any options item, including the up arrow, closes the
 * screen.
 */
package com.calvetec.messengerpro.ui.privacypolicy

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModel
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.base.BaseActivity
import messenger.chat.social.messenger.R
import messenger.chat.social.messenger.databinding.ActivityPrivacyPolicyBinding

class PrivacyPolicyActivity : BaseActivity<ActivityPrivacyPolicyBinding, ViewModel>() {

    /**
     * Assigned in setupViews from the shared AppPreferences instance; reading it before setupViews
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var spUtils: AppPreferences

    override fun createViewBinding() = ActivityPrivacyPolicyBinding.inflate(layoutInflater)

    override fun setupViews(savedInstanceState: Bundle?) {
        (binding as ActivityPrivacyPolicyBinding).toolbar.let { toolbar ->
            setSupportActionBar(toolbar)
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // With the title hidden, the toolbar shows only the up arrow.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        spUtils = AppPreferences.getInstance()
        var webSettings: WebSettings = (binding as ActivityPrivacyPolicyBinding).privacyWebview.getSettings()
        // Use the bundled policy URL unless a custom one is stored
        if (spUtils.getString("PRIVACY_URL", "").toString().isEmpty()) {
            (binding as ActivityPrivacyPolicyBinding).privacyWebview.loadUrl(getString(R.string.privacy_policy_url))
        } else {
            (binding as ActivityPrivacyPolicyBinding).privacyWebview.loadUrl(
                spUtils.getString("PRIVACY_URL", "").toString()
            )
        }
        (binding as ActivityPrivacyPolicyBinding).privacyWebview.setWebViewClient(object : WebViewClient() {
            // Hides the progress bar when a load ends; together with onPageStarted, this keeps the
            // bar visible only while a page is loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                (binding as ActivityPrivacyPolicyBinding).progressBar.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                (binding as ActivityPrivacyPolicyBinding).progressBar.visibility = View.VISIBLE
            }
        })

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Handles every menu item the same way, so the up arrow enabled above closes the activity;
     * returning true marks the event as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onBackPressed()
        return true
    }
}
