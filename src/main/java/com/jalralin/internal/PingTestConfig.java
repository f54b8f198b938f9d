package com.jalralin.internal;

public class PingTestConfig extends TestConfig {

    public int count;
    /** Pause between two pings, in ms. */
    public int sleep;

    @Override
    public TestType getType() {
        return TestType.TEST_TCPPING;
    }
}
