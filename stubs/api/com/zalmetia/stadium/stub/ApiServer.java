// Stand-in for the app's HTTP API server (the hosts api.venues.example, api.sportsvenue.example and
// api.sportsbooking.example, path prefix /1.4.0/), which can't be had here. It runs in the JVM that
// starts it, on 127.0.0.1 at a free port, and is reached as an HTTP proxy: start() points the JVM's
// http.proxyHost / http.proxyPort at it, so the app's URLs stay as written and the path is read from the
// absolute URL that a proxy receives. The app's https URLs reach it the same way: https.proxyHost /
// https.proxyPort lead to a CONNECT tunnel into a TLS server with the same handlers (the path is then
// the request's own), whose certificate (apiserver.p12 beside apidata.json, made with keytool for the
// app's hosts) the JVM's HttpsURLConnection trusts from start() to stop(), its host check unchanged.
// Like the real server it takes POSTed forms whose values are Base64(AES) and answers HTTP 200 with
// Base64(AES) of a {"status", "data"} envelope, using the app's own
// AES scheme (AES-256-CBC, key SHA-256 of the app's passphrase, zero IV). Its fixed data (cities, venues,
// prices, cards, the app's current version) comes from apidata.json beside this file; what the app
// changes lives in memory.
package com.zalmetia.stadium.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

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
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    /** The data file, as loaded at start. */
    public final JSONObject data;
    /** Endpoints by path after /1.4.0/. */
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Every path asked, with its decrypted form, in order: what a test reads to see a request. */
    public final java.util.List<Map.Entry<String, Map<String, String>>> requests =
            java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /** The paths asked over TLS. */
    public final java.util.Set<String> secure = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The areas of the API (each registers its endpoints); tests reach their public methods here. */
    /** How many API requests have been answered in full. */
    private final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();

    public final Accounts accounts;
    public final Venues venues;
    public final Cards cards;
    public final Orders orders;

    private final HttpServer server;
    private final SecretKeySpec key;
    /** TLS for both ends, from the JVM's first provider (Conscrypt under Robolectric): the stand-in's key, trusting its certificate. */
    private final SSLContext tls;
    private final HttpsServer secureServer;
    /** The https proxy: takes CONNECT and passes the bytes to secureServer; open holds the sockets to close at stop. */
    private final ServerSocket tunnel;
    private final java.util.Set<Socket> open = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private SSLSocketFactory defaultFactory;

    public ApiServer() throws Exception {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apidata.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        key = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                .digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8)), "AES");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver.p12")) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        secureServer.createContext("/", this::handle);
        secureServer.setExecutor(server.getExecutor());
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        endpoints.put("stadium/getCityData", form -> Reply.ok(data.getJSONArray("cities")));
        endpoints.put("version/androidVersion", this::androidVersion);
        accounts = new Accounts(this);
        venues = new Venues(this);
        cards = new Cards(this);
        orders = new Orders(this);
    }

    /** Starts the server and sends the JVM's HTTP and HTTPS traffic to it. */
    public ApiServer start() {
        server.start();
        secureServer.start();
        Thread accept = new Thread(this::acceptTunnels, "api-stand-in-tunnel");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return this;
    }

    public void stop() {
        server.stop(0);
        secureServer.stop(0);
        close(tunnel);
        for (Socket socket : open) {
            close(socket);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    // Each CONNECT: its request head is read and answered 200, then the bytes go both ways between the
    // client and secureServer until either side closes.
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                open.add(client);
                Thread connect = new Thread(() -> {
                    try (Socket target = new Socket(InetAddress.getLoopbackAddress(), secureServer.getAddress().getPort())) {
                        open.add(target);
                        InputStream in = client.getInputStream();
                        for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
                            last = last << 8 | c;
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                                .getBytes(StandardCharsets.US_ASCII));
                        Thread back = new Thread(() -> pipe(target, client), "api-stand-in-tunnel-back");
                        back.setDaemon(true);
                        back.start();
                        pipe(client, target);
                    } catch (IOException e) {
                        close(client);
                    }
                }, "api-stand-in-tunnel-connect");
                connect.setDaemon(true);
                connect.start();
            } catch (IOException e) { // closed by stop()
            }
        }
    }

    private void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) { // a side closed
        } finally {
            close(from);
            close(to);
            open.remove(from);
            open.remove(to);
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) { // already closed
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Adds or replaces an endpoint. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** True when every API request received so far has been answered. */
    public boolean idle() {
        return answered.get() == requests.size();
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
                if (exchange instanceof HttpsExchange) {
                    secure.add(name);
                }
                requests.add(new java.util.AbstractMap.SimpleEntry<>(name, form));
                Endpoint endpoint = endpoints.get(name);
                if (endpoint == null) {
                    code = 404;
                    out = ("no endpoint " + name).getBytes(StandardCharsets.UTF_8);
                } else {
                    Reply reply;
                    synchronized (this) { // one request at a time: the in-memory state is shared
                        reply = endpoint.answer(form);
                    }
                    if (reply == null) { // an endpoint that a test set to answer nothing
                        out = new byte[0];
                    } else {
                        JSONObject envelope = new JSONObject();
                        envelope.put("status", reply.status);
                        envelope.put("data", reply.data == null ? "" : reply.data);
                        out = encrypt(envelope.toString()).getBytes(StandardCharsets.UTF_8);
                    }
                }
            } else {
                out = serveFile(path);
                exchange.getResponseHeaders().set("Content-Type",
                        path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8");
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
        if (exchange.getRequestURI().getPath().startsWith(PREFIX)) {
            answered.incrementAndGet();
        }
    }

    /** Files that the server hosts besides the API: the update download and the Alipay pages. */
    protected byte[] serveFile(String path) throws Exception {
        if (path.equals(new URI(data.getJSONObject("version").getString("url")).getPath())) {
            return updatePackage();
        }
        synchronized (this) {
            return orders.payPage(path);
        }
    }

    // The update download: a small zip (an APK is one) holding a note, built once.
    private byte[] apk;

    private synchronized byte[] updatePackage() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("README.txt"));
                zip.write(("Stadium " + data.optJSONObject("version").optString("version")
                        + " (update package of the API server stand-in)\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            apk = bytes.toByteArray();
        }
        return apk;
    }

    // ---- helpers shared by the areas ----

    static final java.time.format.DateTimeFormatter DAY = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final java.time.format.DateTimeFormatter TIME =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An error answer: status "400", "401", "402" or "403" with its message text. */
    static Reply fail(String status, String message) {
        return new Reply(status, message);
    }

    /** The user named by the form's uid, or null when it is absent or unknown. */
    JSONObject user(Map<String, String> form) {
        return accounts.byUid(form.get("uid"));
    }

    /** The answer for a missing or unknown uid (the app's forced-logout code, "403" or "402"). */
    static Reply noUser(String status) {
        return fail(status, "登录已失效，请重新登录");
    }

    static String text(Map<String, String> form, String... names) {
        for (String name : names) {
            String v = form.get(name);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return "";
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static java.math.BigDecimal money(String text) {
        try {
            return new java.math.BigDecimal(text.trim());
        } catch (Exception e) {
            return java.math.BigDecimal.ZERO;
        }
    }

    /** Money as the app shows it: at most two decimals, no trailing zeros ("80", "64.5"). */
    static String money(java.math.BigDecimal amount) {
        java.math.BigDecimal m = amount.setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        return m.signum() == 0 ? "0" : m.toPlainString();
    }

    /** Page {total, key: [rows of that page]}; page is 1-based. */
    static JSONObject page(java.util.List<?> rows, Map<String, String> form, String key) throws Exception {
        int size = Math.max(1, number(text(form, "pagesize", "pageSize", "page_size"), 10));
        int page = Math.max(1, number(text(form, "page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            list.put(rows.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("total", rows.size());
        answer.put(key, list);
        return answer;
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
