/*
 * Forgot-PIN screen: the user enters a mobile number, which is prefilled from the "mobileNumber"
 * extra when present. The user then gets a one-time code and types it into four boxes before
 * proceeding. The close layout, the Get OTP and Proceed buttons and each box get listener objects
 * constructed with this activity. A reply tagged "insOtp" stores otpReference, or on refusal stops
 * resendTimer and restores Get OTP. verifyOtp sends that reference with the typed code under tag
 * "verifyOtp". A positive verification opens ChangePinOnBoardingActivity with the returned id as
 * "cusID" and closes this screen; a refusal or error empties the four boxes.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.onboarding.listeners.ForgotPasswordCloseListener;
import app.onboarding.listeners.ForgotPasswordFirstBackspaceListener;
import app.onboarding.listeners.ForgotPasswordGetOtpListener;
import app.onboarding.listeners.ForgotPinFourWatcher;
import app.onboarding.listeners.ForgotPinTwoWatcher;
import app.onboarding.listeners.ForgotPinThreeWatcher;
import app.onboarding.listeners.ForgotPasswordSecondBackspaceListener;
import app.onboarding.listeners.ForgotPasswordSubmitListener;
import app.onboarding.listeners.ForgotPasswordThirdBackspaceListener;
import app.onboarding.listeners.ForgotPinOneWatcher;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;
import app.util.AppUtils;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

public class ForgotPasswordOnBoardingActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback {

    public TextView proceedView, getOtpView, resendTimerView;
    public LinearLayout getOtpLayout;
    public EditText pinOne, pinTwo, pinThree, pinFour, mobileField;
    public LoadingDialog loader;
    /**
     * Set from column 0 of each "insOtp" reply, including the refusal status "0", and sent as the
     * first value by verifyOtp. It is null until the first such reply.
     */
    public String otpReference;
    /**
     * This class never starts a timer. It only cancels it, and only when it is non-null.
     */
    public CountDownTimer resendTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_onboarding);

        new KeyboardDismisser(this, findViewById(R.id.const_forgot_password_activity));

        mobileField = findViewById(R.id.et_mobile_number_forgot_password_activity);

        pinOne = findViewById(R.id.et_login_pin_one_forgot_password_activity);

        pinTwo = findViewById(R.id.et_login_pin_two_forgot_password_activity);


        pinThree = findViewById(R.id.et_login_pin_three_forgot_password_activity);


        pinFour = findViewById(R.id.et_login_pin_four_forgot_password_activity);


        proceedView = findViewById(R.id.tv_Proceed_forgot_password_activity);

        getOtpView = findViewById(R.id.tv_get_otp_forgot_password_activity);

        getOtpLayout = findViewById(R.id.ll_forgot_password_activity);

        resendTimerView = findViewById(R.id.tv_resent_timer_forgot_password);//resend timer

        loader = new LoadingDialog(ForgotPasswordOnBoardingActivity.this);//Loading class object

        Bundle extras = getIntent().getExtras();//getting intents
        if (extras != null) {
            mobileField.setText(extras.getString("mobileNumber"));//Setting the mobile number from intents
        }
        // The resend countdown text starts out GONE. An "insOtp" refusal later hides it with
        // INVISIBLE, which keeps its space in the layout.
        resendTimerView.setVisibility(View.GONE);
        getOtpLayout.setOnClickListener(new ForgotPasswordCloseListener(ForgotPasswordOnBoardingActivity.this));

        proceedView.setOnClickListener(new ForgotPasswordSubmitListener(ForgotPasswordOnBoardingActivity.this));

        getOtpView.setOnClickListener(new ForgotPasswordGetOtpListener(ForgotPasswordOnBoardingActivity.this));


        pinOne.addTextChangedListener(new ForgotPinOneWatcher(ForgotPasswordOnBoardingActivity.this));


        pinTwo.addTextChangedListener(new ForgotPinTwoWatcher(ForgotPasswordOnBoardingActivity.this));


        pinThree.addTextChangedListener(new ForgotPinThreeWatcher(ForgotPasswordOnBoardingActivity.this));


        pinFour.addTextChangedListener(new ForgotPinFourWatcher(ForgotPasswordOnBoardingActivity.this));

        // Key listeners on the PIN fields
        pinTwo.setOnKeyListener(new ForgotPasswordFirstBackspaceListener(ForgotPasswordOnBoardingActivity.this));


        // Boxes two to four get backspace listeners; pinOne gets none.
        pinThree.setOnKeyListener(new ForgotPasswordSecondBackspaceListener(ForgotPasswordOnBoardingActivity.this));


        pinFour.setOnKeyListener(new ForgotPasswordThirdBackspaceListener(ForgotPasswordOnBoardingActivity.this));


    }//end oncreate event

    /**
     * The code is built box by box, pinOne first. The fourth box's trimmed text is appended
     * directly, after whatever AppUtils.appendText adds for the first three boxes.
     */
    public void verifyOtp() {
        StringBuilder pin = new StringBuilder();
        AppUtils.appendText(pinOne, pin);
        AppUtils.appendText(pinTwo, pin);
        AppUtils.appendText(pinThree, pin);
        pin.append(pinFour.getText().toString().trim());
        ApiRequest verifyotpParameters = new ApiRequest();
        verifyotpParameters.url = MyApplication.baseUrl + "p_user_verifyOTP.php";
        verifyotpParameters.keys = ApiKeys.cusIdOtpKeys;
        // The order must follow cusIdOtpKeys: reference, typed code, then the fixed value. The
        // length check below therefore needs exactly three keys.
        verifyotpParameters.values = new String[]{otpReference, pin.toString(), "R9WM1wN2ZDM5zZw+NQ=="};
        verifyotpParameters.tag = "verifyOtp";
        verifyotpParameters.callback = this;
        // These guards throw IllegalStateException before any request is created.
        if (verifyotpParameters.url == null) {
            throw new IllegalStateException("Url must be non-null");
        }
        if (verifyotpParameters.keys == null) {
            throw new IllegalStateException("Keys must be non-null");
        }
        if (verifyotpParameters.values == null) {
            throw new IllegalStateException("Values must be non-null");
        }
        if (verifyotpParameters.keys.length != verifyotpParameters.values.length) {
            throw new IllegalStateException("Keys and Values must be of same length");
        }
        // The reply comes back to onSuccess or onFailure with the tag "verifyOtp".
        new RequestManager(ForgotPasswordOnBoardingActivity.this, verifyotpParameters, null);
    }

    /*Alertdialog*/
    public final void showAlert(String title, String message, String postiveTxt, String positiveTag) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = ForgotPasswordOnBoardingActivity.this;
        builder.params = new AlertParams();
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveText(postiveTxt)
                .setPositiveData(positiveTag)
                .setListener(this)
                .setCancelable(false)
                .create();
    }

    @Override
    public void onSuccess(String result, String[] keys, String[] values, Object tag, Object build, String headerStatus) {
        String tagName = String.valueOf(tag);

        // String.valueOf makes a null tag "null", so the switch cannot throw; any other tag does
        // nothing.
        switch (tagName) {
            case "verifyOtp":
                if (result.contains("NoData")) {//По умолчанию. Comes If response Nothing Available

                    // A "NoData" response is treated as a wrong code. The loader closes, an alert
                    // is shown and the fields are cleared for re-entry.
                    loader.dismiss();
                    showAlert("Alert", "Incorrect Otp number", "OK", "otpVerfication");
                    clearPinFields();
                } else {
                    loader.dismiss();
                    // Row 0 is read as id, title and message.
                    String[][] res = RequestManager.parseJsonArray(result, ApiKeys.cusIdTitleDescrKeys, "result");//result response

                    // Status "0" means the code was refused, so the boxes are emptied and the
                    // server's title and message are shown. Any other value in column 0 is taken
                    // as the customer id.
                    if (res[0][0].equals("0")) {//If the response error
                        clearPinFields();

                        showAlert(res[0][1], res[0][2], "OK", "otpVerfication");
                    } else {
                        Intent intent = new Intent(ForgotPasswordOnBoardingActivity.this, ChangePinOnBoardingActivity.class);
                        // ChangePinOnBoardingActivity throws without "cusID", so the id goes in
                        // that extra. "mob" is sent as null, which that screen accepts.
                        intent.putExtra("cusID", res[0][0]);
                        intent.putExtra("mob", (String) null);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the PIN screen does not
                        // return to code entry.
                        finish();
                    }
                }

                break;
            case "insOtp":
                // A "NoData" reply does nothing here: there is no alert, and a running countdown
                // keeps going.
                if (!result.contains("NoData")) {

                    String[][] res = RequestManager.parseJsonArray(result, ApiKeys.cusIdTitleDescKeys, "result");
                    // An empty result is taken like "NoData".
                    if (res.length == 0)
                        break;

                    // Stored before the status check, so after a refusal otpReference holds the
                    // text "0".
                    otpReference = res[0][0];

                    // On refusal the countdown stops, and Get OTP gets its red background back and
                    // is enabled again. A positive reply leaves the button and the timer as they
                    // are.
                    if (res[0][0].equals("0")) {

                        showAlert(res[0][1], res[0][2], "OK", "");
                        if (resendTimer != null) {
                            resendTimer.cancel();
                        }
                        // The theme argument is null, so the drawable is loaded without a theme.
                        getOtpView.setBackground(getResources().getDrawable(R.drawable.button_get_otp_red, null));
                        getOtpView.setEnabled(true);
                        resendTimerView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(String errorResult, String[] keys, String[] values, Object tag, Object build, String headerStatus) {
        String tagName = String.valueOf(tag);

        // Verification errors close the loader and clear the boxes; "insOtp" errors are shown and,
        // like a refusal, end the countdown so Get OTP can be tapped again.
        if (tagName.equals("verifyOtp")) {
            loader.dismiss();
            clearPinFields();
            showAlert("", errorResult, "OK", "otpVerfication");
        } else if (tagName.equals("insOtp")) {
            showAlert("", errorResult, "OK", "");
            if (resendTimer != null) {
                resendTimer.cancel();
                // cancel() alone does not run onFinish, so it is called here to run the timer's
                // own end-of-countdown code at once.
                resendTimer.onFinish();
            }
        }
    }

    @Override
    public void onPositive(Object tag, Object build) {
        String tagName = String.valueOf(tag);
        switch (tagName) {
            // This tag is matched but nothing is done: OK only closes the alert and leaves the
            // emptied boxes for a new attempt.
            case "otpVerfication":

                break;
        }
    }

    @Override
    public void onNegative(Object tag, Object build) {
        String tagName = String.valueOf(tag);
        switch (tagName) {
            case "otpVerfication":
                break;
        }
    }

    /**
     * Used after every refused or failed verification. Each setText also fires that box's text
     * watcher, and clearing focus leaves no box selected.
     */
    public final void clearPinFields() {
        pinOne.setText("");
        pinTwo.setText("");
        pinThree.setText("");
        pinFour.setText("");
        pinOne.clearFocus();
        pinTwo.clearFocus();
        pinThree.clearFocus();
        pinFour.clearFocus();

    }

}//end class
