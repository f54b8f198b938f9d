package com.calldorado.sdk.framework;

/**
 * The host's start options for SDKStandard (setConfig): the install referrer handed to registration.
 */
public final class SDKConfig {

    private final String referrer;

    private SDKConfig(String referrer) {
        this.referrer = referrer;
    }

    public static Builder builder() {
        return new Builder();
    }

    String getReferrer() {
        return referrer;
    }

    public static final class Builder {

        private String referrer;

        public SDKConfig build() {
            return new SDKConfig(referrer);
        }
    }
}
