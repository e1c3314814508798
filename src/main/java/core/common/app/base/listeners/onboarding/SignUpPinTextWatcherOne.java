/*
 * Registered on the sign-up activity's first OTP box, it moves focus to that activity's
 * pinTwoInput after an edit; the other two callbacks are empty, so the check runs only once the
 * text has changed.
 */
package core.common.app.base.listeners.onboarding;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;

import app.util.AppUtils;

/**
 * First OTP box of the sign-up screen: one character moves focus on to the second box.
 */
public class SignUpPinTextWatcherOne implements TextWatcher {
    public final SignUpOnBoardingActivity activity;

    public SignUpPinTextWatcherOne(SignUpOnBoardingActivity activity) {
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
        // The check is an exact match: when AppUtils.textLength gives 0 or 2, focus stays in this
        // box.
        if (AppUtils.textLength(editable) == 1) {
            activity.pinTwoInput.requestFocus();
        }
    }
}
