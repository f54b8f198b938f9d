// Stand-in for the measurement framework's test servers (throughput download and upload, server response,
// the video pages and media, and the export upload), which cannot be had here. It answers on this machine
// over HTTP: "download?bytes=N" sends N random bytes, "upload" reads and counts the request body,
// "response" answers at once (the latency test times the round trip), "video/<id>" (or ".../videos/<id>") is a video page whose
// og:video tag names "media/<id>.mp4", "get_video_info?video_id=<id>" lists that media as a stream with its
// itag, "media/<name>" sends the media's bytes, and "export" stores the uploaded file under its name.
// The framework's URL settings point at it. Run alone: QosTestServer.main([port]).
package qosserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class QosTestServer {
    /** The itag under which a stream of each video is listed. */
    public static final int VIDEO_ITAG = 18;

    private final Random random = new Random();
    private final AtomicLong bytesSent = new AtomicLong();
    private final AtomicLong bytesReceived = new AtomicLong();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private HttpServer server;
    private String baseUrl;

    /** Starts on the loopback address; port 0 picks a free port. Returns the base URL, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Body bytes sent by "download" and "media". */
    public long bytesSent() {
        return bytesSent.get();
    }

    /** Body bytes read by "upload". */
    public long bytesReceived() {
        return bytesReceived.get();
    }

    /** The file uploaded to "export" under this name, or null. */
    public byte[] upload(String name) {
        return uploads.get(name);
    }

    public Map<String, byte[]> uploads() {
        return uploads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("download") && method.equals("GET")) {
                long length = query.containsKey("bytes") ? Long.parseLong(query.get("bytes")) : 1 << 20;
                sendRandom(exchange, length);
            } else if (path.equals("upload") && (method.equals("PUT") || method.equals("POST"))) {
                long read = drain(exchange.getRequestBody(), null, bytesReceived);
                send(exchange, 200, "text/plain", String.valueOf(read).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("response")) {
                drain(exchange.getRequestBody(), null, null);
                send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("(.*/)?videos?/[^/]+")) {
                String id = path.substring(path.lastIndexOf('/') + 1);
                // Named as the real site names it (https); the system property qos.video.server maps it back here.
                String media = baseUrl.replaceFirst("^http:", "https:") + "media/" + id + ".mp4";
                StringBuilder page = new StringBuilder("<html><head><title>").append(id).append("</title>\n")
                        .append("<meta property=\"og:video\" content=\"").append(media).append("\" />\n</head><body>");
                // The page's player data names the standard-definition source; long enough to be read as a page.
                page.append("<script>var player = {sd_src:\"").append(media).append("\",};</script>");
                page.append("</body></html>");
                send(exchange, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("get_video_info") && query.containsKey("video_id")) {
                String media = baseUrl.replaceFirst("^http://", "https://r") + "media/" + query.get("video_id")
                        + ".mp4?googlevideo.com/videoplayback?itag=" + VIDEO_ITAG + "&id=" + query.get("video_id");
                String info = "status=ok&video_id=" + query.get("video_id") + "&title=" + query.get("video_id")
                        + "&url_encoded_fmt_stream_map=" + URLEncoder.encode("url=" + media + ";", "UTF-8");
                send(exchange, 200, "text/plain", info.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("media/") && method.equals("HEAD")) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            } else if (path.startsWith("media/") && method.equals("GET")) {
                sendRandom(exchange, query.containsKey("bytes") ? Long.parseLong(query.get("bytes")) : 256 * 1024);
            } else if (path.equals("export") && (method.equals("POST") || method.equals("PUT"))) {
                String name = exchange.getRequestHeaders().getFirst("X-File-Name");
                if (name == null) name = query.get("name");
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                drain(exchange.getRequestBody(), body, null);
                if (name == null || body.size() == 0) {
                    send(exchange, 400, "text/plain", "file name and body required".getBytes(StandardCharsets.UTF_8));
                } else {
                    uploads.put(name, body.toByteArray());
                    send(exchange, 200, "text/plain", String.valueOf(body.size()).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendRandom(HttpExchange exchange, long length) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, length);
        byte[] chunk = new byte[8192];
        try (OutputStream out = exchange.getResponseBody()) {
            long left = length;
            while (left > 0) {
                random.nextBytes(chunk);
                int n = (int) Math.min(chunk.length, left);
                out.write(chunk, 0, n);
                left -= n;
                bytesSent.addAndGet(n);
            }
        } catch (IOException e) {
            // the client stopped reading (a timed or cancelled test)
        }
    }

    private static long drain(InputStream in, OutputStream copy, AtomicLong counter) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            total += n;
            if (counter != null) counter.addAndGet(n);
            if (copy != null) copy.write(buffer, 0, n);
        }
        return total;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new ConcurrentHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(new QosTestServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8093));
    }
}
