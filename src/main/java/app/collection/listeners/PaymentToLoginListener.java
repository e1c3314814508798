/*
 * Click handler on the payment-success screen that opens the onboarding login screen, but only
 * when the activity's intentFlag equals its signupFlag; for any other flag the click does nothing.
 */
package app.collection.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;

public class PaymentToLoginListener implements View.OnClickListener {

    public final PaymentSuccessActivity activity;

    public PaymentToLoginListener (PaymentSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.intentFlag.equals(activity.signupFlag)) {
            Intent intent = new Intent(activity, LoginOnBoardingActivity.class);
            // SINGLE_TOP together with CLEAR_TOP reuses a login instance already in the task
            // instead of creating another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
