/*
 * Moves focus from the first forgot-password pin box to the second once it holds exactly one
 * character. It reads only the activity's pinTwo field and keeps no state of its own.
 */
package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ForgotPasswordOnBoardingActivity;

import app.util.AppUtils;

/**
 * First forgot-password OTP box: one character moves focus on to the second box.
 */
public class ForgotPinOneWatcher implements TextWatcher {
    public final ForgotPasswordOnBoardingActivity activity;

    public ForgotPinOneWatcher(ForgotPasswordOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a length of exactly 1 advances focus. Clearing the box or pasting two characters
        // leaves focus where it is.
        if (AppUtils.textLength(editable) == 1) {
            activity.pinTwo.requestFocus();
        }
    }
}
