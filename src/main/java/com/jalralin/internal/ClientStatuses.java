package com.jalralin.internal;

/**
 * The client's status.
 */
public enum ClientStatuses {
    Unknown
}
