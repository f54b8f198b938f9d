/*
 * A throughput configuration whose type marks the test as an upload.
 */
package com.jalralin.internal;

public class UploadTestConfig extends ThroughputTestConfig {

    @Override
    public TestType getType() {
        return TestType.TEST_TCPUPLOAD;
    }
}
