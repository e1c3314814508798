/*
 * Moves focus for the third sign-up PIN box. A typed digit moves on to box four, and clearing the
 * box steps back to box two, so entry and deletion walk through the boxes in order.
 */
package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;

import app.util.AppUtils;

public class SignUpPinTextWatcherThree implements TextWatcher {
    public final SignUpOnBoardingActivity activity;

    public SignUpPinTextWatcherThree(SignUpOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only lengths 1 and 0 do anything. Two or more characters, for example from a paste,
        // leave focus where it is.
        if (AppUtils.textLength(editable) == 1) {
            activity.pinFourInput.requestFocus();
        } else if (AppUtils.textLength(editable) == 0) {
            activity.pinTwoInput.requestFocus();
        }

    }
}
