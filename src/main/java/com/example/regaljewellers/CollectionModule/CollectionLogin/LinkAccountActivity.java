/*
 * Lets a user enter a mobile number to link an account, and pre-fills it with the PIN checkbox
 * ticked when SessionStore already holds a number. onCreate builds one listener object per
 * control, passing each this activity. Network replies come back through onSuccess and onFailure,
 * keyed by the request tag "insOtp" or "login". An "insOtp" reply that yields a customer id opens
 * OtpVerificationActivity, and a "login" reply whose first column is zero or more opens
 * LoginActivity and finishes this screen. onStart skips this screen and goes to LoginActivity when
 * a customer id is already stored.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.session.SessionStore;
import app.network.ApiKeys;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;
import app.login.listeners.LinkAccountCheckboxListener;
import app.login.listeners.LinkAccountNoOpListener;
import app.login.listeners.LinkAccountSubmitListener;
import app.login.listeners.LinkAccountTermsListener;

import com.regaljewellers.R;

/**
 * Implements both the alert button callback and the request result callback, so dialogs built by
 * showAlert and requests that name this activity as their callback report back to the methods
 * below.
 */
public class LinkAccountActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback{

    public Button continueButton;
    public ImageView homeImage;
    public View termsLayout;
    public EditText mobileNumberField;
    public TextView checkBoxText;
    public CheckBox pinCheckBox;
    public LinearLayout footerLayout;
    /**
     * Created in onCreate. Every reply path in onSuccess and onFailure for the two known tags
     * dismisses it, so code that shows it before a request depends on those paths to close it.
     */
    public LoadingDialog progressDialog;

    /**
     * Builds a one-button dialog with this activity as its listener. positiveButtonData is
     * attached as the positive data. Because it is not cancelable, the user must press the button
     * to close it.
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
        setContentView(R.layout.activity_link_account);
        /**
         * Initializations
         */
        continueButton = findViewById(R.id.btn_link_continue);
        termsLayout = findViewById(R.id.layout_terms);
        // The footer is looked up inside the terms layout, not the whole window, so its id must
        // exist in that included layout.
        footerLayout = termsLayout.findViewById(R.id.ll_layout_footer);
        homeImage = findViewById(R.id.iv_link_acc_home);
        mobileNumberField = findViewById(R.id.et_link_mob_no);
        checkBoxText = findViewById(R.id.tv_check_box_text);
        pinCheckBox = findViewById(R.id.cb_pin_already);
        progressDialog = new LoadingDialog(this);
        /**
         * Listeners
         */
        continueButton.setOnClickListener(new LinkAccountSubmitListener(this));
        homeImage.setOnClickListener(new LinkAccountNoOpListener(this));
        checkBoxText.setOnClickListener(new LinkAccountCheckboxListener(this));
        footerLayout.setOnClickListener(new LinkAccountTermsListener(this));
        // A stored number of any non-empty length fills the field and ticks the checkbox. With an
        // empty stored number, both keep their layout defaults.
        if (SessionStore.getMobileNumber().length() > 0){
            mobileNumberField.setText(SessionStore.getMobileNumber());
            pinCheckBox.setChecked(true);
        }
        // Created only for its effect on the root layout view; the instance is not kept.
        new KeyboardDismisser(this, findViewById(R.id.rl_link_account));
    }

    /**
     * Does not call super, so the back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back to this screen after a customer
        // id is stored also redirects. LoginActivity needs the "intentFlag" extra or its onCreate
        // throws. finish() keeps this screen from staying under the login screen.
        if (!SessionStore.getCustomerId().isEmpty()){
            Intent intent = new Intent(LinkAccountActivity.this,LoginActivity.class);
            intent.putExtra("mob",SessionStore.getMobileNumber());
            intent.putExtra("intentFlag","after");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object extra, String url) {
        // String.valueOf turns a null tag into "null", which matches no case, so the reply is
        // ignored.
        String key = String.valueOf(tag);
        String[][] flag1;
        // Only "insOtp" and "login" are handled. Any other tag leaves the reply unprocessed and
        // the progress dialog undismissed.
        switch (key) {
            case "insOtp": {
                // A reply that contains "NoData" anywhere is treated as an unknown number, before
                // any parsing.
                if (response.contains("NoData")) {
                    showAlert("Alert", "Incorrect mobile number", "OK", "link");
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    // An empty result returns without an alert. Column 0 equal to "0" means
                    // failure, and then columns 1 and 2 are the alert title and message. Any other
                    // value is passed on as the customer id.
                    String[][] flag = RequestManager.parseJsonArray(response, ApiKeys.cusIdTitleDescKeys, "result");
                    if (flag.length <= 0)
                        return;
                    if (!flag[0][0].equals("0")) {
                        Intent intent = new Intent(LinkAccountActivity.this, OtpVerificationActivity.class);
                        // Reads the field text when the reply arrives, trimmed, not the text that
                        // was sent.
                        intent.putExtra("mob", mobileNumberField.getText().toString().trim());
                        intent.putExtra("cusID", flag[0][0]);
                        intent.putExtra("intentFlag", "after");
                        // OtpVerificationActivity throws in onCreate without "intentFlag". This
                        // screen is not finished, so going back from the OTP screen returns here.
                        startActivity(intent);
                    } else {
                        showAlert(flag[0][1], flag[0][2], "OK", "link");
                    }
                    return;
                }
                return;
            }
            case "login": {
                if (response.contains("NoData")) {
                    showAlert("Alert", "Sorry we are facing some technical issue", "OK", "mobCheck");
                    progressDialog.dismiss();
                } else {
                    // Parsed with customerProfileKeys. Columns 9 and 10 supply the alert title and
                    // message when the status is negative.
                    flag1 = RequestManager.parseJsonArray(response, ApiKeys.customerProfileKeys, "result");
                    progressDialog.dismiss();
                    // An empty result returns without an alert.
                    if (flag1.length <= 0)
                        return;
                    // Column 0 is parsed as an integer, and zero or above counts as success. For
                    // example, "0" opens LoginActivity, while "-1" shows columns 9 and 10 in an
                    // alert.
                    if (Integer.parseInt(flag1[0][0]) >= 0) {
                        Intent intent = new Intent(LinkAccountActivity.this, LoginActivity.class);
                        intent.putExtra("mob", mobileNumberField.getText().toString().trim());
                        intent.putExtra("intentFlag", "after");
                        startActivity(intent);
                        finish();
                    } else {
                        showAlert(flag1[0][9], flag1[0][10], "OK", "mobCheck");
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onFailure(String reason, String[] keys, String[] values, Object tag, Object extra, String url) {
        // Both known tags show the failure reason with an empty title and the "link" data. Other
        // tags neither dismiss the progress dialog nor alert.
        String key = String.valueOf(tag);
        if (key.equals("insOtp")) {
            progressDialog.dismiss();
            showAlert("", reason, "OK", "link");
        } else if (key.equals("login")) {
            progressDialog.dismiss();
            showAlert("", reason, "OK", "link");
        }
    }

    @Override
    public void onPositive(Object identifier, Object data) {
        // No identifier triggers any action here, whether it is "link", the "mobCheck" set by the
        // login path, or anything else.
        String key = String.valueOf(identifier);
        switch (key) {
            case "link":
                // Nothing to do for this dialog
                break;
        }
    }

    @Override
    public void onNegative(Object identifier, Object data) {
        // As in onPositive, no identifier leads to any action.
        String key = String.valueOf(identifier);
        switch (key) {
            case "link":
                // Nothing to do for this dialog
                break;
        }
    }

}
