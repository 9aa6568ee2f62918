// Stand-in for the EZVIZ open REST API (open.ys7.com) on this machine. It keeps each device's
// sound, light and all-day-recording switches (default on) and counts mirror commands. A request
// without an access token answers 110002 (token expired). start() sets the app's setting
// smarthome.ezviz to it.
package com.videogo.openapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OpenApiServer implements HttpHandler {
    private static HttpServer server;
    /** "serial/switch" → 0 or 1; switch is sound, light or fullday; "serial/mirror" counts mirrors. */
    public static final Map<String, Integer> switches = new HashMap<>();

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/lapp/device/", new OpenApiServer());
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("smarthome.ezviz", base);
        return base;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String path = exchange.getRequestURI().getPath().substring("/api/lapp/device/".length());
        // Any serial is served, even one that is not on the account, where the real API answers
        // with an error.
        String serial = form.get("deviceSerial");
        String answer;
        String token = form.get("accessToken");
        // Any non-empty token other than "null" passes; the real API also rejects tokens that are
        // invalid or expired.
        if (token == null || token.isEmpty() || "null".equals(token)) {
            answer = "{\"code\":\"110002\",\"msg\":\"accessToken expired\"}";
        } else if (path.equals("ptz/mirror")) {
            // Only counted here; the real command flips the camera's picture.
            synchronized (switches) {
                Integer count = switches.get(serial + "/mirror");
                switches.put(serial + "/mirror", count == null ? 1 : count + 1);
            }
            answer = "{\"code\":\"200\",\"msg\":\"ok\"}";
        } else {
            // sound/switch/status, light/switch/set, fullday/record/switch/status ...
            String name = path.substring(0, path.indexOf('/'));
            int enable;
            synchronized (switches) {
                if (path.endsWith("/set")) {
                    switches.put(serial + "/" + name, Integer.parseInt(form.get("enable")));
                }
                Integer kept = switches.get(serial + "/" + name);
                enable = kept == null ? 1 : kept;
            }
            answer = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"deviceSerial\":\"" + serial
                    + "\",\"channelNo\":1,\"enable\":" + enable + "}}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        String text = bytes.toString("UTF-8") + (query == null ? "" : "&" + query);
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
