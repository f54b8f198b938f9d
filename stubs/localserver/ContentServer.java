// Stand-in for the content servers the app fetches from (the news and shopping-stores API, and the games
// list API, the privacy text), which cannot be had here. It answers on this machine from the JSON files in stubs/localserver/data,
// computing each answer from the request: the country in the path, the time and MD5 signature of a news
// request, the publisher id and options of a games request, the country and ad unit of an in-house ads request. The app's setting api_base_url (or the system
// property messenger.api.base_url) points at it. Run alone: ContentServer.main([port]).
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {
    static final String PACKAGE = "messenger.chat.social.messenger";
    /** A signed news request is accepted this many seconds either side of the server's clock. */
    static final long MAX_SKEW_SECONDS = 300;

    private final File dataDir;
    private HttpServer server;

    public ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the loopback address; port 0 picks a free port. Returns the base URL, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        try {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+", "").split("/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.length == 1 && path[0].equals("privacy")) {
                send(exchange, 200, "text/html; charset=utf-8", text("privacy.html"));
                return;
            }
            JsonElement answer = null;
            if (path.length == 2 && path[0].equals("pp") && path[1].equals("messenger")) answer = privacyPolicy();
            else if (path.length == 2 && path[0].equals("news")) answer = news(path[1], query);
            else if (path.length == 2 && path[0].equals("messenger") && path[1].equals("adconfig")) answer = read("adconfig.json");
            else if (path.length == 2 && path[0].equals("messenger")) answer = stores(path[1]);
            else if (path.length == 3 && path[0].equals("ads")) answer = inHouseAds(path[1], path[2]);
            else if (path.length == 2 && path[0].equals("v3") && path[1].equals("games")) answer = games(query);
            if (answer == null) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            } else {
                status = 200;
                body = new Gson().toJson(answer);
            }
        } catch (SecurityException e) {
            status = 403;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** pp/messenger: the privacy text as {content}. */
    private JsonElement privacyPolicy() throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("content", text("privacy.html"));
        return answer;
    }

    /** news/{country}?t=&h=: h must be the MD5 of "t|package|t", t within MAX_SKEW_SECONDS of now. */
    private JsonElement news(String country, Map<String, String> query) throws IOException {
        String t = query.get("t");
        String h = query.get("h");
        long time;
        try {
            time = Long.parseLong(t);
        } catch (NumberFormatException e) {
            throw new SecurityException("bad time");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - time) > MAX_SKEW_SECONDS) throw new SecurityException("stale request");
        if (!md5(t + "|" + PACKAGE + "|" + t).equals(h)) throw new SecurityException("bad signature");
        JsonArray postList = new JsonArray();
        for (JsonElement e : read("posts.json").getAsJsonArray()) {
            JsonObject post = e.getAsJsonObject();
            if (!post.get("country").getAsString().equalsIgnoreCase(country)) continue;
            JsonObject out = post.deepCopy();
            out.remove("country");
            out.remove("ageSeconds");
            // Stories are dated relative to the request, so "x minutes ago" reads the same on every run.
            out.addProperty("timestamp", String.valueOf(time - post.get("ageSeconds").getAsLong()));
            postList.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", postList.size());
        answer.add("posts", postList);
        return answer;
    }

    /** messenger/{country}: the stores offered in that country, or those marked for every country ("*"). */
    private JsonElement stores(String country) throws IOException {
        JsonArray storeList = new JsonArray();
        for (JsonElement e : read("stores.json").getAsJsonArray()) {
            JsonObject store = e.getAsJsonObject();
            boolean offered = false;
            for (JsonElement c : store.getAsJsonArray("countries")) {
                offered |= c.getAsString().equals("*") || c.getAsString().equalsIgnoreCase(country);
            }
            if (!offered) continue;
            JsonObject out = store.deepCopy();
            out.remove("countries");
            storeList.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", storeList.size());
        answer.add("stores", storeList);
        return answer;
    }

    /** ads/{country}/{unit}: our own ads booked for that ad unit in that country (or for every country, "*"). */
    private JsonElement inHouseAds(String country, String unit) throws IOException {
        JsonArray ads = new JsonArray();
        for (JsonElement e : read("ads.json").getAsJsonArray()) {
            JsonObject ad = e.getAsJsonObject();
            boolean booked = false;
            for (JsonElement u : ad.getAsJsonArray("units")) booked |= u.getAsString().equals(unit);
            boolean offered = false;
            for (JsonElement c : ad.getAsJsonArray("countries")) {
                offered |= c.getAsString().equals("*") || c.getAsString().equalsIgnoreCase(country);
            }
            if (!booked || !offered) continue;
            JsonObject out = ad.deepCopy();
            out.remove("units");
            out.remove("countries");
            ads.add(out);
        }
        return ads;
    }

    /** v3/games?id=publisher[&appendParams=true]: that publisher's games; appendParams adds the id to each play URL. */
    private JsonElement games(Map<String, String> query) throws IOException {
        JsonObject data = read("games.json").getAsJsonObject();
        String id = query.get("id");
        boolean known = false;
        for (JsonElement p : data.getAsJsonArray("publishers")) known |= p.getAsString().equals(id);
        if (!known) throw new SecurityException("unknown publisher");
        JsonArray games = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject().deepCopy();
            if ("true".equals(query.get("appendParams"))) {
                String url = game.get("url").getAsString();
                game.addProperty("url", url + (url.contains("?") ? "&" : "?") + "id=" + id);
            }
            games.add(game);
        }
        JsonObject answer = new JsonObject();
        answer.add("games", games);
        return answer;
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(text(name));
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        System.out.println(new ContentServer(new File("stubs/localserver/data")).start(port));
    }
}
