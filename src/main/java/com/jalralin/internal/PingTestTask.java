/*
 * Opens a PING test on the test server. It then sends "PING i" count times and waits each time for
 * "PONG i", reporting every round trip in ms to the listener. Cancellation is checked before each
 * ping. A wrong answer aborts the test with a ProtocolException.
 */
package com.jalralin.internal;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.Socket;

/**
 * The latency test: pings the test server over one TCP connection and times each answer.
 */
public class PingTestTask extends TestTask {

    private final LatencyTestListener listener;

    public PingTestTask(PingTestConfig config, LatencyTestListener listener) {
        super(config, listener);
        this.listener = listener;
    }

    @Override
    protected void execute(TestRunner runner) throws IOException, InterruptedException {
        PingTestConfig ping = (PingTestConfig) config;
        // try-with-resources closes the connection, even when a ping fails.
        try (Socket socket = runner.openTest(ping, "PING")) {
            setState(TestState.REGISTER);
            setState(TestState.RUNNING);
            for (int i = 0; i < ping.count && !runner.isCancelled(); i++) {
                long start = System.nanoTime();
                TestRunner.send(socket, "PING " + i);
                String answer = TestRunner.readLine(socket);
                if (!("PONG " + i).equals(answer)) {
                    throw new ProtocolException("ping: " + answer);
                }
                // Nanoseconds are rounded to ms: 12,600,000 ns gives 13 ms.
                listener.onPingSample(ping, i, Math.round((System.nanoTime() - start) / 1e6));
                // The pause also follows the last ping.
                Thread.sleep(ping.sleep);
            }
        }
        // Only reached when no ping threw.
        setState(TestState.FINISHED);
    }
}
