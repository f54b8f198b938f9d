package com.mukesh.countrypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the JitPack country picker (com.github.mukeshsolanki:country-picker-android, not
 * served). The countries are the platform's ISO 3166 list with their names in the device language;
 * the dialog is a plain list.
 */
public class CountryPicker {
    private final Context context;
    private final OnCountryPickerListener listener;
    private final List<Country> countries = new ArrayList<>();

    private CountryPicker(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code, new Locale("", code).getDisplayCountry(), android.R.drawable.ic_dialog_map));
        }
    }

    /** The country with this ISO code (any case), or null. */
    public Country getCountryByISO(String countryIsoCode) {
        for (Country country : countries) {
            if (country.getCode().equalsIgnoreCase(countryIsoCode)) return country;
        }
        return null;
    }

    /** The SIM's country, or null without one. */
    public Country getCountryFromSIM() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : getCountryByISO(tm.getSimCountryIso());
    }

    public void showDialog(Activity activity) {
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) names[i] = countries.get(i).getName();
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    if (listener != null) listener.onSelectCountry(countries.get(which));
                })
                .show();
    }

    public static class Builder {
        private Context context;
        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
