package com.jalralin.internal;

/**
 * Hears a {@link TestRunner}: the planned tests, its configuration, control connection and status.
 */
public interface TestRunnerListener {

    /** Returns false to run none of the tests. */
    boolean setTests(TestTask[] tests);

    /** Returns false to run none of the extended tests. */
    boolean setExtendedTests(TestTask[] tests);

    void onRunnerConfig(TestRunnerConfig config);

    void onControlConnectionState(ControlConnectionState state);

    void onRunnerStatus(RunnerStatus status);

    void onRunnerError(TestError error, String errorDescription);
}
