package com.jalralin.internal;

/**
 * How the device is connected while a test runs.
 */
public enum ConnectionType {
    Unknown, Mobile, WiFi
}
