/*
 * Passes each click on to the contact information screen's dialMobileNumber. The listener has no
 * logic of its own, so what the click does is decided entirely by that activity.
 */
package app.onboarding.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ContactInformationActivity;

public class ContactInformationClickListener implements View.OnClickListener {
    public final ContactInformationActivity activity;

    public ContactInformationClickListener(ContactInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialMobileNumber();
    }
}
