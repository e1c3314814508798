package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ChangePinOnBoardingActivity;

/**
 * Last change-pin box: emptying it moves focus back to the third box. The PIN is sent by the
 * Continue button.
 */
public class ChangePinPinFourWatcher implements TextWatcher {
    public final ChangePinOnBoardingActivity activity;

    public ChangePinPinFourWatcher(ChangePinOnBoardingActivity activity) {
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
        if (AppUtils.pinLength(editable) == 0) {
            activity.pinThree.requestFocus();
        }
    }
}
