/*
 * Once the last OTP box holds exactly one character, moves that box's cursor to the end of its
 * text and hides the soft keyboard if it is currently accepting input.
 */
package app.marketing.login.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

public class OtpLastBoxTextWatcher implements TextWatcher {

    public final MarketingOTPActivity activity;

    public OtpLastBoxTextWatcher(MarketingOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Exactly one character is the trigger, so clearing the box (length 0) does nothing here.
        if (AppUtils.getLength(s) == 1) {
            activity.otpSix.setSelection(activity.otpSix.getText().length());

            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden through the window token of whichever view has focus in the
            // activity; passing 0 means no extra hide flags.
            if (inputManager.isAcceptingText()) {
                inputManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        0);
            }
        }
    }
}
