/*
 * Handles the profile screen's back control: a tap plays the shared click animation on the tapped
 * view, then hands the press to the activity's default back handling.
 */
package app.wishlist;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.MarketingModule.Profile.CustomerProfileActivity;
import com.regaljewellers.R;

public class BackClickListener implements View.OnClickListener {
    public final CustomerProfileActivity activity;

    public BackClickListener(CustomerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        activity.onBackPressed();
    }
}
