/*
 * Requests an OTP for the mobile number already held by the login screen. On click it plays the
 * tap animation and checks for a connected active network. If one is found, it shows a
 * non-cancelable progress dialog and sends an "insOtp" request to p_user_insOTP.php through
 * RequestManager, with the login activity as callback. With no connection it shows a
 * "login"-tagged alert instead. The number comes from activity.mobileNumber rather than a text
 * field, so no input is validated here.
 */
package app.login.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.util.AppUtils;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

public class LoginOtpListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginOtpListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click);
        view.startAnimation(animation);
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("ConstantConditions")
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // Online needs both a non-null active network and isConnected. Only then is the active
        // network fetched again, and a null there still counts as offline.
        boolean hasInternet = activeInfo != null && activeInfo.isConnected();
        NetworkInfo info = null;
        if(hasInternet) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        }
        if(info != null) {
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            String mobileNumber = activity.mobileNumber;
            ApiRequest request = new ApiRequest();
            String url = request.url = AppUtils.buildString(new StringBuilder(), MyApplication.baseUrl, "p_user_insOTP.php");
            String[] keys = request.keys = ApiKeys.mobileKeys;
            // Values pair by position with ApiKeys.mobileKeys: the stored mobile number, then a
            // fixed string.
            String[] values = request.values = new String[]{mobileNumber, "R9WM1wN2ZDM5zZw+NQ=="};
            request.tag = "insOtp";
            request.callback = activity;
            if (url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            // This guard compares the two arrays directly, so it throws whenever mobileKeys does
            // not hold exactly two entries.
            if (keys.length != values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            new RequestManager(activity, request, null);
            return;
        }
        // Reached only when no connected network was found; nothing was sent and no progress
        // dialog was shown.
        activity.showAlert("", "No internet connection", "OK", "login");
    }
}
