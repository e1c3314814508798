/*
 * Checks a one-time code typed across six fields for the mobile number and customer id given by
 * the launching intent, and on success opens SecurePinActivity. The intent must carry
 * "intentFlag". "cusID" and "mob" are read with it, and all three are kept across recreation in
 * the instance state bundle. onCreate shows the number, disables the resend text and starts an
 * OtpResendTimer, then passes this activity to the listener objects on every control. Replies
 * tagged "verifyOtp" return through onSuccess and onFailure, and every failure path empties all
 * six fields so the code is typed again.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.network.RequestManager;
import app.network.ApiKeys;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;
import app.login.listeners.OtpBackClickListener;
import app.login.listeners.OtpFiveWatcher;
import app.login.listeners.OtpTwoWatcher;
import app.login.listeners.OtpFourWatcher;
import app.login.listeners.OtpThreeWatcher;
import app.login.listeners.OtpOneWatcher;
import app.login.listeners.OtpResendClickListener;
import app.login.listeners.OtpResendTimer;
import app.login.listeners.OtpSixWatcher;
import app.login.listeners.OtpTermsClickListener;
import app.login.listeners.OtpVerifyClickListener;

import com.regaljewellers.R;

public class OtpVerificationActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback{

    public static final int REQUEST_CODE = 0;
    public Button verifyButton;
    public ImageView backButton;
    public EditText otpOneField, otpTwoField, otpThreeField, otpFourField, otpFiveField,otpSixField;
    public View termsLayout;
    public TextView subtitleText, resendTimerText, resendOtpText;
    public LoadingDialog progressDialog;
    public LinearLayout footerLayout;
    /**
     * Set from the intent in onCreate, saved in onSaveInstanceState and restored in
     * onRestoreInstanceState under "intentFlag", "cusID" and "mob".
     */
    public String intentFlag,customerId, mobileNumber;

    /**
     * Builds a one-button dialog that cannot be cancelled, with this activity as its listener and
     * positiveButtonData attached as the positive data.
     */
    public final void showAlert(String title,String message, String positiveButtonText,String positiveButtonData) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = this;
        builder.params = new AlertParams();
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveText(positiveButtonText)
                .setPositiveData(positiveButtonData)
                .setListener(this)
                .setCancelable(false).create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        /**
         * Getting Values from Intent
         */
        if (getIntent().hasExtra("intentFlag")){
            intentFlag = getIntent().getStringExtra("intentFlag");
            customerId = getIntent().getStringExtra("cusID");
            mobileNumber = getIntent().getStringExtra("mob");
        }else {throw new RuntimeException("No intentFlag has been send via intent");}
        intentFlag = getIntent().getStringExtra("intentFlag");
        customerId = getIntent().getStringExtra("cusID");
        mobileNumber = getIntent().getStringExtra("mob");
        /**
         * Initializations
         */
        verifyButton = findViewById(R.id.btn_otp_verify);
        backButton = findViewById(R.id.iv_otp_ver_back);
        otpOneField = findViewById(R.id.et_otp_value_one);
        otpTwoField = findViewById(R.id.et_otp_value_two);
        otpThreeField = findViewById(R.id.et_otp_value_three);
        otpFourField = findViewById(R.id.et_otp_value_four);
        otpFiveField = findViewById(R.id.et_otp_value_five);
        otpSixField = findViewById(R.id.et_otp_value_six);
        subtitleText = findViewById(R.id.tv_otp_subtitle_num);
        resendTimerText = findViewById(R.id.tv_resent_timer);
        resendOtpText = findViewById(R.id.tv_resent_otp);
        progressDialog = new LoadingDialog(this);
        termsLayout = findViewById(R.id.layout_terms);
        footerLayout = termsLayout.findViewById(R.id.ll_layout_footer);
        // Adds "+91 " only to the displayed subtitle. The stored mobileNumber stays without it.
        subtitleText.setText("+91 " + mobileNumber);
        // Resend starts disabled and grey, so it cannot be pressed when the screen opens. The
        // timer gets 10000L and 1000L and is started but not stored, so this class cannot cancel
        // it later.
        resendOtpText.setEnabled(false);
        resendOtpText.setTextColor(getResources().getColor(R.color.grey_one));
        new OtpResendTimer(this,10000L,1000L).start();
        /**
         * Listeners
         */
        verifyButton.setOnClickListener(new OtpVerifyClickListener(this));
        backButton.setOnClickListener(new OtpBackClickListener(this));
        resendOtpText.setOnClickListener(new OtpResendClickListener(this));
        otpOneField.addTextChangedListener(new OtpOneWatcher(this));
        otpTwoField.addTextChangedListener(new OtpTwoWatcher(this));
        otpThreeField.addTextChangedListener(new OtpThreeWatcher(this));
        otpFourField.addTextChangedListener(new OtpFourWatcher(this));
        otpFiveField.addTextChangedListener(new OtpFiveWatcher(this));
        otpSixField.addTextChangedListener(new OtpSixWatcher(this));
        footerLayout.setOnClickListener(new OtpTermsClickListener(this));
        new KeyboardDismisser(this, findViewById(R.id.rl_otp_ver));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        intentFlag = savedInstanceState.getString("intentFlag");
        customerId = savedInstanceState.getString("cusID");
        mobileNumber = savedInstanceState.getString("mob");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("intentFlag",intentFlag);
        outState.putString("cusID",customerId);
        outState.putString("mob",mobileNumber);
    }

    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object extra, String url) {
        String key = String.valueOf(tag);
        // Only "verifyOtp" is handled. Any other tag leaves the reply unprocessed and the progress
        // dialog showing.
        switch (key) {
            case "verifyOtp":
                // A reply that contains "NoData" is reported as a wrong code. The alert is raised
                // and the six fields are emptied before the progress dialog is dismissed.
                if (response.contains("NoData")) {
                    showAlert("Alert", "Incorrect Otp number", "OK", "otpVerfication");
                    otpOneField.setText("");
                    otpTwoField.setText("");
                    otpThreeField.setText("");
                    otpFourField.setText("");
                    otpFiveField.setText("");
                    otpSixField.setText("");
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    // Parsed with cusIdTitleDescrKeys. Column 0 equal to "0" means failure, with
                    // the title and message in columns 1 and 2. Any other value is taken as the
                    // customer id for SecurePinActivity.
                    String[][] flag = RequestManager.parseJsonArray(response, ApiKeys.cusIdTitleDescrKeys, "result");
                    if (flag[0][0].equals("0")) {
                        otpOneField.setText("");
                        otpTwoField.setText("");
                        otpThreeField.setText("");
                        otpFourField.setText("");
                        otpFiveField.setText("");
                        otpSixField.setText("");
                        showAlert(flag[0][1], flag[0][2], "OK", "otpVerfication");
                    } else {
                        // Passes on the id from the reply, not the one received in the intent.
                        // SecurePinActivity throws without "intentFlag". This screen stays open
                        // beneath it.
                        Intent intent = new Intent(this, SecurePinActivity.class);
                        intent.putExtra("cusID",flag[0][0]);
                        intent.putExtra("mob",mobileNumber);
                        intent.putExtra("intentFlag","after");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(String reason, String[] keys, String[] values, Object tag, Object extra, String url) {
        // Only "verifyOtp" failures are handled. They clear the fields and show the reason with an
        // empty title.
        String key = String.valueOf(tag);
        switch (key) {
            case "verifyOtp":
                progressDialog.dismiss();
                otpOneField.setText("");
                otpTwoField.setText("");
                otpThreeField.setText("");
                otpFourField.setText("");
                otpFiveField.setText("");
                otpSixField.setText("");
                showAlert("", reason, "OK", "otpVerfication");
                break;
        }
    }

    @Override
    public void onPositive(Object identifier, Object data) {
        // The "otpVerfication" identifier, spelled as set by showAlert's callers here, triggers no
        // action, and neither does any other.
        String key = String.valueOf(identifier);
        switch (key) {
            case "otpVerfication":
                // Nothing to do for this dialog
                break;
        }
    }

    @Override
    public void onNegative(Object identifier, Object data) {
        // As in onPositive, no identifier leads to any action.
        String key = String.valueOf(identifier);
        switch (key) {
            case "otpVerfication":
                // Nothing to do for this dialog
                break;
        }
    }
}
