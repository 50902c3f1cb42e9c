/* Stand-in for the payment gateway's UPI push service: a local HTTP server whose /upi/verify and /upi/finish settle a payuId on its POLLS_TO_SETTLE-th (3rd) request. */
package com.payu.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Both endpoints take {"payuId": …} and count the requests per payuId: before the third they answer
 * {"payuId": …, "result": "pending"}, from the third on the final status "success". A body without
 * a payuId gets HTTP 400 with a plain-text reason.
 */
public class UpiPushService {

    public static final int POLLS_TO_SETTLE = 3;

    private final HttpServer server;
    private final Map<String, Integer> polls = new ConcurrentHashMap<>();

    /** Starts on the loopback address at a free port. */
    public UpiPushService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upi/verify", this::answer);
        server.createContext("/upi/finish", this::answer);
        server.start();
    }

    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int code = 200;
        String reply;
        try {
            String payuId = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getString("payuId");
            int count = polls.merge(payuId, 1, Integer::sum);
            reply = new JSONObject().put("payuId", payuId)
                    .put("result", count < POLLS_TO_SETTLE ? "pending" : "success").toString();
        } catch (JSONException e) {
            code = 400;
            reply = "Bad request: " + e.getMessage();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
