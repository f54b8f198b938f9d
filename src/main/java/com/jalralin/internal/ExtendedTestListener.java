/*
 * A test listener that also receives each route hop as it arrives.
 */
package com.jalralin.internal;

public interface ExtendedTestListener extends TestTaskListener {

    void onTraceRouteHop(TestConfig source, HopEvent hop);
}
