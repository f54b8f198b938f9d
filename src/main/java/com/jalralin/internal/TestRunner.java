/*
 * Runs a whole test run on its own thread. If configured, it first asks the control server for the
 * servers of tests that have none. It then runs the listener-accepted tests in order, then any
 * extended tests. Every socket it opens goes into a shared list, so cancel, called from another
 * thread, can close them and unblock waiting reads. An IOException after cancel is reported as
 * ABORTED rather than as an error. Lines are US-ASCII and end with "\n".
 */
package com.jalralin.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the tests of a {@link TestRunnerConfig} one after another on its own thread. The control
 * server and the test servers speak a line protocol over TCP: "SERVER &lt;test&gt;" names a test
 * server, "PING", "DOWNLOAD &lt;ms&gt;", "UPLOAD &lt;interval ms&gt;" and "ROUTE" start a test on it.
 */
public class TestRunner extends Thread {

    /**
     * Used both as the connect timeout and as the read timeout of every socket.
     */
    private static final int TIMEOUT_MS = 10000;

    private final TestRunnerConfig config;
    private final TestRunnerListener listener;
    private final List<Socket> sockets = new ArrayList<>();
    /**
     * Set by cancel on the caller's thread and read by the runner and its tasks.
     */
    private volatile boolean cancelled;

    public TestRunner(TestRunnerConfig config, TestRunnerListener listener) {
        super("TestRunner");
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (config.useControlServer) {
                requestServers();
            }
            // If the listener rejects the main tests they are skipped, but the extended tests are
            // still offered.
            if (listener.setTests(config.tests)) {
                listener.onRunnerConfig(config);
                listener.onRunnerStatus(RunnerStatus.INIT_TEST);
                runAll(config.tests);
            }
            if (config.extendedTests != null && !cancelled && listener.setExtendedTests(config.extendedTests)) {
                runAll(config.extendedTests);
            }
            listener.onRunnerStatus(cancelled ? RunnerStatus.ABORTED : RunnerStatus.END);
        } catch (IOException e) {
            // Closing sockets in cancel makes blocked reads throw, which ends up here as ABORTED.
            if (cancelled) {
                listener.onRunnerStatus(RunnerStatus.ABORTED);
            } else {
                // ProtocolException is a subclass of IOException and maps to PROTOCOL_ERROR; any
                // other I/O failure maps to CONNECTION_FAILED.
                listener.onRunnerError(e instanceof ProtocolException ? TestError.PROTOCOL_ERROR : TestError.CONNECTION_FAILED, e.getMessage());
                listener.onRunnerStatus(RunnerStatus.ERROR);
            }
        }
    }

    public void cancel() {
        cancelled = true;
        // Holds the same lock as open, so each socket is either registered before this loop closes
        // it or refused by open.
        synchronized (sockets) {
            for (Socket socket : sockets) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    boolean isCancelled() {
        return cancelled;
    }

    private void runAll(TestTask[] tasks) {
        for (TestTask task : tasks) {
            // Checked only between tasks; a running task sees cancellation through isCancelled or
            // through its closed socket.
            if (cancelled) {
                return;
            }
            if (task != null) {
                task.run(this);
            }
        }
    }

    /** Asks the control server for the server of each test that has none. */
    private void requestServers() throws IOException {
        listener.onControlConnectionState(ControlConnectionState.CONTROL_CONNECTING);
        try (Socket control = open(config.serverAddress)) {
            listener.onControlConnectionState(ControlConnectionState.CONTROL_REQUEST);
            for (TestTask task : config.tests) {
                if (task != null && task.getConfig().server == null) {
                    send(control, "SERVER " + task.getConfig().getType());
                    String answer = readLine(control);
                    // A missing answer (end of stream) or one without the "SERVER " prefix ends
                    // the whole run.
                    if (answer == null || !answer.startsWith("SERVER ")) {
                        throw new ProtocolException("control server: " + answer);
                    }
                    ServerConfig server = new ServerConfig();
                    server.ips = answer.substring(7).trim().split(" ");
                    task.getConfig().server = server;
                }
            }
        }
    }

    /** Opens a connection to the given test server on the runner's port. */
    Socket open(String address) throws IOException {
        Socket socket = new Socket();
        // The socket is registered before connecting, so cancel can also break a connect that is
        // still pending.
        synchronized (sockets) {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            sockets.add(socket);
        }
        // Every server, control or test, is reached on controlPort.
        socket.connect(new InetSocketAddress(address, config.controlPort), TIMEOUT_MS);
        socket.setSoTimeout(TIMEOUT_MS);
        return socket;
    }

    /** Opens a connection to the first answering server of a test and starts the command on it. */
    Socket openTest(TestConfig test, String command) throws IOException {
        String[] ips = test.getServer() != null && test.getServer().ips != null
                ? test.getServer().ips : new String[]{config.serverAddress};
        // Only thrown unchanged when the address list is empty.
        IOException failure = new IOException("no test server");
        for (String ip : ips) {
            Socket socket = null;
            try {
                socket = open(ip);
                send(socket, command);
                String answer = readLine(socket);
                if (!"OK".equals(answer)) {
                    socket.close();
                    throw new ProtocolException("test server: " + answer);
                }
                return socket;
            } catch (ProtocolException e) {
                throw e;
            } catch (IOException e) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
                failure = e;
            }
        }
        throw failure;
    }

    static void send(Socket socket, String line) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /** Reads one line byte by byte, so that no data behind it is taken from the stream; null at its end. */
    static String readLine(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        StringBuilder line = new StringBuilder();
        int b;
        // Each byte becomes one char, so only ASCII comes through intact. A "\r" before the "\n"
        // stays in the line.
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                // At end of stream a partial line is still returned; null only when nothing was
                // read.
                return line.length() == 0 ? null : line.toString();
            }
            line.append((char) b);
        }
        return line.toString();
    }
}
