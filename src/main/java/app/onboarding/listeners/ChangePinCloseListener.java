/*
 * Closes the change-PIN screen on click by finishing the activity it was built with; the clicked
 * view is ignored and nothing is saved or returned.
 */
package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ChangePinOnBoardingActivity;

public final class ChangePinCloseListener implements View.OnClickListener {
    public final ChangePinOnBoardingActivity activity;

    public ChangePinCloseListener(ChangePinOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
