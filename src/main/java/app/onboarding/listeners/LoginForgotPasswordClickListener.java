/*
 * Click handler for forgot-password on the login screen. When the activity flags an update as
 * available, it shows a non-cancelable update alert instead of navigating. Otherwise it opens the
 * forgot-password screen with the typed mobile number.
 */
package app.onboarding.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ForgotPasswordOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;

import app.ui.dialog.AlertDialogManager;

public class LoginForgotPasswordClickListener implements View.OnClickListener {
    public final LoginOnBoardingActivity activity;

    public LoginForgotPasswordClickListener(LoginOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View next) {
        if (activity.updateAvailable) {
            AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
            builder.withActivity(activity);
            builder.setTitle("Update");
            builder.setMessage(activity.updateMessage);
            builder.setPositiveText("Update");
            builder.setPositiveData("update");
            // The alert's responses go back to the activity as its listener, tagged with update as
            // the positive data and the activity's updateUrl as the negative data.
            builder.setListener(activity);
            builder.setCancelable(false);
            builder.setNegativeData(activity.updateUrl);
            builder.create();
        } else {
            final Intent intent;
            intent = new Intent(activity, ForgotPasswordOnBoardingActivity.class);
            // The number is passed trimmed but not validated, so it may be empty.
            intent.putExtra("mobileNumber", activity.mobileNumberInput.getText().toString().trim());
            activity.startActivity(intent);
        }
    }
}
