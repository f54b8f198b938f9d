package com.calvetec.messengerpro.ui.eugdpr

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import ui.gdpr.PreferencesSaveListener
import messenger.chat.social.messenger.AppPreferences
import messenger.chat.social.messenger.databinding.EugdprBinding

/**
 * Consent screen; saving the choices is left to PreferencesSaveListener on the save button.
 */
class EUGdprActivity : AppCompatActivity() {

    lateinit var activityEugdprBinding: EugdprBinding
    /** The consent flags of the other version's save listener (Activities.GdprSaveListener). */
    @JvmField val consent = AppPreferences(this)
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityEugdprBinding = EugdprBinding.inflate(layoutInflater)
        setContentView(activityEugdprBinding.root)

        activityEugdprBinding.run {
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        activityEugdprBinding.run {
            saveButton.setOnClickListener(PreferencesSaveListener(this@EUGdprActivity))
        }
    }

    /**
     * Every menu item, the toolbar up arrow included, acts as back and is reported handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onBackPressed()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
