/* Stand-in for the old DFP forms of Google Mobile Ads 17.1.1 (play-services-ads, not on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only the keywords are kept. The extras, location, gender, birthday and families flag given to
 * the builder are dropped, while the library sends them with the request.
 */
public final class PublisherAdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private final List<String> keywords;

    private PublisherAdRequest(Builder b) {
        keywords = b.keywords;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public static final class Builder {
        private final List<String> keywords = new ArrayList<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public Builder addNetworkExtras(AdMobExtras extras) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setIsDesignedForFamilies(boolean designedForFamilies) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
