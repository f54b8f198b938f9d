package com.jalralin.internal;

/**
 * What a {@link TestRunner} runs and where: the tests in order, then the extended tests.
 */
public class TestRunnerConfig {

    public String serverAddress;
    public int controlPort;
    /** When set, the control server names the server of each test that has none. */
    public boolean useControlServer;
    public TestTask[] tests;
    public TestTask[] extendedTests;
}
