/*
 * Reloads the sub-category list when a category is picked in the sub-category screen's spinner. It
 * reads the selected category's subCategoryId from the activity's categories list and checks for a
 * connected network. It then shows the progress dialog and sends a subCategoryLevel request with
 * the activity as callback. Without a network it shows a no-connection dialog instead.
 */
package app.subcategory;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.FirstLevel.CustomerSubCategoryActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

public class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CustomerSubCategoryActivity activity;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // This uses the spinner's current position, not the position argument, so categories
        // must be indexed like the spinner's adapter.
        String subCatId = activity.categories.get(activity.spinnerSubCat.getSelectedItemPosition()).subCategoryId;
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService("connectivity");
        Objects.requireNonNull(manager);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // networkInfo is left null when the active network is missing or not connected, and that
        // leads to the no-connection branch.
        NetworkInfo networkInfo = null;
        if (isConnected && (manager = (ConnectivityManager) activity.getSystemService("connectivity")) != null) {
            networkInfo = manager.getActiveNetworkInfo();
        }
        if (networkInfo != null) {
            // This is checked first so that a dialog already showing is left as it is.
            if (!activity.mProgressDialog.isShowing()) {
                activity.mProgressDialog.show();
            }
            // Request the sub categories of the selected category
            ApiRequest subCategoryLevelRequest = new ApiRequest();
            subCategoryLevelRequest.url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl, "p_user_subCategoryLevel.php");
            subCategoryLevelRequest.keys = ApiKeys.subCategoryIdKeys;
            subCategoryLevelRequest.values = new String[]{subCatId, "R9WM1wN2ZDM5zZw+NQ=="};
            subCategoryLevelRequest.tag = "subCategoryLevel";
            subCategoryLevelRequest.callback = activity;
            if (subCategoryLevelRequest.url == null) {
                throw new IllegalStateException("Url must be non-null");
            } else if (subCategoryLevelRequest.keys.length == 2) {
                new RequestManager(activity, subCategoryLevelRequest, null);
            } else {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
        } else {
            activity.showMessageDialog("", "No internet connection", "OK", "Home");
        }
    }

    /**
     * Clearing the selection leaves the current list unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public CategorySpinnerListener(CustomerSubCategoryActivity customerSubCategoryActivity) {
        this.activity = customerSubCategoryActivity;
    }
}
