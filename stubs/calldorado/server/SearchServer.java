/*
 * Stand-in for the caller-ID SDK's search server: a small HTTP server on this machine that answers
 * "GET ?phone=<number>" from the entries of a data file (search-data.json beside this file), in the
 * JSON form that Search.fromJson reads: {"ret":0,"items":[...]} for a match on the number's last
 * eight digits, {"ret":1,"items":[]} for none, 400 without a number. ClientConfig's server address
 * (setServerAddress) points the SDK at it. It counts the requests it answers.
 */
package calldorado.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchServer {

	private final HttpServer server;
	private final JSONArray entries;
	private final AtomicInteger requests = new AtomicInteger();

	public SearchServer(Path dataFile) throws IOException, JSONException {
		entries = new JSONArray(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The URL to give ClientConfig.setServerAddress. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/search";
	}

	public int getRequestCount() {
		return requests.get();
	}

	public void stop() {
		server.stop(0);
	}

	static String lastDigits(String number) {
		String digits = number.replaceAll("[^0-9]", "");
		return digits.length() > 8 ? digits.substring(digits.length() - 8) : digits;
	}

	JSONObject answer(String number) throws JSONException {
		JSONArray items = new JSONArray();
		String wanted = lastDigits(number);
		for (int i = 0; i < entries.length() && !wanted.isEmpty(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			JSONArray phones = entry.getJSONArray("phones");
			for (int p = 0; p < phones.length(); p++) {
				if (lastDigits(phones.getJSONObject(p).getString("number")).equals(wanted)) {
					items.put(entry);
					break;
				}
			}
		}
		return new JSONObject().put("ret", items.length() > 0 ? 0 : 1).put("items", items);
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		String query = exchange.getRequestURI().getRawQuery();
		String number = null;
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("phone=")) {
					number = URLDecoder.decode(pair.substring(6), "UTF-8");
				}
			}
		}
		int code;
		String body;
		try {
			if (number == null || lastDigits(number).isEmpty()) {
				code = 400;
				body = "phone missing";
			} else {
				code = 200;
				body = answer(number).toString();
			}
		} catch (JSONException e) {
			code = 500;
			body = e.getMessage();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", code == 200 ? "application/json" : "text/plain");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
