/*
 * Opens the sign-up screen from the login screen. If the activity reports an update is available,
 * it shows the same non-cancelable update dialog as the login button instead, and does not
 * navigate.
 */
package app.onboarding.listeners;

import android.content.Intent;
import android.view.View;

import app.ui.dialog.AlertDialogManager.AlertDialogBuilder;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;

public class LoginSignUpClickListener implements View.OnClickListener {

    public final LoginOnBoardingActivity activity;

    public LoginSignUpClickListener(LoginOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The update check wins over navigation. The dialog's positive data is the fixed "update"
        // tag and its negative data is the activity's update URL, and both go back to the activity
        // as listener.
        if (activity.updateAvailable) {
            AlertDialogBuilder builder = new AlertDialogBuilder();
            builder.withActivity(activity);
            builder.setTitle("Update");
            builder.setMessage(activity.updateMessage);
            builder.setPositiveText("Update");
            builder.setPositiveData("update");
            builder.setListener(activity);
            builder.setCancelable(false);
            builder.setNegativeData(activity.updateUrl);
            builder.create();
        } else {
            Intent signUpIntent = new Intent(activity, SignUpOnBoardingActivity.class);
            activity.startActivity(signUpIntent);
        }
    }
}
