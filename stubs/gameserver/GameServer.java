/*
 * Stand-in for the game server, which can't be had here: a small HTTP server on loopback, at the
 * port of assets/config.properties, started by the tests and the start.
 * /user/yz/login: state 101 with data built from the request's openid, nickname and loginType;
 * state 100 when the openid is empty. /pay/getOrderID: state 1 with a new orderID when the request
 * carries a sign; state 0 when it doesn't.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    private static final AtomicInteger ORDERS = new AtomicInteger();
    private static HttpServer server;
    /** The decoded parameters of the last order request. */
    public static volatile Map<String, String> lastOrderRequest;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/yz/login", GameServer::answer);
        server.createContext("/pay/getOrderID", GameServer::answer);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JSONObject login(Map<String, String> query) throws JSONException {
        JSONObject name = new JSONObject(query.getOrDefault("name", "{}"));
        if (name.optString("openid").isEmpty()) {
            return new JSONObject().put("state", 100);
        }
        JSONObject data = new JSONObject()
                .put("openid", name.getString("openid"))
                .put("nickname", name.optString("nickname"))
                .put("loginType", query.get("loginType"));
        return new JSONObject().put("state", 101).put("data", data);
    }

    private static JSONObject order(Map<String, String> query) throws JSONException {
        lastOrderRequest = query;
        if (query.getOrDefault("sign", "").isEmpty()) {
            return new JSONObject().put("state", 0);
        }
        String orderId = "YZ" + System.currentTimeMillis() + ORDERS.incrementAndGet();
        return new JSONObject().put("state", 1).put("data", new JSONObject().put("orderID", orderId));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JSONObject body;
        try {
            body = exchange.getHttpContext().getPath().equals("/pay/getOrderID") ? order(query) : login(query);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
