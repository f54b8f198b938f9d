/*
 * Supplies the action strings and extra names of the framework's local broadcasts, as methods that
 * return fixed strings. Actions carry the framework's package prefix; extras and value keys are
 * bare names. Sender and receiver must take a value from the same method, since a changed string
 * stops matching without any error.
 */
package com.calldorado.sdk.framework;

/** The actions and extra names of the broadcasts that the framework sends and receives. */
final class BroadcastConstants {

    private BroadcastConstants() {
    }

    /**
     * The methods ending in Key give bare names for network and call state values, unlike the
     * actions further down, which carry the package prefix.
     */
    static String asuLevelKey() {
        return "asuLevel";
    }

    static String callStateKey() {
        return "callState";
    }

    static String cellIdKey() {
        return "cellId";
    }

    static String dataActivityKey() {
        return "dataActivity";
    }

    static String dataStateKey() {
        return "dataState";
    }

    static String descriptionKey() {
        return "description";
    }

    static String getConnectedAction() {
        return "com.calldorado.sdk.framework.connectedAction";
    }

    static String getDeploymentKeyCheckAction() {
        return "com.calldorado.sdk.framework.deploymentKeyCheckAction";
    }

    /**
     * Extra names need only be distinct within the intents that carry them, so they have no
     * prefix.
     */
    static String getDeploymentKeyCheckExtra() {
        return "deploymentKeyCheckExtra";
    }

    static String getExportAction() {
        return "com.calldorado.sdk.framework.exportAction";
    }

    static String getExtraExportResult() {
        return "extraExportResult";
    }

    static String getExtraFromStart() {
        return "extraFromStart";
    }

    static String getLocationAction() {
        return "com.calldorado.sdk.framework.locationAction";
    }

    static String getLocationExtra() {
        return "locationExtra";
    }

    /**
     * getRegistrationAction and registrationAction return the same string, so an intent sent with
     * one matches a filter built with the other.
     */
    static String getRegistrationAction() {
        return "com.calldorado.sdk.framework.registrationAction";
    }

    static String getRegistrationExtra() {
        return "registrationExtra";
    }

    static String networkSubtypeKey() {
        return "networkSubtype";
    }

    static String networkTypeKey() {
        return "networkType";
    }

    static String operatorKey() {
        return "operator";
    }

    static String phoneTypeKey() {
        return "phoneType";
    }

    static String registrationAction() {
        return "com.calldorado.sdk.framework.registrationAction";
    }

    /**
     * requestAction and responseAction are different actions, so a filter on responses does not
     * receive the requests sent through the same manager.
     */
    static String requestAction() {
        return "com.calldorado.sdk.framework.requestAction";
    }

    static String requestKeyExtra() {
        return "requestKeyExtra";
    }

    static String requestReferrerExtra() {
        return "requestReferrerExtra";
    }

    static String requestServiceExtra() {
        return "requestServiceExtra";
    }

    static String responseAction() {
        return "com.calldorado.sdk.framework.responseAction";
    }

    static String roamingKey() {
        return "roaming";
    }

    static String serviceStateKey() {
        return "serviceState";
    }

    static String sessionExtra() {
        return "sessionExtra";
    }

    static String signalLevelKey() {
        return "signalLevel";
    }

    static String simStateKey() {
        return "simState";
    }

    static String stampExtra() {
        return "stampExtra";
    }
}
