/*
 * Handles a tap on the resend action of the OTP screen. With a network, it greys out and disables
 * the resend text, shows the timer and sends the stored name and mobile to the customer insert
 * endpoint again. It then clears all six OTP boxes and starts a 30-second countdown that restores
 * the resend text. With no network, it only shows an alert tagged "otp".
 */
package app.marketing.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.view.View;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.Objects;

public class ResendOtpClickListener implements View.OnClickListener {

    public final MarketingOTPActivity activity;

    public ResendOtpClickListener(MarketingOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!isNetworkAvailable(activity.getApplicationContext())) {
            activity.showAlert("", "No internet connection", "OK", "otp");
            return;
        }

        // While resendText is disabled it takes no clicks, and only the countdown's onFinish below
        // enables it again.
        activity.timerText.setVisibility(View.VISIBLE);
        activity.resendText.setEnabled(false);
        activity.resendText.setTextColor(activity.getResources().getColor(R.color.grey_one));

        // The request reuses the login endpoint and tag, so its reply reaches the activity tagged
        // "login", not "otp".
        sendCustomerInsertRequest();
        clearOtpFields();

        // Re-enables the resend action after 30 seconds
        new CountDownTimer(30000L, 1000L) {
            @Override
            public void onFinish() {
                activity.resendText.setTextColor(activity.getResources().getColor(R.color.red_one));
                activity.resendText.setEnabled(true);
                activity.timerText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, so 15,600 ms remaining shows "in 15
                // seconds...".
                activity.timerText.setText(AppUtils.createBuilder("in ")
                        .append(millisUntilFinished / 1000L)
                        .append(" seconds...")
                        .toString());
            }
        }.start();
    }

    private void sendCustomerInsertRequest() {
        String url = AppUtils.buildUrl(
                new StringBuilder(),
                MyApplication.baseUrl,
                "p_user_insertCustomer.php"
        );

        ApiRequest request = new ApiRequest();
        request.url = url;
        request.keys = ApiKeys.customerNameMobileKeys;
        // The values come from the activity's stored name and mobile rather than from input boxes,
        // paired with the same three keys that the login request uses.
        request.values = new String[]{
                activity.name,
                activity.mobile,
                "R9WM1wN2ZDM5zZw+NQ=="
        };
        request.tag = "login";
        request.callback = activity;

        if (request.url == null) {
            throw new IllegalStateException("Url must be non-null");
        }
        if (request.keys.length != 3) {
            throw new IllegalStateException("Keys and Values must be of same length");
        }

        new RequestManager(activity, request, null);
    }

    private void clearOtpFields() {
        // Emptying every box lets the user type the newly sent code from scratch, and each setText
        // also fires any text watchers on these boxes.
        activity.otpOne.setText("");
        activity.otpTwo.setText("");
        activity.otpThree.setText("");
        activity.otpFour.setText("");
        activity.otpFive.setText("");
        activity.otpSix.setText("");
    }

    // Requires a connected network and a non-null active network on a second lookup.
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system returns no connectivity service, this throws NullPointerException instead
        // of reporting the network as unavailable.
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            ConnectivityManager connectivityManager2 = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager2 != null) {
                return connectivityManager2.getActiveNetworkInfo() != null;
            }
        }
        return false;
    }
}
