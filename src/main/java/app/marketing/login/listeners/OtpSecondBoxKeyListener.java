/*
 * On a delete key-down in the second OTP box while that box is already empty, clears the first box
 * and moves focus back to it.
 */
package app.marketing.login.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

public class OtpSecondBoxKeyListener implements View.OnKeyListener {

    public final MarketingOTPActivity activity;

    public OtpSecondBoxKeyListener(MarketingOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (activity.otpTwo.getText().length() == 0) {
                activity.otpOne.setText("");
                activity.otpOne.requestFocus();
                // Resets codePasted, which the paste watcher sets after a paste.
                activity.codePasted = false;
            }
        }
        // Returning false does not consume the event, so the box's normal delete handling still
        // runs.
        return false;
    }
}
