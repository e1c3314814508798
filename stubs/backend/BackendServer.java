// Stand-in (replacement) for the jewellery store's PHP backend: serves every p_user_*.php endpoint
// the app calls, from in-memory state seeded from stubs/backend/seed.txt, plus placeholder images.
// Written for local runs and tests only (plain JDK HttpServer, no framework); not the real server.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {
    /** One endpoint: form parameters in, reply rows out (no rows = {"result":"NoData"}). */
    interface Endpoint { Rows call(Form p); }
    @SuppressWarnings("serial") static final class Rows extends ArrayList<Map<String, String>> {}
    /** Request fields; a field the request lacks reads as "". */
    @SuppressWarnings("serial") static final class Form extends HashMap<String, String> {
        @Override public String get(Object key) { String v = super.get(key); return v == null ? "" : v; }
    }

    final Store store;
    private final HttpServer http;
    private final PaymentGateway gateway;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final List<String> uploadTypes = new ArrayList<>();

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        new CollectionApi(this).register(endpoints);
        new CatalogueApi(this).register(endpoints);
        http.createContext("/", this::handle);
        try {
            gateway = new PaymentGateway(this, http);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Binds 127.0.0.1:port (0 = any free port) and loads the seed (property backend.seed). */
    public static BackendServer start(int port) throws IOException {
        Path seed = Path.of(System.getProperty("backend.seed", "stubs/backend/seed.txt"));
        BackendServer s = new BackendServer(port, Store.load(seed));
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public PaymentGateway gateway() { return gateway; }
    public void stop() { http.stop(0); }

    /** The last OTP printed on the console for that mobile, or null. */
    public String lastOtp(String mobile) { synchronized (store) { return store.lastOtp.get(mobile); } }

    /** The collection customer's status (N, H or Y) for that mobile, or null when unknown. */
    public String customerStatus(String mobile) {
        synchronized (store) { Store.Customer c = store.byMobile(mobile); return c == null ? null : c.status; }
    }

    /** A payment order's state (pending, success or failed), or null when it was never registered. */
    public String orderStatus(String orderId) {
        synchronized (store) { Store.Order o = store.orders.get(orderId); return o == null ? null : o.status; }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend on " + s.baseUrl());
        System.out.println("Gateway: key " + s.gateway.rsaKeyUrl() + ", transaction " + s.gateway.transactionUrl()
                + ", return " + s.gateway.returnUrl());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/uploads/")) {
                int n = Store.toInt(path.substring(9).replaceAll("\\..*", ""));
                synchronized (store) {
                    if (n < 0 || n >= uploads.size()) send(ex, 404, "text/plain", bytes("Not found"));
                    else send(ex, 200, uploadTypes.get(n), uploads.get(n));
                }
            } else if (path.equals("/p_user_uploadImage.php")) {
                upload(ex);
            } else {
                Endpoint e = endpoints.get(path.substring(1));
                if (e == null) { send(ex, 404, "text/plain; charset=UTF-8", bytes("No such endpoint: " + path)); return; }
                Form p = params(ex);
                String body;
                synchronized (store) { body = json(e.call(p)); }
                send(ex, 200, "application/json; charset=UTF-8", bytes(body));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", bytes("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    /** The multipart upload: stores the "data" part and answers its absolute URL as plain text. */
    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        String[] part = type == null ? null : multipartFile(body, type, "data");
        if (part == null || part[2].isEmpty()) { send(ex, 400, "text/plain", bytes("ERROR: no image in part 'data'")); return; }
        String ext = part[0].matches(".*\\.[A-Za-z0-9]{1,5}") ? part[0].substring(part[0].lastIndexOf('.')) : ".jpg";
        String ctype = part[1].contains("*") || part[1].isEmpty() ? (ext.equalsIgnoreCase(".png") ? "image/png" : "image/jpeg") : part[1];
        String url;
        synchronized (store) {
            uploads.add(part[2].getBytes(StandardCharsets.ISO_8859_1));
            uploadTypes.add(ctype);
            url = baseUrl() + "uploads/" + (uploads.size() - 1) + ext;
        }
        send(ex, 200, "text/plain; charset=UTF-8", bytes(url));
    }

    // ---- helpers shared by the endpoint classes ----

    String image(String name) { return baseUrl() + "img/" + name + ".png"; }

    /** A reply row holding every key of the app's array, values in the same order. */
    static Map<String, String> row(String[] keys, Object... values) {
        if (keys.length != values.length) throw new IllegalArgumentException("row needs " + keys.length + " values");
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) r.put(keys[i], values[i] == null ? "" : String.valueOf(values[i]));
        return r;
    }

    /** A row with every key "" except the given key/value pairs (error rows and the like). */
    static Map<String, String> fill(String[] keys, String... pairs) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, "");
        for (int i = 0; i + 1 < pairs.length; i += 2) r.put(pairs[i], pairs[i + 1]);
        return r;
    }

    static Rows one(Map<String, String> row) { Rows r = new Rows(); r.add(row); return r; }

    /** One reply row per element. */
    static <T> Rows rows(Iterable<T> items, java.util.function.Function<T, Map<String, String>> toRow) {
        Rows r = new Rows();
        for (T t : items) r.add(toRow.apply(t));
        return r;
    }

    static String json(Rows rows) {
        if (rows.isEmpty()) return "{\"result\":\"NoData\"}";
        StringBuilder b = new StringBuilder("{\"result\":[");
        for (int i = 0; i < rows.size(); i++) {
            b.append(i == 0 ? "{" : ",{");
            int k = 0;
            for (Map.Entry<String, String> e : rows.get(i).entrySet())
                b.append(k++ == 0 ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            b.append('}');
        }
        return b.append("]}").toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        // The app treats any body containing the text NoData as empty, so data never spells it out.
        return b.append('"').toString().replace("NoData", "\\u004eoData");
    }

    /** Form fields of a urlencoded POST body plus the query string. */
    static Form params(HttpExchange ex) throws IOException {
        Form p = new Form();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        decodeForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decodeForm(String s, Form into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8).trim());
        }
    }

    /** {filename, content type, bytes as ISO-8859-1 text} of one multipart part, or null. */
    private static String[] multipartFile(byte[] body, String contentType, String field) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so bytes survive
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            if (!head.contains("name=\"" + field + "\"")) continue;
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String type = head.replaceAll("(?si).*content-type:\\s*([^\r\n]*).*", "$1");
            return new String[]{file.equals(head) ? "" : file, type.equals(head) ? "" : type.trim(), content};
        }
        return null;
    }

    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** A solid-colour 8x8 PNG (the placeholder picture), colour picked from the seed number. */
    static byte[] png(int seed) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0xC8A040 ^ (seed & 0x3F3F3F));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
