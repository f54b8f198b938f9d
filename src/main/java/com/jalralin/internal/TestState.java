package com.jalralin.internal;

/**
 * The stages of one test task: registered with the server, sockets opened, measuring, done.
 */
public enum TestState {
    REGISTER, SETUP_SOCKETS, RUNNING, FINISHED
}
