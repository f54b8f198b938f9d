package com.jalralin.internal;

/**
 * The client's operating system.
 */
public enum OsTypes {
    Android
}
