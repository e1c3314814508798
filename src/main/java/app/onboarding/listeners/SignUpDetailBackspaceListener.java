/*
 * On the sign-up detail screen, a backspace press while the fourth PIN box is empty clears the
 * third box and moves focus to it, so deleting carries on backward.
 */
package app.onboarding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

public class SignUpDetailBackspaceListener implements View.OnKeyListener
{

    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailBackspaceListener(SignUpDetailOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
    {
        // Only ACTION_DOWN is handled, so each press acts once and not again on key release.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && keyEvent.getAction() == KeyEvent.ACTION_DOWN && activity.pinFourEditText.getText().length() == 0)
        {
            activity.pinThreeEditText.setText("");
            activity.pinThreeEditText.requestFocus();
        }
        // Returning false lets the field also handle the key in its normal way.
        return false;
    }

}
