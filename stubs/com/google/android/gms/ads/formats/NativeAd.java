/* Stand-in for the old native ad forms of Google Mobile Ads 17.x (play-services-ads, not on Maven Central): an ad service, not rebuilt. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
