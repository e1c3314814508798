package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import app.util.AppUtils;

/**
 * Last PIN box of the sign-up details: emptying it moves focus back to the third box. The PIN is
 * sent with the rest of the form.
 */
public class SignUpDetailPinFourWatcher implements TextWatcher {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailPinFourWatcher(SignUpDetailOnBoardingActivity activity) {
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
        if (AppUtils.getTextState(s) == 0) {
            activity.pinThreeEditText.requestFocus();
        }
    }
}
