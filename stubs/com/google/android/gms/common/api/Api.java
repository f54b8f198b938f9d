/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (Play services are not on
 * Maven Central): names an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
