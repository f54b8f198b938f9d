/*
 * Checks the executor's HTTP request against a JDK HttpServer on a free loopback port. A token of
 * ok gives 200 with a JSON body and a custom header, while any other token gives 404 with a text
 * body. Once the server is stopped, the same request gives null. Plain JUnit runs it, with no
 * Robolectric.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DefaultTestExecutorTest {

    @Test
    public void requestGivesStatusHeadersAndBodyOrNullWhenUnreachable() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only a query starting with token=ok is known; every URL here carries a query, so
            // getQuery is never null.
            boolean known = exchange.getRequestURI().getQuery().startsWith("token=ok");
            byte[] body = (known ? "{\"nat\":{}}" : "Deployment Configuration Not Available.").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("uTimeSeconds", "1700000000");
            // The exact body length is sent, so the client reads a fixed-length response.
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The port is read after start because the system chose it.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/?token=";
        try {
            ParcelableResult ok = ExecutorHolder.getExecutor().buildRequest(new URL(base + "ok"));
            assertEquals(200, ok.getCode());
            assertEquals("{\"nat\":{}}", ok.getBody());
            // Headers come back as value lists keyed by name; the first value is the one the
            // handler set.
            assertEquals("1700000000", ok.getHeaders().get("uTimeSeconds").get(0));

            ParcelableResult missing = ExecutorHolder.getExecutor().buildRequest(new URL(base + "x"));
            assertEquals(404, missing.getCode());
            assertEquals("Deployment Configuration Not Available.", missing.getBody());
        } finally {
            // stop(0) closes at once, without waiting for open exchanges.
            server.stop(0);
        }
        // With nothing listening on the port, the failed connection is expected to give null
        // rather than an exception.
        assertNull(ExecutorHolder.getExecutor().buildRequest(new URL(base + "ok")));
    }
}
