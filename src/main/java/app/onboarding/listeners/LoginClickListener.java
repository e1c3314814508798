/*
 * Handles the login button. If the activity reports a pending update, it shows a non-cancelable
 * update dialog and does not log in. Otherwise it checks, in order, the mobile number, the four
 * PIN boxes and network connectivity, and stops at the first failure with a field error or an
 * alert. When every check passes, it shows the blocking progress dialog and hands the trimmed
 * mobile number to the activity's sendLoginRequest.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.ui.dialog.AlertDialogManager.AlertDialogBuilder;

import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;

import java.util.Objects;

public class LoginClickListener implements View.OnClickListener {
    public final LoginOnBoardingActivity activity;

    public LoginClickListener(LoginOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The update check comes first, so no input is validated while an update is pending; the
        // dialog reports back to the activity, which is set as its listener.
        if (activity.updateAvailable) {
            AlertDialogBuilder builder = new AlertDialogBuilder();
            builder.withActivity(activity);
            builder.setTitle("Update");
            builder.setMessage(activity.updateMessage);
            builder.setPositiveText("Update");
            builder.setPositiveData("update");
            builder.setListener(activity);
            builder.setCancelable(false);
            // The update URL is carried as negative data, and the fixed "update" tag is carried as
            // positive data.
            builder.setNegativeData(activity.updateUrl);
            builder.create();
        } else {
            if (AppUtils.isEmpty(activity.mobileNumberInput)) {
                activity.mobileNumberInput.setError("Please enter mobile number");
            } else if (activity.mobileNumberInput.getText().length() < 10) {
                activity.mobileNumberInput.setError("Please enter valid mobile number");
            } else if (AppUtils.isEmpty(activity.pinOneInput) || AppUtils.isEmpty(activity.pinTwoInput)
                    || AppUtils.isEmpty(activity.pinThreeInput) || AppUtils.isEmpty(activity.pinFourInput)) {
                activity.showAlert("Alert", "Please enter 4 digit pin number", "OK", "", "login");
            } else {
                // Only a connected active network counts as available
                Context applicationContext = activity.getApplicationContext();
                ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
                Objects.requireNonNull(connectivityManager);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                NetworkInfo connectedNetworkInfo = null;
                // An active network that is not connected leaves connectedNetworkInfo null, which
                // leads to the "No internet connection" alert.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    ConnectivityManager currentManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
                    if (currentManager != null) {
                        connectedNetworkInfo = currentManager.getActiveNetworkInfo();
                    }
                }
                if (connectedNetworkInfo != null) {
                    // The dialog is made non-cancelable before it is shown, so the user cannot
                    // dismiss it while the login request is sent.
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.show();

                    activity.sendLoginRequest(activity.mobileNumberInput.getText().toString().trim());
                } else {
                    activity.showAlert("", "No internet connection", "OK", "", "login");
                }
            }
        }
    }
}
