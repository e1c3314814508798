/*
 * Checks the login form and starts a PIN login. An empty mobile-number field gets an inline error.
 * If any of the four single-character PIN fields is empty, an "Alert" dialog asks for the 4 digit
 * pin. Otherwise, with a connected network it shows a non-cancelable progress dialog and calls
 * sendLoginRequest; without a connection it shows an untitled "No internet connection" alert.
 */
package app.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;

public class LoginSubmitListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // target, title and message are filled by each branch that falls through to the shared
        // alert at the end. The mobile-error and request branches return before using them.
        LoginActivity target; String title; String message;
        if (AppUtils.isEmpty(activity.mobileNumberField)) {
            activity.mobileNumberField.setError("Please enter mobile number");
            return;
        } else if (AppUtils.isEmpty(activity.pinOneField)
                || AppUtils.isEmpty(activity.pinTwoField)
                || AppUtils.isEmpty(activity.pinThreeField)
                || AppUtils.isEmpty(activity.pinFourField)) {
            target = activity;
            title = "Alert"; 
            message = "Please enter 4 digit pin number";
        } else {
            Context context = activity.getApplicationContext();
            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressWarnings("ConstantConditions")
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            boolean hasInternet = activeInfo != null && activeInfo.isConnected();
            NetworkInfo info = null;
            if(hasInternet) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            }
            target = activity;

            if(info != null) {
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // The number sent is activity.mobileNumber, not the text in mobileNumberField,
                // which is only checked for emptiness. The PIN fields are not passed in this call.
                activity.sendLoginRequest(activity.mobileNumber);
                return;
            }

            title = "";
            message = "No internet connection";
        }
        // Both the missing-PIN and no-connection cases end here, tagged "login".
        target.showAlert(title, message, "OK", "login");
    }

}
