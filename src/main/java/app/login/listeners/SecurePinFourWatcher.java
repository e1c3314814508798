package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.SecurePinActivity;

/**
 * Watches the last PIN field. Any text in it submits the PIN, and clearing it sends focus back to
 * pinThreeField.
 */
public class SecurePinFourWatcher implements TextWatcher {

    public final SecurePinActivity activity;

    public SecurePinFourWatcher(SecurePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //no-op
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //no-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (AppUtils.digitState(s) == 0) {
            activity.pinThreeField.requestFocus();
        } else {
            new SecurePinSubmitListener(activity).onClick(activity.continueButton);
        }
    }
}
