/* Stand-in for the MoPub SDK (not served on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.mopub.nativeads;

import android.location.Location;

public class RequestParameters {
    private final Location location;

    private RequestParameters(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public static class Builder {
        private Location location;

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(location);
        }
    }
}
