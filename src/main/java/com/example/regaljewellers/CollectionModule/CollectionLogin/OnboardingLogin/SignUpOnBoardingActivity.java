/*
 * Sign-up screen: the user enters a mobile number, asks for a one-time code, types it into four
 * single-character boxes and has it checked by the server. Replies reach onSuccess or onFailure
 * keyed by tag. "otpGeneration" shows or hides the send-error views, and on a refusal cancels
 * otpTimer and re-enables sendOtpButton with a red background. "otpVerification" either clears the
 * boxes and shows the server's error, or opens SignUpDetailOnBoardingActivity with the number and
 * closes this screen. This class never assigns otpTimer; it only cancels it when it is non-null.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.onboarding.listeners.SignUpClickListener;
import app.onboarding.listeners.OtpRequestClickListener;
import core.common.app.base.listeners.onboarding.SignUpPinTextWatcherOne;
import app.onboarding.listeners.SignUpPinTextWatcherTwo;
import app.onboarding.listeners.SignUpPinTextWatcherThree;
import app.onboarding.listeners.SignUpPinTextWatcherFour;
import app.onboarding.listeners.SignUpPinBackspaceListenerOne;
import app.onboarding.listeners.SignUpPinBackspaceListenerTwo;
import app.onboarding.listeners.SignUpPinBackspaceListenerThree;
import app.onboarding.listeners.SignUpCloseListener;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

/**
 * Like the login screen, it is its own alert listener and request callback, but its alert buttons
 * do nothing.
 */
public class SignUpOnBoardingActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback {
    public TextView sendOtpButton, proceedButton, loginText, resendTimerText, otpErrorText, otpVerifyErrorText;
    public EditText mobileNumberInput, pinOneInput, pinTwoInput, pinThreeInput, pinFourInput;
    /**
     * Null until set from outside this class; every use below checks for null first.
     */
    public CountDownTimer otpTimer = null;
    public ImageView otpErrorIcon, otpVerifyErrorIcon;
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_onboarding);
        new KeyboardDismisser(this, findViewById(R.id.const_sign_up_activity_parent));

        mobileNumberInput = findViewById(R.id.et_mobile_number_sign_up_activity);
        sendOtpButton = findViewById(R.id.tv_send_otp_sign_up_activity);
        pinOneInput = findViewById(R.id.et_login_pin_one_sign_up_activity);
        pinTwoInput = findViewById(R.id.et_login_pin_two_sign_up_activity);
        pinThreeInput = findViewById(R.id.et_login_pin_three_sign_up_activity);
        pinFourInput = findViewById(R.id.et_login_pin_four_sign_up_activity);
        proceedButton = findViewById(R.id.tv_proceed_btn_sign_up_activity);
        loginText = findViewById(R.id.tv_login_sign_up_activity);
        resendTimerText = findViewById(R.id.tv_resent_timer_sign_in_activity);
        otpErrorIcon = findViewById(R.id.iv_otp_error);
        otpVerifyErrorIcon = findViewById(R.id.iv_otp_ver_err);
        otpErrorText = findViewById(R.id.tv_otp_error_msg);
        otpVerifyErrorText = findViewById(R.id.tv_otp_ver_err_msg);

        progressDialog = new LoadingDialog(this);

        // The timer text and both error rows start hidden and appear only in response to server
        // replies.
        resendTimerText.setVisibility(View.GONE);
        otpErrorIcon.setVisibility(View.GONE);
        otpVerifyErrorIcon.setVisibility(View.GONE);
        otpErrorText.setVisibility(View.GONE);
        otpVerifyErrorText.setVisibility(View.GONE);

        // Only boxes two to four get key listeners.
        pinOneInput.addTextChangedListener(new SignUpPinTextWatcherOne(this));
        pinTwoInput.addTextChangedListener(new SignUpPinTextWatcherTwo(this));
        pinThreeInput.addTextChangedListener(new SignUpPinTextWatcherThree(this));
        pinFourInput.addTextChangedListener(new SignUpPinTextWatcherFour(this));

        // Listener names are offset by one: box two gets BackspaceListenerOne, box three Two, box
        // four Three.
        pinTwoInput.setOnKeyListener(new SignUpPinBackspaceListenerOne(this));
        pinThreeInput.setOnKeyListener(new SignUpPinBackspaceListenerTwo(this));
        pinFourInput.setOnKeyListener(new SignUpPinBackspaceListenerThree(this));

        loginText.setOnClickListener(new SignUpCloseListener(this));
        proceedButton.setOnClickListener(new SignUpClickListener(this));
        sendOtpButton.setOnClickListener(new OtpRequestClickListener(this));
    }

    /**
     * Sets no negative text, so dialogs here carry a single button; alertTag goes to onPositive,
     * which is empty in this class.
     */
    public final void showAlert(String alertTitle, String alertMessage, String alertPositiveButtonText, String alertTag) {
        final AlertDialogManager.AlertDialogBuilder alertDialog = new AlertDialogManager.AlertDialogBuilder();
        alertDialog.activity = this;
        alertDialog.params = new AlertParams();
        alertDialog.setTitle(alertTitle);
        alertDialog.setMessage(alertMessage);
        alertDialog.setPositiveText(alertPositiveButtonText);
        alertDialog.setPositiveData(alertTag);
        alertDialog.setListener(this);
        alertDialog.setCancelable(false);
        alertDialog.create();

    }

    @Override
    public void onSuccess(String result, String[] keys, String[] values, Object jsonCall, Object jsonRequestCode, String jsonHeading) {
        String[][] resultArray;
        switch (String.valueOf(jsonCall)) {
            case "otpGeneration":
                // A "NoData" reply leaves the screen unchanged, as an empty parsed result does.
                if (!result.contains("NoData")) {
                    resultArray = RequestManager.parseJsonArray(result, ApiKeys.verificationKeys, "result");
                    // An empty result is taken like "NoData".
                    if (resultArray.length == 0)
                        break;
                    // Column 0 equal to "0" means the server refused to send a code. The error
                    // shows, the countdown stops and the send button is enabled again with the red
                    // background.
                    if (resultArray[0][0].equals("0")) {
                        otpErrorIcon.setVisibility(View.VISIBLE);
                        otpErrorText.setVisibility(View.VISIBLE);
                        if (otpTimer != null) {
                            otpTimer.cancel();
                        }
                        // Loads the drawable with a null theme, so no theme attributes are
                        // resolved.
                        sendOtpButton.setBackground(getResources().getDrawable(R.drawable.button_get_otp_red, null));
                        sendOtpButton.setEnabled(true);
                        // INVISIBLE keeps the timer's layout space, unlike the GONE set in
                        // onCreate.
                        resendTimerText.setVisibility(View.INVISIBLE);
                    } else {
                        otpErrorIcon.setVisibility(View.GONE);
                        otpErrorText.setVisibility(View.GONE);
                    }
                }
                break;

            case "otpVerification":
                if (!result.contains("NoData")) {
                    // Dismissed only if showing, so a reply that arrives with no spinner up is
                    // still handled.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    resultArray = RequestManager.parseJsonArray(result, ApiKeys.responseKeys, "result");
                    // Rows use ApiKeys.responseKeys order. Column 0 equal to "0" is a failed code
                    // check, and column 2 then holds the error text shown under the boxes.
                    if (resultArray[0][0].equals("0")) {
                        clearPinFields();
                        otpVerifyErrorText.setVisibility(View.VISIBLE);
                        otpVerifyErrorIcon.setVisibility(View.VISIBLE);
                        otpVerifyErrorText.setText(resultArray[0][2]);
                    } else {
                        otpVerifyErrorText.setVisibility(View.GONE);
                        otpVerifyErrorIcon.setVisibility(View.GONE);
                        Intent proceedButtonIntent = new Intent(SignUpOnBoardingActivity.this, SignUpDetailOnBoardingActivity.class);
                        // Passes the mobile text as typed, without trimming, under "MobileNumber".
                        proceedButtonIntent.putExtra("MobileNumber", mobileNumberInput.getText().toString());
                        startActivity(proceedButtonIntent);
                        // Closes sign-up, so Back from the details screen does not return here.
                        finish();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Empty tag, so OK only closes the alert.
                    showAlert("", "No data available", "OK", "");
                }
                break;
        }

    }

    @Override
    public void onFailure(String result, String[] keys, String[] values, Object jsonCall, Object jsonRequestCode, String jsonHeading) {
        // An "otpGeneration" failure shows the send error and ends the countdown, as a refusal
        // does; an "otpVerification" failure is shown in an alert.
        switch (String.valueOf(jsonCall)) {
            case "otpGeneration":
                otpErrorIcon.setVisibility(View.VISIBLE);
                otpErrorText.setVisibility(View.VISIBLE);
                if (otpTimer != null) {
                    otpTimer.cancel();
                    // Calling onFinish right after cancel runs the timer's finish handler at once,
                    // since cancel alone does not call it.
                    otpTimer.onFinish();
                }
                break;
            case "otpVerification":
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The failure text becomes the alert message under the title "Alert".
                showAlert("Alert", result, "OK", "");
                break;
        }
    }

    /**
     * Joins the four trimmed boxes in order. "4", "7", "", "9" gives "479", so a missing digit
     * shortens the code rather than failing here.
     */
    public void sendOtpVerification(String mobileNumber) {
        StringBuilder pinNumber = new StringBuilder();
        pinNumber.append(pinOneInput.getText().toString().trim());
        pinNumber.append(pinTwoInput.getText().toString().trim());
        pinNumber.append(pinThreeInput.getText().toString().trim());
        pinNumber.append(pinFourInput.getText().toString().trim());
        ApiRequest params = new ApiRequest();
        params.url = MyApplication.baseUrl + "p_user_OTPVerification.php";
        params.keys = ApiKeys.mobileOtpKeys;
        // Order must match ApiKeys.mobileOtpKeys: mobile number, code, then the fixed value.
        params.values = new String[]{mobileNumber, pinNumber.toString(), "R9WM1wN2ZDM5zZw+NQ=="};
        params.tag = "otpVerification";
        params.callback = SignUpOnBoardingActivity.this;
        if (params.url == null) {
            throw new IllegalStateException("Url must be non-null");
        }
        if (params.keys == null) {
            throw new IllegalStateException("Keys must be non-null");
        }
        if (params.values == null) {
            throw new IllegalStateException("Values must be non-null");
        }
        if (params.keys.length != params.values.length) {
            throw new IllegalStateException("Keys and Values must be of same length");
        }
        new RequestManager(this, params, null);
    }

    @Override
    public void onPositive(Object tag, Object response) {
    }

    @Override
    public void onNegative(Object tag, Object response) {

    }

    /**
     * setText("") fires each box's TextWatcher, so the watchers see these clears as edits.
     * Clearing focus afterwards leaves no box selected.
     */
    public final void clearPinFields() {
        pinOneInput.setText("");
        pinTwoInput.setText("");
        pinThreeInput.setText("");
        pinFourInput.setText("");
        pinOneInput.clearFocus();
        pinTwoInput.clearFocus();
        pinThreeInput.clearFocus();
        pinFourInput.clearFocus();
    }

}
