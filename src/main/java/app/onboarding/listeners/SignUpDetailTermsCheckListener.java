/*
 * Toggles the terms checkbox on the sign-up detail screen. The activity's selected index holds the
 * state, with 0 for unchecked and 1 for checked. Each tap flips it and swaps the check image.
 * Checking enables the proceed button with its active background, and unchecking disables it with
 * the grey one.
 */
package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;
import com.regaljewellers.R;

public class SignUpDetailTermsCheckListener implements View.OnClickListener
{

    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailTermsCheckListener(SignUpDetailOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Any value other than 0 is treated as checked, so the next tap resets it to 0.
        if (activity.getSelectedIndex() == 0)
        {
            activity.checkImageView.setImageDrawable(activity.getApplication().getResources().getDrawable(R.drawable.checked, null));
            activity.setSelectedIndex(1);
            activity.proceedText.setBackground(activity.getResources().getDrawable(R.drawable.proceed_button, null));
            activity.proceedText.setEnabled(true);
        }
        else
        {
            activity.checkImageView.setImageDrawable(activity.getApplication().getResources().getDrawable(R.drawable.unchecked, null));
            activity.setSelectedIndex(0);
            activity.proceedText.setEnabled(false);
            activity.proceedText.setBackground(activity.getResources().getDrawable(R.drawable.button_get_otp_grey, null));
        }
    }

}
