package com.jalralin.internal;

/**
 * The protocol a speed test phase was measured over.
 */
public enum MeasurementType {
    TCP20000, HTTP
}
