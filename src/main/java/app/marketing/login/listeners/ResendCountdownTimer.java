/*
 * Countdown timer bound to the OTP activity. Each tick writes the remaining whole seconds into
 * timerText. On finish it turns the resend text red, enables it again and hides the timer text.
 */
package app.marketing.login.listeners;

import android.os.CountDownTimer;
import android.view.View;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;
import com.regaljewellers.R;

import app.util.AppUtils;

public class ResendCountdownTimer extends CountDownTimer {

    public final MarketingOTPActivity activity;

    public ResendCountdownTimer(MarketingOTPActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.resendText.setTextColor(activity.getResources().getColor(R.color.red_one));
        activity.resendText.setEnabled(true);
        activity.timerText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the remaining milliseconds, so 29,400 ms shows "in 29
        // seconds...".
        activity.timerText.setText(AppUtils.createBuilder("in ")
                .append(millisUntilFinished / 1000L)
                .append(" seconds...")
                .toString());
    }
}
