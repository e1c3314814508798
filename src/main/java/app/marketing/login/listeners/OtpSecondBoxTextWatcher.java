/*
 * Moves focus in MarketingOTPActivity's OTP row from the second box to otpThree. It never moves
 * focus backward and never checks the entered digits.
 */
package app.marketing.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

/**
 * On the second box: once it holds one character, moves focus to the third box.
 */
public class OtpSecondBoxTextWatcher implements TextWatcher {

    public final MarketingOTPActivity activity;

    public OtpSecondBoxTextWatcher(MarketingOTPActivity activity) {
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
        // instead of going back to the first box.
        if (AppUtils.getLength(s) == 1) {
            activity.otpThree.requestFocus();
        }
    }
}
