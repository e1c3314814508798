/*
 * Signs a customer in with a mobile number and a PIN typed across four fields. On success it
 * stores the returned profile in SessionStore and opens CollectionHomeActivity. The launching
 * intent must carry "intentFlag", and "mob" pre-fills the number field; both are kept across
 * recreation through the instance state bundle. onCreate passes this activity to listener objects
 * on the PIN fields, submit button and recover-PIN text. sendLoginRequest sends the "login"
 * request, and replies return through onSuccess and onFailure, which also turn an "insOtp" reply
 * into a jump to OtpVerificationActivity.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.session.SessionStore;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;
import app.login.listeners.LoginBackspaceOne;
import app.login.listeners.LoginBackspaceThree;
import app.login.listeners.LoginBackspaceTwo;
import app.login.listeners.LoginPinTwoWatcher;
import app.login.listeners.LoginPinThreeWatcher;
import app.login.listeners.LoginOtpListener;
import app.login.listeners.LoginPinOneWatcher;
import app.login.listeners.LoginSubmitListener;
import app.login.listeners.LoginPinFourWatcher;
import app.login.listeners.LoginTermsClickListener;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

public class LoginActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback{

    public static final int REQUEST_CODE = 0;
    public EditText mobileNumberField,pinOneField,pinTwoField,pinThreeField,pinFourField;
    public Button loginButton;
    public View termsLayout;
    public TextView recoverPinText;
    /**
     * Read from the launching intent in onCreate and overwritten in onRestoreInstanceState, which
     * runs later in the lifecycle, so a recreated activity keeps the saved values.
     */
    public String intentFlag,mobileNumber;
    public LoadingDialog progressDialog;

    /**
     * Joins the trimmed text of the four PIN fields in order. An empty field just shortens the
     * result: "1", "2", "" and "4" give "124". The PIN is sent with phoneNumber and a fixed third
     * value under mobilePinKeys, and the "login" tag routes the reply back to onSuccess or
     * onFailure.
     */
    public void sendLoginRequest(String phoneNumber) {
        StringBuilder builder = new StringBuilder();
        builder.append(pinOneField.getText().toString().trim());
        builder.append(pinTwoField.getText().toString().trim());
        builder.append(pinThreeField.getText().toString().trim());
        String pinNumStr = builder.append(pinFourField.getText().toString().trim()).toString();
        ApiRequest request = new ApiRequest();
        request.url = MyApplication.baseUrl + "p_user_login.php";
        request.keys = ApiKeys.mobilePinKeys;
        request.values = new String[]{
                phoneNumber, pinNumStr, "R9WM1wN2ZDM5zZw+NQ=="
        };
        request.tag = "login";
        request.callback = this;
        // These checks run before the request reaches RequestManager, so a malformed request
        // throws IllegalStateException instead of being sent. mobilePinKeys must have exactly
        // three entries to match the three values, or the length check throws.
        if (request.url == null) {
            throw new IllegalStateException("Url must be non-null");
        }
        String[] requestKeys = request.keys;
        if (requestKeys == null) {
            throw new IllegalStateException("Keys must be non-null");
        }
        String[] requestValues = request.values;
        if (requestValues == null) {
            throw new IllegalStateException("Values must be non-null");
        }
        if (requestKeys.length != requestValues.length) {
            throw new IllegalStateException("Keys and Values must be of same length");
        }
        // The instance is not kept; the reply is matched only by its "login" tag.
        new RequestManager(this, request, null);
    }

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
        setContentView(R.layout.activity_login);

        // A missing "intentFlag" extra makes the launch fail with a RuntimeException. "mob" is
        // read but not checked.
        if (getIntent().hasExtra("intentFlag")){
            intentFlag = getIntent().getStringExtra("intentFlag");
            mobileNumber = getIntent().getStringExtra("mob");
        }else {throw new RuntimeException("No intentFlag has been send via intent");}
        intentFlag = getIntent().getStringExtra("intentFlag");
        mobileNumber = getIntent().getStringExtra("mob");
        /**
         * Initializations
         */
        loginButton = findViewById(R.id.btn_login);
        recoverPinText = findViewById(R.id.tv_recover_pin);
        mobileNumberField = findViewById(R.id.et_login_mob_no);
        pinOneField = findViewById(R.id.et_login_pin_one);
        pinTwoField = findViewById(R.id.et_login_pin_two);
        pinThreeField = findViewById(R.id.et_login_pin_three);
        pinFourField = findViewById(R.id.et_login_pin_four);
        progressDialog = new LoadingDialog(this);
        // Fills the field from the intent value. A value restored later in onRestoreInstanceState
        // does not refill the field.
        mobileNumberField.setText(mobileNumber);
        termsLayout = findViewById(R.id.layout_terms);
        LinearLayout footerLayout = termsLayout.findViewById(R.id.ll_layout_footer);
        /**
         * Listeners
         */
        loginButton.setOnClickListener(new LoginSubmitListener(this));
        recoverPinText.setOnClickListener(new LoginOtpListener(this));
        // Each of the four fields gets its own watcher. Key listeners go on fields two, three and
        // four only, and every listener receives this activity.
        pinOneField.addTextChangedListener(new LoginPinOneWatcher(this));
        pinTwoField.addTextChangedListener(new LoginPinTwoWatcher(this));
        pinThreeField.addTextChangedListener(new LoginPinThreeWatcher(this));
        pinFourField.addTextChangedListener(new LoginPinFourWatcher(this));
        pinTwoField.setOnKeyListener(new LoginBackspaceOne(this));
        pinThreeField.setOnKeyListener(new LoginBackspaceTwo(this));
        pinFourField.setOnKeyListener(new LoginBackspaceThree(this));
        termsLayout.findViewById(R.id.ll_layout_footer).setOnClickListener(new LoginTermsClickListener(this));
        new KeyboardDismisser(this, findViewById(R.id.rl_login_regal));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same keys, "intentFlag" and "mob", that onSaveInstanceState writes.
        intentFlag = savedInstanceState.getString("intentFlag");
        mobileNumber = savedInstanceState.getString("mob");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("intentFlag",intentFlag);
        outState.putString("mob",mobileNumber);
    }

    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object extra, String url) {
        String key = String.valueOf(tag);
        String[][] flag;
        // Only "insOtp" and "login" are handled. Other tags are ignored and leave the progress
        // dialog showing.
        switch (key) {
            case "insOtp": {
                if (response.contains("NoData")) {
                    showAlert("Alert", "Incorrect mobile number", "OK", "login");
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    String[][] flag1 = RequestManager.parseJsonArray(response, ApiKeys.cusIdTitleDescKeys, "result");
                    // An empty result returns without an alert. Column 0 equal to "0" means
                    // failure. This path sends the stored mobileNumber, not the field text.
                    if (flag1.length <= 0)
                        return;
                    if (!flag1[0][0].equals("0")) {
                        Intent intent = new Intent(LoginActivity.this, OtpVerificationActivity.class);
                        // Sends the OTP screen the number received by this activity.
                        // OtpVerificationActivity throws in onCreate without the "intentFlag" set
                        // next.
                        intent.putExtra("mob",mobileNumber);
                        intent.putExtra("intentFlag","after");
                        intent.putExtra("cusID",flag1[0][0]);
                        startActivity(intent);
                    } else {
                        showAlert(flag1[0][1], flag1[0][2], "OK", "login");
                    }
                    return;
                }
                return;
            }
            case "login": {
                // Any reply that contains "NoData" is reported as a wrong number or PIN, without
                // parsing.
                if (response.contains("NoData")) {
                    showAlert("Alert", "Incorrect mobile number or pin number", "OK", "login");
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    flag = RequestManager.parseJsonArray(response, ApiKeys.customerProfileKeys, "result");
                    // Column 0 holds the customer id unless it is "0" or "-1". In those cases
                    // columns 9 and 10 give the alert title and message. On success, columns 1 to
                    // 8 feed the name, mobile, address, email, city, state, country and zip writes
                    // below, in that order.
                    if (!flag[0][0].equals("0") && !flag[0][0].equals("-1")) {
                        // Customer id and mobile number are written directly to SessionStore.prefs
                        // under "CusID" and "mobilenumber". Each edit is applied on its own, and
                        // apply() writes to disk asynchronously.
                        SessionStore.prefs.edit().putString("CusID", flag[0][0]).apply();
                        SessionStore.setCustomerName(flag[0][1]);
                        SessionStore.prefs.edit().putString("mobilenumber", flag[0][2]).apply();
                        SessionStore.setCustomerAddress(flag[0][3]);
                        SessionStore.setCustomerEmail(flag[0][4]);
                        SessionStore.setCustomerCity(flag[0][5]);
                        SessionStore.setCustomerState(flag[0][6]);
                        SessionStore.setCustomerCountry(flag[0][7]);
                        SessionStore.setCustomerZip(flag[0][8]);
                        Intent intent = new Intent(LoginActivity.this, CollectionHomeActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP clears activities only above an existing
                        // CollectionHomeActivity in the task. This activity is not finished here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        showAlert(flag[0][9], flag[0][10], "OK", "login");
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onFailure(String reason, String[] keys, String[] values, Object tag, Object extra, String url) {
        // Both known tags show the failure reason with an empty title and the "login" data. Other
        // tags are ignored.
        String key = String.valueOf(tag);
        if (key.equals("insOtp")) {
            progressDialog.dismiss();
            showAlert("", reason, "OK", "login");
        } else if (key.equals("login")) {
            progressDialog.dismiss();
            showAlert("", reason, "OK", "login");
        }
    }

    @Override
    public void onPositive(Object identifier, Object data) {
        // No identifier triggers any action, "login" included.
        String key = String.valueOf(identifier);
        switch (key) {
            case "login":
                // Nothing to do for this dialog
                break;
        }
    }

    @Override
    public void onNegative(Object identifier, Object data) {
        // As in onPositive, no identifier leads to any action.
        String key = String.valueOf(identifier);
        switch (key) {
            case "login":
                // Nothing to do for this dialog
                break;
        }
    }
}
