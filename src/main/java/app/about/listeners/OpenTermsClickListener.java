/*
 * Opens the terms and policy screen on top of the about activity when its view is clicked, using
 * an explicit intent that names that activity class.
 */
package app.about.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MiscModules.About.AboutActivity;
import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;

import java.util.Objects;

public final class OpenTermsClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        // A null activity throws here, before any intent is built.
        Objects.requireNonNull(aboutActivity);
        aboutActivity.startActivity(new Intent(aboutActivity, TermsAndPolicyActivity.class));
    }

    public OpenTermsClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
