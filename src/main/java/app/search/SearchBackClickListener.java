/*
 * Handles the search screen's back control: a tap plays the shared click animation on the tapped
 * view, then hands the press to the activity's normal back handling.
 */
package app.search;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;
import com.regaljewellers.R;

public class SearchBackClickListener implements View.OnClickListener {
    public final CustomerSearchActivity activity;

    public SearchBackClickListener(CustomerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        activity.onBackPressed();
    }
}
