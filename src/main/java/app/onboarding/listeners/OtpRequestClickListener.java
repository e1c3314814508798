/*
 * Requests an OTP for the mobile number on the sign-up screen. Once the number passes the empty
 * and ten-character checks and a connected network is found, it clears the PIN boxes and disables
 * the send button with a grey background. It then starts a 30-second countdown that re-enables the
 * button, hides any earlier OTP error, and builds an otpGeneration request with the activity as
 * callback. Without a network it shows only an alert, and the button stays usable.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.Objects;

public class OtpRequestClickListener implements View.OnClickListener {
    public final SignUpOnBoardingActivity activity;

    public OtpRequestClickListener(SignUpOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isEmpty(activity.mobileNumberInput)) {
            activity.mobileNumberInput.setError("Please enter mobile number");
        } else if (activity.mobileNumberInput.getText().length() < 10) {
            activity.mobileNumberInput.setError("Please enter valid mobile number");
        } else {
            // Only a connected active network counts as available
            Context applicationContext = activity.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
            Objects.requireNonNull(connectivityManager);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            NetworkInfo connectedNetworkInfo = null;
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                ConnectivityManager currentManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
                if (currentManager != null) {
                    connectedNetworkInfo = currentManager.getActiveNetworkInfo();
                }
            }
            if (connectedNetworkInfo != null) {
                // The button is disabled before the timer starts, so no second request can be made
                // during the countdown; OtpCountDownTimer.onFinish re-enables it.
                activity.clearPinFields();
                activity.sendOtpButton.setEnabled(false);
                activity.sendOtpButton.setBackground(activity.getResources().getDrawable(R.drawable.button_get_otp_grey, null));
                activity.resendTimerText.setVisibility(View.VISIBLE);

                // 30000 ms with 1000 ms ticks counts the label down from about 30 to 1 seconds.
                // start returns the timer itself, and the timer is stored on the activity.
                activity.otpTimer = new OtpCountDownTimer(activity, 30000, 1000)
                        .start();

                activity.otpErrorIcon.setVisibility(View.GONE);
                activity.otpErrorText.setVisibility(View.GONE);

                String mobileNumber = activity.mobileNumberInput.getText().toString().trim();
                ApiRequest request = new ApiRequest();
                String url = request.url = AppUtils.buildString(new StringBuilder(), MyApplication.baseUrl, "p_user_OTPGeneration.php");
                String[] keys = request.keys = ApiKeys.mobileNoKeys;
                // Values pair with ApiKeys.mobileNoKeys by position, so their order must
                // follow that array.
                String[] values = request.values = new String[]{mobileNumber, "R9WM1wN2ZDM5zZw+NQ=="};
                request.tag = "otpGeneration";
                request.callback = activity;
                // Both checks run after the request fields are set and before RequestManager is
                // created, so a bad request throws IllegalStateException before it is handed over.
                if (url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (keys.length != values.length) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                // The instance is not kept; the request carries the activity as callback and the
                // otpGeneration tag.
                new RequestManager(activity, request, null);
            } else {
                activity.showAlert("", "No internet connection", "OK", "");
            }
        }
    }
}
