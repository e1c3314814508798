/*
 * Starts TermsAndPolicyActivity from the secure-PIN screen each time the bound view is clicked,
 * using the stored activity as context. The secure-PIN screen is not finished.
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.SecurePinActivity;
import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;

public class SecurePinTermsListener implements View.OnClickListener{

    public final SecurePinActivity activity;

    public SecurePinTermsListener(SecurePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, TermsAndPolicyActivity.class);
        activity.startActivity(intent);
    }

}
