// Stand-in for the jewellery store's PHP backend, gold-savings ("collection") side: versions,
// sign-up, login and PIN reset, schemes and ledgers, payments, support, notifications.
// Written for local runs and tests; request and reply key names are the app's ApiKeys arrays.
package backend;

import static backend.BackendServer.fill;
import static backend.BackendServer.one;
import static backend.BackendServer.row;
import static backend.BackendServer.rows;
import static backend.Store.grams;
import static backend.Store.money;

import backend.BackendServer.Form;
import backend.BackendServer.Rows;
import backend.Store.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CollectionApi {
    // Reply columns, named and ordered as in app.network.ApiKeys.
    static final String[] VERSION = {"ver_code", "ver_name", "url", "msg"};
    static final String[] VERIFICATION = {"VerStatus", "otp"};
    static final String[] RESPONSE = {"Res", "Title", "Description"};
    static final String[] RELATION = {"RelationId", "Relationship"};
    static final String[] DOCUMENT = {"DocId", "DocType"};
    static final String[] BRANCH = {"BranchName", "BranchId"};
    static final String[] SCHEME_INFO = {"SchemeID", "SchemeName", "SchemeCode"};
    static final String[] TENURE = {"Tenure"};
    static final String[] EMPLOYEE = {"EmpName", "EmpId", "EmpCode"};
    /** joinedSchemeKeys; its first nine are paymentTransactionKeys. */
    static final String[] JOINED = {"transID", "Title", "Descr", "CusId", "goldRate", "subCodes", "SchemeNo", "JoinID", "MerchantId", "InstAmt", "SchemeName"};
    static final String[] PROFILE = {"cusID", "cus_Name", "cus_MobileNumber", "cus_addr", "cus_email", "cus_city", "cus_state", "cus_country", "cus_pin", "Title", "Descr", "Status", "BranchId", "OrderSeq"};
    static final String[] PAYMENT_SUBMIT = {"CusId", "goldRate", "subCodes", "SchemeNo", "JoinID", "MerchantId", "InstAmt", "SchemeName"};
    static final String[] CUS_TITLE_DESC = {"cusID", "Title", "Descr"};
    static final String[] JOIN_SCHEME = {"mobile", "JoinId", "schemeName", "SchemeNo", "Branch_id", "BranchDispName", "InstAmount", "TotalAmount", "TotalNoofInstalment", "SubID", "MerchantCode"};
    static final String[] SCHEME_DETAIL = {"SchemeNo", "GoldWeight", "goldRate", "TotAmount", "Onepay", "DueDate", "noofInst", "IssueDate", "ClosingDate", "joinID", "schemeName", "paidInst", "schemeAmount", "CustName", "billing_address", "billing_city", "billing_country", "billing_email", "billing_state", "billing_zip", "SchemeMode", "SchemeGroupCode", "LastPaidDate", "ConvWt"};
    static final String[] RATE = {"BoardRate", "weight", "EntryDate", "EntryTime", "TotalPrice"};
    static final String[] COUNT = {"count"};
    static final String[] RECEIPT = {"JoinId", "SchemeNo", "CustName", "SchemeType", "EmpName", "ReceiptDate", "ReceiptNo", "Credit", "GoldRate", "GoldWeight", "ClosingWt", "NetAmount", "totalAmount"};
    static final String[] RECEIPT_SUMMARY = {"JoinId", "SchemeNo", "CustName", "SchemeType", "EmpName", "ReceiptDate", "ReceiptNo", "Credit", "ClosingAmt", "NetAmount", "totalAmount"};
    /** paymentResponseKeys, plus Title and Descr (titleDescCusIdKeys) for the message. */
    static final String[] PAYMENT_RESPONSE = {"datakey", "cusID", "schemeNo", "joinID", "response", "amount", "orderID", "Title", "Descr"};
    static final String[] TITLE_DESC_CUS = {"Title", "Descr", "cusID"};
    static final String[] STAFF = {"OrgName", "BranchName", "StaffName", "Email", "Mobile", "WhatsApp"};
    static final String[] NOTIFICATION = {"csn_ID", "csn_cus_ID", "Datetimes", "csn_Type", "csn_Title", "csn_Desc", "csn_Scheme", "csn_ReadFlag"};
    static final int NOTES_PER_PAGE = 10;

    private final Store store;

    CollectionApi(BackendServer server) { this.store = server.store; }

    void register(Map<String, BackendServer.Endpoint> m) {
        m.put("p_user_selVersionDetail.php", p -> table(VERSION, "version"));
        m.put("p_user_SelRelationship.php", p -> table(RELATION, "relationship"));
        m.put("p_user_SeltDocumentType.php", p -> table(DOCUMENT, "doctype"));
        m.put("p_user_SelTenure.php", p -> table(TENURE, "tenure"));
        m.put("p_user_getCustomerSupport.php", p -> table(STAFF, "support"));
        m.put("p_user_SelBranch.php", p -> rows(store.branches.values(), b -> row(BRANCH, b.name, b.id)));
        m.put("p_user_SelBranchSchemes.php", p -> rows(store.schemes.values(), s -> row(SCHEME_INFO, s.id, s.name, s.code)));
        m.put("p_user_SelBranchEmployees.php", p -> rows(store.table("employee").stream().filter(e -> e[2].equals(p.get("Branch_id"))).toList(),
                e -> row(EMPLOYEE, e[3], e[1], e[4])));
        m.put("p_user_OTPGeneration.php", this::otpGeneration);
        m.put("p_user_OTPVerification.php", this::otpVerification);
        m.put("p_user_InsSchemeNewCustomer.php", this::newCustomer);
        m.put("p_user_login.php", this::login);
        m.put("p_user_SelPaymentDetails.php", this::paymentDetails);
        m.put("p_user_insOTP.php", this::insOtp);
        m.put("p_user_verifyOTP.php", this::verifyOtp);
        m.put("p_user_updatePin.php", this::updatePin);
        m.put("p_user_cusSchemes.php", this::cusSchemes);
        m.put("p_user_schemeDetail.php", this::schemeDetail);
        m.put("p_user_getGoldRate.php", p -> {
            String[] r = store.rate();
            return one(row(RATE, r[1], r[2], r[3], r[4], money(Double.parseDouble(r[1]) * Double.parseDouble(r[2]))));
        });
        m.put("p_user_notificationCount.php", p -> one(row(COUNT, store.notes.stream().filter(n -> n.cusId == Store.toInt(p.get("cusID")) && !n.read).count())));
        m.put("p_user_notification.php", this::notifications);
        m.put("p_user_akshayaNidhiLedger.php", p -> ledger(p, true));
        m.put("p_user_goldPlusLedger.php", p -> ledger(p, false));
        m.put("p_user_InsSchemeExistingCustomer.php", this::existingCustomer);
        m.put("p_user_insPaymentHistory.php", this::paymentHistory);
        m.put("p_user_insPayment.php", this::payment);
        m.put("p_user_insFailedPayment.php", this::failedPayment);
    }

    /** A seed table as reply rows: the fields after the table name, one per key. */
    private Rows table(String[] keys, String name) {
        return rows(store.table(name), f -> row(keys, (Object[]) java.util.Arrays.copyOfRange(f, 1, 1 + keys.length)));
    }

    private static boolean isMobile(String s) { return s != null && s.matches("\\d{10}"); }

    // ---- sign-up (4-digit OTP) ----

    private Rows otpGeneration(Form p) {
        String mobile = p.get("MobileNo");
        if (!isMobile(mobile) || store.byMobile(mobile) != null) return one(row(VERIFICATION, "0", ""));
        store.issueOtp("signup", mobile, 4);
        return one(row(VERIFICATION, "1", ""));
    }

    private Rows otpVerification(Form p) {
        String mobile = p.get("MobileNumber");
        if (!store.useOtp("signup", mobile, p.get("OTP")))
            return one(row(RESPONSE, "0", "Alert", "The OTP is incorrect or has already been used"));
        store.verifiedSignups.add(mobile);
        return one(row(RESPONSE, "1", "Success", "Mobile number verified"));
    }

    private Rows joinError(String desc) { return one(fill(JOINED, "transID", "0", "Title", "Alert", "Descr", desc)); }

    private Rows newCustomer(Form p) {
        String mobile = p.get("MobileNo");
        Customer c = store.byMobile(mobile);
        if (!store.verifiedSignups.contains(mobile)) return joinError("Please verify your mobile number with the OTP first");
        // A customer still waiting for the first payment may be sent again (retry, or NewCusId): update it.
        if (c != null && !c.status.equals("H")) return joinError("This mobile number is already registered");
        Branch branch = store.branches.get(p.get("BranchId"));
        Scheme scheme = store.schemes.get(p.get("SchemeGroupId"));
        double inst = Store.toDouble(p.get("InstAmt"));
        String emp = p.get("EmpId");
        if (p.get("CusName").isEmpty()) return joinError("Please enter your name");
        if (branch == null || scheme == null) return joinError("Please select a branch and a scheme");
        if (!(inst >= 1000) || inst % 1000 != 0) return joinError("The instalment must be 1000 or more, in steps of 1000");
        if (!p.get("CusPin").matches("\\d{4}")) return joinError("The PIN must be 4 digits");
        if (!emp.isEmpty() && store.table("employee").stream().noneMatch(e -> e[1].equals(emp) && e[2].equals(branch.id)))
            return joinError("Please select a salesman of the chosen branch");
        if (c == null) {
            c = store.newCustomer();
            c.mobile = mobile; c.status = "H"; c.state = ""; c.country = "India"; c.zip = ""; c.email = "";
        }
        c.name = p.get("CusName"); c.addr = p.get("Address1"); c.city = p.get("Address2"); c.branchId = branch.id; c.pin = p.get("CusPin");
        c.signUp.putAll(p);
        c.signUp.remove("CusPin");
        Join j = null;
        for (Join old : store.joinsOf(c.id)) if (old.pending) j = old;
        if (j != null) store.joins.remove(j.id);
        j = store.newJoin(j == null ? 0 : j.id, c.id, scheme, branch, inst);
        return one(joined(c, j, "Registration successful. Please pay the first instalment."));
    }

    private Map<String, String> joined(Customer c, Join j, String desc) {
        return row(JOINED, j.id, "Success", desc, c.id, money(store.boardRate()),
                j.branch.subId, j.no, j.id, j.branch.merchant, money(j.inst), j.scheme.name);
    }

    // ---- login, pending first payment, PIN reset ----

    private Rows login(Form p) {
        Customer c = store.byMobile(p.get("mob"));
        String pin = p.get("pin");
        if (c == null) return one(fill(PROFILE, "cusID", "-1", "Title", "Alert", "Descr", "This mobile number is not registered"));
        if (c.status.equals("N"))
            return one(fill(PROFILE, "cusID", "0", "Title", "Account not activated", "Descr",
                    "Your account is not activated yet. Activate it to set your PIN.", "Status", "N", "cus_MobileNumber", c.mobile));
        if (pin.isEmpty() || !pin.equals(c.pin)) return one(fill(PROFILE, "cusID", "0", "Title", "Alert", "Descr", "Incorrect mobile number or PIN"));
        return one(row(PROFILE, c.id, c.name, c.mobile, c.addr, c.email, c.city, c.state, c.country, c.zip,
                "Success", "Login successful", c.status, c.branchId, c.orderSeq));
    }

    private Rows paymentDetails(Form p) {
        Customer c = store.byMobile(p.get("mob"));
        if (c == null) return new Rows();
        for (Join j : store.joinsOf(c.id))
            if (j.pending)
                return one(row(PAYMENT_SUBMIT, c.id, money(store.boardRate()), j.branch.subId, j.no,
                        j.id, j.branch.merchant, money(j.inst), j.scheme.name));
        return new Rows();
    }

    private Rows insOtp(Form p) {
        Customer c = store.byMobile(p.get("mob"));
        if (c == null) return one(row(CUS_TITLE_DESC, "0", "Alert", "This mobile number is not registered"));
        // One code serves both OTP screens that send this request: 6 digits, which verifyOtp takes
        // whole (the legacy 6-box screen) or as its first four digits (the 4-box screens).
        store.issueOtp("reset", c.mobile, 6);
        c.pinResetAllowed = false;
        return one(row(CUS_TITLE_DESC, c.id, "Success", "An OTP was sent to your registered mobile number"));
    }

    private Rows verifyOtp(Form p) {
        Customer c = store.customer(p.get("cusID"));
        String otp = p.get("otp"), live = c == null ? null : store.otps.get("reset:" + c.mobile);
        if (live != null && otp != null && otp.length() == 4 && live.startsWith(otp)) otp = live;
        if (c == null || !store.useOtp("reset", c.mobile, otp))
            return one(row(CUS_TITLE_DESC, "0", "Alert", "The OTP is incorrect or has already been used"));
        c.pinResetAllowed = true;
        return one(row(CUS_TITLE_DESC, c.id, "Success", "OTP verified"));
    }

    private Rows updatePin(Form p) {
        Customer c = store.customer(p.get("cusID"));
        String pin = p.get("pin");
        if (c == null) return one(row(CUS_TITLE_DESC, "0", "Alert", "Unknown customer"));
        if (!c.pinResetAllowed) return one(row(CUS_TITLE_DESC, "0", "Alert", "Please verify the OTP before setting a new PIN"));
        if (!pin.matches("\\d{4}")) return one(row(CUS_TITLE_DESC, "0", "Alert", "The PIN must be 4 digits"));
        c.pin = pin;
        c.pinResetAllowed = false;
        if (c.status.equals("N")) c.status = "Y";
        return one(row(CUS_TITLE_DESC, c.id, "Success", "Pin saved successfully"));
    }

    // ---- schemes, gold rate, ledgers, notifications ----

    private Rows cusSchemes(Form p) {
        Customer c = store.customer(p.get("cusID"));
        return c == null ? new Rows() : rows(store.joinsOf(c.id), j -> row(JOIN_SCHEME, c.mobile, j.id, j.scheme.name, j.no, j.branch.id,
                j.branch.disp, money(j.inst), money(store.paid(j)), j.scheme.insts, j.branch.subId, j.branch.merchant));
    }

    private Rows schemeDetail(Form p) {
        Customer c = store.customer(p.get("cusID"));
        if (c == null) return new Rows();
        for (Join j : store.joinsOf(c.id)) {
            if (!j.no.equals(p.get("schemeID"))) continue;
            int paidInst = store.receiptsOf(j.id).size();
            return one(row(SCHEME_DETAIL, j.no, grams(store.weight(j)), money(store.boardRate()), money(store.paid(j)), money(j.inst),
                    j.issue.plusMonths(paidInst).format(Store.SHOWN), j.scheme.insts, j.issue.format(Store.SHOWN),
                    j.issue.plusMonths(j.scheme.insts).format(Store.SHOWN), j.id, j.scheme.name, paidInst,
                    money(j.inst * j.scheme.insts), c.name, c.addr, c.city, c.country, c.email, c.state, c.zip,
                    j.scheme.mode, j.scheme.group, store.lastPaid(j), j.scheme.convWt));
        }
        return new Rows();
    }

    private Rows ledger(Form p, boolean goldWeight) {
        Join j = store.join(p.get("joinID"));
        Rows out = new Rows();
        if (j == null) return out;
        String name = store.customers.get(j.cusId).name;
        double amount = 0, weight = 0;
        for (Receipt r : store.receiptsOf(j.id)) {
            amount += r.amount;
            weight += r.weight;
            String date = r.date.format(Store.SHOWN);
            out.add(goldWeight
                    ? row(RECEIPT, j.id, j.no, name, j.scheme.name, r.emp, date, r.no, money(r.amount),
                        money(r.rate), grams(r.weight), grams(weight), money(r.amount), money(amount))
                    : row(RECEIPT_SUMMARY, j.id, j.no, name, j.scheme.name, r.emp, date, r.no, money(r.amount),
                        money(amount), money(r.amount), money(amount)));
        }
        return out;
    }

    /** cusID, pageNum (1-based, 10 a page), newest first; the rows sent are marked read. */
    private Rows notifications(Form p) {
        int cus = Store.toInt(p.get("cusID")), page = Math.max(1, Store.toInt(p.get("pageNum")));
        List<Note> mine = new ArrayList<>();
        for (Note n : store.notes) if (n.cusId == cus) mine.add(0, n);
        Rows out = new Rows();
        for (int i = (page - 1) * NOTES_PER_PAGE; i < Math.min(mine.size(), page * NOTES_PER_PAGE); i++) {
            Note n = mine.get(i);
            out.add(row(NOTIFICATION, n.id, n.cusId, n.time, n.type, n.title, n.text, n.schemeNo, n.read ? "Y" : "N"));
            n.read = true;
        }
        return out;
    }

    // ---- joining another scheme ----

    private Rows existingCustomer(Form p) {
        Customer c = store.byMobile(p.get("MobileNo"));
        Scheme scheme = store.schemes.get(p.get("SchemeGroupId"));
        Branch branch = store.branches.get(p.get("BranchId"));
        double inst = Store.toDouble(p.get("InstAmt"));
        if (c == null || c.status.equals("N")) return joinError("This mobile number has no active account");
        if (branch == null) branch = store.branches.get(c.branchId);
        if (scheme == null || branch == null) return joinError("Please select a scheme");
        if (!(inst >= 1000) || inst % 1000 != 0) return joinError("The instalment must be 1000 or more, in steps of 1000");
        for (Join j : store.joinsOf(c.id)) // a resent request gets the same unpaid join back
            if (j.pending && j.scheme == scheme && j.inst == inst) return one(joined(c, j, "Scheme joined. Please pay the first instalment."));
        return one(joined(c, store.newJoin(0, c.id, scheme, branch, inst), "Scheme joined. Please pay the first instalment."));
    }

    // ---- payments ----

    private Rows historyError(String desc) {
        return one(fill(PAYMENT_RESPONSE, "cusID", "0", "schemeNo", "0", "joinID", "0", "amount", "0.00", "Title", "Alert", "Descr", desc));
    }

    /** Registers a payment attempt (paymentKeys). schemeNo in the reply is the attempt number (> 0). */
    private Rows paymentHistory(Form p) {
        Customer c = store.customer(p.get("cusID"));
        Join j = store.join(p.get("joinID"));
        String orderId = p.get("orderID");
        double amount = Store.toDouble(p.get("payableAmt")), rate = Store.toDouble(p.get("goldRate"));
        if (c == null || j == null || j.cusId != c.id || !j.no.equals(p.get("schemeNo"))) return historyError("Unknown customer or scheme");
        if (orderId.isEmpty() || !(amount > 0)) return historyError("Missing order id or amount");
        Order old = store.orders.get(orderId);
        if (old != null && old.status.equals("success")) return historyError("This order is already paid");
        Order o = store.register(orderId, c, j, amount, Double.isNaN(rate) ? 0 : rate);
        return one(row(PAYMENT_RESPONSE, p.get("datakey"), c.id, o.serial,
                j.id, "Pending", money(amount), orderId, "Success", "Payment registered"));
    }

    /** A successful payment (bankPaymentKeys), recorded once per order. */
    private Rows payment(Form p) {
        Order o = store.orders.get(p.get("orderID"));
        double amount = Store.toDouble(p.get("payableAmt"));
        if (o == null || o.cusId != Store.toInt(p.get("cusID")))
            return one(row(TITLE_DESC_CUS, "Alert", "No payment was registered for this order", "0"));
        if (o.status.equals("failed")) return one(row(TITLE_DESC_CUS, "Alert", "This payment was declined. Please start a new payment.", "0"));
        if (!Double.isNaN(amount) && Math.abs(amount - o.amount) > 0.005)
            return one(row(TITLE_DESC_CUS, "Alert", "The amount does not match the registered payment", "0"));
        Receipt r = store.pay(o, p.get("BankRefNo"));
        return one(row(TITLE_DESC_CUS, "Success", "Payment of Rs. " + money(r.amount) + " received, receipt " + r.no, o.cusId));
    }

    private Rows failedPayment(Form p) {
        Order o = store.orders.get(p.get("orderID"));
        if (o == null || o.cusId != Store.toInt(p.get("cusID")))
            return one(row(TITLE_DESC_CUS, "Alert", "No payment was registered for this order", "0"));
        store.fail(o, p.get("response"));
        return one(row(TITLE_DESC_CUS, "Payment not completed",
                o.status.equals("success") ? "This order is already paid" : "Your payment was not completed", o.cusId));
    }
}
