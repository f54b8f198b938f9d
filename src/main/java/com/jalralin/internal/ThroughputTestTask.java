/*
 * Runs a download or upload measurement over one or more sockets opened through the runner. Each
 * socket gets its own thread, which either reads or writes random 64 KiB blocks and adds the bytes
 * to a shared counter. Meanwhile the calling thread wakes once per reporting interval and reports
 * how much the counter grew. The threads share a done flag and a failure field, which the calling
 * thread rethrows after joining them. For an upload, each socket then returns a SERIES line, and
 * these lines are summed per interval. FINISHED is reported only when nothing threw.
 */
package com.jalralin.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The download or upload test: moves bytes over testSockets connections for measureLength ms and
 * reports the bytes of each reporting interval. For the upload, the server's count of each
 * interval comes back as a series.
 */
public class ThroughputTestTask extends TestTask {

    private final ThroughputTestListener listener;
    /**
     * Holds the bytes moved by all sockets together. The transfer threads write it and the
     * sampling loop reads it.
     */
    private final AtomicLong transferred = new AtomicLong();
    /**
     * Set once the transfers must stop. A transfer error after this point comes from sockets
     * closed on purpose and is not recorded.
     */
    private volatile boolean done;
    private volatile IOException failure;

    public ThroughputTestTask(ThroughputTestConfig config, ThroughputTestListener listener) {
        super(config, listener);
        this.listener = listener;
    }

    @Override
    protected void execute(TestRunner runner) throws IOException, InterruptedException {
        final ThroughputTestConfig test = (ThroughputTestConfig) config;
        final boolean upload = test.getType() == TestType.TEST_TCPUPLOAD;
        // There is always at least one socket, even when testSockets is zero or negative.
        Socket[] sockets = new Socket[Math.max(1, test.testSockets)];
        try {
            sockets[0] = runner.openTest(test, upload ? "UPLOAD " + test.reportingInterval : "DOWNLOAD " + test.measureLength);
            // Both stages are reported only after the first socket has opened. The remaining
            // sockets open during SETUP_SOCKETS.
            setState(TestState.REGISTER);
            setState(TestState.SETUP_SOCKETS);
            for (int i = 1; i < sockets.length; i++) {
                sockets[i] = runner.openTest(test, upload ? "UPLOAD " + test.reportingInterval : "DOWNLOAD " + test.measureLength);
            }
            setState(TestState.RUNNING);

            final byte[] payload = new byte[64 * 1024];
            new Random().nextBytes(payload);
            final long start = System.nanoTime();
            // The deadline is in nanoseconds. For example, measureLength 10000 gives start +
            // 10,000,000,000.
            final long end = start + test.measureLength * 1000000L;
            Thread[] transfers = new Thread[sockets.length];
            for (int i = 0; i < sockets.length; i++) {
                final Socket socket = sockets[i];
                TestRunner.send(socket, "START");
                transfers[i] = new Thread(() -> transfer(socket, upload, payload, end));
                transfers[i].start();
            }

            // For example, measureLength 10000 and reportingInterval 500 give 20 samples, and the
            // last one falls due at 10 s.
            int samples = (int) (test.measureLength / test.reportingInterval);
            long last = 0;
            for (int i = 0; i < samples && !runner.isCancelled(); i++) {
                // Sample i is due at start + (i+1) intervals. Sleeping until that absolute time
                // keeps a late wakeup from shifting every later sample.
                long wait = (start + (i + 1) * test.reportingInterval * 1000000L - System.nanoTime()) / 1000000L;
                if (wait > 0) {
                    Thread.sleep(wait);
                }
                long now = transferred.get();
                // Subtracting the previous total makes each report cover only one interval's
                // bytes.
                listener.onThroughputSample(test, i, now - last);
                last = now;
            }
            // Download readers block until their stream ends, so closing the sockets is what stops
            // them. Upload writers stop on their own at the deadline.
            if (!upload) {
                done = true;
                closeAll(sockets);
            }
            // Waits for every transfer thread, so that the final count and any failure are
            // complete before they are read.
            for (Thread transfer : transfers) {
                transfer.join();
            }
            if (failure != null) {
                throw failure;
            }
            if (upload) {
                long[] series = new long[0];
                long received = 0;
                for (Socket socket : sockets) {
                    String answer = TestRunner.readLine(socket);
                    // After its output was shut down, each socket must answer with one SERIES
                    // line.
                    if (answer == null || !answer.startsWith("SERIES")) {
                        throw new ProtocolException("upload: " + answer);
                    }
                    // For example, "SERIES 10 20" becomes ["10", "20"]. A doubled space yields an
                    // empty token, which is skipped below.
                    String[] counts = answer.substring(6).trim().split(" ");
                    // Sockets may report different numbers of intervals, so the sum array grows to
                    // the longest one.
                    if (counts.length > series.length) {
                        series = java.util.Arrays.copyOf(series, counts.length);
                    }
                    for (int i = 0; i < counts.length; i++) {
                        if (!counts[i].isEmpty()) {
                            long count;
                            try {
                                count = Long.parseLong(counts[i]);
                            } catch (NumberFormatException e) {
                                throw new ProtocolException("upload: " + answer);
                            }
                            // Counts at the same index are added across sockets. For example,
                            // socket A sends 10 20 and socket B sends 5, giving series [15, 20]
                            // and received 35.
                            series[i] += count;
                            received += count;
                        }
                    }
                }
                listener.onThroughputSeries(test, samples, test.measureLength, received, series);
            }
            listener.onBytesTransferred(test, transferred.get());
            listener.onTransferFinished(test, (System.nanoTime() - start) / 1000000L);
        } finally {
            done = true;
            closeAll(sockets);
        }
        // Reached only when nothing threw. Errors are reported by TestTask.run instead.
        setState(TestState.FINISHED);
    }

    /** Reads until the server ends the download, or writes until the upload's end time. */
    private void transfer(Socket socket, boolean upload, byte[] payload, long end) {
        try {
            if (upload) {
                OutputStream out = socket.getOutputStream();
                while (System.nanoTime() < end && !done) {
                    out.write(payload);
                    transferred.addAndGet(payload.length);
                }
                out.flush();
                // Half-closing the socket tells the server the upload is over, while keeping it
                // open for the SERIES answer.
                socket.shutdownOutput();
            } else {
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[payload.length];
                int read;
                // read returns -1 at end of stream, or fails once the socket is closed.
                while ((read = in.read(buffer)) > 0) {
                    transferred.addAndGet(read);
                }
            }
        } catch (IOException e) {
            // Errors caused by the deliberate close after done are dropped.
            if (!done) {
                failure = e;
            }
        }
    }

    private static void closeAll(Socket[] sockets) {
        for (Socket socket : sockets) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
