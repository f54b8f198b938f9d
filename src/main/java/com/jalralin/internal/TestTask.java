package com.jalralin.internal;

import java.io.IOException;

/**
 * One test of a run. It reports its stages and samples to its own listener; an error in it is
 * reported there too and does not stop the run.
 */
public abstract class TestTask {

    protected final TestConfig config;
    private final TestTaskListener listener;

    protected TestTask(TestConfig config, TestTaskListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public TestConfig getConfig() {
        return config;
    }

    void run(TestRunner runner) {
        try {
            execute(runner);
        } catch (IOException e) {
            if (!runner.isCancelled()) {
                listener.onTestError(config, e instanceof java.net.ProtocolException
                        ? TestError.PROTOCOL_ERROR : TestError.CONNECTION_FAILED, e.getMessage());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected abstract void execute(TestRunner runner) throws IOException, InterruptedException;

    protected void setState(TestState state) {
        listener.onTestStateChanged(config, state);
    }
}
