/*
 * Reloads second-level sub-category data whenever the category spinner's selection changes. It
 * reads the selected item's level id from the activity's subCategories list and checks for an
 * active network. It then shows the activity's progress dialog and hands an ApiRequest, tagged
 * subCategorySecondLevel, to RequestManager with the activity as callback. Without a connection it
 * shows a no-internet dialog instead.
 */
package app.marketing.subcategory.secondlevel;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import app.category.CategoryItem;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.SecondLevel.CustomerSubCategorySecondLevelActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final CustomerSubCategorySecondLevelActivity activity;

    public SpinnerItemListener(CustomerSubCategorySecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Uses the spinner's current selection rather than the position argument.
        // activity.subCategories must match the spinner's entries in order, or the index is wrong
        // or out of range.
        CategoryItem secondLevelSelected = activity.subCategories.get(activity.categorySpinner.getSelectedItemPosition());
        String secondLevelId = secondLevelSelected.subCategoryLevelId;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
        // Throws NullPointerException if the connectivity service is unavailable, before any
        // request is built.
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Once connected, the active network is queried again from a fresh service lookup
        NetworkInfo activeNetwork = null;
        if (networkInfo != null && networkInfo.isConnected()) {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService("connectivity");
            if (manager != null) {
                activeNetwork = manager.getActiveNetworkInfo();
            }
        }
        if (activeNetwork != null) {
            // The dialog is shown only if it is not already showing, so repeated selections don't
            // stack it. It cannot be dismissed by the user.
            if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
            }
            ApiRequest request = new ApiRequest();
            // The endpoint is MyApplication.baseUrl followed by the PHP script name. The same
            // string is kept in url for the check below.
            String url = request.url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl, "p_user_subCategoryLevelSecond.php");
            String[] keys = request.keys = ApiKeys.subListIdKeys;
            // Values follow the order of ApiKeys.subListIdKeys, with the selected level id
            // first.
            request.values = new String[]{secondLevelId, "R9WM1wN2ZDM5zZw+NQ=="};
            request.tag = "subCategorySecondLevel";
            request.callback = activity;
            if (url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            // ApiKeys.subListIdKeys must hold exactly two keys to pair with the two values.
            if (keys.length != 2) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            new RequestManager(activity, request, null);
        } else {
            // No request is made and the progress dialog is not shown; only the message dialog
            // appears.
            activity.showDialog("", "No internet connection", "OK", "Home");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
