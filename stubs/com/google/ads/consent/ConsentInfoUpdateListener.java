/* Stand-in for the old Google consent SDK (com.google.android.ads.consent:consent-library, not on Maven Central): no consent server; the status stays as the app left it (UNKNOWN at first). */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
