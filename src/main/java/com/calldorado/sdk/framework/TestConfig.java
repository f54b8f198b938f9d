package com.calldorado.sdk.framework;

/**
 * <p>This class is used to save and load the values of the test configuration.</p>
 */
class TestConfig
{

    /**
     * <p>The number of packets that will be transmitted in the server response test.</p>
     * @param value The number of Packets that will be transmitted.
     */
    static void setNumberOfServerResponseTestPackets(int value)
    {
        // Each setter and its getter share one literal key string. Changing either side alone
        // makes stored values invisible to the other.
        PrefsStore.setIntPref(SdkState.getContext(),
                "TTQoSSDK.getNumberOfServerResponseTestPackets()", value);
    }

    /**
     * <p>Defines the packet size of the server response test.</p>
     *
     * @param value The packet size.
     */
    static void setServerResponseTestPacketSize(int value)
    {
        PrefsStore.setIntPref(SdkState.getContext(),
                "TTQoSSDK.getServerResponseTestPacketSize()", value);
    }

    /**
     * <p>Defines the timeout for server response test packets.</p>
     *
     * @param value The timeout for response test packets.
     */
    static void setServerResponseTestTimeOut(int value)
    {
        PrefsStore.setIntPref(SdkState.getContext(),
                "TTQoSSDK.getServerResponseTestTimeOut()", value);
    }

    /**
     * <p>Defines the sending pause between individual response test packets.</p>
     * @param value The delay between packets.
     */
    static void setServerResponseTestDelayBetweenPackets(int value)
    {
        PrefsStore.setIntPref(SdkState.getContext(),
                "TTQoSSDK.getServerResponseTestDelayBetweenPackets()", value);
    }

    /**
     * <p>Defines the download test timeout.</p>
     *
     * @param value The download test timeout.
     */
    static void setThroughputTestDownloadTimeOut(int value)
    {
        PrefsStore.setIntPref(SdkState.getContext(),
                "TTQoSSDK.getThroughputTestDownloadTimeOut()", value);
    }

    /**
     * <p>Defines the upload test timeout.</p>
     *
     * @param value The upload test timeout.
     */
    static void setThroughputTestUploadTimeOut(int value)
    {
        PrefsStore.setIntPref(SdkState.getContext(),
                "TTQoSSDK.getThroughputTestUploadTimeOut()", value);
    }

    /**
     * <p>Defines the size of the throughput test.</p>
     *
     * @param value The size of the throughput test.
     */
    static void setThroughputTestSize(NumberParser value)
    {
        // Only the int from getSize() is persisted. getThroughputTestSize rebuilds the object
        // through NumberParser.fromSize, so the round trip relies on fromSize accepting every
        // getSize value.
        int num = value.getSize();
        PrefsStore.setIntPref(SdkState.getContext(),
                "TTQoSSDK.getThroughputTestSize()", num);
    }

    /**
     * <p>Retrieves the number of packets to be sent in the response test.</p>
     *
     * @return The number of packets to be sent in the response test.
     */
    static int getNumberOfServerResponseTestPackets()
    {
        // An unset key falls back to the BundleKeys default, read fresh on every call. Nothing is
        // written back.
        return PrefsStore.
                getIntPrefOrDefault(SdkState.getContext(),
                        "TTQoSSDK.getNumberOfServerResponseTestPackets()", BundleKeys.DEFAULT_RESPONSE_PACKET_COUNT.intValue());
    }

    /**
     * <p>Retrieves the packet size for response test packets.</p>
     *
     * @return The size of response test packets.
     */
    static int getServerResponseTestPacketSize()
    {
        return PrefsStore.
                getIntPrefOrDefault(SdkState.getContext(),
                        "TTQoSSDK.getServerResponseTestPacketSize()", BundleKeys.DEFAULT_RESPONSE_PACKET_SIZE.intValue());
    }

    /**
     * <p>Retrieves the timeout for response test packets.</p>
     *
     * @return The timeout for response test packets.
     */
    static int getServerResponseTestTimeOut()
    {
        // Same fallback rule: the stored value wins, otherwise the BundleKeys default is used.
        return PrefsStore.
                getIntPrefOrDefault(SdkState.getContext(),
                        "TTQoSSDK.getServerResponseTestTimeOut()", BundleKeys.DEFAULT_RESPONSE_TIMEOUT.intValue());
    }

    /**
     * <p>Retrieves the delay between individual response test packets.</p>
     *
     * @return The delay between individual response test packets.
     */
    static int getServerResponseTestDelayBetweenPackets()
    {
        return PrefsStore.
                getIntPrefOrDefault(SdkState.getContext(),
                        "TTQoSSDK.getServerResponseTestDelayBetweenPackets()", BundleKeys.DEFAULT_RESPONSE_PACKET_DELAY.intValue());
    }

    /**
     * <p>Retrieves download timeout.</p>
     *
     * @return The download timeout.
     */
    static int getThroughputTestDownloadTimeOut()
    {
        return PrefsStore.
                getIntPrefOrDefault(SdkState.getContext(),
                        "TTQoSSDK.getThroughputTestDownloadTimeOut()", BundleKeys.DEFAULT_DOWNLOAD_TIMEOUT.intValue());
    }

    /**
     * <p>Retrieves upload timeout.</p>
     *
     * @return The upload timeout.
     */
    static int getThroughputTestUploadTimeOut()
    {
        return PrefsStore.
                getIntPrefOrDefault(SdkState.getContext(),
                        "TTQoSSDK.getThroughputTestUploadTimeOut()", BundleKeys.DEFAULT_UPLOAD_TIMEOUT.intValue());
    }

    /**
     * <p>Gets the size of the throughput test.</p>
     *
     * @return The size of the throughput test.
     */
    static NumberParser getThroughputTestSize()
    {
        // The default is taken through getSize() so that stored and default values have the same
        // int form before fromSize.
        return NumberParser.fromSize(
                PrefsStore.
                        getIntPrefOrDefault(SdkState.getContext(),
                                "TTQoSSDK.getThroughputTestSize()", BundleKeys.DEFAULT_THROUGHPUT_TEST_SIZE.getSize()));
    }


    /**
     * <p>Gets the Dynamic test String stored on the device's persistent storage.</p>
     *
     * @return The dynamic test string, or null if none is stored.
     */
    static String getDynamicTestString()
    {
        // The default is null, so callers can tell "never stored" apart from any stored string.
        return PrefsStore.
                getStringPref(SdkState.getContext(),
                        "TNAT_SDK_SystemConfiguration.getDynamicTestString",
                        null);
    }

    /**
     * <p>Stores the given string in the device's persistent storage.</p>
     *
     * @param dynamicTestString The string to be persisted.
     */
    static void setDynamicTestString(String dynamicTestString)
    {
        // This key uses a different prefix from the other entries in this class. It is not read
        // through the same names as the TTQoSSDK keys.
        PrefsStore.setStringPref(SdkState.getContext(),
                "TNAT_SDK_SystemConfiguration.getDynamicTestString",
                dynamicTestString);
    }
}
