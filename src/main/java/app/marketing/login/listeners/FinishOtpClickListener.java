/*
 * Closes the OTP screen when the view it is attached to is clicked, by finishing the activity
 * passed to the constructor.
 */
package app.marketing.login.listeners;

import android.view.View;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

public class FinishOtpClickListener implements View.OnClickListener {

    public final MarketingOTPActivity activity;

    public FinishOtpClickListener(MarketingOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
