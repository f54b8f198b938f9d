package com.jalralin.internal;

/**
 * The last stage a speed test reached.
 */
public enum EndState {
    ConnectingToControlServer, ConnectedToControlServer, LatencyTestStart, LatencyTestEnd,
    DownloadTestStart, DownloadTestEnd, UploadTestStart, UploadTestEnd, Finish
}
