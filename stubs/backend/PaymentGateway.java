// Stand-in for the card payment gateway the app's WebViewActivity talks to: the RSA key service,
// the transaction page (settles the order, then posts on to redirect_url) and the return page.
// Written for local runs and tests; it never takes money. By default every transaction is declined
// (pages say Failure); only markNextOrderPaid(), called by a test, lets the next one through (Success).
package backend;

import backend.BackendServer.Form;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.crypto.Cipher;

public final class PaymentGateway {
    private final BackendServer backend;
    private final KeyPair keys;
    private final AtomicBoolean payNext = new AtomicBoolean();

    PaymentGateway(BackendServer backend, HttpServer http) throws GeneralSecurityException {
        this.backend = backend;
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        http.createContext("/gateway/GetRSA.php", ex -> serve(ex, this::rsaKey));
        http.createContext("/gateway/transaction", ex -> serve(ex, this::transaction));
        http.createContext("/gateway/return", ex -> serve(ex, this::returnPage));
    }

    /** Lets the next transaction through: its order is recorded as paid and the page says Success. */
    public void markNextOrderPaid() { payNext.set(true); }

    public String rsaKeyUrl() { return backend.baseUrl() + "gateway/GetRSA.php"; }
    public String transactionUrl() { return backend.baseUrl() + "gateway/transaction"; }
    public String returnUrl() { return backend.baseUrl() + "gateway/return"; }

    private interface Page { String answer(Form p); }

    private void serve(HttpExchange ex, Page page) throws IOException {
        try {
            Form p = BackendServer.params(ex);
            String body;
            synchronized (backend.store) { body = page.answer(p); }
            BackendServer.send(ex, 200, body.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8", BackendServer.bytes(body));
        } catch (RuntimeException e) {
            e.printStackTrace();
            BackendServer.send(ex, 500, "text/plain", BackendServer.bytes("ERROR: " + e));
        } finally {
            ex.close();
        }
    }

    /** POST order_id: the public key as plain Base64 of its X.509 encoding. */
    private String rsaKey(Form p) {
        if (p.get("order_id").isEmpty()) return "ERROR: order_id missing";
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The app's form post: order_id, redirect_url, billing fields, enc_val (amount, currency, option). */
    private String transaction(Form p) {
        boolean paid = payNext.getAndSet(false);
        String back = p.get("redirect_url");
        Store.Order o = backend.store.orders.get(p.get("order_id"));
        if (o == null) return page("Failure", "The order is unknown to the gateway.", back, null);
        if (!o.status.equals("pending")) return o.status.equals("success") ? page("Success", "The order was already paid.", back, o)
                : page("Failure", "The order was already declined.", back, o);
        double amount = Store.toDouble(decrypt(p.get("enc_val")).get("amount"));
        if (Double.isNaN(amount) || Math.abs(amount - o.amount) > 0.005) {
            backend.store.fail(o, "Failure: the payment request did not match the order");
            return page("Failure", "The payment request did not match the order.", back, o);
        }
        if (!paid) {
            backend.store.fail(o, "Failure: declined by the bank");
            return page("Failure", "The bank declined the payment of Rs. " + Store.money(amount) + ".", back, o);
        }
        Store.Receipt r = backend.store.pay(o, "GW" + o.serial);
        return page("Success", "Rs. " + Store.money(amount) + " paid, receipt " + r.no + ".", back, o);
    }

    /** redirect_url / cancel_url target (POST order_id): the order's recorded result; an unsettled order is aborted. */
    private String returnPage(Form p) {
        Store.Order o = backend.store.orders.get(p.get("order_id"));
        if (o == null) return page("Failure", "The order is unknown to the gateway.", "", null);
        if (o.status.equals("pending")) {
            backend.store.fail(o, "Aborted");
            return page("Aborted", "The transaction was cancelled.", "", o);
        }
        return o.status.equals("success") ? page("Success", "The order is paid.", "", o) : page("Failure", "The order was not paid.", "", o);
    }

    /** Decrypts enc_val (Base64 of RSA/ECB/PKCS1Padding) into its amount=..&currency=..&payment_option=.. fields. */
    private Map<String, String> decrypt(String encVal) {
        Map<String, String> out = new HashMap<>();
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(encVal.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) out.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            out.clear(); // undecryptable: no amount, so the transaction fails
        }
        return out;
    }

    /**
     * A result page; the heading is the result word (Success, Failure or Aborted). With a return URL
     * (the transaction page) it posts order_id there at once, as the real gateway does; the app's
     * WebView reads the result from the return page.
     */
    private static String page(String word, String text, String back, Store.Order o) {
        boolean forward = o != null && back.matches("https?://[^\"<>]*");
        StringBuilder b = new StringBuilder("<html><head><title>Payment</title></head><body")
                .append(forward ? " onload=\"document.forms[0].submit()\">" : ">")
                .append("<h2>").append(word).append("</h2><p>").append(html(text)).append("</p>");
        if (o != null) b.append("<p>Order ").append(html(o.id)).append("</p>");
        if (forward) b.append("<form method=\"post\" action=\"").append(html(back)).append("\"><input type=\"hidden\" name=\"order_id\" value=\"")
                .append(html(o.id)).append("\"><button type=\"submit\">Return to the store</button></form>");
        return b.append("</body></html>").toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
