/* Stand-in for the MoPub SDK (not served on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.mopub.nativeads;

public class ViewBinder {
    public final int layoutId;
    public final int mainImageId;
    public final int titleId;
    public final int privacyInformationIconImageId;
    public final int callToActionId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        mainImageId = b.mainImageId;
        titleId = b.titleId;
        privacyInformationIconImageId = b.privacyId;
        callToActionId = b.ctaId;
    }

    public static class Builder {
        private final int layoutId;
        private int mainImageId, titleId, privacyId, ctaId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            ctaId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
