/*
 * Moves focus along the PIN boxes as the third box changes. One character advances focus to the
 * fourth box, and an empty box returns focus to the second.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;

public class LoginPinThreeWatcher implements TextWatcher {
    public final LoginActivity activity;

    public LoginPinThreeWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {

        // A length above 1 matches neither branch, so focus stays where it is.
        if (AppUtils.textLength(s) == 1){
            activity.pinFourField.requestFocus();
        } else if(AppUtils.textLength(s)==0){
            activity.pinTwoField.requestFocus();
        }
    }
}
