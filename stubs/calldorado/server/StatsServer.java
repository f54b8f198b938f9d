/*
 * Stand-in for the caller-ID SDK's stats server (the Report.ashx endpoint): a small HTTP server on
 * this machine. It takes what StatsCommunicationService posts (one request line of key=value;
 * pairs, then one event line per event), checks each line and keeps the events it accepts.
 * ClientConfig's stats URL (setStatsUrl) points the SDK at it.
 */
package calldorado.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatsServer {

	private final HttpServer server;
	private final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public StatsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The URL to give ClientConfig.setStatsUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/r/Report.ashx";
	}

	public List<Map<String, String>> getEvents() {
		synchronized (events) {
			return new ArrayList<Map<String, String>>(events);
		}
	}

	public List<Map<String, String>> getRequests() {
		synchronized (requests) {
			return new ArrayList<Map<String, String>>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** "a=1;b=2;" as a map; null when a pair has no "=". */
	static Map<String, String> parse(String line) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : line.split(";")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				return null;
			}
			map.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return map;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int code;
		String answer;
		if (!"POST".equals(exchange.getRequestMethod())) {
			code = 405;
			answer = "POST only";
		} else {
			String[] lines = read(exchange.getRequestBody()).split("\n");
			Map<String, String> request = parse(lines[0]);
			List<Map<String, String>> batch = new ArrayList<Map<String, String>>();
			String error = request == null || !request.containsKey("package") || !request.containsKey("version") ? "bad request line" : null;
			for (int i = 1; i < lines.length && error == null; i++) {
				Map<String, String> event = parse(lines[i]);
				if (event == null || event.get("event") == null || event.get("time") == null || !event.get("time").matches("\\d+")) {
					error = "bad event line " + i;
				} else {
					batch.add(event);
				}
			}
			if (error == null) {
				requests.add(request);
				events.addAll(batch);
				code = 200;
				answer = "OK " + batch.size();
			} else {
				code = 400;
				answer = error;
			}
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
