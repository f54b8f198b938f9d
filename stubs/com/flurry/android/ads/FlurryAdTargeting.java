/* Stand-in for the Flurry SDK 8.2.0 (not served on Maven Central): ads report no fill, analytics only keeps its settings. */
package com.flurry.android.ads;

public class FlurryAdTargeting {
    private boolean testAds;
    private float latitude, longitude;
    private FlurryGender gender = FlurryGender.UNKNOWN;
    private int age;

    public void setEnableTestAds(boolean enable) {
        testAds = enable;
    }

    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setGender(FlurryGender gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
