/*
 * Runs the resend countdown on the sign-up screen. Each tick writes the whole seconds left into
 * the timer label. On finish, the send-OTP button gets back the button_get_otp_red drawable, is
 * enabled again and the label is hidden.
 */
package app.onboarding.listeners;

import android.os.CountDownTimer;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;
import com.regaljewellers.R;

import app.util.AppUtils;

public class OtpCountDownTimer extends CountDownTimer {
    public final SignUpOnBoardingActivity activity;

    public OtpCountDownTimer(SignUpOnBoardingActivity activity, long startTime, long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {
        // l is the milliseconds left, and integer division drops the remainder, so 29400 ms shows
        // "in 29 seconds...".
        activity.resendTimerText.setText(AppUtils.newStringBuilder("in ").append(l / 1000).append(" seconds...").toString());
    }

    @Override
    public void onFinish() {
        activity.sendOtpButton.setBackground(activity.getResources().getDrawable(R.drawable.button_get_otp_red, null));
        activity.sendOtpButton.setEnabled(true);

        activity.resendTimerText.setVisibility(View.INVISIBLE);
    }
}
