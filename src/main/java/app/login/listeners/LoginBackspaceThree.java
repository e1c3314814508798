/*
 * Key listener that, when the delete key goes down while the fourth PIN box is already empty,
 * clears the third PIN box and moves focus back to it.
 */
package app.login.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;

public class LoginBackspaceThree implements View.OnKeyListener {
    public final LoginActivity activity;

    public LoginBackspaceThree(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinFourField.getText().length() == 0) {
                activity.pinThreeField.setText("");
                activity.pinThreeField.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the view still handles the delete
        // itself.
        return false;
    }
}
