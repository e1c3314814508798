/*
 * Closes the forgot-password screen on click by finishing the activity it was built with. The
 * clicked view is ignored and no result is set.
 */
package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ForgotPasswordOnBoardingActivity;

public final class ForgotPasswordCloseListener implements View.OnClickListener {
    public final ForgotPasswordOnBoardingActivity activity;

    public ForgotPasswordCloseListener(ForgotPasswordOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
