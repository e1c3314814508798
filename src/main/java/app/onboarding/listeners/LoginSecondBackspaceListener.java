/*
 * When delete goes down while the third login PIN box is empty, clears the second box and focuses
 * it, so backspace steps back one box at a time.
 */
package app.onboarding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;

public class LoginSecondBackspaceListener implements View.OnKeyListener {
    public final LoginOnBoardingActivity activity;

    public LoginSecondBackspaceListener(LoginOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinThreeInput.getText().length() == 0 ) {
                activity.pinTwoInput.setText("");
                activity.pinTwoInput.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the focused box still gets its
        // normal delete handling.
        return false;
    }
}
