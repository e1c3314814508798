/*
 * When delete goes down while the second login PIN box is empty, clears the first box and focuses
 * it, so backspace steps back across the boxes.
 */
package app.onboarding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;

public class LoginFirstBackspaceListener implements View.OnKeyListener {
    public final LoginOnBoardingActivity activity;

    public LoginFirstBackspaceListener(LoginOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinTwoInput.getText().length() == 0 ) {
                activity.pinOneInput.setText("");
                activity.pinOneInput.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the focused box still gets its
        // normal delete handling.
        return false;
    }
}
