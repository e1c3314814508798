/*
 * Click handler for a back control on the OTP screen. It plays the image_click animation on the
 * tapped view and then runs the activity's back-press handling.
 */
package app.login.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;
import com.regaljewellers.R;

public class OtpBackClickListener implements View.OnClickListener {
    public final OtpVerificationActivity activity;

    public OtpBackClickListener(OtpVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click); //load the animation for button
        view.startAnimation(anim);
        // The animation is only started, not awaited, so back handling follows at once.
        activity.onBackPressed();
    }
}
