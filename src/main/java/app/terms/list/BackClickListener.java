/*
 * On a click, plays the image_click animation on the tapped view and then hands the terms activity
 * a back press.
 */
package app.terms.list;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;
import com.regaljewellers.R;

public final class BackClickListener implements View.OnClickListener {
    public final TermsAndPolicyActivity activity;

    @Override
    public final void onClick(View view) {
        TermsAndPolicyActivity termsAndPolicyActivity = this.activity;
        // The animation is loaded from the application context and started before the back press,
        // so it is already running on the view when the screen reacts.
        view.startAnimation(AnimationUtils.loadAnimation(termsAndPolicyActivity.getApplicationContext(), R.anim.image_click));
        termsAndPolicyActivity.onBackPressed();
    }

    public BackClickListener(TermsAndPolicyActivity termsAndPolicyActivity) {
        this.activity = termsAndPolicyActivity;
    }
}
