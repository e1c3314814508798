/*
 * Ignores the activity it is given and every key, and always returns false so each event reaches
 * the view's default handling.
 */
package app.marketing.login.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

public class OtpNoOpKeyListener implements View.OnKeyListener {
    public OtpNoOpKeyListener(MarketingOTPActivity activity) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
