/*
 * Shows the marketing login form with name and mobile number fields, hands this activity to the
 * cancel and login listener objects, and keeps the "page" extra from the launching intent. Network
 * results come back through the ResultCallback methods, and only the tag "login" is acted on. A
 * usable customer id starts MarketingOTPActivity with that id, the trimmed mobile number and name,
 * and the page value, then closes this screen. Any other outcome leaves the user here with an
 * alert.
 */
package com.example.regaljewellers.MarketingModule.Login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.base.BaseActivity;

import app.marketing.login.listeners.FinishLoginClickListener;
import app.marketing.login.listeners.LoginClickListener;

import app.network.ApiKeys;
import app.network.RequestManager;

import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;

import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;

import com.regaljewellers.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MarketingLoginActivity extends BaseActivity implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {
    public Button cancelButton;
    public Button loginButton;
    public LoadingDialog progressDialog;
    public EditText nameEdit;
    public EditText mobileEdit;
    /**
     * Null until onCreate reads the "page" extra, and it stays null if the launching intent lacks
     * that extra; it is forwarded to the OTP screen unchanged.
     */
    public String page = null;

    /**
     * Builds a dialog that can't be dismissed with back or an outside touch. The last argument
     * becomes the positive-button data and shadows the page field, and button presses are reported
     * to this activity's onPositive and onNegative.
     */
    public final void showAlert(String title, String message, String positiveText, String page){
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveText);
        builder.setPositiveData(page);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.create();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_login);

        cancelButton = findViewById(R.id.btn_cus_cancel);
        loginButton = findViewById(R.id.btn_cus_login);
        progressDialog = new LoadingDialog(this);
        mobileEdit = findViewById(R.id.et_login_mob_no);
        nameEdit = findViewById(R.id.et_login_name);

        cancelButton.setOnClickListener(new FinishLoginClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));

        Intent intent = getIntent();
        page = intent.getStringExtra("page");
        new KeyboardDismisser(this, findViewById(R.id.cl_mar_cus_login));
    }

    @Override
    public void onSuccess(@NotNull String result, @NotNull String[] keys, @NotNull String[] values, @Nullable Object tag, @Nullable Object id, @NotNull String url) {
        // String.valueOf turns a null tag into the text "null", so the comparison can't throw and
        // untagged results are simply ignored.
        String TAG = String.valueOf(tag);
        if(TAG.equals("login")){
            // Any response containing "NoData" is treated as an unknown number, before any parsing
            // is attempted.
            if(result.contains("NoData")){
                showAlert("Alert", "Incorrect mobile number", "OK", "login");
                progressDialog.dismiss();
            }else{
                progressDialog.dismiss();
                String[][] cusID = RequestManager.parseJsonArray(result, ApiKeys.contactFormKeys,"result");
                // The first column of the first parsed row is the customer id. A value of "0" is
                // rejected, while a value such as "152" is passed on as the cusID extra.
                if(cusID[0][0].equals("0")){
                    showAlert("","Invalid mobile number","OK", "login");
                }else{
                    Intent i = new Intent(this, MarketingOTPActivity.class);
                    i.putExtra("cusID", cusID[0][0]);
                    i.putExtra("mob", mobileEdit.getText().toString().trim());
                    i.putExtra("name", nameEdit.getText().toString().trim());
                    i.putExtra("page", page);
                    startActivity(i);
                    // Finishing removes the login screen, so going back from the OTP screen
                    // doesn't return here.
                    finish();
                }
            }
        }

    }

    @Override
    public void onNegative(@Nullable Object tag, @Nullable Object id) {
        switch (String.valueOf(tag)){
            case "login":
                break;
        }
    }

    @Override
    public void onPositive(@Nullable Object tag, @Nullable Object id) {
        switch (String.valueOf(tag)){
            case "login":
                break;
        }
    }

    @Override
    public void onFailure(@NotNull String message, @NotNull String[] keys, @NotNull String[] values, @Nullable Object tag, @Nullable Object id, @NotNull String url) {
        String TAG = String.valueOf(tag);
        if(TAG.equals("login")){
            progressDialog.dismiss();
            showAlert("",message,"OK", "login");
        }
    }

}
