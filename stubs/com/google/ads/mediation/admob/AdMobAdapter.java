/* Stand-in for the old DFP forms of Google Mobile Ads 17.1.1 (play-services-ads, not on Maven Central): an ad service, not rebuilt; loads report no fill. */
package com.google.ads.mediation.admob;

/** Names the AdMob network for network-extras bundles. */
public final class AdMobAdapter {
}
