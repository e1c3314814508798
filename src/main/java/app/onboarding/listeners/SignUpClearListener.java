/*
 * Click handler that removes the attached front-side file on the sign-up detail screen. It empties
 * the stored image data and file name, clears the name label, and hides the close and change
 * controls.
 */
package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

public class SignUpClearListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpClearListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.setFrontImageBase64("");
        activity.setFrontFileName("");
        activity.aadharCopyNameText.setText("");
        activity.frontSideCloseLayout.setVisibility(View.GONE);
        activity.changeFrontFileText.setVisibility(View.GONE);
    }
}
