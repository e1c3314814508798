/*
 * Steps focus through the secure PIN boxes from the third one, either forward to pinFourField or
 * back to pinTwoField.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.SecurePinActivity;

public class SecurePinThreeWatcher implements TextWatcher {

    public final SecurePinActivity activity;

    public SecurePinThreeWatcher(SecurePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText editText;
        // digitState is called up to twice. 1 picks the next box and 0 the previous one. Any other
        // value returns early, so requestFocus runs only once a field has been chosen.
        if (AppUtils.digitState(s) == 1) {
            editText = activity.pinFourField;

        } else if (AppUtils.digitState(s) == 0) {
            editText = activity.pinTwoField;

        } else {
            return;
        }
        editText.requestFocus();
    }
}
