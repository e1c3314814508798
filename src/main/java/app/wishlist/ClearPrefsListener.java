/*
 * On tap, wipes every entry in the shared session preferences and then closes the profile screen.
 */
package app.wishlist;

import android.content.SharedPreferences;
import android.view.View;

import app.session.SessionStore;

import com.example.regaljewellers.MarketingModule.Profile.CustomerProfileActivity;

public class ClearPrefsListener implements View.OnClickListener {
    public final CustomerProfileActivity activity;

    public ClearPrefsListener(CustomerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = SessionStore.prefs.edit();
        editor.clear();
        // apply writes to disk in the background, so the in-memory preferences are already empty
        // when finish runs.
        editor.apply();
        activity.finish();
    }
}
