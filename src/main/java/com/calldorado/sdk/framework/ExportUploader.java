/*
 * Streams a file's bytes as the body of a single POST, with headers naming the file, the export
 * and whether it is a log or data. Success means the server answered exactly 200; any exception is
 * logged as a warning and reported as false, and the connection is closed either way.
 */
package com.calldorado.sdk.framework;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Uploads an exported file (a database or log archive) to the export server: one POST of its bytes. */
final class ExportUploader {

    private static final int TIMEOUT_MS = 30000;

    private ExportUploader() {
    }

    /** True when the server took the file (answered 200). */
    static boolean upload(Context context, String uploadUrl, String name, File file, boolean isLog) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/zip");
            connection.setRequestProperty("X-File-Name", file.getName());
            connection.setRequestProperty("X-Export-Name", name);
            connection.setRequestProperty("X-Export-Type", isLog ? "log" : "data");
            // Declares Content-Length as the file's size and streams the body without buffering it
            // in memory; the bytes written must match that length, so a file that changes size
            // during the upload makes it fail.
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // Any other status, including other 2xx codes such as 201, counts as a failed upload.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Logger.log(LogLevel.WARNING.minCode, "TUExportUploader", "Upload of " + file.getName() + " failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
