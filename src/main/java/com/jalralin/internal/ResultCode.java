package com.jalralin.internal;

/**
 * The outcome a speed test reports to its {@link TestListener}.
 */
public enum ResultCode {
    OK, CONNECTION_FAILED, PROTOCOL_ERROR
}
