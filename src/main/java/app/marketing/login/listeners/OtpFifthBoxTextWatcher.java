/*
 * Moves focus in MarketingOTPActivity's OTP row from the fifth box to otpSix. It never moves focus
 * backward and never submits the code.
 */
package app.marketing.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

/**
 * On the fifth box: once it holds one character, moves focus to the sixth box.
 */
public class OtpFifthBoxTextWatcher implements TextWatcher {

    public final MarketingOTPActivity activity;

    public OtpFifthBoxTextWatcher(MarketingOTPActivity activity) {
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
        // Runs only when AppUtils.getLength reports exactly 1. An emptied box, or any other
        // reported length, keeps focus here.
        if (AppUtils.getLength(s) == 1) {
            activity.otpSix.requestFocus();
        }
    }
}
