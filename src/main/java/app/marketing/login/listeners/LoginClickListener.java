/*
 * Validates the login form on the login activity and, once every check passes, shows its progress
 * dialog and posts the entered name and mobile number to the customer insert endpoint. Checks run
 * in a fixed order and only the first failure is reported: empty mobile, mobile shorter than 10
 * characters, empty name, then no network. Field errors are set on the matching EditText, while
 * the network failure shows an alert tagged "login". The activity is set as the request callback
 * under the same tag, so the reply goes back to it.
 */
package app.marketing.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Login.MarketingLoginActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

public class LoginClickListener implements View.OnClickListener {

    public final MarketingLoginActivity activity;

    public LoginClickListener(MarketingLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String validationMessage;
        EditText errorView;

        // The text is trimmed before it is measured, so a mobile of only spaces counts as empty.
        // Inner spaces remain, so "98765 43210" is 11 characters and passes the length check
        // below.
        if (activity.mobileEdit.getText().toString().trim().isEmpty()) {
            validationMessage = "Please enter mobile number";
            errorView = activity.mobileEdit;
        } else if (activity.mobileEdit.getText().toString().trim().length() < 10) {
            validationMessage = "Please enter valid mobile number";
            errorView = activity.mobileEdit;
        } else if (AppUtils.isEmpty(activity.nameEdit)) {
            validationMessage = "Please enter full name";
            errorView = activity.nameEdit;
        } else if (!isNetworkAvailable(activity.getApplicationContext())) {
            activity.showAlert("", "No internet connection", "OK", "login");
            return;
        } else {
            errorView = null;
            validationMessage = null;
        }

        // Only the field checks set errorView, and the network branch has already returned, so
        // null here means every check passed.
        if (errorView != null) {
            errorView.setError(validationMessage);
            return;
        }

        // The dialog is made non-cancelable before the request is sent, so the user cannot dismiss
        // it while the call runs; nothing in this class closes it.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        sendLoginRequest();
    }

    private void sendLoginRequest() {
        String url = AppUtils.buildUrl(
                new StringBuilder(),
                MyApplication.baseUrl,
                "p_user_insertCustomer.php"
        );
        String nameText = AppUtils.getTrimmedText(activity.nameEdit);
        String mobileText = AppUtils.getTrimmedText(activity.mobileEdit);

        ApiRequest request = new ApiRequest();
        request.url = url;
        request.keys = ApiKeys.customerNameMobileKeys;
        request.values = new String[]{
                nameText,
                mobileText,
                "R9WM1wN2ZDM5zZw+NQ=="
        };
        request.tag = "login";
        request.callback = activity;

        // These guards run before RequestManager is built. A key array of any length other than 3
        // would not pair with the three values above, so it throws instead.
        if (request.url == null) {
            throw new IllegalStateException("Url must be non-null");
        }
        if (request.keys == null) {
            throw new IllegalStateException("Keys must be non-null");
        }
        if (request.keys.length != 3) {
            throw new IllegalStateException("Keys and Values must be of same length");
        }

        new RequestManager(activity, request, null);
    }

    // Requires a connected network and a non-null active network on a second lookup.
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system returns no connectivity service, this throws NullPointerException instead
        // of reporting the network as unavailable.
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            ConnectivityManager connectivityManager2 = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager2 != null) {
                return connectivityManager2.getActiveNetworkInfo() != null;
            }
        }
        return false;
    }
}
