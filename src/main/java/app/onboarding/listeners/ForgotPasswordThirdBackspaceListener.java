/*
 * Key listener for the forgot-password PIN boxes: a backspace key-down while pinFour is empty
 * clears pinThree and moves focus to it, so deleting walks back one box.
 */
package app.onboarding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.ForgotPasswordOnBoardingActivity;

public class ForgotPasswordThirdBackspaceListener implements View.OnKeyListener {
    public final ForgotPasswordOnBoardingActivity activity;

    public ForgotPasswordThirdBackspaceListener(ForgotPasswordOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinFour.getText().length() == 0) {
                activity.pinThree.setText("");
                activity.pinThree.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the focused box still handles the
        // delete itself.
        return false;
    }
}
