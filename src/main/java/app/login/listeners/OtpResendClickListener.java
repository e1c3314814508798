/*
 * Handles a tap on the resend-OTP control. When a connected network is found, it disables and
 * greys out the control and shows the countdown label. It then posts a new-OTP request for the
 * stored mobile number through RequestManager, with the activity as callback, clears all six OTP
 * boxes, and runs a 30-second countdown that re-enables the control when it ends. With no
 * connection, it only shows a no-internet alert.
 */
package app.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.View;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.Objects;

public class OtpResendClickListener implements View.OnClickListener {
    public final OtpVerificationActivity activity;

    public OtpResendClickListener(OtpVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Context context = activity.getApplicationContext();
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // requireNonNull throws NullPointerException if the connectivity service comes back null.
        NetworkInfo activeNetwork = Objects.requireNonNull(cm).getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnected();

        // This stays null unless a connected network was found, so the test below decides online
        // versus offline.
        NetworkInfo networkInfo = null;
        if (isConnected) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        }

        if (networkInfo != null) {

            activity.resendTimerText.setVisibility(View.VISIBLE);

            // Disabling the control blocks more resend taps until the countdown's onFinish turns
            // it back on.
            activity.resendOtpText.setEnabled(false);
            activity.resendOtpText.setTextColor(activity.getResources().getColor(R.color.grey_one));


            // request a new OTP
            ApiRequest request = new ApiRequest();
            // The endpoint is the app's base URL joined with the OTP-insert script name.
            String url = request.url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl, "p_user_insOTP.php");
            String[] keys = request.keys = ApiKeys.mobileKeys;
            // Order must match mobileKeys one to one.
            String[] values = request.values = new String[]{activity.mobileNumber, "R9WM1wN2ZDM5zZw+NQ=="};
            // The "insOtp" tag labels this request for the activity callback; the verify request
            // uses "verifyOtp" instead.
            request.tag = "insOtp";
            request.callback = activity;
            // These checks run before the request is handed over, so a malformed request throws
            // IllegalStateException rather than being sent.
            if (url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (keys.length != values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // Only the constructor is called here; the instance is not kept.
            new RequestManager(activity, request, null);

            // All six boxes are emptied so the new code is typed from scratch.
            activity.otpOneField.setText("");
            activity.otpTwoField.setText("");
            activity.otpThreeField.setText("");
            activity.otpFourField.setText("");
            activity.otpFiveField.setText("");
            activity.otpSixField.setText("");

            // The timer runs for 30000 ms and ticks every 1000 ms, which gives about 30 label
            // updates.
            new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates. For example, with 12400 ms left the label reads
                    // "in 12 seconds...".
                    activity.resendTimerText.setText(AppUtils.newBuilder("in ").append(millisUntilFinished / 1000L).append(" seconds...").toString());
                }
                // On finish, the control gets its red colour back, is enabled again, and the
                // countdown label is hidden.
                public void onFinish() {
                    activity.resendOtpText.setTextColor(activity.getResources().getColor(R.color.red_one));
                    activity.resendOtpText.setEnabled(true);
                    activity.resendTimerText.setVisibility(View.INVISIBLE);
                }
            }.start();


        } else {
            // When offline, nothing is sent and the boxes, the control and the timer are left as
            // they were.
            activity.showAlert("", "No internet connection", "OK", "otpVerfication");
        }
    }
}
