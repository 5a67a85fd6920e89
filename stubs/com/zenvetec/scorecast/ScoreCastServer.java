// Stand-in for the ScoreCast backend and web frontend (an outside service that cannot be had here).
// Backend: POST /authorize/{TRIAL|SHORT|LONG} answers a JWT (header.payload.signature, HMAC-SHA256)
// whose exp is the period's length from now; POST /scores creates a cast and answers its id; POST
// /scores/{id} stores that cast's scores. Frontend: GET /cast/{id} answers the latest scores of the
// cast. It listens on 127.0.0.1 only; start it by hand with main(port).
package com.zenvetec.scorecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ScoreCastServer {

    /** Licence periods in days: the trial is shorter than the short period, which is shorter than the long. */
    public enum Period {
        TRIAL(3), SHORT(30), LONG(365);

        public final int days;

        Period(int days) {
            this.days = days;
        }
    }

    private final HttpServer server;
    private final byte[] secret = new byte[32];
    private final Map<String, String> latestScores = new ConcurrentHashMap<>();

    private ScoreCastServer(int port) throws IOException {
        new SecureRandom().nextBytes(secret);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/authorize/", this::authorize);
        server.createContext("/scores", this::scores);
        server.createContext("/cast/", this::cast);
        server.start();
    }

    /** Port 0 takes a free one. */
    public static ScoreCastServer start(int port) throws IOException {
        return new ScoreCastServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Period period;
        try {
            period = Period.valueOf(exchange.getRequestURI().getPath().substring("/authorize/".length()));
        } catch (IllegalArgumentException e) {
            answer(exchange, 400, null);
            return;
        }
        long exp = System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(period.days);
        String unsigned = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "."
                + base64Url("{\"period\":\"" + period + "\",\"exp\":" + exp + "}");
        answer(exchange, 200, "\"" + unsigned + "." + sign(unsigned) + "\"");
    }

    private void scores(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, null);
        } else if (path.equals("/scores")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            latestScores.put(id, "{}");
            answer(exchange, 200, "{\"id\":\"" + id + "\"}");
        } else if (latestScores.containsKey(path.substring("/scores/".length()))) {
            latestScores.put(path.substring("/scores/".length()), read(exchange.getRequestBody()));
            answer(exchange, 204, null);
        } else {
            answer(exchange, 404, null);
        }
    }

    private void cast(HttpExchange exchange) throws IOException {
        String scores = latestScores.get(exchange.getRequestURI().getPath().substring("/cast/".length()));
        answer(exchange, scores == null ? 404 : 200, scores);
    }

    private String sign(String unsigned) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server on the port given (8080 if none), as the app's application.properties expects. */
    public static void main(String[] args) throws IOException {
        ScoreCastServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ScoreCast stand-in on http://127.0.0.1:" + server.getPort() + " (frontend /cast/{id})");
    }
}
