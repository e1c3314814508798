/*
 * Handles the back control on the confirm payment screen by playing the image_click animation on
 * the tapped view, then acting as the system Back key through onBackPressed.
 */
package app.collection.listeners;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.ConfirmPaymentActivity;
import com.regaljewellers.R;

public class ConfirmBackClickListener implements View.OnClickListener {

    public final ConfirmPaymentActivity activity;

    public ConfirmBackClickListener(ConfirmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        activity.onBackPressed();
    }
}
