package com.jalralin.internal;

/**
 * The record tables of the SDK's database: ST holds speed test results.
 */
public enum RecordType {
    ST
}
