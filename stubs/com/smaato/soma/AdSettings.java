/* Stand-in for the Smaato SOMA SDK 9.1.3 (not served on Maven Central): an ad service, not rebuilt; every banner request reports no fill. */
package com.smaato.soma;

public class AdSettings {
    private long adspaceId, publisherId;
    private AdDimension adDimension = AdDimension.DEFAULT;

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    public AdDimension getAdDimension() {
        return adDimension;
    }
}
