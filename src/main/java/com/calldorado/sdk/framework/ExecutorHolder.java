package com.calldorado.sdk.framework;

/**
 * <p>Internal class that holds the the default executor used by the SDK.</p>
 *
 */
final class ExecutorHolder
{
    private ExecutorHolder() {}

    protected static TestExecutor getExecutor() {
        return DEFAULT_EXECUTOR;
    }
    /**
     * A single instance is created at class initialization. Every getExecutor call returns that
     * same object.
     */
    private static final TestExecutor DEFAULT_EXECUTOR = new DefaultTestExecutor();
}
