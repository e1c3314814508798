/*
 * Click handler that closes the sign-up screen by finishing its activity, which returns to the
 * screen below it on the back stack.
 */
package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;

public class SignUpCloseListener implements View.OnClickListener {
    public final SignUpOnBoardingActivity activity;

    public SignUpCloseListener(SignUpOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
