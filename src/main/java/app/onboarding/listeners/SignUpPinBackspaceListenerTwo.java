/*
 * On the sign-up PIN screen, backspace pressed while box three is empty clears box two and focuses
 * it. Returning false keeps the normal key handling.
 */
package app.onboarding.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpOnBoardingActivity;

public class SignUpPinBackspaceListenerTwo implements View.OnKeyListener
{
    public final SignUpOnBoardingActivity activity;

    public SignUpPinBackspaceListenerTwo(SignUpOnBoardingActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
    {
        // Only key-down of KEYCODE_DEL counts, so one press clears one box. The test reads box
        // three, whichever view sent the key.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && keyEvent.getAction() == KeyEvent.ACTION_DOWN && activity.pinThreeInput.getText().length() == 0)
        {
            activity.pinTwoInput.setText("");
            activity.pinTwoInput.requestFocus();
        }
        return false;
    }

}
