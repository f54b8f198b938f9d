/* Stand-in for the MoPub SDK (not served on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(1), NETWORK_NO_FILL(2), INTERNAL_ERROR(3);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
