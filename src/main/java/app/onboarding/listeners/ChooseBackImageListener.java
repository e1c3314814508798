package app.onboarding.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

/**
 * Opens the system image picker for the back side of the document.
 */
public class ChooseBackImageListener implements View.OnClickListener
{
    public final SignUpDetailOnBoardingActivity activity;

    public ChooseBackImageListener(SignUpDetailOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The result comes back under the same request code 1 as the front side; currentSide
        // sends it to the back slot.
        activity.setCurrentSide(activity.getBackSideKey());
        String[] mimeTypes = {"image/jpeg", "image/jpg", "image/png"};
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        activity.startActivityForResult(intent, 1);
    }

}
