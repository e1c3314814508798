package app.collection.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.PaymentFailedActivity;
import com.regaljewellers.R;

/**
 * This class is for the handling the onclick event of back button in payment failed screen.
 */

public class BackOrLoginClickListener implements View.OnClickListener {

    // PaymentFailedActivity object reference
    public final PaymentFailedActivity activity;

    /**
     * Constructor method
     *
     * @param activity object of PaymentFailedActivity
     */
    public BackOrLoginClickListener(PaymentFailedActivity activity) {
        this.activity = activity;
    }
    /**
     * Method to handle on Click event
     * @param v view object
     */
    @Override
    public void onClick(View v) {

        // Signup flow returns to login. CLEAR_TOP | SINGLE_TOP reuses an existing login screen and
        // clears the activities above it.
        if (activity.flowType.equals(activity.signupFlag)) {
            Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click);
            v.startAnimation(anim);

            // Both branches set retryRequested to false; RetryClickListener sets it to true.
            activity.retryRequested = false;
            var intent = new Intent(activity, LoginOnBoardingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else {
            Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click);
            v.startAnimation(anim);

            activity.retryRequested = false;
            // Outside the signup flow, back navigation is used instead of opening login.
            activity.onBackPressed();
        }
    }
}
