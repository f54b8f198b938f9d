package com.calldorado.sdk.framework;

import android.content.Context;

import java.net.URL;

/**
 * <p>Defines how test requests are built and run.
 * See {@link DefaultTestExecutor}.
 * </p>
 */
interface TestExecutor
{
    /**
     * Builds a result object for a URL. runRequest then executes a target, whose handler expects
     * that result type.
     */
    ParcelableResult buildRequest(URL url);

    void runRequest(RequestTarget<ParcelableResult> target, Context context);
}
