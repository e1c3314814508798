/*
 * Key listener that, when the delete key goes down while the third PIN box is already empty,
 * clears the second PIN box and moves focus back to it.
 */
package app.login.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;

public class LoginBackspaceTwo implements View.OnKeyListener {
    public final LoginActivity activity;

    public LoginBackspaceTwo(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinThreeField.getText().length() == 0) {
                activity.pinTwoField.setText("");
                activity.pinTwoField.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the view still handles the delete
        // itself.
        return false;
    }
}
