/*
 * Checks that all six OTP boxes are filled and that the network is up. It then shows a
 * non-cancelable progress dialog and posts the customer id and the joined code to the OTP verify
 * endpoint. A missing digit takes precedence over a network failure, and either one shows an alert
 * tagged "otp" instead of sending the request. The activity is the request callback under the same
 * tag, so the reply is handled there.
 */
package app.marketing.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

public class OtpVerifyClickListener implements View.OnClickListener {

    public final MarketingOTPActivity activity;

    public OtpVerifyClickListener(MarketingOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean hasMissingOtp =
                activity.otpOne.getText().toString().isEmpty()
                        || AppUtils.isEmpty(activity.otpTwo)
                        || AppUtils.isEmpty(activity.otpThree)
                        || AppUtils.isEmpty(activity.otpFour)
                        || AppUtils.isEmpty(activity.otpFive)
                        || AppUtils.isEmpty(activity.otpSix);

        // Because of the ||, the network is checked only when every box is filled. The ternary
        // then picks the message, so boxes filled but no connection gives "No internet
        // connection".
        if (hasMissingOtp || !isNetworkAvailable(activity.getApplicationContext())) {
            activity.showAlert(
                    "",
                    hasMissingOtp ? "Please enter OTP" : "No internet connection",
                    "OK",
                    "otp"
            );
            return;
        }

        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        sendOtpVerificationRequest();
    }

    private void sendOtpVerificationRequest() {
        String url = AppUtils.buildUrl(
                new StringBuilder(),
                MyApplication.baseUrl,
                "p_user_otpVerifyCustomer.php"
        );
        // The code is joined box by box from one to six, so boxes holding 1, 2, 3, 4, 5 and 6 give
        // "123456". Boxes one and six are trimmed here, and the middle four go through
        // AppUtils.appendText.
        StringBuilder otpBuilder = new StringBuilder();
        otpBuilder.append(activity.otpOne.getText().toString().trim());

        AppUtils.appendText(activity.otpTwo, otpBuilder);
        AppUtils.appendText(activity.otpThree, otpBuilder);
        AppUtils.appendText(activity.otpFour, otpBuilder);
        AppUtils.appendText(activity.otpFive, otpBuilder);
        otpBuilder.append(activity.otpSix.getText().toString().trim());

        ApiRequest request = new ApiRequest();
        request.url = url;
        request.keys = ApiKeys.customerOtpKeys;
        request.values = new String[]{
                activity.cusId,
                otpBuilder.toString(),
                "R9WM1wN2ZDM5zZw+NQ=="
        };
        request.tag = "otp";
        request.callback = activity;

        // These guards run before the request is handed to RequestManager, and the keys must
        // number three to line up with the three values.
        if (request.url == null) {
            throw new IllegalStateException("Url must be non-null");
        }
        if (request.keys.length != 3) {
            throw new IllegalStateException("Keys and Values must be of same length");
        }

        new RequestManager(activity, request, null);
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
