/*
 * Closes the login screen when the view it is attached to is clicked, by finishing the activity
 * passed to the constructor.
 */
package app.marketing.login.listeners;

import android.view.View;

import com.example.regaljewellers.MarketingModule.Login.MarketingLoginActivity;

public class FinishLoginClickListener implements View.OnClickListener {

    public final MarketingLoginActivity activity;

    public FinishLoginClickListener(MarketingLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
