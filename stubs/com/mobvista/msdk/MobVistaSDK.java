/* Stand-in for the Mobvista ad SDK (not served on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.mobvista.msdk;

import java.util.Map;

public class MobVistaSDK {
    public void preload(Map<String, Object> properties) {
    }
}
