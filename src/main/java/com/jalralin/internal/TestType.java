package com.jalralin.internal;

/**
 * The kind of a test task.
 */
public enum TestType {
    TEST_TCPPING, TEST_TCPDOWNLOAD, TEST_TCPUPLOAD, TEST_TRACEROUTE
}
