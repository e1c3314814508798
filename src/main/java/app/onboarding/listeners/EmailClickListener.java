package app.onboarding.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ContactInformationActivity;

/**
 * Opens a mail app addressed to the support email loaded into the activity.
 */
public final class EmailClickListener implements View.OnClickListener {
    public final ContactInformationActivity activity;

    public EmailClickListener(ContactInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing to write to until the support details have loaded.
        if (activity.email != null && activity.email.length() > 0) {
            try {
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.email));
                activity.startActivity(mailIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
