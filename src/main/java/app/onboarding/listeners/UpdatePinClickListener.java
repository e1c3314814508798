/*
 * Sends a new four-digit PIN from the change-PIN screen. It reads and trims the four boxes and
 * alerts if any is empty, then checks for a connected network. With a network, it shows the
 * non-cancelable loader, joins the boxes in order into one PIN and builds an updatePin request
 * with the activity's customer id, with the activity as callback. Without one, only an alert is
 * shown.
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

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ChangePinOnBoardingActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

public class UpdatePinClickListener implements View.OnClickListener {
    public final ChangePinOnBoardingActivity activity;

    public UpdatePinClickListener(ChangePinOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // These trimmed values are used only for the empty check; the PIN that is sent is rebuilt
        // from the boxes further down.
        String pinOne = activity.pinOne.getText().toString().trim();
        String pinTwo = activity.pinTwo.getText().toString().trim();
        String pinThree = activity.pinThree.getText().toString().trim();
        String pinFour = activity.pinFour.getText().toString().trim();

        // A box holding only spaces trims to "" and counts as empty.
        if (pinOne.equals("") || pinTwo.equals("") || pinThree.equals("") || pinFour.equals("")) {
            activity.showAlert("Alert","Please enter 4 digit pin number", "OK", "updatePin");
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
                activity.loader.setCancelable(false);
                activity.loader.show();

                // The boxes are joined in order from one to four, so 1, 2, 3, 4 becomes "1234";
                // the first three go through appendTrimmed and the last is trimmed inline.
                StringBuilder pinBuilder = new StringBuilder();
                AppUtils.appendTrimmed(activity.pinOne, pinBuilder);
                AppUtils.appendTrimmed(activity.pinTwo, pinBuilder);
                AppUtils.appendTrimmed(activity.pinThree, pinBuilder);
                String pin = pinBuilder.append(activity.pinFour.getText().toString().trim()).toString();
                ApiRequest request = new ApiRequest();
                String url = request.url = AppUtils.buildString(new StringBuilder(), MyApplication.baseUrl, "p_user_updatePin.php");
                String[] keys = request.keys = ApiKeys.cusIdPinKeys;
                // Values pair with ApiKeys.cusIdPinKeys by position, so their order must follow
                // that array.
                String[] values = request.values = new String[]{activity.customerId, pin, "R9WM1wN2ZDM5zZw+NQ=="};
                request.tag = "updatePin";
                request.callback = activity;
                // Checked after the fields are filled, so a null URL or a key and value count
                // mismatch throws IllegalStateException before any RequestManager exists.
                if (url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (keys.length != values.length) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                // Only a new RequestManager is created here; nothing in this listener hides the
                // loader again.
                new RequestManager(activity, request, null);
            } else {
                activity.showAlert("", "No internet connection", "OK", "updatePin");
            }
        }
    }
}
