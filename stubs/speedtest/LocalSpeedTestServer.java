package speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the insight SDK's speed test servers (control server and test server in one): a
 * TCP server on a free port of this machine that speaks the speed test's line protocol.
 * "SERVER &lt;test&gt;" names the test server (this one, under the address the client reached);
 * "PING" echoes "PING n" as "PONG n"; "DOWNLOAD &lt;ms&gt;" sends random bytes for that long;
 * "UPLOAD &lt;ms&gt;" counts the bytes received in each interval of that length and answers the series;
 * "ROUTE" names the hops it sees to the client. Each test command is answered "OK" and starts at
 * "START". Each connection moves at most the given number of bytes a second, as over a real link.
 * Point the SDK at it with the system property "jalralin.speedtest.server".
 */
public class LocalSpeedTestServer implements Runnable {

    private final ServerSocket serverSocket;
    private final long bytesPerSecond;

    public LocalSpeedTestServer(long bytesPerSecond) throws IOException {
        this.bytesPerSecond = bytesPerSecond;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "LocalSpeedTestServer");
        thread.setDaemon(true);
        thread.start();
    }

    public String address() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread connection = new Thread(() -> serve(socket), "LocalSpeedTestServer-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            String line;
            while ((line = readLine(s.getInputStream())) != null) {
                String[] command = line.split(" ");
                switch (command[0]) {
                    case "SERVER":
                        send(s, "SERVER " + s.getLocalAddress().getHostAddress());
                        break;
                    case "PING":
                        send(s, "OK");
                        echo(s);
                        return;
                    case "DOWNLOAD":
                        send(s, "OK");
                        awaitStart(s);
                        download(s, Long.parseLong(command[1]));
                        return;
                    case "UPLOAD":
                        send(s, "OK");
                        awaitStart(s);
                        upload(s, Long.parseLong(command[1]));
                        return;
                    case "ROUTE":
                        send(s, "OK");
                        awaitStart(s);
                        // a client on this machine is reached directly: one hop
                        send(s, "HOP 1 " + s.getInetAddress().getHostAddress());
                        send(s, "END");
                        return;
                    default:
                        send(s, "ERROR unknown command " + command[0]);
                        return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent a malformed command
        }
    }

    private static void echo(Socket s) throws IOException {
        String line;
        while ((line = readLine(s.getInputStream())) != null) {
            if (!line.startsWith("PING ")) {
                send(s, "ERROR expected PING");
                return;
            }
            send(s, "PONG " + line.substring(5));
        }
    }

    private void download(Socket s, long millis) throws IOException {
        byte[] payload = new byte[16 * 1024];
        new Random().nextBytes(payload);
        OutputStream out = s.getOutputStream();
        long start = System.nanoTime();
        long end = start + millis * 1000000L;
        long sent = 0;
        while (System.nanoTime() < end) {
            out.write(payload);
            sent += payload.length;
            pace(start, sent);
        }
        out.flush();
    }

    private void upload(Socket s, long intervalMillis) throws IOException {
        InputStream in = s.getInputStream();
        List<Long> series = new ArrayList<>();
        byte[] buffer = new byte[16 * 1024];
        long start = System.nanoTime();
        long received = 0;
        int read;
        while ((read = in.read(buffer)) > 0) {
            received += read;
            pace(start, received);
            int slot = (int) ((System.nanoTime() - start) / 1000000L / intervalMillis);
            while (series.size() <= slot) {
                series.add(0L);
            }
            series.set(slot, series.get(slot) + read);
        }
        StringBuilder answer = new StringBuilder("SERIES");
        for (long bytes : series) {
            answer.append(' ').append(bytes);
        }
        send(s, answer.toString());
    }

    /** Waits until the bytes so far fit the connection's rate. */
    private void pace(long start, long bytes) throws IOException {
        long due = start + bytes * 1000000000L / bytesPerSecond - System.nanoTime();
        if (due > 0) {
            try {
                Thread.sleep(due / 1000000L, (int) (due % 1000000L));
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    private static void awaitStart(Socket s) throws IOException {
        String line = readLine(s.getInputStream());
        if (!"START".equals(line)) {
            throw new IOException("expected START, got " + line);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return line.length() == 0 ? null : line.toString();
            }
            line.append((char) b);
        }
        return line.toString();
    }

    private static void send(Socket s, String line) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
