package com.jalralin.internal;

/**
 * The extended test: the route to the test server.
 */
public class ExtendedTestConfig extends TestConfig {

    @Override
    public TestType getType() {
        return TestType.TEST_TRACEROUTE;
    }
}
