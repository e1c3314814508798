package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;

/**
 * Watches the last OTP field. Any text in it submits the code, and clearing it sends focus back
 * to otpFiveField.
 */
public class OtpSixWatcher implements TextWatcher {
    public final OtpVerificationActivity activity;

    public OtpSixWatcher(OtpVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (AppUtils.textLength(s) == 0) {
            activity.otpFiveField.requestFocus();
        } else {
            new OtpVerifyClickListener(activity).onClick(activity.verifyButton);
        }
    }
}
