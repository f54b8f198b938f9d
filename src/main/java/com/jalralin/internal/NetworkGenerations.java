package com.jalralin.internal;

/**
 * The mobile network generation a radio network type belongs to.
 */
public enum NetworkGenerations {
    Unknown, Gen2, Gen3, Gen4
}
