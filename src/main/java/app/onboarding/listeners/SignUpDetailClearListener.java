package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

/**
 * Removes the attached back-side file from the sign-up details.
 */
public class SignUpDetailClearListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailClearListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Clears the image data, its name and its label, then hides the controls for an attached
        // back file. With backFileName empty the back side is not uploaded.
        activity.setBackImageBytes(null);
        activity.setBackFileName("");
        activity.aadharCopy2NameText.setText("");
        activity.backSideCloseLayout.setVisibility(View.GONE);
        activity.changeBackFileText.setVisibility(View.GONE);
    }
}
