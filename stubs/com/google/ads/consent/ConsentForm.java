/* Stand-in for the old Google consent SDK (com.google.android.ads.consent:consent-library, not on Maven Central): no consent server; the status stays as the app left it (UNKNOWN at first). */
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/** The form has no page to show: load reports it loaded, show reports it opened; it never closes with a choice. */
public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        listener = builder.listener;
    }

    public void load() {
        if (listener != null) listener.onConsentFormLoaded();
    }

    public void show() {
        if (listener != null) listener.onConsentFormOpened();
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
