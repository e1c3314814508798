/*
 * Submits the sign-up form. It checks the mobile number, then the four PIN boxes, then network
 * connectivity, and each failed check stops there with a field error or an alert. Only after every
 * check passes does it show the non-cancelable progress dialog and pass the trimmed number to the
 * activity's sendOtpVerification.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;

import java.util.Objects;

public class SignUpClickListener implements View.OnClickListener {
    public final SignUpOnBoardingActivity activity;

    public SignUpClickListener(SignUpOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isEmpty(activity.mobileNumberInput)) {
            activity.mobileNumberInput.setError("Please enter mobile number");
        } else if (activity.mobileNumberInput.getText().length() < 10) {
            // Ten characters is the minimum, and no upper limit or digit check is made here.
            activity.mobileNumberInput.setError("Please enter valid mobile number");
        } else if (AppUtils.isEmpty(activity.pinOneInput) || AppUtils.isEmpty(activity.pinTwoInput)
                || AppUtils.isEmpty(activity.pinThreeInput) || AppUtils.isEmpty(activity.pinFourInput)) {
            // Any single empty PIN box stops submission, with one alert covering all four.
            activity.showAlert("Alert", "Please enter 4 digit pin number", "OK", "");
        } else {
            // Only a connected active network counts as available
            Context applicationContext = activity.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
            Objects.requireNonNull(connectivityManager);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            NetworkInfo connectedNetworkInfo = null;
            // A network that exists but is not connected is treated the same as no network.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                ConnectivityManager currentManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
                if (currentManager != null) {
                    connectedNetworkInfo = currentManager.getActiveNetworkInfo();
                }
            }
            if (connectedNetworkInfo != null) {
                // Non-cancelable, so back presses and outside touches do not dismiss it once it is
                // shown.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();

                activity.sendOtpVerification(activity.mobileNumberInput.getText().toString().trim());
            } else {
                activity.showAlert("", "No internet connection", "OK", "login");
            }
        }
    }
}
