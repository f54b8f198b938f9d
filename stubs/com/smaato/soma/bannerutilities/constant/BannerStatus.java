/* Stand-in for the Smaato SOMA SDK 9.1.3 (not served on Maven Central): an ad service, not rebuilt; every banner request reports no fill. */
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    SUCCESS, ERROR
}
