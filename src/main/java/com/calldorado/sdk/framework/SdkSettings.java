/*
 * Static SDK configuration: a fixed version, API level bounds and required permission names, plus
 * soft and hard file size limits. The limits are stored as long preferences through PrefsStore,
 * using SdkState's context.
 */
package com.calldorado.sdk.framework;

class SdkSettings {
    private static final String VERSION = "5.2.2";
    private static final int MAX_API_LEVEL = 19;
    private static final int MIN_API_LEVEL = 11;
    private static String[] REQUIRED_PERMISSIONS =
            {"android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.INTERNET",
                    "android.permission-group.LOCATION"};
    static long getSoftFileSizeLimitation() {
        // When nothing is stored, the default is 5 MiB, which is 5,242,880 bytes.
        return PrefsStore.getLongPrefOrDefault(SdkState.getContext(),"TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()",5L * 1024 * 1024);
    }
    static long getHardFileSizeLimitation() {
        // When nothing is stored, the default is 8 MiB, which is 8,388,608 bytes.
        return PrefsStore.getLongPrefOrDefault(SdkState.getContext(),"TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()",8L * 1024 * 1024);
    }

    /**
     * Returns the array itself, so a caller changing an entry changes it for every later caller.
     */
    static String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }

    static void setSoftFileSizeLimitation(long sizeLimitationInBytes) {
        // Uses the same key as the getter, so the new value is what getSoftFileSizeLimitation
        // returns next.
        PrefsStore.setLongPref(SdkState.getContext(),"TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()", sizeLimitationInBytes);
    }

    static void setHardFileSizeLimitation(long sizeLimitationInBytes) {
        PrefsStore.setLongPref(SdkState.getContext(),"TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()",sizeLimitationInBytes);
    }

    static String getVersion() {
        return VERSION;
    }

    static int getMaxApiLevel() {
        return MAX_API_LEVEL;
    }

    static int getMinApiLevel() {
        return MIN_API_LEVEL;
    }

}
