/*
 * Stand-in for the HTTP servers the app and its library name: the config and banner file hosts
 * (apps-server.example, ads-config.example, ...), the feedback server and the key server
 * (server.example) and the crash report collector ACRA posts to. Loopback only; the app reaches
 * it through the JVM's http proxy properties, not through changed addresses.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer implements Closeable {

    private static final int HASH_FEEDBACK_PREFIX_LENGTH = 10;

    private final File servedRoot;
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final List<String> feedbacks = new CopyOnWriteArrayList<String>();
    private final List<String> keyRequests = new CopyOnWriteArrayList<String>();
    private final List<String> crashReports = new CopyOnWriteArrayList<String>();
    private HttpServer server;

    public StandInServer(File servedRoot) {
        this.servedRoot = servedRoot;
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public StandInServer installAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    public List<String> getRequests() {
        return requests;
    }

    public List<String> getFeedbacks() {
        return feedbacks;
    }

    public List<String> getKeyRequests() {
        return keyRequests;
    }

    public List<String> getCrashReports() {
        return crashReports;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            // A proxied request carries the absolute URI, a direct one only the Host header.
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            String path = uri.getRawPath();
            requests.add(exchange.getRequestMethod() + " http://" + host + path
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            Map<String, String> query = parseQuery(uri.getRawQuery());

            // Every POST is logged as a crash report and answered OK whatever its host and path,
            // so a POST the app makes to any other server also lands here.
            if ("POST".equals(exchange.getRequestMethod())) {
                crashReports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer(exchange, 200, "OK");
            } else if ("server.example".equals(host) && "/feedbackApp/index.php".equals(path)) {
                String appName = value(query, "n");
                String feedback = value(query, "feedback");
                String prefix = feedback.substring(0, Math.min(HASH_FEEDBACK_PREFIX_LENGTH, feedback.length()));
                String hash = md5Hex("SALT_PART_1" + prefix + "SALT_PART_2" + appName + "SALT_PART_3");
                if (hash.equalsIgnoreCase(value(query, "h"))) {
                    feedbacks.add(feedback);
                    answer(exchange, 200, "OK");
                } else {
                    answer(exchange, 200, "HASH_ERROR");
                }
            } else if ("server.example".equals(host) && "/keyModule/index.php".equals(path)) {
                // A licence server: every key is refused.
                keyRequests.add(value(query, "key"));
                answer(exchange, 200, "KEY_ERROR");
            } else {
                File file = new File(new File(servedRoot, host), URLDecoder.decode(path, "UTF-8"));
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    answer(exchange, 404, "Not found");
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                result.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return result;
    }

    private static String value(Map<String, String> query, String key) {
        String value = query.get(key);
        return value != null ? value : "";
    }

    private static String md5Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
    }
}
