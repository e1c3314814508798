/*
 * Opens TermsAndPolicyActivity from the login screen each time the bound view is clicked.
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;
import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;

import java.util.Objects;

public final class LoginTermsClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginTermsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // requireNonNull runs before the Intent is built, so a listener created with a null
        // activity fails here with a NullPointerException.
        Objects.requireNonNull(activity).startActivity(new Intent(activity, TermsAndPolicyActivity.class));
    }

}
