/*
 * Runs the route test over a socket opened with ROUTE. After sending START it reads lines until
 * END, turns each "HOP <number> <host>" line into a HopEvent with one reply, and hands that event
 * to the listener at once. Any other line, or a non-numeric hop number, ends the test with
 * ProtocolException.
 */
package com.jalralin.internal;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.Socket;

/**
 * The extended test: the test server answers with the hops it sees between itself and the device;
 * each hop's latency is the time until its line arrived.
 */
public class ExtendedTestTask extends TestTask {

    private final ExtendedTestListener listener;

    public ExtendedTestTask(ExtendedTestConfig config, ExtendedTestListener listener) {
        super(config, listener);
        this.listener = listener;
    }

    @Override
    protected void execute(TestRunner runner) throws IOException {
        try (Socket socket = runner.openTest(config, "ROUTE")) {
            setState(TestState.REGISTER);
            setState(TestState.RUNNING);
            long start = System.nanoTime();
            TestRunner.send(socket, "START");
            String line;
            while (!"END".equals(line = TestRunner.readLine(socket))) {
                // A null line from a closed stream gives an empty parts array, so it is reported
                // as a protocol error instead of looping.
                String[] parts = line == null ? new String[0] : line.split(" ");
                if (parts.length != 3 || !parts[0].equals("HOP")) {
                    throw new ProtocolException("route: " + line);
                }
                HopEvent hop = new HopEvent();
                try {
                    hop.hopInfo.hopNumber = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    throw new ProtocolException("route: " + line);
                }
                HopReply reply = new HopReply();
                reply.host = parts[2];
                // Latency counts milliseconds since START was sent, truncated, so a line arriving
                // 42.7 ms later gives 42.
                reply.latency = (int) ((System.nanoTime() - start) / 1000000L);
                hop.hopInfo.replies.add(reply);
                listener.onTraceRouteHop(config, hop);
            }
        }
        setState(TestState.FINISHED);
    }
}
