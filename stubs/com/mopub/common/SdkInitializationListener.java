/* Stand-in for the MoPub SDK (not served on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
