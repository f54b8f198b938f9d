/*
 * Fetches a URL with HttpURLConnection's default GET and wraps the status code, the named headers
 * and the whole body in a ResponseParcel. runRequest hands that result, or null on a network
 * failure, straight to the target's handler on the calling thread.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's default executor: plain HTTP GET requests, answered as {@link ResponseParcel}s.
 */
class DefaultTestExecutor implements TestExecutor {

    /**
     * Used for both connecting and reading, so a server that stalls for longer than 30 seconds
     * raises an IOException and the request yields null.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Null when the server cannot be reached; any HTTP status, error statuses included, gives a result.
     */
    @Override
    public ParcelableResult buildRequest(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // header names are case-insensitive (RFC 7230)
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key, and the case-insensitive TreeMap
                // would throw on a null key, so that entry is skipped.
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            // From status 400 up getInputStream throws, so the body is taken from the error stream
            // instead; that stream may be null, which readAll turns into an empty byte array.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new ResponseParcel(code, headers, readAll(in));
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void runRequest(RequestTarget<ParcelableResult> target, Context context) {
        target.getHandler().onResponse(buildRequest(target.getUrl()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        }
        return out.toByteArray();
    }
}
