package app.collection.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.PaymentFailedActivity;
import com.regaljewellers.R;

/**
 * This class is for the handling the onclick event of retry button in payment failed screen.
 */

public class RetryClickListener implements View.OnClickListener {

    // PaymentFailedActivity object reference
    public final PaymentFailedActivity activity;

    /**
     * Constructor method
     *
     * @param activity object of PaymentFailedActivity
     */
    public RetryClickListener(PaymentFailedActivity activity) {
        this.activity = activity;
    }
    /**
     * Method to handle on Click event
     * @param v view object
     */
    @Override
    public void onClick(View v) {

        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click);
        v.startAnimation(anim);

        // Set before onBackPressed runs, so the back handling sees the retry choice.
        activity.retryRequested = true;
        activity.onBackPressed();
    }
}
