package app.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preferences file the app keeps its logins in: the collection customer (CusID,
 * mobilenumber, profile, branchid, seqno, temp_cus_id) and the catalogue shopper (M_CusID,
 * M_mobilenumber, M_name). MyApplication opens it at start.
 */
public final class SessionStore {
    public static SharedPreferences prefs;

    private SessionStore() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("regal_session", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs.getString(key, "");
    }

    private static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The logged-in collection customer; empty when nobody is logged in. */
    public static String getCustomerId() {
        return get("CusID");
    }

    public static String getMobileNumber() {
        return get("mobilenumber");
    }

    /** The phone the payment gateway bills: the customer's mobile. */
    public static String getPhone() {
        return get("mobilenumber");
    }

    /** The logged-in catalogue shopper; empty when logged out. */
    public static String getShopperId() {
        return get("M_CusID");
    }

    public static String getName() {
        return get("name");
    }

    public static String getAddress() {
        return get("address");
    }

    public static String getCity() {
        return get("city");
    }

    public static String getState() {
        return get("state");
    }

    public static String getZip() {
        return get("zip");
    }

    public static String getEmail() {
        return get("email");
    }

    public static void setCustomerName(String value) {
        put("name", value);
    }

    public static void setCustomerAddress(String value) {
        put("address", value);
    }

    public static void setCustomerCity(String value) {
        put("city", value);
    }

    public static void setCustomerState(String value) {
        put("state", value);
    }

    public static void setCustomerCountry(String value) {
        put("country", value);
    }

    public static void setCustomerZip(String value) {
        put("zip", value);
    }

    public static void setCustomerEmail(String value) {
        put("email", value);
    }

    /** The customer id a sign-up or join on the current screen created ("0" before one). */
    public static void setTempCustomerId(String value) {
        put("temp_cus_id", value);
    }

    /** One form field for the gateway's encrypted request: {@code key=value&}. */
    public static String toParam(String key, String value) {
        return key + "=" + value + "&";
    }
}
