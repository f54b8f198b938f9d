/*
 * Country picker listener for the picker that SmsCustomView.sendWhatsAppMessage builds; a picked
 * country is only logged, so the dial code comes from the SIM lookup instead.
 */
package messenger.chat.social.messenger.calldorado;

import android.util.Log;

import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.OnCountryPickerListener;

class CountrySelectListener implements OnCountryPickerListener {
    final SmsCustomView owner;
    CountrySelectListener (SmsCustomView owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectCountry(Country country) {
        Log.e(CalldoradoCustomView.className, "onSelectCountry: ");

    }
}
