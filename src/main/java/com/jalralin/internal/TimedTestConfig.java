/*
 * Adds the measurement duration that timed tests share.
 */
package com.jalralin.internal;

public abstract class TimedTestConfig extends TestConfig {

    /** In ms. */
    public long measureLength;
}
