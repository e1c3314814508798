/*
 * Watches the fourth PIN box. Emptying it moves focus back to the third box, and any text in it
 * starts the login attempt. Before sending, it checks for a connected network. If one is found, it
 * shows the activity's non-cancellable progress dialog and calls sendLoginRequest with the stored
 * mobile number. Otherwise it shows a no-internet alert tagged "login".
 */
package app.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;

import java.util.Objects;

public class LoginPinFourWatcher implements TextWatcher {
    public final LoginActivity activity;

    public LoginPinFourWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {

        // A length of 0, as after a delete, only moves focus back. Every non-zero length, not just
        // 1, takes the login path.
        if(AppUtils.textLength(s)==0){
            activity.pinThreeField.requestFocus();

        }else {

            Context context = activity.getApplicationContext();
            boolean isConnected = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // requireNonNull throws NullPointerException if the connectivity service comes back
            // null.
            NetworkInfo activeNetwork = Objects.requireNonNull(cm).getActiveNetworkInfo();
            isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();

            // networkInfo stays null unless the first check found a connected network, so the null
            // test below stands for online versus offline.
            NetworkInfo networkInfo = null;
            if (isConnected) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                }
            }
            String title = "";



            if (networkInfo != null) {

                // A back press cannot dismiss the dialog once it is shown.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();

                //login check
                activity.sendLoginRequest(activity.mobileNumber);

            } else {
                // The title passed here is the empty string set above.
                activity.showAlert(title, "No internet connection", "OK", "login");
            }

        }

    }
}
