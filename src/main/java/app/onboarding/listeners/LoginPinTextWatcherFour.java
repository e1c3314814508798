/*
 * Watches the fourth login PIN box. When AppUtils.getTextState reports 0, focus moves back to the
 * third box. Any other state starts the login if a connected network is found, and otherwise shows
 * a no-internet alert. The progress dialog, the mobile number field and sendLoginRequest all
 * belong to LoginOnBoardingActivity; this watcher only reads them and triggers the request.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;

import java.util.Objects;

import app.util.AppUtils;

public class LoginPinTextWatcherFour implements TextWatcher {
    public final LoginOnBoardingActivity activity;

    public LoginPinTextWatcherFour(LoginOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        if (AppUtils.getTextState(s) == 0) {
            activity.pinThreeInput.requestFocus();
        } else {
            // networkInfo is set only when an active, connected network exists. Otherwise the no-internet
            // alert is shown with action "login".
            Context context = activity.getApplicationContext();
            boolean isConnected = false; NetworkInfo networkInfo = null;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Throws NullPointerException if the connectivity service is unavailable, before any
            // network check runs.
            Objects.requireNonNull(cm);
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected())
                isConnected = true;
            if (isConnected) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != connectivityManager) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                }
            }
            if (null != networkInfo) {
                // Made non-cancelable before it is shown, so back presses and outside taps cannot
                // dismiss it.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // Only the trimmed mobile number is passed here; the PIN digits are not handed
                // over by this call.
                activity.sendLoginRequest(activity.mobileNumberInput.getText().toString().trim());
            } else {
                activity.showAlert("", "No internet connection", "OK", "", "login");
            }
        }
    }
}
