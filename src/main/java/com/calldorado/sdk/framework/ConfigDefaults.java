package com.calldorado.sdk.framework;

/**
 * The location settings of the deployment configuration (NatConfigurationContainer), kept in the
 * framework's preferences like AutomationConfig's test settings; defaults as the container's.
 */
final class ConfigDefaults {

    private ConfigDefaults() {
    }

    static int getLocationUpdateDistance() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "locationUpdateDistance", 30);
    }

    static void setLocationUpdateDistance(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "locationUpdateDistance", value);
    }

    static int getLocationUpdateTime() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "locationUpdateTime", 20);
    }

    static void setLocationUpdateTime(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "locationUpdateTime", value);
    }

    static int getLocationPassiveUpdateTime() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "locationPassiveUpdateTime", 10);
    }

    static void setLocationPassiveUpdateTime(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "locationPassiveUpdateTime", value);
    }

    static int getLocationBackgroundUpdateTime() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "locationBackgroundUpdateTime", 900);
    }

    static void setLocationBackgroundUpdateTime(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "locationBackgroundUpdateTime", value);
    }

    static LocationPriority getLocationRequestType() {
        return LocationPriority.fromValue(PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "locationRequestType",
                BundleKeys.DEFAULT_LOCATION_PRIORITY.getValue()));
    }

    static void setLocationRequestType(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "locationRequestType", value);
    }

    static int getLocationServerResponseTestDelta() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "locationServerResponseTestDelta", 1);
    }

    static void setLocationServerResponseTestDelta(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "locationServerResponseTestDelta", value);
    }

    static int getLocationThroughputTestDelta() {
        return PrefsStore.getIntPrefOrDefault(SdkState.getContext(), "locationThroughputTestDelta", 1);
    }

    static void setLocationThroughputTestDelta(int value) {
        PrefsStore.setIntPref(SdkState.getContext(), "locationThroughputTestDelta", value);
    }
}
