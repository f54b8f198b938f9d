/* Stand-in for the Mobvista ad SDK (not served on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
    private NativeListener.NativeAdListener listener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) listener.onAdLoadError("no fill");
    }

    public void registerView(View view, List<View> clickableViews, Campaign campaign) {
    }
}
