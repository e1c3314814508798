/*
 * On a delete key-down in the third OTP box while that box is already empty, clears the second box
 * and moves focus back to it.
 */
package app.marketing.login.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

public class OtpThirdBoxKeyListener implements View.OnKeyListener {

    public final MarketingOTPActivity activity;

    public OtpThirdBoxKeyListener(MarketingOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (activity.otpThree.getText().length() == 0) {
                activity.otpTwo.setText("");
                activity.otpTwo.requestFocus();
                // Resets codePasted, which the paste watcher sets after a paste.
                activity.codePasted = false;
            }
        }
        // Returning false does not consume the event, so the box's normal delete handling still
        // runs.
        return false;
    }
}
