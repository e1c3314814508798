/*
 * Handles the back button on the secure-PIN screen. It plays the tap animation on the clicked
 * view, then calls the activity's onBackPressed, so the screen's own back handling runs.
 */
package app.login.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.SecurePinActivity;
import com.regaljewellers.R;

public class SecurePinBackListener implements View.OnClickListener {

    public final SecurePinActivity activity;

    public SecurePinBackListener(SecurePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click);
        view.startAnimation(animation);
        activity.onBackPressed();
    }
}
