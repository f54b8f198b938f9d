package com.calldorado.android.ad;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base view of the native ads that the adaptors render (Facebook, MoPub): the layout that is put
 * into the ad slot, with the zone of the ad that takes clicks.
 */
public abstract class AbstractNativeAd extends RelativeLayout {
    protected Context context;
    protected int clickZone;

    public AbstractNativeAd(Context context) {
        super(context);
        this.context = context;
    }

    public void setClickZone(int clickZone) {
        this.clickZone = clickZone;
    }
}
