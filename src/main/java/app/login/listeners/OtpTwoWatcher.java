/*
 * Focus chaining for the second OTP box. Typing one character moves focus to the third box, and
 * clearing the box moves it back to the first, so digits can be typed and deleted across the boxes
 * without tapping.
 */
package app.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;

//navigates to next edit text
public class OtpTwoWatcher implements TextWatcher {
    public final OtpVerificationActivity activity;

    public OtpTwoWatcher(OtpVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {

        // A length above 1 matches neither branch and leaves focus unchanged.
        if (AppUtils.textLength(s) == 1){
            activity.otpThreeField.requestFocus();
        } else if(AppUtils.textLength(s)==0){
            activity.otpOneField.requestFocus();
        }
    }
}
