/* Stand-in for the MoPub SDK (not served on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

/** Holds no consent dialog: none is ever due, and a load request fails. */
public class PersonalInfoManager {
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public boolean shouldShowConsentDialog() {
        return false;
    }

    public ConsentStatus getPersonalInfoConsentStatus() {
        return status;
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
        if (listener != null) {
            listener.onConsentDialogLoadFailed(MoPubErrorCode.NO_FILL);
        }
    }

    public boolean showConsentDialog() {
        return false;
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
    }
}
