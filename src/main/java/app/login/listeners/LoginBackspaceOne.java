/*
 * Key listener that, when the delete key goes down while the second PIN box is already empty,
 * clears the first PIN box and moves focus back to it.
 */
package app.login.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;

public class LoginBackspaceOne implements View.OnKeyListener {
    public final LoginActivity activity;

    public LoginBackspaceOne(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinTwoField.getText().length() == 0) {
                activity.pinOneField.setText("");
                activity.pinOneField.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the view still handles the delete
        // itself.
        return false;
    }
}
