/*
 * Handles the submit tap on the forgot-password screen. The checks run in order: mobile field
 * non-empty, at least 10 characters, all four PIN boxes filled, then an active network. The first
 * check that fails shows its message and stops the rest. When all pass, a non-cancellable loader
 * is shown and the activity's verifyOtp is called. This listener never dismisses the loader
 * itself.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ForgotPasswordOnBoardingActivity;

import java.util.Objects;

import app.util.AppUtils;

public class ForgotPasswordSubmitListener implements View.OnClickListener
{
    public final ForgotPasswordOnBoardingActivity activity;

    public ForgotPasswordSubmitListener(ForgotPasswordOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        EditText focusView = null;
        if (AppUtils.isEmpty(activity.mobileField))
        {
            focusView = activity.mobileField;
            focusView.setError("Please enter mobile number");
        }
        else if (activity.mobileField.getText().length() < 10)
        {
            focusView = activity.mobileField;
            focusView.setError("Please enter valid mobile number");
        }
        else
        {
            // Each PIN box is checked on its own. A single empty box, for example digits in boxes
            // one to three only, is enough to show the 4-digit alert.
            if (AppUtils.isEmpty(activity.pinOne) || AppUtils.isEmpty(activity.pinTwo) || AppUtils.isEmpty(activity.pinThree) || AppUtils.isEmpty(activity.pinFour))
            {

                activity.showAlert("Alert", "Please enter 4 digit pin number", "OK", "");
            }
            else
            {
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
                    // Cancelable is set to false before show, so the user cannot dismiss the
                    // loader while verifyOtp runs.
                    activity.loader.setCancelable(false);
                    activity.loader.show();
                    activity.verifyOtp();
                }
                else
                {
                    // This alert passes "login" as its last argument, where the OTP listener
                    // passes an empty string.
                    activity.showAlert("", "No internet connection", "OK", "login");
                }
            }
        }
    }
}
