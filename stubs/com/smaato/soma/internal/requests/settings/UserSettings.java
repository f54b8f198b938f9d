/* Stand-in for the Smaato SOMA SDK 9.1.3 (not served on Maven Central): an ad service, not rebuilt; every banner request reports no fill. */
package com.smaato.soma.internal.requests.settings;

public class UserSettings {
    public enum Gender {
        UNSET, MALE, FEMALE
    }

    private double latitude, longitude;
    private Gender gender = Gender.UNSET;
    private int age;
    private String keywordList;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUserGender(Gender gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setKeywordList(String keywordList) {
        this.keywordList = keywordList;
    }
}
