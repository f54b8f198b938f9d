/*
 * Handles a pick from the country picker on PermissionActivity by writing the picked code and a
 * by-user flag into AppPreferences.
 */
package h.app.messenger.ui.permission

import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.calvetec.messengerpro.ui.onboarding.PermissionActivity
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.OnCountryPickerListener
import java.util.Locale

/** Saves the country the user picks as the app's country. */
class CountryPickListener(private val activity: PermissionActivity) : OnCountryPickerListener {
    override fun onSelectCountry(country: Country) {
        val preferences = AppPreferences.getInstance(activity)
        // The code is lowercased with the default locale, so a picked "US" is stored as "us".
        preferences.putString("COUNTRY_CODE", country.code.lowercase(Locale.getDefault()))
        preferences.putBoolean("COUNTRY_SAVED_BY_USER", true)
    }
}
