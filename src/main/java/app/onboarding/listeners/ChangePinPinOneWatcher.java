/*
 * Moves focus from the first box of ChangePinOnBoardingActivity's PIN row to pinTwo. It never
 * steps back and never sends the PIN.
 */
package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ChangePinOnBoardingActivity;

/**
 * First change-pin box: one character moves focus on to the second box.
 */
public class ChangePinPinOneWatcher implements TextWatcher {
    public final ChangePinOnBoardingActivity activity;

    public ChangePinPinOneWatcher(ChangePinOnBoardingActivity activity) {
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
        // Only a reported length of exactly 1 moves focus on. An emptied first box keeps focus,
        // since there is no earlier box to return to.
        if (AppUtils.pinLength(editable) == 1) {
            activity.pinTwo.requestFocus();
        }
    }
}
