package com.jalralin.internal;

/**
 * Hears the stages and errors of one test task.
 */
public interface TestTaskListener {

    void onTestStateChanged(TestConfig source, TestState state);

    void onTestError(TestConfig source, TestError error, String errorDescription);
}
