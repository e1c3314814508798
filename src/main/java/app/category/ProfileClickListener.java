package app.category;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.Home.HomeActivity;
import com.example.regaljewellers.MarketingModule.Login.MarketingLoginActivity;
import com.example.regaljewellers.MarketingModule.Profile.CustomerProfileActivity;

import app.session.SessionStore;

/**
 * Handles the home screen profile button, opening the profile or the marketing login screen.
 */
public class ProfileClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public ProfileClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-empty SessionStore.getShopperId() opens the profile. Otherwise marketing login opens with page "home",
        // so it can tell where the user came from.
        if (!SessionStore.getShopperId().equals("") && SessionStore.getShopperId().length() != 0) {
            Intent intent = new Intent(activity, CustomerProfileActivity.class);
            activity.startActivity(intent);

        } else {
            Intent intent = new Intent(activity, MarketingLoginActivity.class);
            intent.putExtra("page", "home");
            activity.startActivity(intent);
        }
    }
}
