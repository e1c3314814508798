/*
 * Handles a tap on the verify control. It first requires all six OTP boxes to be non-blank after
 * trimming, then checks for a connected network. If both pass, it shows a non-cancellable progress
 * dialog, joins the six digits in box order, and sends them with the customer id to the OTP verify
 * endpoint through RequestManager, with the activity as callback. Every other outcome falls
 * through to one alert at the end, whose text was set by the check that failed.
 */
package app.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

public class OtpVerifyClickListener implements View.OnClickListener {
    public final OtpVerificationActivity activity;

    public OtpVerifyClickListener(OtpVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Both start empty. The failing branch overwrites the message, and only the missing-digits
        // case sets a title.
        String title = "";
        String message = "";

        // Text is trimmed before the check, so a box holding only spaces counts as empty and
        // blocks the request.
        if (activity.otpOneField.getText().toString().trim().equals("") || activity.otpTwoField.getText().toString().trim().equals("") ||
                activity.otpThreeField.getText().toString().trim().equals("") || activity.otpFourField.getText().toString().trim().equals("") ||
                activity.otpFiveField.getText().toString().trim().equals("") || activity.otpSixField.getText().toString().trim().equals("") ) {

            title = "Alert";
            message = "Please enter 6 digit otp number";
        } else {

            Context context = activity.getApplicationContext();
            boolean isConnected = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // requireNonNull throws NullPointerException if the connectivity service comes back
            // null.
            NetworkInfo activeNetwork = Objects.requireNonNull(cm).getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();

            // This stays null unless a connected network was found, so the test below decides
            // whether the request is sent.
            NetworkInfo networkInfo = null;
            if (isConnected) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                }
            }

            if (networkInfo != null) {

                // A back press cannot dismiss the dialog once it is shown.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();

                // The digits are joined in box order. For example, boxes holding 4, 8, 1, 5, 9 and
                // 2 give "481592".
                StringBuilder builder = new StringBuilder();
                AppUtils.appendTrimmedText(activity.otpOneField, builder);
                AppUtils.appendTrimmedText(activity.otpTwoField, builder);
                AppUtils.appendTrimmedText(activity.otpThreeField, builder);
                AppUtils.appendTrimmedText(activity.otpFourField, builder);
                AppUtils.appendTrimmedText(activity.otpFiveField, builder);
                String otpNumber = builder.append(activity.otpSixField.getText().toString().trim()).toString();

                ApiRequest request = new ApiRequest();
                // The endpoint is the app's base URL joined with the OTP-verify script name.
                String url = request.url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl, "p_user_verifyOTP.php");
                String[] keys = request.keys = ApiKeys.cusIdOtpKeys;
                // The values line up with cusIdOtpKeys by position: customer id, then the joined
                // code, then a fixed string. All three must stay in this order.
                String[] values = request.values = new String[]{activity.customerId, otpNumber, "R9WM1wN2ZDM5zZw+NQ=="};
                // The "verifyOtp" tag labels this response for the activity callback, apart from
                // the resend request's "insOtp".
                request.tag = "verifyOtp";
                request.callback = activity;
                // These checks throw IllegalStateException before anything is sent if the URL is
                // null or the keys and values differ in count.
                if (url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (keys.length != values.length) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                new RequestManager(activity, request, null);
                // Returning here skips the alert below. Nothing in this method dismisses the
                // progress dialog.
                return;
            }
            // This is reached only when offline, so the title stays empty.
            message = "No internet connection";

        }

        // Shared exit for both failures: missing digits with the title "Alert", or no connection
        // with an empty title.
        activity.showAlert(title, message, "OK", "otpVerfication");
    }
}
