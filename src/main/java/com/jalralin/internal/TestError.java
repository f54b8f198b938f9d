package com.jalralin.internal;

/**
 * What went wrong in a test runner or one of its tests.
 */
public enum TestError {
    CONNECTION_FAILED, PROTOCOL_ERROR
}
