/*
 * Lets backspace step back across the PIN boxes on the sign-up detail screen: a delete press in a
 * third box that is already empty clears the second box and moves focus there.
 */
package app.onboarding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

public class ConfirmBackspaceKeyListener implements View.OnKeyListener {

    public final SignUpDetailOnBoardingActivity activity;

    public ConfirmBackspaceKeyListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinThreeEditText.getText().length() == 0) {
                activity.pinTwoEditText.setText("");
                activity.pinTwoEditText.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the focused box still handles the
        // delete itself.
        return false;
    }
}
