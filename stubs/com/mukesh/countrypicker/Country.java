package com.mukesh.countrypicker;

/** Stand-in for the JitPack country picker's country (not served): ISO code, name, flag. */
public class Country {
    private final String code;
    private final String name;
    private final int flag;

    Country(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The country calling code, digits only ("44" for GB), from libphonenumber's table. */
    public String getDialCode() {
        return String.valueOf(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(code.toUpperCase()));
    }

    /** The flag drawable; one placeholder (the platform's map icon) stands for every flag. */
    public int getFlag() {
        return flag;
    }
}
