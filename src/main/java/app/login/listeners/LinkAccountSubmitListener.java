/*
 * Checks the mobile number on the link-account screen before sending a request. If the trimmed
 * number is 10 characters and an active network is connected, it shows a non-cancelable progress
 * dialog and passes a request to RequestManager, with the activity as callback. With the PIN
 * checkbox checked the request goes to p_user_login.php under tag "login"; otherwise it goes to
 * p_user_insOTP.php under tag "insOtp". Input errors appear on the field itself, while a missing
 * connection shows a dialog tagged "link".
 */
package app.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import com.example.regaljewellers.CollectionModule.CollectionLogin.LinkAccountActivity;
import com.example.regaljewellers.utils.MyApplication;

public class LinkAccountSubmitListener implements View.OnClickListener {

    public final LinkAccountActivity activity;

    public LinkAccountSubmitListener(LinkAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // mobileEditText and errorText carry the outcome to the end of the method. A non-null
        // field means an inline field error, and null means a dialog alert.
        EditText mobileEditText = activity.mobileNumberField;
        String errorText = "";
        // The empty case is caught first, so the length check below only ever sees non-empty text.
        if (AppUtils.isEmpty(mobileEditText)) {
            mobileEditText = activity.mobileNumberField;
            errorText = "Please enter mobile number";
        } else if (activity.mobileNumberField.getText().toString().trim().length() != 10) {
            // Reached when the trimmed text isn't exactly 10 characters. For example, " 987654321
            // " trims to 9 characters and lands here. The characters themselves are not checked to
            // be digits.
            mobileEditText = activity.mobileNumberField;
            errorText = "Please enter valid mobile number";
        } else if (activity.pinCheckBox.isChecked()) {
            // A checked box sends the number to the login endpoint; the unchecked branch below
            // asks for an OTP instead.
            Context context = activity.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("ConstantConditions")
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            // Online only if an active network exists and reports isConnected. The active network
            // is then read a second time, and only a non-null result there lets the request go
            // out.
            boolean hasInternet = activeInfo != null && activeInfo.isConnected();
            NetworkInfo info = null;
            if (hasInternet) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            }
            if (info != null) {
                // The user cannot dismiss the dialog, and nothing in this method closes it once
                // shown.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                String mobileNumber = AppUtils.getTrimmedText(activity.mobileNumberField);
                ApiRequest request = new ApiRequest();
                String url = request.url = AppUtils.buildString(new StringBuilder(), MyApplication.baseUrl, "p_user_login.php");
                String[] keys = request.keys = ApiKeys.mobilePinKeys;
                // Values pair by position with ApiKeys.mobilePinKeys: the trimmed number, an empty
                // second value, then a fixed string.
                request.values = new String[]{mobileNumber, "", "R9WM1wN2ZDM5zZw+NQ=="};
                request.tag = "login";
                request.callback = activity;
                if (url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                // The guard compares the key count with the literal 3, the size of the values
                // array built above, rather than reading values.length.
                if (keys.length != 3) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                // The request is handed over at construction, and the RequestManager instance
                // itself is not stored.
                new RequestManager(activity, request, null);
                return;
            }
            // Nulling the field marks a connectivity failure, which the end of the method turns
            // into a dialog instead of a field error.
            mobileEditText = null;
            errorText = "No internet connection";
        } else {
            // Unchecked box: the same connectivity check is made, but the request targets the OTP
            // endpoint with two values matched to ApiKeys.mobileKeys.
            Context context = activity.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("ConstantConditions")
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            boolean hasInternet = activeInfo != null && activeInfo.isConnected();
            NetworkInfo info = null;
            if (hasInternet) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            }
            if (info != null) {
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                String mobileNumber = AppUtils.getTrimmedText(activity.mobileNumberField);
                ApiRequest request = new ApiRequest();
                String url = request.url = AppUtils.buildString(new StringBuilder(), MyApplication.baseUrl, "p_user_insOTP.php");
                String[] keys = request.keys = ApiKeys.mobileKeys;
                request.values = new String[]{mobileNumber, "R9WM1wN2ZDM5zZw+NQ=="};
                request.tag = "insOtp";
                request.callback = activity;
                if (url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (keys.length != 2) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                new RequestManager(activity, request, null);
                return;
            }
            mobileEditText = null;
            errorText = "No internet connection";
        }
        if (mobileEditText == null) {
            activity.showAlert("", errorText, "OK", "link");
            return;
        }
        // Only the two input-validation branches reach here, showing their message as the field's
        // inline error.
        mobileEditText.setError(errorText);
    }

}
