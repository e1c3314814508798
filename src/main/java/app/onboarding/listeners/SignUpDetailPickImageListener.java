/*
 * Sets the activity's current side to its front-side key, then opens the system image picker. The
 * picked image comes back to the activity with request code 1.
 */
package app.onboarding.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

public class SignUpDetailPickImageListener implements View.OnClickListener
{
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailPickImageListener(SignUpDetailOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The side is set before the picker opens, so it is already in place when the result
        // returns.
        activity.setCurrentSide(activity.getFrontSideKey());
        String[] mimeTypes = {"image/jpeg", "image/jpg", "image/png"};
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        activity.startActivityForResult(intent, 1);
    }

}
