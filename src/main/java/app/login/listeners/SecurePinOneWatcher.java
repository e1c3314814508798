/*
 * Moves focus forward from the first PIN box of SecurePinActivity to pinTwoField when
 * AppUtils.digitState returns 1.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.SecurePinActivity;

public class SecurePinOneWatcher implements TextWatcher {

    public final SecurePinActivity activity;

    public SecurePinOneWatcher(SecurePinActivity activity) {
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
        // Any other result, including 0 for an emptied box, leaves focus in place.
        if (AppUtils.digitState(s) == 1) {
            activity.pinTwoField.requestFocus();
        }
    }
}
