/*
 * Stand-in for the ad-unit automation server (admob-automation.example) that SdkInitListener asks
 * for this app's ad unit ids: a small local HTTP server. It checks the request's signed token
 * (HS256, with the signing key it is started with; audience "dapps", api "users") and answers the
 * apps of apps.json that belong to the token's user_id. Start it, then point the app at it with the
 * system property admob.automation.url.
 */
package adautomation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AdAutomationServer {
    private final HttpServer server;
    private final String signingKey;
    private final JSONArray apps;

    public AdAutomationServer(String signingKey) throws IOException {
        this.signingKey = signingKey;
        try (InputStream in = AdAutomationServer.class.getResourceAsStream("apps.json")) {
            apps = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException("apps.json unreadable", e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/app", this::handle);
        server.start();
    }

    /** The URL to give the app as admob.automation.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/app";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject claims = auth == null || !auth.startsWith("Bearer ") ? null : verify(auth.substring(7));
        if (!"GET".equals(exchange.getRequestMethod()) || claims == null
                || !"dapps".equals(claims.optString("aud")) || !"users".equals(claims.optString("api"))) {
            send(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        JSONArray owned = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            if (app.optString("owner").equals(claims.optString("user_id"))) owned.put(app);
        }
        send(exchange, 200, "{\"apps\":" + owned + "}");
    }

    /** The token's claims when its signature is right, else null. */
    private JSONObject verify(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length != 3) return null;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) return null;
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
