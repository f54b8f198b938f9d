package com.jalralin.internal;

/**
 * The stages of the runner's connection to the control server.
 */
public enum ControlConnectionState {
    CONTROL_CONNECTING, CONTROL_REQUEST
}
