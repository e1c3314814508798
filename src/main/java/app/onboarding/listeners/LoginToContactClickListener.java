/*
 * On click, opens ContactInformationActivity from the login screen with an explicit intent that
 * carries no extras. The login activity is not finished, so it stays in the back stack beneath the
 * contact screen.
 */
package app.onboarding.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ContactInformationActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;

public class LoginToContactClickListener implements View.OnClickListener {
    public final LoginOnBoardingActivity activity;

    public LoginToContactClickListener(LoginOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContactInformationActivity.class);
        activity.startActivity(intent);
    }
}
