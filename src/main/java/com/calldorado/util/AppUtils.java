package com.calldorado.util;

import android.content.Context;

import java.util.Locale;

/**
 * Country names for phone numbers.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The country name for a calling prefix such as "+45" or "45", in the device language; null if unknown. */
    public static String getCountryName(Context context, String prefix) {
        String digits = prefix.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return null;
        }
        String code = new CountryCodeMaps().getCountriesByPrefix().get(Integer.parseInt(digits));
        return code == null ? null : new Locale("", code.toUpperCase(Locale.US)).getDisplayCountry();
    }
}
