/*
 * Sets a new PIN typed across four fields for the customer id and mobile number given by the
 * launching intent, as OtpVerificationActivity supplies them. On success it opens LoginActivity.
 * The intent must carry "intentFlag", and "cusID" and "mob" are kept across recreation through the
 * instance state bundle. onCreate passes this activity to the listener objects on the continue and
 * back buttons, the four fields and the terms footer. Replies tagged "updatePin" arrive in
 * onSuccess and onFailure, where a failed update clears the four fields and shows an alert.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiKeys;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;
import app.login.listeners.SecurePinBackListener;
import app.login.listeners.SecurePinTwoWatcher;
import app.login.listeners.SecurePinFourWatcher;
import app.login.listeners.SecurePinOneWatcher;
import app.login.listeners.SecurePinThreeWatcher;
import app.login.listeners.SecurePinSubmitListener;
import app.login.listeners.SecurePinTermsListener;

import com.regaljewellers.R;

public class SecurePinActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback{

    public View termsLayout;
    public LinearLayout footerLayout;
    public ImageView backButton;
    public Button continueButton;
    public LoadingDialog progressDialog;
    public EditText pinOneField, pinTwoField, pinThreeField, pinFourField;
    /**
     * Set from the intent in onCreate and kept across recreation under "intentFlag", "cusID" and
     * "mob".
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
        setContentView(R.layout.activity_secure_pin);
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
        continueButton = findViewById(R.id.btn_continue_pin);
        // The id name matches the OTP screen's back button but is looked up in this screen's own
        // layout.
        backButton = findViewById(R.id.iv_otp_ver_back);
        pinOneField = findViewById(R.id.et_pin_value_one);
        pinTwoField = findViewById(R.id.et_pin_value_two);
        pinThreeField = findViewById(R.id.et_pin_value_three);
        pinFourField = findViewById(R.id.et_pin_value_four);
        progressDialog = new LoadingDialog(this);
        termsLayout = findViewById(R.id.layout_terms);
        footerLayout = termsLayout.findViewById(R.id.ll_layout_footer);
        /**
         * Listeners
         */
        continueButton.setOnClickListener(new SecurePinSubmitListener(this));
        backButton.setOnClickListener(new SecurePinBackListener(this));
        pinOneField.addTextChangedListener(new SecurePinOneWatcher(this));
        pinTwoField.addTextChangedListener(new SecurePinTwoWatcher(this));
        pinThreeField.addTextChangedListener(new SecurePinThreeWatcher(this));
        pinFourField.addTextChangedListener(new SecurePinFourWatcher(this));
        footerLayout.setOnClickListener(new SecurePinTermsListener(this));
        new KeyboardDismisser(this, findViewById(R.id.rl_secure_pin));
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
        // Only "updatePin" is handled. Other tags leave the reply unprocessed and the progress
        // dialog showing.
        switch (key) {
            case "updatePin":
                // A "NoData" reply only dismisses the progress dialog. No alert appears, and the
                // four fields keep their text.
                if (response.contains("NoData")) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    // Parsed with supportRequestKeys. Column 0 equal to "0" means failure, with
                    // the alert title and message in columns 1 and 2. Any other value is forwarded
                    // as "cusID".
                    String[][] flag = RequestManager.parseJsonArray(response, ApiKeys.supportRequestKeys, "result");
                    if (flag[0][0].equals("0")) {
                        pinOneField.setText("");
                        pinTwoField.setText("");
                        pinThreeField.setText("");
                        pinFourField.setText("");
                        showAlert(flag[0][1], flag[0][2], "OK", "updatePin");
                    } else {
                        // LoginActivity throws in onCreate unless "intentFlag" is set, as it is
                        // here. It reads "mob" to fill its number field. This screen is not
                        // finished and stays beneath it.
                        Intent intent = new Intent(this, LoginActivity.class);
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
        // Only "updatePin" failures are handled. They clear the four fields and show the reason
        // with an empty title.
        String key = String.valueOf(tag);
        switch (key) {
            case "updatePin":
                progressDialog.dismiss();
                pinOneField.setText("");
                pinTwoField.setText("");
                pinThreeField.setText("");
                pinFourField.setText("");
                showAlert("", reason, "OK", "updatePin");
                break;
        }
    }

    @Override
    public void onPositive(Object identifier, Object data) {
        // The "updatePin" identifier triggers no action, and neither does any other.
        String key = String.valueOf(identifier);
        switch (key) {
            case "updatePin":
                // Nothing to do for this dialog
                break;
        }
    }

    @Override
    public void onNegative(Object identifier, Object data) {
        // As in onPositive, no identifier leads to any action.
        String key = String.valueOf(identifier);
        switch (key) {
            case "updatePin":
                // Nothing to do for this dialog
                break;
        }
    }
}
