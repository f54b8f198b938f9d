package com.jalralin.internal;

/**
 * The states a speed test reports to its {@link TestListener}.
 */
public enum SpeedTestState {
    CONNECT_CONTROL, REQUEST, CONNECT, REGISTER_PING, PING, REGISTER_DOWN, INIT_DOWN, DOWN,
    REGISTER_UP, INIT_UP, UP, END, ERROR, ABORTED
}
