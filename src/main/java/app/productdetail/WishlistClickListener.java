/*
 * Handles the wishlist button on the product detail screen in one of three ways. With no shopper
 * id in the session, it opens the login screen. When wishlistStatus is "Y", it sends a removal
 * request with the activity as callback. Otherwise it picks a weight, either the net weight or a
 * checked custom one, and passes it to ProductDetailActivity.insertWishlist. A missing network and
 * a bad weight are reported through the activity's dialog and snackbar.
 */
package app.productdetail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;

import app.session.SessionStore;

import app.util.AppUtils;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.MarketingModule.Login.MarketingLoginActivity;
import com.example.regaljewellers.MarketingModule.ProductDetailActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

public class WishlistClickListener implements View.OnClickListener {
    public final ProductDetailActivity activity;

    @Override
    public void onClick(View view) {
        String weight;
        // No logged-in user: go to the login screen first
        if (SessionStore.getShopperId().isEmpty()) {
            Intent intent = new Intent(this.activity, MarketingLoginActivity.class);
            intent.putExtra("page", "whishlist");
            this.activity.startActivity(intent);
        } else if (this.activity.wishlistStatus.equals("Y")) {
            // Already in the wishlist: remove it
            final ProductDetailActivity productDetailActivity = this.activity;
            final String itemKey = productDetailActivity.itemKey;
            Context applicationContext = productDetailActivity.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
            Objects.requireNonNull(connectivityManager);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // networkInfo stays null unless the active network reports connected, so the removal
            // request is sent only then; otherwise the no-connection dialog is shown.
            NetworkInfo networkInfo = null;
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (isConnected && (connectivityManager = (ConnectivityManager) applicationContext.getSystemService("connectivity")) != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null) {
                // The user can't dismiss the progress dialog while the request runs.
                productDetailActivity.progressDialog.setCancelable(false);
                ApiRequest request = AppUtils.newRequest(productDetailActivity.progressDialog);
                request.url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl, "p_user_removeWishlist.php");
                request.keys = ApiKeys.removeWishlistKeys;
                // Three values in the order of removeWishlistKeys; the key count must match them.
                request.values = new String[]{itemKey, SessionStore.getShopperId(), "R9WM1wN2ZDM5zZw+NQ=="};
                request.tag = "removeWishlist";
                request.callback = productDetailActivity;
                if (request.url == null) {
                    throw new IllegalStateException("Url must be non-null");
                } else if (request.keys == null) {
                    throw new IllegalStateException("Keys must be non-null");
                } else if (request.keys.length == 3) {
                    new RequestManager(productDetailActivity, request, null);
                } else {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
            } else {
                productDetailActivity.showDialog("", "No internet connection", "OK", "itemDetails");
            }
        } else {
            ProductDetailActivity detailActivity = this.activity;
            // CheckedClickListener sets isSelected and UncheckedClickListener clears it, so true
            // means the net weight applies and no input is checked.
            if (detailActivity.isSelected) {
                weight = detailActivity.netWeightValue;
            } else {
                // weightStatus only records whether a check failed; either failure shows a
                // snackbar and returns before insertWishlist.
                String weightStatus = "OK";
                // A lone decimal point is no weight either.
                if (AppUtils.textLength(detailActivity.preferredWeight) == 0 || AppUtils.textOf(detailActivity.preferredWeight).equals(".")) {
                    detailActivity.showSnackbar("Enter custom weight", Gravity.CENTER, false, 2);
                    weightStatus = "NotOK";
                } else if (Float.parseFloat(detailActivity.preferredWeight.getText().toString()) > Float.parseFloat(detailActivity.maxWeightValue)) {
                    detailActivity.showSnackbar(AppUtils.concat(AppUtils.newBuilder("Weight should not exceed Max.Weight of "), detailActivity.maxWeightValue, " gms"), Gravity.CENTER, false, 3);
                    weightStatus = "NotOK";
                }
                if (weightStatus.equals("OK")) {
                    weight = AppUtils.textOf(this.activity.preferredWeight);
                } else {
                    return;
                }
            }
            // Execution reaches here with either the net weight or a custom weight that passed
            // both checks.
            ProductDetailActivity.insertWishlist(detailActivity, weight);
        }
    }

    public WishlistClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
