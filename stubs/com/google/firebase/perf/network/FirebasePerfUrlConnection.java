// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (firebase-perf is not served):
// there is no performance service to report to, so the connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
