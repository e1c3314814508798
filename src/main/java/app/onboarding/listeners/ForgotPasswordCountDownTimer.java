/*
 * Runs the resend countdown on the forgot-password screen. Each tick writes the whole seconds left
 * into the timer label. When time runs out, the get-OTP control is re-enabled with the
 * button_get_otp_red drawable and the label is hidden.
 */
package app.onboarding.listeners;

import android.os.CountDownTimer;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ForgotPasswordOnBoardingActivity;
import com.regaljewellers.R;

import app.util.AppUtils;

public class ForgotPasswordCountDownTimer extends CountDownTimer {
    public final ForgotPasswordOnBoardingActivity activity;

    public ForgotPasswordCountDownTimer(ForgotPasswordOnBoardingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {
        // l is the milliseconds left, and integer division drops the remainder, so 29400 ms shows
        // "in 29 seconds...".
        activity.resendTimerView.setText(AppUtils.newStringBuilder("in ").append(l / 1000).append(" seconds...").toString());
    }

    @Override
    public void onFinish() {
        activity.getOtpView.setBackground(activity.getResources().getDrawable(R.drawable.button_get_otp_red, null));
        activity.getOtpView.setEnabled(true);

        activity.resendTimerView.setVisibility(View.INVISIBLE);
    }
}
