/*
 * Moves focus between the sign-up PIN boxes as the third box changes. When AppUtils.getTextState
 * returns 1, focus goes forward to the fourth box. When it returns 0, focus goes back to the
 * second box. For any other value, focus stays where it is.
 */
package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import app.util.AppUtils;

public class SignUpDetailPinThreeWatcher  implements TextWatcher {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailPinThreeWatcher(SignUpDetailOnBoardingActivity activity) {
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
        final EditText eText;
        if (AppUtils.getTextState(s) == 1)
            eText = activity.pinFourEditText;
        else if (AppUtils.getTextState(s) == 0)
            eText = activity.pinTwoEditText;
        else
            return;
        // Reached only for states 0 and 1; the early return skips it otherwise.
        eText.requestFocus();
    }
}
