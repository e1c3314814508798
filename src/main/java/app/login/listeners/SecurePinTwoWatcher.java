/*
 * Steps focus from the second secure PIN box, either forward to pinThreeField or back to
 * pinOneField, as AppUtils.digitState decides.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.SecurePinActivity;

public class SecurePinTwoWatcher implements TextWatcher {

    public final SecurePinActivity activity;

    public SecurePinTwoWatcher(SecurePinActivity activity) {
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
        EditText pinField;
        // A result of 1 moves forward and 0 moves back. Any other result returns before
        // requestFocus, so focus stays on this box.
        if (AppUtils.digitState(s) == 1) {
            pinField = activity.pinThreeField;
        } else if (AppUtils.digitState(s) == 0) {
            pinField = activity.pinOneField;
        } else return;

        pinField.requestFocus();
    }
}
