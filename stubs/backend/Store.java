// Stand-in for the jewellery store's PHP backend: the in-memory data behind BackendServer, loaded
// from one plain-text seed file. Written for local runs and tests; it is not the store's system.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static final class Branch { String id, name, disp, code, subId, merchant; }
    static final class Scheme { String id, name, code, mode, group, convWt; int insts; }
    static final class Customer {
        int id, orderSeq;
        String mobile, pin, status, name, addr, city, state, country, zip, email, branchId;
        final Map<String, String> signUp = new HashMap<>(); // the sign-up form as sent (photo, documents, nominee, ...)
        boolean pinResetAllowed; // set by a verified reset OTP, used up by updatePin
    }
    static final class Join { int id, cusId; Scheme scheme; Branch branch; String no; double inst; LocalDate issue; boolean pending; }
    static final class Receipt { String no, emp; int joinId; LocalDate date; double amount, rate, weight; }
    static final class Order { String id, status = "pending", reason = "", ref = ""; int serial, cusId, joinId; double amount, rate; Receipt receipt; }
    static final class Note { int id, cusId; String time, type, title, text, schemeNo; boolean read; }
    static final class Item { String id, suc, sul, ssl, name, code, desc, weight, purity, size, type, min, max, image; }
    static final class Shopper { int id; String name, mobile; boolean verified; final Map<String, String> wishlist = new LinkedHashMap<>(); }

    /** Plain reference rows by table name (version, latest, relationship, doctype, tenure, ...). */
    final Map<String, List<String[]>> tables = new HashMap<>();
    final Map<String, Branch> branches = new LinkedHashMap<>();
    final Map<String, Scheme> schemes = new LinkedHashMap<>();
    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<Integer, Join> joins = new LinkedHashMap<>();
    final List<Receipt> receipts = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    final List<Note> notes = new ArrayList<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<Integer, Shopper> shoppers = new LinkedHashMap<>();
    final Map<String, String> otps = new HashMap<>();     // "purpose:mobile" -> code not yet used
    final Map<String, String> lastOtp = new HashMap<>();  // mobile -> last code printed
    final java.util.Set<String> verifiedSignups = new java.util.HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCustomer = 100, nextJoin = 1000, nextReceipt = 5000, nextOrder, nextNote, nextShopper = 500;

    static Store load(Path seed) throws IOException {
        Store s = new Store();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            s.add(f);
        }
        return s;
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "branch" -> {
                Branch b = new Branch();
                b.id = f[1]; b.name = f[2]; b.disp = f[3]; b.code = f[4]; b.subId = f[5]; b.merchant = f[6];
                branches.put(b.id, b);
            }
            case "scheme" -> {
                Scheme sc = new Scheme();
                sc.id = f[1]; sc.name = f[2]; sc.code = f[3]; sc.mode = f[4]; sc.group = f[5]; sc.convWt = f[6];
                sc.insts = Integer.parseInt(f[7]);
                schemes.put(sc.id, sc);
            }
            case "customer" -> {
                Customer c = new Customer();
                c.id = Integer.parseInt(f[1]); c.mobile = f[2]; c.pin = f[3]; c.status = f[4]; c.name = f[5];
                c.addr = f[6]; c.city = f[7]; c.state = f[8]; c.country = f[9]; c.zip = f[10]; c.email = f[11];
                c.branchId = f[12]; c.orderSeq = Integer.parseInt(f[13]);
                customers.put(c.id, c);
                nextCustomer = Math.max(nextCustomer, c.id);
            }
            case "join" -> {
                Join j = newJoin(Integer.parseInt(f[1]), Integer.parseInt(f[2]), schemes.get(f[3]), branches.get(f[4]), Double.parseDouble(f[5]));
                j.issue = LocalDate.parse(f[6]);
                j.pending = f[7].equals("pending");
            }
            case "receipt" -> {
                Receipt r = new Receipt();
                r.no = f[1]; r.joinId = Integer.parseInt(f[2]); r.date = LocalDate.parse(f[3]);
                r.amount = Double.parseDouble(f[4]); r.rate = Double.parseDouble(f[5]); r.weight = Double.parseDouble(f[6]); r.emp = f[7];
                receipts.add(r);
                nextReceipt = Math.max(nextReceipt, Integer.parseInt(r.no.replaceAll("\\D", "")));
            }
            case "notification" -> {
                Note n = new Note();
                n.id = Integer.parseInt(f[1]); n.cusId = Integer.parseInt(f[2]); n.time = f[3]; n.type = f[4];
                n.title = f[5]; n.text = f[6]; n.schemeNo = f[7]; n.read = f[8].equals("Y");
                notes.add(n);
                nextNote = Math.max(nextNote, n.id);
            }
            case "item" -> {
                Item i = new Item();
                i.id = f[1]; i.suc = f[2]; i.sul = f[3]; i.ssl = f[4]; i.name = f[5]; i.code = f[6]; i.desc = f[7];
                i.weight = f[8]; i.purity = f[9]; i.size = f[10]; i.type = f[11]; i.min = f[12]; i.max = f[13]; i.image = f[14];
                items.put(i.id, i);
            }
            default -> tables.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
    }

    List<String[]> table(String name) { return tables.getOrDefault(name, List.of()); }

    // ---- look-ups ----

    Customer byMobile(String mobile) {
        for (Customer c : customers.values()) if (c.mobile.equals(mobile)) return c;
        return null;
    }

    Customer customer(String id) { return customers.get(toInt(id)); }
    Join join(String id) { return joins.get(toInt(id)); }

    static int toInt(String s) {
        try { return Integer.parseInt(s == null ? "" : s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    static double toDouble(String s) {
        try { return Double.parseDouble(s == null ? "" : s.trim()); } catch (NumberFormatException e) { return Double.NaN; }
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    static String grams(double v) { return String.format(Locale.ROOT, "%.3f", v); }

    /** The current gold rate: the last goldrate row of the seed (rate per gram, weight, date, time). */
    String[] rate() { List<String[]> rates = table("goldrate"); return rates.get(rates.size() - 1); }
    double boardRate() { return Double.parseDouble(rate()[1]); }

    // ---- joins and their totals (all derived from the receipts) ----

    Join newJoin(int id, int cusId, Scheme scheme, Branch branch, double inst) {
        Join j = new Join();
        j.id = id > 0 ? id : ++nextJoin;
        nextJoin = Math.max(nextJoin, j.id);
        j.cusId = cusId; j.scheme = scheme; j.branch = branch; j.inst = inst;
        j.issue = LocalDate.now(); j.pending = true;
        // The scheme code in the number is the marker the app reads: "-AK" means gold weight.
        j.no = branch.code + "-" + scheme.code + "-" + j.id;
        joins.put(j.id, j);
        return j;
    }

    List<Join> joinsOf(int cusId) {
        List<Join> out = new ArrayList<>();
        for (Join j : joins.values()) if (j.cusId == cusId) out.add(j);
        return out;
    }

    List<Receipt> receiptsOf(int joinId) {
        List<Receipt> out = new ArrayList<>();
        for (Receipt r : receipts) if (r.joinId == joinId) out.add(r);
        return out;
    }

    double paid(Join j) { return receiptsOf(j.id).stream().mapToDouble(r -> r.amount).sum(); }
    double weight(Join j) { return receiptsOf(j.id).stream().mapToDouble(r -> r.weight).sum(); }

    String lastPaid(Join j) {
        LocalDate last = null;
        for (Receipt r : receiptsOf(j.id)) if (last == null || r.date.isAfter(last)) last = r.date;
        return last == null ? "" : last.toString();
    }

    Customer newCustomer() {
        Customer c = new Customer();
        c.id = ++nextCustomer;
        customers.put(c.id, c);
        return c;
    }

    Shopper newShopper(String mobile) {
        Shopper s = new Shopper();
        s.id = ++nextShopper; s.mobile = mobile;
        shoppers.put(s.id, s);
        return s;
    }

    void notify(int cusId, String type, String title, String text, String schemeNo) {
        Note n = new Note();
        n.id = ++nextNote; n.cusId = cusId; n.type = type; n.title = title; n.text = text; n.schemeNo = schemeNo;
        n.time = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        notes.add(n);
    }

    // ---- OTPs: random, one live code per purpose and mobile, accepted once ----

    String issueOtp(String purpose, String mobile, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt(digits == 6 ? 1_000_000 : 10_000));
        otps.put(purpose + ":" + mobile, code);
        lastOtp.put(mobile, code);
        System.out.println("OTP for " + mobile + ": " + code);
        return code;
    }

    boolean useOtp(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        if (code == null || code.isEmpty() || !code.equals(otps.get(key))) return false;
        otps.remove(key);
        return true;
    }

    // ---- payment orders ----

    /** Registers (or re-registers) a payment attempt; the order id is the app's, kept as given. */
    Order register(String orderId, Customer c, Join j, double amount, double rate) {
        Order o = orders.computeIfAbsent(orderId, k -> new Order());
        o.id = orderId; o.serial = ++nextOrder; o.cusId = c.id; o.joinId = j.id;
        o.amount = amount; o.rate = rate; o.status = "pending"; o.reason = "";
        // Order ids are <cusID><sequence>: keep the highest sequence seen, returned as OrderSeq.
        String prefix = String.valueOf(c.id);
        if (orderId.startsWith(prefix) && orderId.length() > prefix.length()) {
            int seq = toInt(orderId.substring(prefix.length()));
            if (seq > c.orderSeq) c.orderSeq = seq;
        }
        return o;
    }

    /** Records a successful payment once: receipt, join totals, customer H -> Y. */
    Receipt pay(Order o, String ref) {
        if (o.receipt != null) return o.receipt;
        Join j = joins.get(o.joinId);
        Customer c = customers.get(o.cusId);
        Receipt r = new Receipt();
        r.no = "RCP" + (++nextReceipt); r.joinId = j.id; r.date = LocalDate.now(); r.amount = o.amount; r.emp = "";
        if (j.no.contains("-AK")) {
            r.rate = o.rate > 0 ? o.rate : boardRate();
            r.weight = Math.round(o.amount / r.rate * 1000) / 1000.0;
        }
        receipts.add(r);
        o.receipt = r; o.status = "success"; o.ref = ref;
        j.pending = false;
        if ("H".equals(c.status)) c.status = "Y";
        notify(c.id, "Payment", "Payment received", "We received Rs. " + money(o.amount) + " for " + j.no + ".", j.no);
        return r;
    }

    /** Records a failed attempt; a payment already recorded stays recorded. */
    void fail(Order o, String reason) {
        if (o.status.equals("success")) return;
        o.status = "failed";
        o.reason = reason == null ? "" : reason;
    }
}
