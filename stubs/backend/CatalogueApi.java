// Stand-in for the jewellery store's PHP backend, catalogue ("marketing") side: categories, the
// three sub-category levels, items, search, the shopper's OTP login and wishlist.
// Written for local runs and tests; request and reply key names are the app's ApiKeys arrays.
package backend;

import static backend.BackendServer.one;
import static backend.BackendServer.row;
import static backend.BackendServer.rows;

import backend.BackendServer.Form;
import backend.BackendServer.Rows;
import backend.Store.*;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CatalogueApi {
    static final String[] APP_VERSION = {"apv_app_build", "apv_app_version", "apv_platform"};
    static final String[] CATEGORY = {"cat_ID", "cat_Name"};
    static final String[] SUB_CATEGORY = {"suc_ID", "suc_Name", "suc_cat_ID", "suc_Image", "count"};
    /** subListKeys plus the count the first level reads at index 2 of its own array. */
    static final String[] SUB_LIST = {"sul_ID", "sul_Name", "sul_Image", "count"};
    static final String[] SUB_SUB_LIST = {"ssl_ID", "ssl_Name"};
    static final String[] ITEM_BASIC = {"itm_ID", "itm_Name", "itm_Code", "itm_Desc", "itm_Weight", "itm_Purity", "itm_Size", "itm_MinWeight", "itm_MaxWeight", "itm_Type", "itm_Image"};
    static final String[] ITEM_WISH = {"itm_ID", "itm_Name", "itm_Code", "itm_Desc", "itm_Weight", "itm_Purity", "itm_Size", "itm_MinWeight", "itm_MaxWeight", "itm_Type", "itm_Image", "WishList", "wishWeight"};
    static final String[] ITEM_DETAIL = {"itm_ID", "itm_Name", "itm_Image", "itm_Code", "itm_Desc", "itm_Weight", "itm_Purity", "itm_Size", "itm_Type", "itm_MinWeight", "itm_MaxWeight"};
    static final String[] ITEM_NAME = {"itm_Name"};
    static final String[] ITEM_SHORT = {"itm_ID", "itm_Name", "itm_Image"};
    static final String[] CONTACT_FORM = {"CusID", "Title", "Descr", "name", "mobilenumber"};
    static final String[] CUS_TITLE_DESC = {"CusID", "Title", "Descr"};
    static final int SEARCH_PAGE = 20, SUGGESTIONS = 10;

    private final BackendServer server;
    private final Store store;

    CatalogueApi(BackendServer server) { this.server = server; this.store = server.store; }

    void register(Map<String, BackendServer.Endpoint> m) {
        m.put("p_user_selLatestVersion.php", p -> rows(where("latest", 1, p.get("platform")), v -> row(APP_VERSION, v[2], v[3], v[1])));
        m.put("p_user_category.php", p -> rows(store.table("category"), c -> row(CATEGORY, c[1], c[2])));
        m.put("p_user_subCategory.php", p -> rows(where("subcat", 2, p.get("cat_ID")),
                s -> row(SUB_CATEGORY, s[1], s[3], s[2], server.image(s[4]), count(s[1], null))));
        m.put("p_user_subCategoryLevel.php", p -> rows(where("sublist", 2, p.get("suc_ID")),
                s -> row(SUB_LIST, s[1], s[3], server.image(s[4]), count(null, s[1]))));
        m.put("p_user_subCategoryLevelSecond.php", p -> rows(where("subsub", 2, p.get("sul_ID")), s -> row(SUB_SUB_LIST, s[1], s[3])));
        m.put("p_user_items.php", this::items);
        m.put("p_user_itemDetail.php", this::itemDetail);
        m.put("p_user_itemSearch.php", this::search);
        m.put("p_user_suggestionList.php", p -> rows(matching(p.get("text")).stream().map(i -> i.name).distinct().limit(SUGGESTIONS).toList(),
                n -> row(ITEM_NAME, n)));
        m.put("p_user_insertCustomer.php", this::insertCustomer);
        m.put("p_user_otpVerifyCustomer.php", this::otpVerifyCustomer);
        m.put("p_user_insWishlist.php", this::insWishlist);
        m.put("p_user_removeWishlist.php", this::removeWishlist);
        m.put("p_user_wishlist.php", p -> {
            Shopper s = shopper(p);
            return s == null ? new Rows() : rows(s.wishlist.keySet(), id -> row(ITEM_SHORT, id, store.items.get(id).name, server.image(store.items.get(id).image)));
        });
    }

    /** Rows of a seed table whose field `col` equals the value. */
    private List<String[]> where(String table, int col, String value) {
        return store.table(table).stream().filter(f -> f[col].equals(value)).toList();
    }

    /** Items under a sub-category or a second-level list ("count" columns). */
    private String count(String suc, String sul) {
        return String.valueOf(store.items.values().stream().filter(i -> suc != null ? i.suc.equals(suc) : i.sul.equals(sul)).count());
    }

    private Map<String, String> basic(Item i) {
        return row(ITEM_BASIC, i.id, i.name, i.code, i.desc, i.weight, i.purity, i.size, i.min, i.max, i.type, server.image(i.image));
    }

    /** suc_ID, sul_ID, ssl_ID: "0" (or nothing) for sul or ssl means every list under the level above. */
    private Rows items(Form p) {
        String sul = p.get("sul_ID"), ssl = p.get("ssl_ID");
        return rows(store.items.values().stream().filter(i -> i.suc.equals(p.get("suc_ID")) && (sul.matches("0?") || i.sul.equals(sul))
                && (ssl.matches("0?") || i.ssl.equals(ssl))).toList(), this::basic);
    }

    private Rows itemDetail(Form p) {
        Item i = store.items.get(p.get("itm_ID"));
        if (i == null) return new Rows();
        Shopper s = store.shoppers.get(Store.toInt(p.get("cus_ID")));
        String saved = s == null ? null : s.wishlist.get(i.id);
        return one(row(ITEM_WISH, i.id, i.name, i.code, i.desc, i.weight, i.purity, i.size, i.min, i.max, i.type,
                server.image(i.image), saved == null ? "N" : "Y", saved == null ? "0.00" : saved));
    }

    /** Items whose name or code contains the text (any case). */
    private List<Item> matching(String text) {
        String q = text.trim().toLowerCase(Locale.ROOT);
        return q.isEmpty() ? List.of() : store.items.values().stream()
                .filter(i -> i.name.toLowerCase(Locale.ROOT).contains(q) || i.code.toLowerCase(Locale.ROOT).contains(q)).toList();
    }

    /** item_name, pageNum (1-based, 20 a page). */
    private Rows search(Form p) {
        List<Item> found = matching(p.get("item_name"));
        int page = Math.max(1, Store.toInt(p.get("pageNum")));
        return rows(found.subList(Math.min(found.size(), (page - 1) * SEARCH_PAGE), Math.min(found.size(), page * SEARCH_PAGE)),
                i -> row(ITEM_DETAIL, i.id, i.name, server.image(i.image), i.code, i.desc, i.weight, i.purity, i.size, i.type, i.min, i.max));
    }

    // ---- shopper login (6-digit OTP) and wishlist ----

    private Rows insertCustomer(Form p) {
        String name = p.get("cus_Name"), mobile = p.get("cus_Mob");
        if (!mobile.matches("\\d{10}")) return one(row(CONTACT_FORM, "0", "Alert", "Invalid mobile number", name, mobile));
        Shopper s = null;
        for (Shopper x : store.shoppers.values()) if (x.mobile.equals(mobile)) s = x;
        if (s == null) s = store.newShopper(mobile);
        if (!name.isEmpty()) s.name = name;
        store.issueOtp("shop", mobile, 6);
        return one(row(CONTACT_FORM, s.id, "Success", "An OTP was sent to your mobile number", s.name, mobile));
    }

    private Rows otpVerifyCustomer(Form p) {
        Shopper s = store.shoppers.get(Store.toInt(p.get("cus_ID")));
        if (s == null || !store.useOtp("shop", s.mobile, p.get("otp")))
            return one(row(CUS_TITLE_DESC, "0", "Invalid OTP", "The OTP is incorrect or has already been used"));
        s.verified = true;
        return one(row(CUS_TITLE_DESC, s.id, "Success", "Logged in"));
    }

    /** The logged-in shopper (verified by OTP) of a cus_ID, or null. */
    private Shopper shopper(Form p) {
        Shopper s = store.shoppers.get(Store.toInt(p.get("cus_ID")));
        return s != null && s.verified ? s : null;
    }

    private Rows insWishlist(Form p) {
        Shopper s = shopper(p);
        Item i = store.items.get(p.get("itm_ID"));
        if (s == null) return one(row(CUS_TITLE_DESC, "0", "Alert", "Please log in to use the wishlist"));
        if (i == null) return one(row(CUS_TITLE_DESC, "0", "Alert", "Unknown item"));
        String weight = p.get("itm_Weight");
        s.wishlist.put(i.id, weight.isEmpty() ? i.weight : weight);
        return one(row(CUS_TITLE_DESC, s.id, "Success", "Added to your wishlist"));
    }

    private Rows removeWishlist(Form p) {
        Shopper s = shopper(p);
        if (s == null) return one(row(CUS_TITLE_DESC, "0", "Alert", "Please log in to use the wishlist"));
        if (s.wishlist.remove(p.get("itm_ID")) == null)
            return one(row(CUS_TITLE_DESC, "0", "Alert", "This item is not in your wishlist"));
        return one(row(CUS_TITLE_DESC, s.id, "Success", "Removed from your wishlist"));
    }
}
