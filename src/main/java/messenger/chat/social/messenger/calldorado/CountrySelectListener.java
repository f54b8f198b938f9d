package messenger.chat.social.messenger.calldorado;

import android.util.Log;

import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.mukesh.countrypicker.c_2;
import com.mukesh.countrypicker.k;

/**
 * Passed to the country picker builder. A selection is only logged; nothing is stored here.
 */
class CountrySelectListener implements k {
    final SmsCustomView owner;
    CountrySelectListener (SmsCustomView owner) {
        this.owner = owner;
    }

    @Override
    public void a(c_2 country) {
        Log.e(CalldoradoCustomView.a, "onSelectCountry: ");

    }
}
