/*
 * Advances focus from the first sign-up PIN box to pinTwoEditText when the box's length reaches
 * one. It keeps no state besides the activity reference.
 */
package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import app.util.AppUtils;

/**
 * First PIN box of the sign-up details: one character moves focus on to the second box.
 */
public class SignUpDetailPinOneWatcher implements TextWatcher {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailPinOneWatcher(SignUpDetailOnBoardingActivity activity) {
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
        // getTextState returns the text length, so 1 means one character was typed. A length of 0
        // (cleared) or 2 and more (paste) leaves focus unchanged.
        if (AppUtils.getTextState(s) == 1) {
            activity.pinTwoEditText.requestFocus();
        }
    }
}
