package com.jalralin.internal;

/**
 * One test of a speed test run. Without a server, the runner asks the control server for one.
 */
public abstract class TestConfig {

    public ServerConfig server;

    public abstract TestType getType();

    public ServerConfig getServer() {
        return server;
    }
}
