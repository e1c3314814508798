/*
 * Closes the contact information screen on click by finishing the activity it was built with; the
 * clicked view is ignored and nothing is returned.
 */
package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ContactInformationActivity;

public final class ContactInfoCloseListener implements View.OnClickListener {
    public final ContactInformationActivity activity;

    public ContactInfoCloseListener(ContactInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
