/*
 * Handles the tap that asks for a password-reset OTP. It checks the mobile field on the shared
 * activity and confirms there is an active network. It then clears the PIN boxes, greys out and
 * disables the button, starts a 30-second resend countdown and posts the number to the OTP insert
 * endpoint. The activity itself is the request callback, so the reply reaches it under the tag
 * "insOtp". A failed check only sets an error on the field and sends nothing.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ForgotPasswordOnBoardingActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.Objects;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

public class ForgotPasswordGetOtpListener implements View.OnClickListener
{
    public final ForgotPasswordOnBoardingActivity activity;

    public ForgotPasswordGetOtpListener(ForgotPasswordOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        EditText focusView = null;
        // The empty check runs first, so an empty field gets "Please enter mobile number" rather
        // than the length error.
        if (AppUtils.isEmpty(activity.mobileField))
        {
            focusView = activity.mobileField;
            focusView.setError("Please enter mobile number");
        }
        else if (activity.mobileField.getText().length() < 10)
        {
            // Any entry shorter than 10 characters, such as a 9-digit number, is rejected here.
            // Longer entries pass, because only a minimum length is enforced.
            focusView = activity.mobileField;
            focusView.setError("Please enter valid mobile number");
        }
        else
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
            // isConnected is false when there is no active network. The request below goes out
            // only when a second lookup of the active network is also non-null.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            NetworkInfo activeNetwork1 = null;

            if (isConnected)
            {
                ConnectivityManager connectivityManager1 = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetwork1 = connectivityManager1 != null ? connectivityManager1.getActiveNetworkInfo() : null;
            }

            if (activeNetwork1 != null)
            {
                // The PIN boxes are emptied before a new code is requested, so digits typed for an
                // earlier code do not stay.
                activity.clearPinFields();
                activity.getOtpView.setEnabled(false);
                activity.getOtpView.setBackground(activity.getResources().getDrawable(R.drawable.button_get_otp_grey, null));
                activity.resendTimerView.setVisibility(View.VISIBLE);
                // 30000 ms with a 1000 ms tick gives 30 one-second ticks. The started timer is
                // stored on the activity's resendTimer field.
                activity.resendTimer = new ForgotPasswordCountDownTimer(activity, 30000L, 1000L).start();
                String mobileNumber = activity.mobileField.getText().toString().trim();
                ApiRequest request = new ApiRequest();
                // The chained assignment stores the full URL on the request and also keeps a local
                // copy for the null check below.
                String url = request.url = MyApplication.baseUrl + "p_user_insOTP.php";
                String[] keys = request.keys = ApiKeys.mobileKeys;
                // Order must match ApiKeys.mobileKeys: trimmed mobile number, then the fixed
                // second value.
                String[] values = request.values = new String[]{mobileNumber, "R9WM1wN2ZDM5zZw+NQ=="};
                request.tag = "insOtp";
                // The activity receives the success or failure callback for this request.
                request.callback = activity;
                // Validate the request before it is sent
                if (url == null)
                {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (keys.length != values.length)
                {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                new RequestManager(activity, request, null);
            }
            else
            {
                // Reached when either connectivity lookup finds no active network. Nothing else
                // changes here, so the button stays enabled.
                activity.showAlert("", "No internet connection", "OK", "");
            }
        }
    }
}
