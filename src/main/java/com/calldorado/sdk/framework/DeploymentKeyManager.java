/*
 * Obtains and checks a deployment key for the SDK. Registration posts device and app details to a
 * registration URL, reads the key from a response header, and broadcasts the outcome. Checking
 * first validates the key's format and hash locally. It then asks a check URL, whose reply must
 * say pass, carry a server time and an expiry header, and have a signature that verifies. State
 * lives in static fields (the last confirmed key, the server time, an accumulated error-code
 * string sent with the next check, and a server-error flag) and in default preferences (the key,
 * its expiry in seconds and an expired flag), and the check also rewrites the multi-SDK priority
 * list from the reply.
 */
package com.calldorado.sdk.framework;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so the cached key, error codes and flags are shared by every caller in
 * the process, including the executor task.
 */
class DeploymentKeyManager {
    /**
     * Last key that passed the full server check in this process; together with an unexpired
     * stored expiry it lets validateWithServer return true without a request.
     */
    private static String deploymentKey = "";
    /**
     * Value of the uTimeSeconds header from the last passing reply, or 0 if it was absent; it is
     * compared with local time to require the two clocks to agree within a day.
     */
    private static long serverTimeOffset = 0;
    /**
     * Codes appended by recordError, sent in the check URL's tutDebug parameter, and cleared after
     * a well-formed registration or a fully passing check.
     */
    private static String errorCode = "";
    /**
     * recordError stops replacing errorCode once it is already longer than this many characters.
     */
    private static int maxErrorCodeLength = 41;
    /**
     * Set only when the last validateWithServer call failed on host lookup or I/O; it is cleared
     * at the start of each call.
     */
    private static boolean serverError = false;

    /**
     * Largest allowed gap in seconds between local time and the server's uTimeSeconds header.
     */
    private static final int ONE_DAY_SECONDS = 86400;

    private static final String securityToken = "YOUR_SECURITY_TOKEN";
    private static final String TAG = "TURegistration";

    /**
     * Reads the stored key and runs both the offline and server checks; a missing key gives false
     * without recording an error. Unless the key is cached and unexpired, this makes a network
     * request.
     */
    static boolean isDeploymentKeyValid(Context context) {
        String dk = SdkPreferences.getDefaultString(context, "DeploymentKey");
        return dk != null && verifyDeploymentKey(context, dk);
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so absent or other text means
     * not expired, while an exception while reading counts as expired.
     */
    protected static boolean isDkExpired(Context context) {
        try {
            String b = SdkPreferences.getDefaultString(context, "GetDKExpired");
            return b != null && Boolean.valueOf(b);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * validateWithServer writes this value in seconds since the epoch. Absent, empty or unparsable
     * values give 0, and because 0 is below any current time, the cached shortcut is then skipped.
     */
    protected static long getDkExpirationTime(Context context) {
        try {
            String a = SdkPreferences.getDefaultString(context, "GetDKExpirationTime");
            if (a != null && !a.equals("")) {
                return Long.parseLong(a);
            }
            else {
                return 0;
            }
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR.minCode, TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Stores the value as decimal text; validateWithServer passes the expiry in seconds taken from
     * the uTimeSecondsSalt header.
     */
    static void setDkExpirationTime(Context context, long timeInMilis) {
        try {
            SdkPreferences.putDefaultString(context, "GetDKExpirationTime", String.valueOf(timeInMilis));
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR.minCode, TAG, e.getMessage(), e);
        }
    }


    /**
     * Written false on a passing reply and true when a failing reply clears the initialization SDK
     * list.
     */
    static void setDkExpired(Context context, boolean dkExpired) {
        try {
            SdkPreferences.putDefaultString(context, "GetDKExpired", String.valueOf(dkExpired));
        } catch (Exception e) {
            Logger.log(LogLevel.ERROR.minCode, TAG, e.getMessage(), e);
        }
    }

    /**
     * Registers synchronously on the calling thread with no referrer, so the POST uses the
     * registrationKey form.
     */
    protected static void initialize(Application application, String sdkVersion) {
        doRegistration(application, sdkVersion, null);
    }


    /**
     * Same as initialize, but the non-null referrer switches the POST to the apiKey, packageName,
     * referrer and os form.
     */
    protected static void initializeWithReferrer(Application application, String sdkVersion, String referrer) {
        doRegistration(application, sdkVersion, referrer);
    }

    /**
     * Runs the key check on the shared general executor instead of the caller's thread. If
     * submission throws, the exception is only printed and no result is broadcast.
     */
    protected static void registerAsync(Application application, String sdkVersionToRegister,
                                        boolean validateWithServerFlag, boolean validateInBackgroundFlag) {
        AppSession appSession = new AppSession(application, sdkVersionToRegister, null,
                validateWithServerFlag, validateInBackgroundFlag, null);
        try {
            SdkState.getGenExecutor().execute(new DeploymentKeyCheckTask(appSession));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a key, sets the session's export flag false when the sentinel came back, otherwise
     * sets it true and stores the fetched key via setSdkVersion, then broadcasts the session.
     */
    private static void doRegistration(Application application, String applicationID, String referrer) {
        AppSession appSession = new AppSession(application, null, applicationID,
                false, false, referrer);
        try {
            String dk_version = fetchDeploymentKey(appSession.getApplication().getApplicationContext(), appSession.getDeploymentKey(), appSession.getReferrer());
            // fetchDeploymentKey reports every failure by returning the sentinel's string form, so
            // this string comparison is the only failure test needed.
            if (dk_version.equals(String.valueOf(TUException.getSentinelValue()))) {
                appSession.setExportFlag(Boolean.FALSE);
            } else {
                appSession.setExportFlag(Boolean.TRUE);
                appSession.setSdkVersion(dk_version);
            }
            broadcastRegistrationResult(appSession);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs form parameters and returns the key from a response header, or the sentinel string on
     * any failure. Each kind of failure appends its own code to errorCode.
     */
    private static String fetchDeploymentKey(Context context, String applicationID, String referrer) {
        String dk_version = "";
        boolean success = true;
        URL url;
        HttpURLConnection connection = null;
        BufferedWriter writer = null;
        OutputStream os = null;
        try {

            url = new URL(CellQuota.getInstance(context).getRegistrationUrl());
            // Only the cast differs; HttpsURLConnection extends HttpURLConnection, so the setup
            // below is shared.
            if (url.getProtocol().toLowerCase().equals("https")) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");

            String deviceID = "deviceid=" + AaidManager.getDeviceId(context);
            String params;
            // Both forms start with deviceid; security, appVersion and sdkVersion are then
            // appended in that order, e.g.
            // deviceid=D&registrationKey=K&security=T&appVersion=V&sdkVersion=S.
            if (referrer != null) {
                params = deviceID + "&apiKey=" + applicationID + "&packageName=" + readContextString(context) + "&referrer=" + referrer + "&os=android";
            } else {
                params = deviceID + "&registrationKey=" + applicationID;
            }
            String security = params + "&security=" + securityToken;
            String appVersion = security + "&appVersion=" + UtilityFunctions.getHostAppVersionCode(context);
            String sdkversion = appVersion + "&sdkVersion=" + SdkSettings.getVersion();
            // The writer wraps this stream, so both are closed before the response is read; the
            // finally block closes them again in case an exception came first.
            os = connection.getOutputStream();
            writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(sdkversion);

            writer.close();
            os.close();
            connection.connect();
            int response = connection.getResponseCode();
            // A 403 and any other non-200 status get distinct codes; the error stream is closed so
            // the connection can be released.
            if (response == HttpURLConnection.HTTP_FORBIDDEN) {
                success = false;
                recordError(getErrorCode() + "5103");
                connection.getErrorStream().close();
            } else if (response != HttpURLConnection.HTTP_OK) {
                success = false;
                Logger.log(LogLevel.WARNING.minCode, TAG, "Registration Error Unknown server error:" + response, null);
                recordError(getErrorCode() + "5177");
                connection.getErrorStream().close();

            } else {

                // The key arrives in a response header rather than the body; the input stream is
                // only closed afterwards.
                dk_version = connection.getHeaderField("TUTELA-DEPLOYMENTKEY");
                // Requires three alphanumeric groups joined by hyphens: "ab1-cd2-ef3" passes,
                // while "ab1-cd2" or "a_b-c-d" fails. Groups may be empty, so "--" passes too.
                if (!dk_version.matches("[0-9a-zA-Z]*-[0-9a-zA-Z]*-[0-9a-zA-Z]*")) {
                    recordError(getErrorCode() + "1808");
                    success = false;
                } else {
                    // Only a well-formed key clears the accumulated codes.
                    errorCode = "";
                }
                connection.getInputStream().close();
            }

        } catch (MalformedURLException e2) {
            // MalformedURLException and UnknownHostException are IOExceptions, so they must be
            // caught before that handler to keep their own codes, 1836 and 1851.
            Logger.log(LogLevel.DEBUG.minCode, TAG, "Registration Error: " + e2.getMessage(), e2);
            success = false;
            dk_version = String.valueOf(TUException.getSentinelValue());
            recordError(getErrorCode() + "1836");

        } catch (UnknownHostException e3) {
            Logger.log(LogLevel.DEBUG.minCode, TAG, "Registration Error: " + e3.getMessage(), e3);
            success = false;
            dk_version = String.valueOf(TUException.getSentinelValue());
            recordError(getErrorCode() + "1851");

        } catch (IOException e5) {
            Logger.log(LogLevel.DEBUG.minCode, TAG, "Registration Error: " + e5.getMessage(), e5);
            success = false;
            dk_version = String.valueOf(TUException.getSentinelValue());
            recordError(getErrorCode() + "1868");

        } catch (Exception e) {
            Logger.log(LogLevel.DEBUG.minCode, TAG, "Registration Error: " + e.getMessage(), e);
            success = false;
            dk_version = String.valueOf(TUException.getSentinelValue());
            recordError(getErrorCode() + "1869");

        } finally {
            // Each release step is guarded separately, so one failing close does not skip the
            // others.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e6) {
                    Logger.log(LogLevel.WARNING.minCode, TAG, e6.getMessage(), e6);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e6) {
                    Logger.log(LogLevel.WARNING.minCode, TAG, e6.getMessage(), e6);
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e7) {
                    Logger.log(LogLevel.WARNING.minCode, TAG, "Error while retrieving DK: " + e7.getMessage(), e7);
                }
            }
        }

        // success also covers the bad-format case, where dk_version still holds the rejected
        // header value.
        return success ? dk_version : String.valueOf(TUException.getSentinelValue());
    }

    /**
     * Returns true when the key is cached and unexpired, or when the server reply passes every
     * check. A non-null overrideHost replaces the whole URL, including the query. Any reply that
     * is read also refreshes the priority SDK list and may update the expired flag, the fail time
     * and the error codes.
     */
    static boolean validateWithServer(Context context, String dk, String overrideHost) {
        long expTime = getDkExpirationTime(context);
        setServerError(false);
        long currentTime = System.currentTimeMillis() / 1000L;

        // Shortcut: with the same cached key, an expiry of 1700 and a current time of 1600
        // seconds, this returns true without a request; serverError has already been cleared.
        if (deploymentKey.equals(dk) && expTime >= currentTime) {
            return true;
        }

        URL url;
        HttpURLConnection connection = null;

        boolean success = false;
        int response;
        BufferedReader br = null;
        InputStream inputStream = null;
        try {
            String endUrlString = "deploymentKey=" + dk;
            // The accumulated errorCode is appended right after tutDebug=3, so earlier failures
            // travel to the server with this request.
            endUrlString += "&" + "credentialVersion=1&algorithmVersion=1&tutDebug=3"+ errorCode;
            endUrlString += "&appVersion=" + UtilityFunctions.getHostAppVersionCode(context);
            endUrlString += "&sdkVersion=" + SdkSettings.getVersion();
            if (overrideHost != null) {
                url = new URL(overrideHost);
            } else {
                url = new URL(CellQuota.getInstance(context).getDeploymentKeyCheckUrl() + "?" + endUrlString);
            }

            connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            connection.setUseCaches(true);
            // Both branches do the same work. 4xx replies are read from the error stream so their
            // body can still be parsed; other statuses use the input stream, which throws
            // IOException for 5xx and lands in the IOException handler.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsUrlCon = (HttpsURLConnection) connection;
                connection.setRequestMethod("GET");
                response = httpsUrlCon.getResponseCode();
                if (response >= 400 && response <= 499) {

                    inputStream = httpsUrlCon.getErrorStream();
                } else {
                    inputStream = httpsUrlCon.getInputStream();
                }


            } else {
                HttpURLConnection httpUrlCon = (HttpURLConnection) connection;
                httpUrlCon.setRequestMethod("GET");
                response = httpUrlCon.getResponseCode();
                if (response >= 400 && response <= 499) {
                    inputStream = httpUrlCon.getErrorStream();
                } else {
                    inputStream = httpUrlCon.getInputStream();
                }
            }


            // Lines are joined with no separator, so the text checks below see the body as one
            // string.
            br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder responseBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                responseBuilder.append(line);
            }
            String response_text = responseBuilder.toString();


            String prioritizedSdkIds = "";
            try {
                JSONObject jsonObject = new JSONObject( response_text);
                JSONArray array =  (JSONArray) jsonObject.get("prioritizedSdkIds");
                prioritizedSdkIds = array.toString();
                // Strips the array's brackets, so ["a","b"] becomes "a","b"; a missing or
                // non-array field falls back to the stored initialization list.
                prioritizedSdkIds = prioritizedSdkIds.substring(1, prioritizedSdkIds.length() - 1);

            } catch (Exception e) {
                prioritizedSdkIds = SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), "InitializationSDKIdList");
            }
            SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), "PrioritySDKIdList", prioritizedSdkIds);

            // The priority list is stored and re-sorted before the pass or fail decision, so it
            // updates even when the check fails.
            SdkPreferences.updateSortedPriorityList(context);


            // Any body containing pass takes this branch whatever the status; the status is
            // checked further down, in a fixed order.
            if (response_text.contains("pass")) {
                SdkPreferences.setLastSdkFailTime(context, "");
                setDkExpired(context, false);
                String uTimeSeconds = connection.getHeaderField("uTimeSeconds");
                boolean isExpired = false;
                boolean hashCorrect = false;
                // A missing uTimeSeconds header leaves the server time at 0, so the clock check
                // compares local time with 0 and fails on a clock set to any recent date.
                if (uTimeSeconds == null) {
                    serverTimeOffset = 0;
                } else {
                    serverTimeOffset = Long.parseLong(uTimeSeconds);
                }
                String uTimeRaw = connection.getHeaderField("uTimeSecondsSalt");
                // Decodes the Base64 header into a decimal expiry in seconds. With expiry 2000,
                // local time 1500 and uTimeSeconds 1400, isExpired is false and the gap of 100 is
                // under 86400, so both checks pass and 2000 becomes the stored expiry. Without
                // this header, hashCorrect stays false.
                if (uTimeRaw != null) {
                    long uTimeText = Long.parseLong(new String(Base64Utils.decode(uTimeRaw), "UTF-8"));
                    long curTime = (System.currentTimeMillis() / 1000L);
                    isExpired = uTimeText < curTime;
                    hashCorrect = Math.abs(curTime - serverTimeOffset) < ONE_DAY_SECONDS;
                    expTime = uTimeText;
                }
                // Checks run in this order: 403, expiry, clock gap, non-200 status, then
                // signature. Only the first failing check records its code.
                if (response == 403) {
                    Logger.log(LogLevel.INFO.maxCode, TAG, "Deployment Key Check Server Error 403", null);
                    recordError(getErrorCode() + "5112");
                }  else if (isExpired) {
                    Logger.log(LogLevel.INFO.maxCode, TAG, "Deployment Key Check Timestamp Expired", null);
                    recordError(getErrorCode() + "4896");
                } else if (!hashCorrect) {
                    Logger.log(LogLevel.INFO.maxCode, TAG, "Deployment Key Check Delta Timestamp Error", null);
                    recordError(getErrorCode() + "5197");
                } else if (response != 200) {
                    Logger.log(LogLevel.INFO.maxCode, TAG, "Deployment Key Check Unknown Server Error with response " + response, null);
                    recordError(getErrorCode() + "4898");
                } else {
                    String signatureKey = connection.getHeaderField("Signature");
                    // The signature covers the body, the key and the raw salt header. Only after
                    // it verifies are the key cached, errorCode cleared and the expiry saved.
                    if (!CertificateVerifier.verifySigningSignature(response_text, dk, uTimeRaw, signatureKey)) {
                        recordError(getErrorCode() + "9518");
                    } else {
                        deploymentKey = dk;
                        errorCode = "";
                        setDkExpirationTime(context, expTime);
                        success = true;
                    }
                }
                inputStream.close();
            } else {
                success = false;
                // A fail reply with more than one initialization SDK id marks the key expired,
                // records the fail time in milliseconds, empties the list and re-sorts priorities.
                // With one id or fewer, only code 9508 is recorded.
                if (response_text.contains("fail")) {

                    if(SdkPreferences.getInitializationSdkIdList(context).size() > 1) {
                        setDkExpired(context, true);
                        SdkPreferences.setLastSdkFailTime(context, String.valueOf(System.currentTimeMillis()));
                        SdkPreferences.setInitializationSdkIdList(context, new ArrayList<String>());
                        SdkPreferences.updateSortedPriorityList(context);
                    }
                }
                recordError(getErrorCode() + "9508");
            }
        } catch (MalformedURLException e) {
            Logger.log(LogLevel.WARNING.minCode, TAG, "Deployment Key Check Error: " + e.getMessage(), e);
            recordError(getErrorCode() + "5636");
            success = false;
        } catch (UnknownHostException e) {
            Logger.log(LogLevel.INFO.maxCode, TAG, "Deployment Key Check Error: " + e.getMessage(), e);

            recordError(getErrorCode() + "5651");
            // Only host-lookup and I/O failures set serverError, which lets getServerError
            // separate network trouble from a rejected key.
            setServerError(true);
            success = false;
        } catch (IOException e) {
            Logger.log(LogLevel.INFO.maxCode, TAG, "Deployment Key Check Unknown Server Error: " + e.getMessage(), e);

            recordError(getErrorCode() + "5668");
            setServerError(true);
            success = false;
        } catch (TUException e) {
            Logger.log(LogLevel.WARNING.minCode, TAG, "Deployment Key Check Error: " + e.getMessage(), e);
            recordError(getErrorCode() + "5686");
            success = false;
        } catch (Exception e) {
            // Any other exception is logged but adds no code and leaves serverError false.
            Logger.log(LogLevel.ERROR.minCode, TAG, "Exception in DK Check: " + e.getMessage(), e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                Logger.log(LogLevel.WARNING.minCode, TAG, "DK Check Error while closing BR: " + e.getMessage(), e);
            }
        }

        return success;
    }

    /**
     * Callers pass getErrorCode() plus a new code, so codes accumulate: "" becomes "5103", then
     * "51031808". The length is checked before replacing, so the stored text can grow past 41 once
     * before it freezes.
     */
    private static void recordError(String errorString) {
        Logger.log(LogLevel.WARNING.minCode, TAG, "Token check failed with errorCode " + errorString, null);
        if (errorCode.length() <= maxErrorCodeLength) {
            errorCode = errorString;
        }
    }

    /**
     * Reflects only the most recent validateWithServer call; a cache hit also clears it.
     */
    protected static boolean getServerError() {
        return serverError;
    }

    private static void setServerError(boolean bool) {
        serverError = bool;
    }

    private static String getErrorCode() {
        return errorCode;
    }

    protected static void resetErrorCode() {
        errorCode = "";
    }

    /**
     * Writes under the same preference name that isDeploymentKeyValid reads.
     */
    static void saveDeploymentKey(Context context, String dk) {
        SdkPreferences.putDefaultString(context, "DeploymentKey", dk);
    }

    // Returns true if the key passes the offline check and the server check
    protected static boolean verifyDeploymentKey(Context context, String dk) {

        // First verify if dk is valid with offline verification
        if (!verifyOfflineKey(context, dk)) {
            // Incorrect deployment Key, for sure.
            SdkPreferences.removeDefault(context, "DeploymentKey");
            return false;
        }


        // trying server verification
        if (!validateWithServer(context, dk, null)) {
            // A server failure leaves the stored key in place, unlike the offline failure above,
            // so it is checked again on the next call.
            return false;
        }

        // Token was verified with server
        saveDeploymentKey(context, dk);
        return true;
    }


    /**
     * Checks a key of the form part0-part1-part2 without the network. part1 must equal, ignoring
     * case, the hash KeyHashUtil computes from part0, part2 and a string read reflectively from
     * the context.
     */
    private static boolean verifyOfflineKey(Context context, String deploymentKeyString) {
        try {
            if (deploymentKeyString == null) {
                recordError(getErrorCode() + "6951 DK is null");
                return false;
            }

            // split drops trailing empty strings, so "a-b-" yields two parts and fails, while
            // "a-b-c" yields three.
            String[] array = deploymentKeyString.split("-");
            if (array.length != 3) {
                // A wrong part count records 6851 and then falls through to record 6757 below as
                // well.
                recordError(getErrorCode() + "6851");
            } else {
                String deploymentKeyB64 = array[0];
                String deploymentKeyHashed = array[1];
                String deploymentKeyIV;
                String contextValue;

                deploymentKeyIV = array[2];
                try {
                    // The class and method names come from decodeScrambled. The method is looked
                    // up with no parameter types, invoked on the context, and its result cast to
                    // String; a failure rethrows the underlying cause, which the outer catch logs
                    // if it is an Exception.
                    contextValue = (String) Class.forName(decodeScrambled((short) encodedBytes[38], (byte) ((byte) encodedBytes[38] + 1), (byte) ((byte) encodedBytes[38] + 1))).getMethod(decodeScrambled((byte) (lookupSeed & 7), (byte) encodedBytes[38], (byte) encodedBytes[38]), (Class<?>[]) null).invoke(context, (Object[]) null);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);
                    }
                    throw sneakyThrow(th);
                }
                String resultMD5 = KeyHashUtil.computeHash(deploymentKeyB64, deploymentKeyIV, contextValue);
                // A null hash fails the check and reaches the 6757 code.
                if (resultMD5 != null && deploymentKeyHashed.toLowerCase().equals(resultMD5.toLowerCase())) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.minCode, TAG, "Offline_DK_Check failed: " + e.getMessage(), e);
        }
        // Reached on every failure except a null key; this code starts with a space.
        recordError(getErrorCode() + " 6757");
        return false;
    }

    // Reflectively calls a no-argument String method on the context
    private static String readContextString(Context context) {
        // Same reflective call as in verifyOfflineKey, used for the packageName parameter. A
        // failure is not handled here but rethrown, and fetchDeploymentKey turns an exception into
        // the sentinel.
        String contextValue;
        try {
            contextValue = (String) Class.forName(decodeScrambled((short) encodedBytes[38], (byte) ((byte) encodedBytes[38] + 1), (byte) ((byte) encodedBytes[38] + 1))).getMethod(decodeScrambled((byte) (lookupSeed & 7), (byte) encodedBytes[38], (byte) encodedBytes[38]), (Class<?>[]) null).invoke(context, (Object[]) null);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(th);
        }
        return contextValue;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so a checked throwable is thrown without being
        // declared. The RuntimeException return type lets callers write throw sneakyThrow(...),
        // although the method never returns.
        throw (T) thrown;
    }

    /**
     * Runs verifyDeploymentKey on an executor thread for registerAsync.
     */
    static class DeploymentKeyCheckTask implements Runnable {
        private AppSession registration;

        protected DeploymentKeyCheckTask(AppSession registration) {
            this.registration = registration;
        }

        @Override
        public void run() {
            // The value the session returns from getSdkVersion is what gets verified as the key;
            // this may block on the network.
            boolean registrationResult = verifyDeploymentKey(registration.getApplication().getApplicationContext(), registration.getSdkVersion());

            // The result is stored in the session even when no broadcast follows.
            registration.setExportFlag(registrationResult);
            try {
                // The outcome is broadcast only when the session's isLogEnabled returns true.
                if (registration.isLogEnabled()) {
                    broadcastDeploymentKeyResult(registration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the session as an extra under the key-check action through BroadcastHelper; receivers
     * read it back by the matching extra name.
     */
    private static void broadcastDeploymentKeyResult(AppSession appSession) {
        Intent intent = new Intent(BroadcastConstants.getDeploymentKeyCheckAction());
        intent.putExtra(BroadcastConstants.getDeploymentKeyCheckExtra(), appSession);
        BroadcastHelper.getInstance(appSession.getApplication().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Same as the key-check broadcast but with the registration action and extra name;
     * doRegistration uses it.
     */
    private static void broadcastRegistrationResult(AppSession appSession) {
        Intent intent = new Intent(BroadcastConstants.getRegistrationAction());
        intent.putExtra(BroadcastConstants.getRegistrationExtra(), appSession);
        BroadcastHelper.getInstance(appSession.getApplication().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Table read by decodeScrambled; the static initializer fills it once when the class loads.
     */
    private static byte[] encodedBytes;
    /**
     * Its low three bits supply one decodeScrambled argument in the reflective lookups.
     */
    private static int lookupSeed;

    // Decodes a string stored in the scrambled byte table
    private static String decodeScrambled(short lengthSeed, byte startSeed, int offsetSeed) {
        // Derives the first byte, the output length and a start index from the three arguments by
        // fixed linear formulas. Each following byte is then the previous value minus the next
        // table byte minus 8.
        byte[] source = encodedBytes;
        int value = 103 - startSeed * 6;
        int length = 23 - lengthSeed * 9;
        int index = 25 - offsetSeed * 22;
        byte[] result = new byte[length];
        int position = -1;
        int lastIndex = length - 1;
        if (source == null) {
            value = value + -index - 8;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == lastIndex) {
                // The two-argument String constructor takes each byte as the low eight bits of a
                // char with a zero high byte, so no charset is involved.
                return new String(result, 0);
            }
            index++;
            value = value + -source[index] - 8;
        }
    }

    /**
     * Sets the table and seed that every decodeScrambled call relies on.
     */
    private static void initScrambleTable() {
        encodedBytes = new byte[]{17, -64, -101, 29, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6,
                15, -27, -20, 0};
        lookupSeed = 113;
    }

    static {
        // Runs once at class load, before any static method can call decodeScrambled.
        initScrambleTable();
    }
}
