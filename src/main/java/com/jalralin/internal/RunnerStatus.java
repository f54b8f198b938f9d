package com.jalralin.internal;

/**
 * The stages of a whole {@link TestRunner} run.
 */
public enum RunnerStatus {
    INIT_TEST, END, ERROR, ABORTED
}
