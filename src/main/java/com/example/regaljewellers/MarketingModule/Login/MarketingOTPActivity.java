/*
 * Verifies a six-box OTP for the customer passed in from the login screen, then stores that
 * customer in the shared session preferences. onCreate reads the cusID, mob, name and page extras
 * and starts a resend countdown. It also attaches a text watcher and a key listener to every box,
 * plus click listeners for cancel, confirm and resend, each built with this activity so it can
 * reach the public fields. Server replies arrive in onSuccess: tag "otp" carries the verification
 * result, and tag "login" can replace cusId with a newly returned id.
 */
package com.example.regaljewellers.MarketingModule.Login;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;

import app.marketing.login.listeners.FinishOtpClickListener;
import app.marketing.login.listeners.OtpFifthBoxKeyListener;
import app.marketing.login.listeners.OtpFifthBoxTextWatcher;
import app.marketing.login.listeners.OtpFourthBoxKeyListener;
import app.marketing.login.listeners.OtpFourthBoxTextWatcher;
import app.marketing.login.listeners.OtpLastBoxTextWatcher;
import app.marketing.login.listeners.OtpNoOpKeyListener;
import app.marketing.login.listeners.OtpPasteTextWatcher;
import app.marketing.login.listeners.OtpSecondBoxKeyListener;
import app.marketing.login.listeners.OtpSecondBoxTextWatcher;
import app.marketing.login.listeners.OtpSixthBoxKeyListener;
import app.marketing.login.listeners.OtpThirdBoxKeyListener;
import app.marketing.login.listeners.OtpThirdBoxTextWatcher;
import app.marketing.login.listeners.OtpVerifyClickListener;
import app.marketing.login.listeners.ResendCountdownTimer;
import app.marketing.login.listeners.ResendOtpClickListener;

import app.network.ApiKeys;
import app.network.RequestManager;

import app.session.SessionStore;

import app.util.AppUtils;

import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;

import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;

import com.example.regaljewellers.MarketingModule.Profile.CustomerProfileActivity;
import com.example.regaljewellers.utils.CutCopyPasteEdittext;
import com.regaljewellers.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MarketingOTPActivity extends BaseActivity implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {

	public static final int INITIAL_STATE = 0;
	public LoadingDialog progressDialog;
    public Button cancelButton, confirmButton;
	/**
	 * Only the first box is a CutCopyPasteEdittext and gets OtpPasteTextWatcher and
	 * OtpNoOpKeyListener; boxes two to six each get their own position-specific watcher and key
	 * listener.
	 */
	public CutCopyPasteEdittext otpOne;
    public EditText otpTwo;
	public EditText otpThree;
	public EditText otpFour;
	public EditText otpFive;
	public EditText otpSix;
	public TextView numberText;
	public TextView timerText;
	public TextView resendText;

    // stores customer mobile number to set in app shared prefs
    public String mobile, name;
    /**
     * Set from the cusID extra, and overwritten later by a "login" response that carries a nonzero
     * id.
     */
    public String cusId;
    public String page;

    public final void showAlert(String title, String message, String positiveText, String page) {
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_otp);

		this.cancelButton = findViewById(R.id.btn_cus_otp_cancel);
        this.confirmButton = findViewById(R.id.btn_cus_otp_confirm);
        progressDialog = new LoadingDialog(this);
        otpOne = findViewById(R.id.et_cus_otp_one);
		otpTwo = findViewById(R.id.et_cus_otp_two);
		otpThree = findViewById(R.id.et_cus_otp_three);
		otpFour = findViewById(R.id.et_cus_otp_four);
		otpFive = findViewById(R.id.et_cus_otp_five);
		otpSix = findViewById(R.id.et_cus_otp_six);
		numberText = findViewById(R.id.tv_marketing_otp_number);
		resendText = findViewById(R.id.tv_marketing_resent_otp);
		timerText = findViewById(R.id.tv_marketing_otp_timer);
        // The clipboardManager field is declared further down with a null initializer. Field
        // initializers run during construction, before onCreate, so this assignment is not
        // overwritten.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        cancelButton.setOnClickListener(new FinishOtpClickListener(this));

        resendText.setOnClickListener(new ResendOtpClickListener(this));

        otpOne.addTextChangedListener(new OtpPasteTextWatcher(this));

        otpTwo.addTextChangedListener(new OtpSecondBoxTextWatcher(this));

		otpThree.addTextChangedListener(new OtpThirdBoxTextWatcher(this));

		otpFour.addTextChangedListener(new OtpFourthBoxTextWatcher(this));

		otpFive.addTextChangedListener(new OtpFifthBoxTextWatcher(this));

		otpSix.addTextChangedListener(new OtpLastBoxTextWatcher(this));

		confirmButton.setOnClickListener(new OtpVerifyClickListener(this));

		otpOne.setOnKeyListener(new OtpNoOpKeyListener(this));

		otpTwo.setOnKeyListener(new OtpSecondBoxKeyListener(this));

		otpThree.setOnKeyListener(new OtpThirdBoxKeyListener(this));

		otpFour.setOnKeyListener(new OtpFourthBoxKeyListener(this));

		otpFive.setOnKeyListener(new OtpFifthBoxKeyListener(this));

		otpSix.setOnKeyListener(new OtpSixthBoxKeyListener(this));

		Intent intent = getIntent();
		// All four extras are read only when cusID is present and non-empty. Otherwise mobile,
		// name and page stay null and the number text keeps its layout value.
		if(intent.getStringExtra("cusID") != null && !intent.getStringExtra("cusID").equals("")){
			cusId = intent.getStringExtra("cusID");
            mobile = intent.getStringExtra("mob");
            name = intent.getStringExtra("name");
			numberText.setText("An OTP is sent to the mobile number +91 " + mobile);
            page = intent.getStringExtra("page");
        }
		// Resend starts greyed out and disabled. ResendCountdownTimer gets 10000 ms in total with
		// 1000 ms ticks, which is ten one-second steps, and nothing in this method enables resend
		// again.
		resendText.setTextColor(getResources().getColor(R.color.grey_one));
		resendText.setEnabled(false);
		ResendCountdownTimer timer = new ResendCountdownTimer(MarketingOTPActivity.this, 10000, 1000);
		timer.start();

        new KeyboardDismisser(this, findViewById(R.id.cl_cus_otp));

    }

    public ClipboardManager clipboardManager = null;
	public Boolean codePasted = false;

	public void onPause() {
		super.onPause();
	}


    @Override
	public void onSuccess(@NotNull String result, @NotNull String[] keys, @NotNull String[] values, @Nullable Object tag, @Nullable Object id, @NotNull String url) {
		String TAG = String.valueOf(tag);
		String[][] myDetails;
		switch (TAG){
            case "otp":
                if(result.contains("NoData")){
                    showAlert("Alert", "Incorrect OTP number", "OK", "otp");
                    progressDialog.dismiss();
                }else{
                    progressDialog.dismiss();
                    myDetails = RequestManager.parseJsonArray(result, ApiKeys.customerTitleDescKeys,"result");
                    // Verification passes only when the second column is "Success" and the first
                    // is not "0". A row such as ["57", "Success", ...] is accepted, while ["0",
                    // "Failed", "Wrong OTP"] shows an alert titled "Failed" with "Wrong OTP" as
                    // its message.
                    if(!(myDetails[0][1].equals("Success") && !myDetails[0][0].equals("0"))) {
                        showAlert(myDetails[0][1], myDetails[0][2], "OK", "otp");
                    }else{
                        // Stores the verified id together with the mobile number and name taken
                        // from the intent; CustomerProfileActivity reads M_name and M_mobilenumber
                        // back from the same preferences.
                        AppUtils.savePref(SessionStore.prefs,"M_CusID", myDetails[0][0]);
                        AppUtils.savePref(SessionStore.prefs,"M_mobilenumber", mobile);
                        AppUtils.savePref(SessionStore.prefs,"M_name", name);
                        // Only a page value of "home" opens the profile screen; for any other
                        // value the activity just finishes.
                        if(page.equals("home")){
                            startActivity(new Intent(this, CustomerProfileActivity.class));
                        }
                        finish();
                    }
                }
                break;
			// A "login" result neither dismisses the loading dialog nor shows an alert. It only
			// swaps in a new cusId when the reply has no "NoData" and the first parsed id isn't
			// "0".
			case "login":
				if(result.contains("NoData")){
				}else{
					String[][] cusID = RequestManager.parseJsonArray(result, ApiKeys.contactFormKeys,"result");
					if(cusID[0][0].equals("0")){
					}else{
                        cusId = cusID[0][0];
					}
				}
				break;
		}

	}

	@Override
	public void onNegative(@Nullable Object tag, @Nullable Object id) {
		switch (String.valueOf(tag)){
            case "otp":
                break;
		}
	}

	@Override
	public void onPositive(@Nullable Object tag, @Nullable Object id) {
		switch (String.valueOf(tag)){
            case "otp":
                break;
		}
	}

	@Override
	public void onFailure(@NotNull String message, @NotNull String[] keys, @NotNull String[] values, @Nullable Object tag, @Nullable Object id, @NotNull String url) {
		String TAG = String.valueOf(tag);
		// Failures are handled only for the "otp" tag, so a failed "login" request produces no
		// alert.
		if(TAG.equals("otp")){
			progressDialog.dismiss();
            showAlert("",message,"OK", "otp");
		}
	}

}
