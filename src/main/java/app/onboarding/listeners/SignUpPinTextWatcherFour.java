/*
 * Reacts to edits of a sign-up PIN box. Emptying it sends focus back to pin three. Any other
 * content first checks the activity's mobile number field. If the number passes and a connected
 * network is found, a non-cancellable progress dialog is shown and the activity is asked to send
 * an OTP for the trimmed number. Failed checks put an error on the mobile field rather than moving
 * focus, and a missing network raises the activity's alert.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;

import java.util.Objects;

import app.util.AppUtils;

/**
 * Watches the sign-up mobile field and sends an OTP once the number is long enough and the network
 * is up.
 */
public class SignUpPinTextWatcherFour implements TextWatcher
{
    public final SignUpOnBoardingActivity activity;

    public SignUpPinTextWatcherFour(SignUpOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {

    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Length 0 means the box was cleared. This branch is tested first, so backspacing never
        // shows the mobile field errors, even when that field is invalid.
        if (AppUtils.textLength(editable) == 0)
        {
            activity.pinThreeInput.requestFocus();

        }
        else if (AppUtils.isEmpty(activity.mobileNumberInput))
        {
            EditText focusView = activity.mobileNumberInput;
            // setError marks the field with the message but does not move focus to it.
            focusView.setError("Please enter mobile number");
        }
        else if (activity.mobileNumberInput.getText().length() < 10)
        {
            // Only a minimum is checked, on the untrimmed text. For example, 9 characters fail
            // here, while 10 or 12 pass on, and so does "98765 4321" with its inner space.
            EditText focusView = activity.mobileNumberInput;
            focusView.setError("Please enter valid mobile number");
        }
        else
        {
            // The request is sent only when an active network reports connected and a second
            // lookup still finds one.
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            NetworkInfo activeNetwork1 = null;

            if (isConnected)
            {
                ConnectivityManager connectivityManager1 = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetwork1 = connectivityManager1 != null ? connectivityManager1.getActiveNetworkInfo() : null;
            }

            if (activeNetwork1 != null)
            {
                // The loader cannot be cancelled, so it stays up while sendOtpVerification runs.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // The number is trimmed here, although the length check above counted the
                // untrimmed text.
                activity.sendOtpVerification(activity.mobileNumberInput.getText().toString().trim());
            }
            else
            {
                activity.showAlert("", "No internet connection", "OK", "login");
            }
        }
    }
}
