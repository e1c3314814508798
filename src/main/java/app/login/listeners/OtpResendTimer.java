/*
 * Countdown timer for the OTP screen. Each tick writes the remaining whole seconds into the resend
 * timer label. When it finishes, it recolours the resend control red, enables it and hides the
 * label. The caller supplies the duration and the tick interval.
 */
package app.login.listeners;

import android.os.CountDownTimer;
import android.view.View;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;
import com.regaljewellers.R;

public class OtpResendTimer extends CountDownTimer {
    public final OtpVerificationActivity activity;

    public OtpResendTimer(OtpVerificationActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates. For example, 4999 ms remaining shows "in 4 seconds...".
        activity.resendTimerText.setText(AppUtils.newBuilder("in ").append(millisUntilFinished / 1000L).append(" seconds...").toString());
    }

    @Override
    public void onFinish() {
        activity.resendOtpText.setTextColor(activity.getResources().getColor(R.color.red_one));
        activity.resendOtpText.setEnabled(true);
        activity.resendTimerText.setVisibility(View.INVISIBLE);
    }
}
