/*
 * Sets a new PIN for the customer from the secure-PIN screen. The four PIN fields are trimmed, and
 * if any is empty an "Alert" dialog asks for the 4 digit pin. With all fields filled and a
 * connected network, it shows a non-cancelable progress dialog and joins the entries into one PIN.
 * It then posts that PIN with activity.customerId to p_user_updatePin.php under tag "updatePin",
 * with the activity as callback. Without a connection it shows an untitled alert instead.
 */
package app.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.util.AppUtils;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import com.example.regaljewellers.CollectionModule.CollectionLogin.SecurePinActivity;
import com.example.regaljewellers.utils.MyApplication;

public class SecurePinSubmitListener implements View.OnClickListener {

    public final SecurePinActivity activity;

    public SecurePinSubmitListener(SecurePinActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        // title starts empty so the no-connection alert shows no title; only the empty-PIN branch
        // replaces it.
        String title = "";
        String message;
        SecurePinActivity target;
        String pinField1 = activity.pinOneField.getText().toString().trim();
        String pinField2 = activity.pinTwoField.getText().toString().trim();
        String pinField3 = activity.pinThreeField.getText().toString().trim();
        String pinField4 = activity.pinFourField.getText().toString().trim();
        // Trimming first means a field holding only spaces counts as empty. The length of each
        // field is not checked here.
        if (pinField1.equals("") || pinField2.equals("") || pinField3.equals("") || pinField4.equals("")) {
            target = activity;
            title = "Alert";
            message = "Please enter 4 digit pin number";
        } else {
            Context context = activity.getApplicationContext();
            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("ConstantConditions")
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            // Connected means a non-null active network that reports isConnected. The second
            // lookup must also return non-null for the request to be sent.
            boolean hasInternet = activeInfo != null && activeInfo.isConnected();
            NetworkInfo info = null;
            if(hasInternet) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            }
            if(info != null) {
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // The PIN is built in field order: the first three fields are added through
                // AppUtils.appendTrimmedText, and the fourth is trimmed and appended directly.
                StringBuilder pinBuilder = new StringBuilder();
                AppUtils.appendTrimmedText(activity.pinOneField, pinBuilder);
                AppUtils.appendTrimmedText(activity.pinTwoField, pinBuilder);
                AppUtils.appendTrimmedText(activity.pinThreeField, pinBuilder);
                String pin = pinBuilder.append(activity.pinFourField.getText().toString().trim()).toString();
                ApiRequest request = new ApiRequest();
                String url = request.url = AppUtils.buildString(new StringBuilder(), MyApplication.baseUrl, "p_user_updatePin.php");
                String[] keys = request.keys = ApiKeys.cusIdPinKeys;
                // Values pair by position with ApiKeys.cusIdPinKeys: customer id, joined PIN, then
                // a fixed string. The guard below checks the key count against 3.
                request.values = new String[]{activity.customerId, pin, "R9WM1wN2ZDM5zZw+NQ=="};
                request.tag = "updatePin";
                request.callback = activity;
                if (url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (keys.length != 3) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                // The request is handed to RequestManager at construction, and the progress dialog
                // stays up when this method returns.
                new RequestManager(activity, request, null);

                return;
            }

            target = activity;
            message = "No internet connection";
        }
        // Shared exit for the empty-PIN and no-connection cases. Both alerts carry the "updatePin"
        // tag.
        target.showAlert(title, message, "OK", "updatePin");
    }
}
