/*
 * Text watcher on the fourth PIN box that starts OTP verification once that box has text. Clearing
 * the box sends focus back to pinThree. Otherwise the mobile field must be non-empty and at least
 * 10 characters long, and a connected network must exist, before the loader is shown and
 * activity.verifyOtp is called. Each failed check sets a field error or shows an alert and stops
 * there.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ForgotPasswordOnBoardingActivity;

import java.util.Objects;

import app.util.AppUtils;

public class ForgotPinFourWatcher implements TextWatcher {
    public final ForgotPasswordOnBoardingActivity activity;

    public ForgotPinFourWatcher(ForgotPasswordOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // This runs after every change to the box, so a delete that empties it only moves focus
        // back one box.
        if (AppUtils.length(s) == 0) {
            activity.pinThree.requestFocus();
        } else if (AppUtils.isEmptyText(activity.mobileField)) {
            activity.mobileField.setError("Please enter mobile number");
        } else if (activity.mobileField.getText().length() >= 10) {
            boolean isConnected = false;
            Context context = activity.getApplicationContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Objects.requireNonNull(cm);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                isConnected = true;
            }
            // activeNetwork is set only when the first check found a connected network, so an
            // active but disconnected network still counts as no internet.
            NetworkInfo activeNetwork = null;
            if (isConnected) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                }
            }

            if (!(activeNetwork != null)) {
                activity.showAlert("", "No internet connection", "OK", "login");
            } else {
                // The loader is made non-cancelable before it is shown, so the user cannot dismiss
                // it while verification starts.
                activity.loader.setCancelable(false);
                activity.loader.show();
                activity.verifyOtp();
            }
        } else {
            activity.mobileField.setError("Please enter valid mobile number");
        }
    }
}
