package app.marketing.login.listeners;

import android.content.ClipData;
import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Login.MarketingOTPActivity;

/**
 * Watches the first OTP box: spreads a copied six-digit code over the other boxes, or moves focus
 * on a single typed digit.
 */
public class OtpPasteTextWatcher implements TextWatcher {

    public final MarketingOTPActivity activity;

    public OtpPasteTextWatcher(MarketingOTPActivity activity) {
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
        // Spreads a pasted six-digit code from the clipboard over the OTP boxes
        if (AppUtils.getLength(s) != 0) {

            if (activity.clipboardManager.hasPrimaryClip()) {

                ClipData clipData = activity.clipboardManager.getPrimaryClip();
                // A clip with no text (an image or a link item) spreads nothing.
                if (clipData != null && clipData.getItemAt(0).getText() != null) {
                    ClipData.Item items = clipData.getItemAt(0);

                    String pasteData = items.getText().toString();

                    // The clipboard text must be exactly six digits, and the first box must
                    // already hold its first digit; e.g. "482913" with "4" in box one fills
                    // 8,2,9,1,3.
                    if (pasteData.length() == 6) {

                        if (pasteData.matches("^[0-9]*$")) {
                            if (activity.otpOne.getText().toString().trim().equals(String.valueOf(pasteData.charAt(0)))) {
                                activity.otpTwo.setText(String.valueOf(pasteData.charAt(1)));
                                activity.otpThree.setText(String.valueOf(pasteData.charAt(2)));
                                activity.otpFour.setText(String.valueOf(pasteData.charAt(3)));
                                activity.otpFive.setText(String.valueOf(pasteData.charAt(4)));
                                activity.otpSix.setText(String.valueOf(pasteData.charAt(5)));

                                // Emptying the clipboard stops the same code being spread again on
                                // the next edit.
                                ClipData clearData = ClipData.newPlainText("", "");
                                activity.clipboardManager.setPrimaryClip(clearData);

                                // Setting codePasted blocks the focus jump below after a paste.
                                activity.codePasted = true;
                            }

                        } else if (!activity.otpOne.getText().toString().trim().matches("^[0-9]*$")) {
                            // A six-character clipboard text that is not all digits clears the
                            // first box when that text was pasted there; a typed digit stays.
                            activity.otpOne.setText("");
                        }
                    }
                }
            }
        }
        // One character typed by hand moves focus to the second box.
        if (AppUtils.getLength(s) == 1 && !activity.codePasted && activity.otpOne.getText().toString().length() == 1)
            activity.otpTwo.requestFocus();
    }
}
