/*
 * Throughput test settings whose type marks them as a TCP download test.
 */
package com.jalralin.internal;

public class DownloadTestConfig extends ThroughputTestConfig {

    @Override
    public TestType getType() {
        return TestType.TEST_TCPDOWNLOAD;
    }
}
