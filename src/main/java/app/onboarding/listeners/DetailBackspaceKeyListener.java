/*
 * Lets backspace step back across the PIN boxes on the sign-up detail screen: a delete press in a
 * second box that is already empty clears the first box and moves focus there.
 */
package app.onboarding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

public class DetailBackspaceKeyListener implements View.OnKeyListener {

    public final SignUpDetailOnBoardingActivity activity;

    public DetailBackspaceKeyListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.pinTwoEditText.getText().length() == 0) {
                activity.pinOneEditText.setText("");
                activity.pinOneEditText.requestFocus();
            }
        }
        // Returning false leaves the key event unconsumed, so the focused box still handles the
        // delete itself.
        return false;
    }
}
