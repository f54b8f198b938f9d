/*
 * Keeps a locally cached server configuration up to date: a single-thread scheduled executor wakes
 * at a fixed rate, and once the stored expiry time has passed it calls setPaused(true), which
 * downloads, checks and stores a fresh configuration. DscDownloader builds the request URL, reads
 * timing, salt and signature headers through parseMetadata, and saves the expiry and signature
 * into default preferences only when CertificateVerifier accepts the body. setPaused then splits
 * the JSON body into top-level entries, rewrites the key-value store under readLock and broadcasts
 * the outcome. readLock, refreshLock and timerLock guard reads, refreshes and timer start/stop
 * separately.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

final class DscUpdateManager implements SdkConfiguration2 {

    /* ============================
     * STATIC CONFIG VALUES
     * ============================ */

    static long defaultPeriodSeconds = 3600;   // 1 hour
    /**
     * Never assigned in this class, so it stays 0 and start() converts that into a 0 ms first
     * delay when no refresh time has been set.
     */
    private static long defaultInitialDelay;

    /* ============================
     * LOCKING / SYNCHRONIZATION
     * ============================ */

    private static final Object readLock = new Object();    // for getConfigValue()
    /**
     * Held for a whole download-and-replace cycle, so a timer run and a direct setPaused call
     * cannot interleave their clear and rewrite steps.
     */
    private static final Object refreshLock = new Object(); // for setPaused()
    private static final Object timerLock = new Object();   // for start/stop

    /* ============================
     * TAGS / LOGGING / BROADCAST
     * ============================ */

    private static final String logTag = "TUUpdateManagerImpl";

    private static final int CREDENTIAL_VERSION = 1;
    private static final int ALGORITHM_VERSION = 1;

    /* ============================
     * INTERNAL STATE
     * ============================ */

    private ScheduledExecutorService executor = null;

    /**
     * Set through setLastRefreshTime; start() uses a non-zero value both as the signal to use
     * custom timing and as the first delay in milliseconds.
     */
    private long initialDelay = 0;
    private long period = 0;

    private final BroadcastHelper broadcaster;

    private final KeyValueStore configStore;
    private DscDownloader downloader;
    private Context context;
    private final UpdateMetaStore metaStore;

    /* ====================================================
     * CONSTRUCTOR
     * ==================================================== */

    DscUpdateManager(Context context) {
        this.context = context;
        configStore = new SharedPrefsStore(this.context);

        String deploymentKey = SdkPreferences.getDeploymentKey(context);
        downloader = new DscDownloader(deploymentKey, context);
        broadcaster = BroadcastHelper.getInstance(this.context);
        // Shares configStore with the cached configuration, so its timestamp key lives next to the
        // server entries and is affected by configStore.clear().
        metaStore = new UpdateMetaStore(configStore);
        stop();
    }

    /* ====================================================
     * INTERNAL HELPERS
     * ==================================================== */

    /**
     * Parses raw JSON into a Map of top-level object fields.
     */
    private Map<String, String> parseConfig(String raw) {
        // A fresh map is returned on every path, so callers never get null; an empty map means
        // nothing usable was parsed.
        Map<String, String> result = new HashMap<>();

        // Only text beginning with '{' is tried, so a plain-text error body returns an empty map
        // without reaching the JSON parser.
        if (isInvalidConfig(raw)) {
            LoggerRegistry.report(LogLevel.INFO.minCode, logTag, "Invalid DSC configuration. Result is:[" + raw + "]", null);
            return result;
        }

        try {
            JSONObject root = new JSONObject(raw);
            Iterator<String> keys = root.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // Each top-level value must itself be a JSON object; for {"a":{"x":1},"b":{"y":2}}
                // the map holds a -> {"x":1} and b -> {"y":2}, while {"a":1} makes getJSONObject
                // throw.
                JSONObject inner = root.getJSONObject(key);
                result.put(key, inner.toString());
            }

        } catch (Exception ex) {
            LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Problem pulling top-level keys out of raw configuration.", ex);
            // Entries gathered before the failure are dropped, so a single non-object value
            // discards the whole configuration instead of keeping part of it.
            result.clear();
        }

        return result;
    }

    private boolean isInvalidConfig(String raw) {
        return raw == null || raw.isEmpty() || !raw.startsWith("{");
    }

    /**
     * Builds and sends a broadcast describing the result of a refresh attempt.
     */
    private void sendRefreshBroadcast(boolean refreshed, boolean configChanged, boolean signatureFailure) {
        // Every refresh outcome that broadcasts uses this one action; receivers tell outcomes
        // apart by the three boolean extras.
        Intent intent = new Intent("TU: Configuration_Refreshed");
        // The second argument is stored under the unchanged-configuration extra; setPaused passes
        // true here when the stored signature matched before and after the refresh.
        intent.putExtra("TU: UNCHANGED_CONFIGURATION", configChanged);
        intent.putExtra("TU: DOWNLOAD_DSC_SUCCESS", refreshed);
        intent.putExtra("SIGNATURE_FAILURE", signatureFailure);
        broadcaster.sendBroadcast(intent);
    }

    /* ====================================================
     * PUBLIC API
     * ==================================================== */

    @Override
    public final void setLastRefreshTime(long millisSinceRefresh) {
        // Only records the value; an executor that is already running keeps its old schedule until
        // stop() and start() are called again.
        initialDelay = millisSinceRefresh;
    }

    @Override
    public final void setRefreshInterval(long periodMillis) {
        // Read by start() as the fixed-rate period in milliseconds, and only when the last refresh
        // time is non-zero.
        period = periodMillis;
    }

    /**
     * Forces an immediate DSC refresh attempt.
     * Called when timer expires or external trigger occurs.
     *
     * @param broadcastResult whether to broadcast the result of a successful refresh
     */
    @Override
    public final void setPaused(boolean broadcastResult) {

        synchronized (refreshLock) {

            // Read before the download because a successful fetchConfig overwrites the stored
            // signature, which would leave nothing to compare with afterwards.
            String oldSignature = getConfigVersion();

            // Rebuilds the downloader from the current deployment key if it is missing; without a
            // context there is no way to build one, so the refresh is skipped silently.
            if (downloader == null) {
                if (context == null) {
                    return;
                }
                String deploymentKey = SdkPreferences.getDeploymentKey(context);
                downloader = new DscDownloader(deploymentKey, context);
            }

            // fetchConfig always returns an object and never null, so the branches below can read
            // its fields directly.
            DscResult result = downloader.fetchConfig();

            // Signature failures and empty downloads broadcast whatever broadcastResult is; only
            // the success broadcast depends on that flag.
            if (result.signatureFailed) {
                sendRefreshBroadcast(false, false, true);

            } else if (result.downloaded && result.configJson != null) {

                Map<String, String> parsed = parseConfig(result.configJson);

                // An empty parse result leaves the old configuration in place and sends no
                // broadcast, even though fetchConfig has already saved the new expiry and
                // signature.
                if (!parsed.isEmpty()) {

                    // Replace local config with the new one
                    synchronized (readLock) {
                        // Clearing and rewriting under readLock keeps getConfigValue from seeing a
                        // half-empty store.
                        configStore.clear();
                        // Must run after clear(), because the update timestamp lives in the same
                        // store and would otherwise be wiped out together with the old entries.
                        metaStore.markUpdated();

                        for (Map.Entry<String, String> e : parsed.entrySet()) {
                            String key = e.getKey();
                            String value = e.getValue();
                            configStore.putString(key, value);
                        }
                    }

                    String newSignature = getConfigVersion();

                    // Example: stored signature "abc" before and after the download gives true; a
                    // first download where the old signature is null and the new one is "abc"
                    // gives false.
                    boolean unchanged =
                            newSignature != null && newSignature.equals(oldSignature);

                    if (broadcastResult) {
                        sendRefreshBroadcast(true, unchanged, false);
                    }
                }

            } else {
                // No configuration was downloaded
                sendRefreshBroadcast(false, false, false);
                // Reached when nothing was downloaded, for example because of a network failure,
                // an out-of-range timestamp or the not-available body.
                LoggerRegistry.report(LogLevel.INFO.minCode, logTag, "Refresh configuration did not replace local, due to no configuration downloaded.", null);
            }
        }
    }

    /**
     * Returns the cached config value for a selected key.
     */
    @Override
    public final String getConfigValue(String key) {
        // Takes the same lock as the rewrite in setPaused, so a read either sees the old entries
        // or the complete new set, never an empty store in between.
        synchronized (readLock) {
            return configStore.getString(key);
        }
    }

    /* ====================================================
     * TIMER MANAGEMENT
     * ==================================================== */

    @Override
    public final void start() {

        synchronized (timerLock) {

            try {
                // Stops a second executor from being created while one is active; a stopped or
                // shut-down executor counts as not running, so start() can be called again after
                // stop().
                if (!isRunning()) {

                    Runnable refreshTask = new Runnable() {
                        @Override
                        public void run() {

                            LoggerRegistry.report(LogLevel.INFO.minCode, logTag, "Expiry Time: " + getExpiryDate(), null);

                            final Date now = new Date();

                            // With no stored expiry, getExpiryDate returns the epoch, so the first
                            // run always refreshes; later runs refresh only once the saved salt
                            // time has passed.
                            if (now.after(getExpiryDate())) {
                                setPaused(true);
                            }
                        }
                    };

                    // One thread runs the refresh task, so fixed-rate runs never overlap with each
                    // other.
                    executor = Executors.newScheduledThreadPool(1);

                    long interval;
                    long initialDelay;

                    // Both values are used as milliseconds. With the defaults, the first check is
                    // at 0 s and then every 3600 s.
                    if (getLastRefreshTime() != 0) {
                        interval = getRefreshInterval();
                        initialDelay = getLastRefreshTime();
                    } else {
                        interval = TimeUnit.SECONDS.toMillis(defaultPeriodSeconds);
                        initialDelay = TimeUnit.SECONDS.toMillis(defaultInitialDelay);
                    }

                    // A period of zero or less makes scheduleAtFixedRate throw
                    // IllegalArgumentException, which the general catch below logs.
                    if (executor != null && !executor.isShutdown()) {
                        // ScheduledExecutorService stops later runs of a task once run throws, for
                        // example a NumberFormatException from a non-numeric stored expiry.
                        executor.scheduleAtFixedRate(
                                refreshTask,
                                initialDelay,
                                interval,
                                TimeUnit.MILLISECONDS
                        );
                    }
                }
            } catch (RejectedExecutionException ex) {

                LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Error while scheduling Runnable in esTimer.", ex);

            } catch (Exception ex) {
                LoggerRegistry.report(LogLevel.ERROR.minCode, logTag, "Error while starting DSC periodic updater.", ex);
            }
        }
    }

    @Override
    public final void stop() {
        synchronized (timerLock) {
            if (isRunning()) {
                // shutdownNow also interrupts a refresh that is in progress, after which isRunning
                // reports false.
                executor.shutdownNow();
            }
        }
    }

    @Override
    public final boolean isRunning() {
        // Copies the field into a local first so the null check and isShutdown look at the same
        // executor, even if another thread replaces the field meanwhile.
        ScheduledExecutorService executor = this.executor;
        return executor != null && !executor.isShutdown();
    }

    @Override
    public final Date getStartTime() {
        // Gives the time of the last configuration rewrite, or the epoch if none has been recorded
        // or after reset().
        return metaStore.getLastUpdate();
    }

    @Override
    public final void reset() {
        // Stores "0", so getStartTime then returns the epoch; the cached configuration itself
        // stays as it is.
        metaStore.resetMeta();
    }

    /* ====================================================
     * GETTERS
     * ==================================================== */

    @Override
    public final long getLastRefreshTime() {
        return initialDelay;
    }

    @Override
    public final String getConfigVersion() {
        return SdkPreferences.getDefaultString(context, "LastSuccessfulDSCSignature");
    }

    @Override
    public final Date getExpiryDate() {
        // Holds seconds, written by DscDownloader from the decoded salt header after a verified
        // download.
        String expiryRaw = SdkPreferences.getDefaultString(context, "LastDSCExpiryTime");

        if (expiryRaw == null) {
            return new Date(0);
        }

        // Unix time → Java ms
        long expiryMs = Long.parseLong(expiryRaw) * 1000L;

        // Example: a stored "120" becomes 120000 ms after the epoch; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        return new Date(expiryMs);
    }

    @Override
    public final long getRefreshInterval() {
        return period;
    }

    /* ====================================================
     * INTERNAL DTOs
     * ==================================================== */

    /**
     * Simple result container for DSC download attempts.
     */
    private static class DscResult {
        private final boolean signatureFailed;
        private final String configJson;
        private final boolean downloaded;

        DscResult(boolean signatureFailed, String configJson, boolean downloaded) {
            this.signatureFailed = signatureFailed;
            this.configJson = configJson;
            this.downloaded = downloaded;
        }
    }

    /* ====================================================
     * LOCAL HELPER CLASSES
     * ==================================================== */

    /**
     * Internal DTO containing DSC metadata (signature etc.).
     */
    protected static final class DscMetadata {

        /**
         * Filled only by parseMetadata; timeSeconds is the server time from the headers and
         * saltSeconds the decoded salt, which becomes the expiry once the download is verified.
         */
        Long timeSeconds;
        String salt;
        String signature;
        Long saltSeconds;

        final void setTimeSeconds(Long value) {
            timeSeconds = value;
        }

        final void setSalt(String value) {
            salt = value;
        }

        final void setSignature(String value) {
            signature = value;
        }

        final void setSaltSeconds(Long value) {
            saltSeconds = value;
        }

        final String getSignature() {
            return signature;
        }

        final Long getTimeSeconds() {
            return timeSeconds;
        }

        final String getSalt() {
            return salt;
        }

        final Long getSaltSeconds() {
            return saltSeconds;
        }
    }

    /**
     * Tracks when configuration was last updated.
     */
    private static class UpdateMetaStore {
        /**
         * Shares configStore with the downloaded entries, so a top-level server key with this same
         * name would be overwritten by markUpdated.
         */
        private static final String META_KEY = "updateManagerMeta";
        private static final String EXPIRY_KEY = "updateManagerExpiry"; // unused
        private final KeyValueStore configStore;

        UpdateMetaStore(KeyValueStore configStore) {
            this.configStore = configStore;
        }

        private Date getLastUpdate() {
            String raw = configStore.getString(META_KEY);
            // A missing or empty value means the epoch; any other value must be decimal
            // milliseconds, or Long.parseLong throws.
            if (raw == null || raw.isEmpty()) {
                return new Date(0);
            }
            long ts = Long.parseLong(raw);
            return new Date(ts);
        }

        private void resetMeta() {
            String zero = Long.toString(0L);
            configStore.putString(META_KEY, zero);
        }

        private void markUpdated() {
            String now = Long.toString(System.currentTimeMillis());
            configStore.putString(META_KEY, now);
        }
    }

    /**
     * Responsible for contacting the DSC endpoint,
     * validating metadata and signature, and returning the downloaded config.
     */
    private static class DscDownloader {

        private final Context context;
        private final String token;

        /**
         * Taken from the shared holder when the object is built; fetchConfig fetches it again if
         * it is null.
         */
        private TestExecutor httpClient = ExecutorHolder.getExecutor();

        // allowed clock skew: 24h
        private static final int SECONDS_PER_DAY = 86400;

        DscDownloader(String token, Context context) {
            this.token = token;
            this.context = context;
        }

        /**
         * Builds the full URL used for DSC download.
         */
        private URL buildUrl() {
            StringBuilder sb = new StringBuilder();

            // Produces the server URL followed by
            // ?token=<token>_5&credentialVersion=1&algorithmVersion=1; the version numbers are
            // literal values here.
            sb.append(CellQuota.getInstance(context).getServerUrl())
                    .append("?token=")
                    .append(token)
                    .append("_5")
                    .append("&credentialVersion=")
                    .append(1)
                    .append("&algorithmVersion=")
                    .append(1);

            try {
                return new URL(sb.toString());
            } catch (Exception e) {

                LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, e.getMessage(), e);
            }
            // A malformed URL is logged and null is returned, and fetchConfig still passes that
            // null on to buildRequest.
            return null;
        }

        /**
         * Downloads and verifies DSC configuration.
         */
        DscResult fetchConfig() {

            try {

                URL url = buildUrl();

                if (httpClient == null) {
                    if (context == null) {
                        return new DscResult(false, null, false);
                    }
                    httpClient = ExecutorHolder.getExecutor();
                }

                // A null result is treated as a failed download; everything after this point,
                // including missing headers, falls through to the catch below and ends in an empty
                // result.
                ParcelableResult result = httpClient.buildRequest(url);

                if (result == null) {
                    LoggerRegistry.report(LogLevel.INFO.minCode, logTag, "Downloading DSC config failed #1.", null);
                    return new DscResult(false, null, false);
                }

                String rawConfig = result.getBody();
                Map<String, List<String>> headers = result.getHeaders();

                DscMetadata meta = parseMetadata(headers);

                long nowSeconds = System.currentTimeMillis() / 1000L;

                // Example: with now = 1000 s, a salt of 2000 s is still in date, while 900 s
                // counts as expired.
                boolean expired = meta.getSaltSeconds() < nowSeconds;

                // The header time must be within a day of the device clock in either direction; a
                // delta of exactly 86400 s is already rejected.
                boolean timelyResponse = Math.abs(
                        nowSeconds - meta.getTimeSeconds()) < SECONDS_PER_DAY;

                if (!expired && timelyResponse) {

                    String salt = meta.getSalt();
                    String signature = meta.getSignature();

                    // This body is checked only after both time checks pass, and is reported as a
                    // plain failure rather than a signature failure.
                    if (rawConfig.equals("Deployment Configuration Not Available.")) {
                        LoggerRegistry.report(LogLevel.INFO.minCode, logTag, "Deployment Configuration Not Available.", null);
                        return new DscResult(false, null, false);
                    }

                    String payload = rawConfig;

                    // Token, body, salt and signature all go to the verifier; only a positive
                    // result lets the body and its metadata be stored.
                    boolean valid = CertificateVerifier.verifyEnvelope(
                            context,
                            token,
                            payload,
                            salt,
                            signature
                    );

                    if (valid) {
                        // Writing these two preferences here, before setPaused parses the body,
                        // means the new expiry and signature are kept even if parsing later yields
                        // nothing.
                        SdkPreferences.putDefaultString(context, "LastDSCExpiryTime", String.valueOf(meta.getSaltSeconds()));

                        SdkPreferences.putDefaultString(context, "LastSuccessfulDSCSignature", signature);

                        return new DscResult(false, payload, true);
                    }

                    LoggerRegistry.report(LogLevel.INFO.minCode, logTag, "Downloaded DSC failed security check.", null);
                    // Only this path sets signatureFailed, which makes setPaused send the
                    // signature-failure broadcast.
                    return new DscResult(true, null, false);
                }

                if (expired) {
                    LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "DSC Download Timestamp Expired", null);
                } else {
                    LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "DSC Download Check Delta Timestamp Error", null);
                }

            } catch (Exception e) {
                LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "DSC Download Check  Error: " + e.getMessage(), e);
            }

            // Expired or out-of-range timestamps and caught exceptions all end here with no body
            // and no failure flag.
            return new DscResult(false, null, false);
        }
    }

    /**
     * Extracts DSC metadata from HTTP headers.
     */
    private static DscMetadata parseMetadata(Map<String, List<String>> headers)
            throws UnsupportedEncodingException {

        DscMetadata meta = new DscMetadata();

        // A missing uTimeSeconds header makes get return null and throws NullPointerException;
        // fetchConfig catches that and reports a failure.
        String tsHeader = headers.get("uTimeSeconds").get(0);
        Long timestampSeconds = 0L;

        if (tsHeader != null) {
            meta.setTimeSeconds(Long.valueOf(
                    headers.get("uTimeSeconds").get(0)
            ));
        } else {
            meta.setTimeSeconds(timestampSeconds);
        }

        // The raw Base64 text is kept as the salt for verification, while its decoded form,
        // decimal seconds in UTF-8, becomes saltSeconds.
        String saltEncoded = headers.get("uTimeSecondsSalt").get(0);
        meta.setSalt(saltEncoded);

        if (saltEncoded != null) {

            byte[] decodedBytes = Base64Utils.decode(saltEncoded);

            String decodedStr = new String(decodedBytes, "UTF-8");

            Long saltSeconds = Long.valueOf(decodedStr);
            meta.setSaltSeconds(saltSeconds);
        } else {
            meta.setSaltSeconds(timestampSeconds);
        }

        // Combine signature fragments
        int index = 0;
        StringBuilder sig = new StringBuilder();

        // Fragments are joined in index order until the first missing index; with Signature0="ab"
        // and Signature1="cd" the result is "abcd", and a Signature2 after a missing Signature1 is
        // ignored.
        while (headers.containsKey("Signature" + String.valueOf(index))) {

            String part = headers.get("Signature" + String.valueOf(index)).get(0);

            if (part != null) {
                sig.append(part);
            }
            index++;
        }

        meta.setSignature(sig.toString());

        return meta;
    }
}
