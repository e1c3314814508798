/*
 * Moves focus in MarketingOTPActivity's OTP row from the third box to otpFour. It never moves
 * focus backward and never checks the entered digits.
 */
package app.marketing.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

/**
 * On the third box: once it holds one character, moves focus to the fourth box.
 */
public class OtpThirdBoxTextWatcher implements TextWatcher {

    public final MarketingOTPActivity activity;

    public OtpThirdBoxTextWatcher(MarketingOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a reported length of exactly 1 moves focus. Emptying this box leaves focus here
        // instead of going back to the second box.
        if (AppUtils.getLength(s) == 1) {
            activity.otpFour.requestFocus();
        }
    }
}
