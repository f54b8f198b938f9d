package com.calldorado.sdk.framework;

/**
 * <p>TUException is a generic Exception class thrown by the SDK API.</p>
 *
 */
public class TUException extends Exception
{
    // For example, if the error message is applicable to a missing declaration,
    // this should be entered  in the formatted message.
    //
    //     String.format(TUException.MISSING_DECLARATION_MESSAGE, "Permission", "ACCESS_WIFI_STATE")
    //
    // Will produce the message "Missing Permission declaration. Please add the 'ACCESS_WIFI_STATE'
    // to your app manifest."
    protected static final String INITIALIZATION_MESSAGE =
            "Initialization Exception. Please initialize the SDK.";
    protected static final String MISSING_API_KEY_MESSAGE =
            "Missing API key. Please initialize with a valid API key.";
    protected static final String INVALID_API_KEY_MESSAGE =
            "Your TUT API Key is an invalid API key. Please initialize with a valid API key.";
    protected static final String MISSING_APPLICATION_MESSAGE =
            "Missing application reference. Please initialize with application reference.";
    protected static final String MISSING_DECLARATION_MESSAGE =
            "Missing %s declaration. Please add the '%s' to your app manifest.";
    /**
     * Takes one %s: the service name actually found.
     */
    protected static final String WRONG_SERVICE_NAME_MESSAGE =
            "The service name must be AnaSDKService but instead it is %s.";
    protected static final String NULL_SERVICE_MESSAGE =
            "The Service passed is NULL or is not extending AnaSDKService.class.";
    protected static final String NULL_SDK_CONFIG_MESSAGE =
            "SDKConfig is null. Please add valid SDKConfig.";
    protected static final String ALREADY_INITIALIZED_MESSAGE =
            "SDK has already been initialized. " +
            "Please set the configuration before calling initialize methods.";
    protected static final String INVALID_CONTEXT_MESSAGE =
            "Context passed into SDK is missing or not an application context.";
    protected static final String VALUE_OUT_OF_RANGE_MESSAGE =
            "Specified value is below minimum or above maximum threshold. See the Documentation " +
                    "for help.";
    protected static final String NOT_REGISTERED_MESSAGE =
            "This device is currently not registered. Please register the SDK using the API call " +
            "provided to continue.";
    protected static final String NOT_SUPPORTED_MESSAGE =
            "This device is currently not supported.";
    protected static final String SECURITY_CHECK_FAILED_MESSAGE =
            "Device has failed security check.";
    protected static final String CERTIFICATE_DECODE_FAILED_MESSAGE =
            "The Certificate provided failed during Base64 decode.";
    protected static final String CERTIFICATE_EXPIRED_MESSAGE =
            "The Certificate provided has already expired. " +
                    "Please check the validity of the provided certificate.";
    protected static final String CERTIFICATE_NOT_YET_VALID_MESSAGE =
            "The Certificate provided is not valid yet.";
    protected static final String CERTIFICATE_NOT_BASE64_MESSAGE =
            "The Certificate provided is not a valid Base64 encoded certificate.";

    /**
     * Short.MIN_VALUE is -32768. ThresholdConfig uses it and its half as initial values for unset
     * thresholds.
     */
    private static int SENTINEL_VALUE = Short.MIN_VALUE;

    protected static int getSentinelValue()
    {
        return SENTINEL_VALUE;
    }
    /**
     * Integer division is exact here: -32768 / 2 = -16384.
     */
    protected static int getHalfSentinelValue() { return SENTINEL_VALUE / 2; }

    /**
     * Mirrors the message passed to the message constructor. The no-arg constructor sets
     * "Exception", while getMessage() then returns null.
     */
    String exceptionMessage = "Exception";

    public TUException(){
        exceptionMessage = "Exception";
    }

    /**
     * Gets the message associated with the exception.
     * @return The message associated with the exception.
     */
    public String getException()
    {
        // Returns the stored text, not an exception object.
        return exceptionMessage;
    }


    /**
     * Initialize a new instance of the TUException class with a specified error message.
     * @param message The message that describes the error.
     */
    public TUException(String message)
    {
        super(message);
        exceptionMessage = message;
    }
}
