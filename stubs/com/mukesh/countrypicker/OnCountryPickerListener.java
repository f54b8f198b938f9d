package com.mukesh.countrypicker;

/** Stand-in for the JitPack country picker's listener (not served). */
public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
