/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (Play services
 * are not on Maven Central): the error code of a failed client connection.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
