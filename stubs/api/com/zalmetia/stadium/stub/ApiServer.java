// Stand-in for the app's HTTP API server (the hosts api.venues.example, api.sportsvenue.example and
// api.sportsbooking.example, path prefix /1.4.0/), which can't be had here. It runs in the JVM that
// starts it, on 127.0.0.1 at a free port, and is reached as an HTTP proxy: start() points the JVM's
// http.proxyHost / http.proxyPort at it, so the app's URLs stay as written and the path is read from the
// absolute URL that a proxy receives. Like the real server it takes POSTed forms whose values are
// Base64(AES) and answers HTTP 200 with Base64(AES) of a {"status", "data"} envelope, using the app's own
// AES scheme (AES-256-CBC, key SHA-256 of the app's passphrase, zero IV). Its fixed data (cities, venues,
// prices, cards, the app's current version) comes from apidata.json beside this file; what the app
// changes lives in memory.
package com.zalmetia.stadium.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    /** What an endpoint answers: the envelope's status and data (a JSONObject, JSONArray or String). */
    public static class Reply {
        final String status;
        final Object data;

        public Reply(String status, Object data) {
            this.status = status;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply("200", data);
        }
    }

    /** One endpoint: the decrypted form values in, the reply out. */
    public interface Endpoint {
        Reply answer(Map<String, String> form) throws Exception;
    }

    private static final String PASSPHRASE = "AES_PASSPHRASE_PLACEHOLDER";
    private static final String PREFIX = "/1.4.0/";

    /** The data file, as loaded at start. */
    public final JSONObject data;
    /** Endpoints by path after /1.4.0/. */
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Every path asked, with its decrypted form, in order: what a test reads to see a request. */
    public final java.util.List<Map.Entry<String, Map<String, String>>> requests =
            java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private final HttpServer server;
    private final SecretKeySpec key;

    public ApiServer() throws Exception {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apidata.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        key = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                .digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8)), "AES");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        endpoints.put("stadium/getCityData", form -> Reply.ok(data.getJSONArray("cities")));
        endpoints.put("version/androidVersion", this::androidVersion);
    }

    /** Starts the server and sends the JVM's HTTP traffic to it. */
    public ApiServer start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Adds or replaces an endpoint. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** How many times a path was asked. */
    public int count(String path) {
        int n = 0;
        synchronized (requests) {
            for (Map.Entry<String, Map<String, String>> r : requests) {
                if (r.getKey().equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The form of the last request to a path, or null. */
    public Map<String, String> last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).getKey().equals(path)) {
                    return requests.get(i).getValue();
                }
            }
        }
        return null;
    }

    // version/androidVersion: the app sends its versionName; the data file holds the current version
    // and its level ("1" optional, "2" forced). The same version needs no update (level "0").
    private Reply androidVersion(Map<String, String> form) throws Exception {
        JSONObject current = data.getJSONObject("version");
        JSONObject answer = new JSONObject();
        answer.put("version", current.getString("version"));
        answer.put("url", current.getString("url"));
        answer.put("description", current.getString("description"));
        boolean same = current.getString("version").equals(form.get("version"));
        answer.put("level", same ? "0" : current.getString("level"));
        return Reply.ok(answer);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        int code = 200;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith(PREFIX)) {
                String name = path.substring(PREFIX.length());
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                requests.add(new java.util.AbstractMap.SimpleEntry<>(name, form));
                Endpoint endpoint = endpoints.get(name);
                if (endpoint == null) {
                    code = 404;
                    out = ("no endpoint " + name).getBytes(StandardCharsets.UTF_8);
                } else {
                    Reply reply = endpoint.answer(form);
                    JSONObject envelope = new JSONObject();
                    envelope.put("status", reply.status);
                    envelope.put("data", reply.data == null ? "" : reply.data);
                    out = encrypt(envelope.toString()).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                out = serveFile(path);
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Files that the server hosts besides the API (none yet). */
    protected byte[] serveFile(String path) {
        return null;
    }

    private Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(name, decrypt(value));
        }
        return form;
    }

    /** The app's encryption: Base64 with a line break every 76 characters and at the end. */
    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(sealed) + "\n";
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
