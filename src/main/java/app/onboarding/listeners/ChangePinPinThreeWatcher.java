/*
 * Moves focus between the four PIN boxes of the change-PIN screen as the third box changes: a
 * digit there sends focus on to the fourth box, and clearing it sends focus back to the second.
 * Only afterTextChanged acts.
 */
package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ChangePinOnBoardingActivity;

public class ChangePinPinThreeWatcher implements TextWatcher {
    public final ChangePinOnBoardingActivity activity;

    public ChangePinPinThreeWatcher(ChangePinOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any length other than 0 or 1 leaves focus where it is.
        if (AppUtils.pinLength(editable) == 1) {
            activity.pinFour.requestFocus();
        } else if (AppUtils.pinLength(editable) == 0) {
            activity.pinTwo.requestFocus();
        }
    }
}
