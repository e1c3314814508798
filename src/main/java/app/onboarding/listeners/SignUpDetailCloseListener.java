/*
 * Click handler that closes the sign-up detail screen by finishing its activity; it saves none of
 * the details entered there.
 */
package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

public class SignUpDetailCloseListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailCloseListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
