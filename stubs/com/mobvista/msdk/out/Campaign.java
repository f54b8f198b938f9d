/* Stand-in for the Mobvista ad SDK (not served on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.mobvista.msdk.out;

public class Campaign {
    public String getIconUrl() {
        return null;
    }

    public String getAppName() {
        return null;
    }
}
