/*
 * Registered on the login activity's first PIN box, it moves focus to that activity's pinTwoInput
 * after an edit; beforeTextChanged and onTextChanged do nothing, so all the work happens once the
 * text has changed.
 */
package core.common.app.base.listeners.onboarding;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;

import app.util.AppUtils;

/**
 * First PIN box of the login screen: one character moves focus on to the second box.
 */
public class LoginPinTextWatcherOne implements TextWatcher {
    public final LoginOnBoardingActivity activity;

    public LoginPinTextWatcherOne(LoginOnBoardingActivity activity) {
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
        // Focus moves only when AppUtils.getTextState reports 1; any other result keeps focus in
        // this box.
        if (AppUtils.getTextState(s) == 1) {
            activity.pinTwoInput.requestFocus();
        }
    }
}
