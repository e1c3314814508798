/*
 * When delete goes down while the fourth login PIN box is empty, clears the third box and focuses
 * it, so backspace steps back one box at a time.
 */
package app.onboarding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;

public class LoginThirdBackspaceListener implements View.OnKeyListener {
    public final LoginOnBoardingActivity activity;

    public LoginThirdBackspaceListener(LoginOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinFourInput.getText().length() == 0 ) {
                activity.pinThreeInput.setText("");
                activity.pinThreeInput.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the focused box still gets its
        // normal delete handling.
        return false;
    }
}
