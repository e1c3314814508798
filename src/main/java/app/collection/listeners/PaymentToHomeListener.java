/*
 * Click handler for the payment-success screen that plays the image_click animation on the tapped
 * view and returns to the collection home screen.
 */
package app.collection.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;
import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.regaljewellers.R;

public class PaymentToHomeListener implements View.OnClickListener {

    public final PaymentSuccessActivity activity;

    public PaymentToHomeListener (PaymentSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        Intent homeIntent = new Intent(activity, CollectionHomeActivity.class);
        // CLEAR_TOP finishes any activities stacked above an existing home instance in the task,
        // so back does not lead to them again.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(homeIntent);
    }

}
