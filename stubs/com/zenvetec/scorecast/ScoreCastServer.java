// Stand-in for the ScoreCast backend and web frontend (an outside service that cannot be had here).
// Backend: POST /authorize/{TRIAL|SHORT|LONG} answers a JWT (header.payload.signature, HMAC-SHA256)
// whose exp is the period's length from now; POST /scores creates a cast and answers its id; POST
// /scores/{id} stores that cast's scores. Both take the token as "Authorization: Bearer" and answer 401
// to a missing, badly signed or expired one, judged by the server's clock. Frontend: GET /cast/{id}
// answers the latest scores of the cast. It listens on 127.0.0.1 only; start it by hand with
// main(port), where each number of days typed moves its clock on.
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
import java.util.Scanner;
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

    /** The signing key lasts as long as the process, so a server restarted in it still takes its tokens. */
    private static final byte[] SECRET = new byte[32];

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    private final HttpServer server;
    private final Map<String, String> latestScores = new ConcurrentHashMap<>();
    private volatile long clockShiftSeconds;

    private ScoreCastServer(int port) throws IOException {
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

    /** Moves the server's clock on, so periods end that many days sooner. */
    public void moveClockOn(int days) {
        clockShiftSeconds += TimeUnit.DAYS.toSeconds(days);
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockShiftSeconds;
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Period period;
        try {
            period = Period.valueOf(exchange.getRequestURI().getPath().substring("/authorize/".length()));
        } catch (IllegalArgumentException e) {
            answer(exchange, 400, null);
            return;
        }
        long exp = now() + TimeUnit.DAYS.toSeconds(period.days);
        String unsigned = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "."
                + base64Url("{\"period\":\"" + period + "\",\"exp\":" + exp + "}");
        answer(exchange, 200, "\"" + unsigned + "." + sign(unsigned) + "\"");
    }

    private void scores(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, null);
        } else if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
            answer(exchange, 401, null);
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

    /** A bearer token that this key signed and whose exp is still ahead of the server's clock. */
    private boolean authorized(String header) {
        String[] parts = header == null || !header.startsWith("Bearer ") ? new String[0] : header.substring(7).split("\\.");
        if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) {
            return false;
        }
        String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        return now() < Long.parseLong(payload.replaceAll(".*\"exp\":(\\d+).*", "$1"));
    }

    private String sign(String unsigned) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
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

    /**
     * Starts the server on the port given (8080 if none), as the app's application.properties expects;
     * each number of days typed then moves its clock on.
     */
    public static void main(String[] args) throws IOException {
        ScoreCastServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ScoreCast stand-in on http://127.0.0.1:" + server.getPort() + " (frontend /cast/{id})");
        for (Scanner days = new Scanner(System.in); days.hasNextInt(); ) {
            server.moveClockOn(days.nextInt());
        }
    }
}
