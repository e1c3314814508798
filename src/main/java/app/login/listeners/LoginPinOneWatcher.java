/*
 * Moves focus forward from the first login PIN box. It never submits, edits text or moves focus
 * back.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;

/**
 * Watches the first PIN field: one character moves focus on to pinTwoField.
 */
public class LoginPinOneWatcher implements TextWatcher {
    public final LoginActivity activity;

    public LoginPinOneWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Only a reported length of exactly 1 moves focus on. An emptied box keeps focus, since
        // the first field has no earlier box to return to.
        if (AppUtils.textLength(s) == 1) {
            activity.pinTwoField.requestFocus();
        }
    }
}
