package com.calldorado.sdk.framework;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the video-page resolvers: fetches the page of one video (base URL + video id) and leaves
 * finding the playable video URL in it to the subclass. The system property "qos.video.server"
 * (scheme://host:port), when set, stands for the scheme and host of every resolved URL, so that a
 * video test runs against a server on this machine.
 */
abstract class UrlResolver {

    private static final int TIMEOUT_MS = 10000;

    private final String pageUrl;

    UrlResolver(String baseUrl, String videoId) {
        this.pageUrl = localized(baseUrl + videoId);
    }

    /** Undoes the escaping of a URL found in the page. */
    abstract String unescapeUrl(String url);

    /** The playable video URL found in the page, or null. */
    abstract String findVideoUrl();

    /** The video page's text, or null when it cannot be fetched. */
    String getPageContent() {
        try {
            ParcelableResult result = ExecutorHolder.getExecutor().buildRequest(new URL(pageUrl));
            if (result == null || result.getCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return result.getBody();
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the URL answers a request with 200. */
    boolean isUrlValid(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(localized(url)).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String localized(String url) {
        String server = System.getProperty("qos.video.server");
        if (server == null || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }
}
