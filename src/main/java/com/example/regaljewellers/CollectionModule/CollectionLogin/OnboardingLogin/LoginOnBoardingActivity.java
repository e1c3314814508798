/*
 * Login screen: it checks connectivity and asks the server for the current app version, then sends
 * a mobile number and a PIN built from four single-character boxes, and acts on the reply. Every
 * request is an ApiRequest whose tag comes back as jsonCall to onSuccess or onFailure, and both
 * switch on it. An "autoUpdate" reply may raise an update dialog. A "login" reply either saves the
 * profile to SessionStore and opens CollectionHomeActivity, or shows the server's message.
 * "paymentDetails" and "insOtp" replies open the payment or OTP screen. Alert buttons come back
 * through onPositive, keyed by the tag given to showAlert, and can start the payment-details
 * request.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.session.SessionStore;

import app.onboarding.listeners.LoginForgotPasswordClickListener;
import app.onboarding.listeners.LoginClickListener;
import app.onboarding.listeners.LoginFirstBackspaceListener;
import app.onboarding.listeners.LoginPinTextWatcherFour;
import core.common.app.base.listeners.onboarding.LoginPinTextWatcherOne;
import app.onboarding.listeners.LoginPinTextWatcherTwo;
import app.onboarding.listeners.LoginSecondBackspaceListener;
import app.onboarding.listeners.LoginPinTextWatcherThree;
import app.onboarding.listeners.LoginSignUpClickListener;
import app.onboarding.listeners.LoginThirdBackspaceListener;
import app.onboarding.listeners.LoginToContactClickListener;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;
import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.Objects;

/**
 * The activity is its own alert listener and its own request callback, so dialog buttons and
 * network replies both come back to methods of this class.
 */
public class LoginOnBoardingActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback {

    /**
     * These views are public, so the listener objects built with this activity can reach them.
     */
    public TextView proceedButton, forgotPasswordText, joinText, contactUsText;
    public EditText mobileNumberInput, pinOneInput, pinTwoInput, pinThreeInput, pinFourInput;

    public LoadingDialog progressDialog;

    /**
     * Set only in the "autoUpdate" branch of onSuccess, and only when the server's version code is
     * higher than the installed one; otherwise the defaults stay.
     */
    public Boolean updateAvailable = false;
    public String updateMessage = "";
    public String updateUrl = "";
    /**
     * Column index of the server's version code in each row parsed with ApiKeys.versionKeys.
     */
    public static final int VERSION_CODE_COLUMN = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_onboarding);

        mobileNumberInput = findViewById(R.id.et_mobile_number_login_activity);
        pinOneInput = findViewById(R.id.et_login_pin_one_login_activity);
        pinTwoInput = findViewById(R.id.et_login_pin_two_login_activity);
        pinThreeInput = findViewById(R.id.et_login_pin_three_login_activity);
        pinFourInput = findViewById(R.id.et_login_pin_four_login_activity);
        forgotPasswordText = findViewById(R.id.tv_forgot_password_login_activity);
        proceedButton = findViewById(R.id.tv_proceed_login_activity);
        joinText = findViewById(R.id.tv_join_login_activity);
        contactUsText = findViewById(R.id.tv_Contact_Us_login_activity);

        progressDialog = new LoadingDialog(LoginOnBoardingActivity.this);

        // Each PIN box gets its own watcher class, one per position.
        pinOneInput.addTextChangedListener(new LoginPinTextWatcherOne(this));
        pinTwoInput.addTextChangedListener(new LoginPinTextWatcherTwo(this));
        pinThreeInput.addTextChangedListener(new LoginPinTextWatcherThree(this));
        pinFourInput.addTextChangedListener(new LoginPinTextWatcherFour(this));

        // Only boxes two to four get key listeners; box one has none.
        pinTwoInput.setOnKeyListener(new LoginFirstBackspaceListener(this));
        pinThreeInput.setOnKeyListener(new LoginSecondBackspaceListener(this));
        pinFourInput.setOnKeyListener(new LoginThirdBackspaceListener(this));

        joinText.setOnClickListener(new LoginSignUpClickListener(this));
        proceedButton.setOnClickListener(new LoginClickListener(this));
        forgotPasswordText.setOnClickListener(new LoginForgotPasswordClickListener(this));
        contactUsText.setOnClickListener(new LoginToContactClickListener(this));

        // Two-step check. The request goes out only if the active network reports connected and a
        // second read of it is still non-null. Otherwise a "No internet connection" alert tagged
        // "login" appears, and onPositive takes no action for that tag.
        boolean isConnected = false;
        Context context = this.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        }

        ConnectivityManager cm;
        final NetworkInfo activeNetwork;
        if (isConnected) {
            cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        } else {
            activeNetwork = null;
        }

        if (activeNetwork != null) {
            // Not cancellable while the version check runs; both callbacks dismiss it for
            // "autoUpdate".
            progressDialog.setCancelable(false);
            progressDialog.show();
            final ApiRequest params = new ApiRequest();
            params.url = MyApplication.baseUrl + "p_user_selVersionDetail.php";
            params.keys = ApiKeys.versionRequestKeys;
            // The same fixed value is the last value of every request built in this class.
            params.values = new String[]{"R9WM1wN2ZDM5zZw+NQ=="};
            // This tag comes back as jsonCall and selects the "autoUpdate" case in onSuccess and
            // onFailure.
            params.tag = "autoUpdate";
            params.callback = LoginOnBoardingActivity.this;
            if (params.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            // Keys and values pair by position, so ApiKeys.versionRequestKeys must hold exactly one
            // key for this single value.
            if (params.keys.length != params.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The filled request is handed to RequestManager; its reply is expected back through
            // params.callback, which is this activity.
            new RequestManager(this, params, null);
        } else {
            showAlert("", "No internet connection", "OK", "", "login");
        }
    }

    @Override
    public void onSuccess(String response, final String[] keys, String[] values, Object jsonCall, Object jsonRequestCode, String jsonHeading) {
        String result[][] = null;
        Intent paymentActivityIntent;
        // String.valueOf turns a null jsonCall into "null", which matches no case and reaches
        // default.
        switch (String.valueOf(jsonCall)) {
            case "autoUpdate":
                // Any response containing the text "NoData" counts as empty, and no dialog is
                // shown.
                if (!response.contains("NoData")) {
                    progressDialog.dismiss();
                    // Parses the array named "result" into rows of strings, with columns in
                    // ApiKeys.versionKeys order.
                    result = RequestManager.parseJsonArray(response, ApiKeys.versionKeys, "result");
                    PackageInfo pInfo = null;
                    try {
                        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        int version = pInfo.versionCode;
                        // Example: the server sends "15" and the installed versionCode is 14, so
                        // an update is offered; at 14 or below nothing happens. Only
                        // NameNotFoundException is caught below.
                        int serverCode = Integer.parseInt(result[0][VERSION_CODE_COLUMN]);
                        // Offer the update only when the server has a newer version code
                        if (serverCode > version) {
                            updateAvailable = true;
                            // Column 3 holds the message with a "(Version Number)" placeholder. An
                            // installed versionName of "2.1" turns it into "v2.1". Column 2 holds
                            // the download URL.
                            updateMessage = result[0][3].replace("(Version Number)", "v" + pInfo.versionName);
                            updateUrl = result[0][2];
                            final AlertDialogManager.AlertDialogBuilder updateAlert = new AlertDialogManager.AlertDialogBuilder();
                            updateAlert.activity = this;
                            updateAlert.params = new AlertParams();
                            updateAlert.setTitle("Update");
                            updateAlert.setMessage(updateMessage);
                            updateAlert.setPositiveText("Update");
                            // Positive data "update" selects the branch in onPositive that opens a
                            // URL taken from its response argument.
                            updateAlert.setPositiveData("update");
                            updateAlert.setListener(this);
                            updateAlert.setCancelable(false);
                            updateAlert.setNegativeData(updateUrl);
                            updateAlert.create();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every "autoUpdate" path, including "NoData" and no update, so the
                // spinner never stays up after a version reply.
                progressDialog.dismiss();
                return;

            case "login":
                if (!response.contains("NoData")) {
                    progressDialog.dismiss();
                    result = RequestManager.parseJsonArray(response, ApiKeys.customerProfileKeys, "result");
                    // "0" or "-1": show the server's message instead of logging in
                    if (result[0][0].equals("0") || result[0][0].equals("-1")) {
                        String alertTitle;
                        String alertMessage;
                        String alertPositiveButtonText;
                        String alertNegativeButtonText;
                        String alertTag;
                        // Column 11 equal to "N", in either case, gives Activate and Cancel
                        // buttons tagged "activate", which onPositive routes to
                        // ForgotPasswordOnBoardingActivity. Any other value gives a plain OK alert
                        // tagged "login". Columns 9 and 10 are always used as title and message.
                        if (result[0][11].toUpperCase().equals("N")) {
                            alertTitle = result[0][9];
                            alertMessage = result[0][10];
                            alertPositiveButtonText = "Activate";
                            alertNegativeButtonText = "Cancel";
                            alertTag = "activate";
                        } else {
                            alertTitle = result[0][9];
                            alertMessage = result[0][10];
                            alertPositiveButtonText = "OK";
                            alertNegativeButtonText = "";
                            alertTag = "login";
                        }
                        showAlert(alertTitle, alertMessage, alertPositiveButtonText, alertNegativeButtonText, alertTag);

                    } else {
                        String alertTitle;
                        String alertMessage;
                        String alertPositiveButtonText;
                        String alertNegativeButtonText;
                        String alertTag;
                        // Compared case-sensitively here, unlike the "N" check above. "H" blocks
                        // login and asks about the pending payment with a "paymentPending" alert.
                        if (result[0][11].equals("H")) {
                            alertTitle = "Alert";
                            alertMessage = "You have a pending payment. Please complete the payment to Login?";
                            alertTag = "paymentPending";
                            alertPositiveButtonText = "Yes";
                            alertNegativeButtonText = "No";
                            showAlert(alertTitle, alertMessage, alertPositiveButtonText, alertNegativeButtonText, alertTag);

                        } else {
                            // Successful login. Columns 0, 2, 12 and 13 are stored under "CusID",
                            // "mobilenumber", "branchid" and "seqno". Columns 1 and 3 to 8 go to
                            // the SessionStore setters, and column 11 is not stored.
                            final String customerId = result[0][0];
                            SessionStore.prefs.edit().putString("CusID", customerId).apply();
                            SessionStore.setCustomerName(result[0][1]);
                            final String mobileNumber = result[0][2];
                            SessionStore.prefs.edit().putString("mobilenumber", mobileNumber).apply();
                            SessionStore.setCustomerAddress(result[0][3]);
                            SessionStore.setCustomerEmail(result[0][4]);
                            SessionStore.setCustomerCity(result[0][5]);
                            SessionStore.setCustomerState(result[0][6]);
                            SessionStore.setCustomerCountry(result[0][7]);
                            SessionStore.setCustomerZip(result[0][8]);
                            final String branchId = result[0][12];
                            SessionStore.prefs.edit().putString("branchid", branchId).apply();
                            final String sequenceNumber = result[0][13];
                            SessionStore.prefs.edit().putString("seqno", sequenceNumber).apply();
                            paymentActivityIntent = new Intent(this, CollectionHomeActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP plus finish() take this screen off the back
                            // stack after a successful login.
                            paymentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(paymentActivityIntent);
                            finish();
                            // Returns so the shared startActivity at the end of the method is not
                            // reached a second time.
                            return;
                        }
                    }
                } else {
                    // A "NoData" reply to a login is read as a wrong mobile number or PIN.
                    showAlert("Alert", "Incorrect mobile number or pin number", "OK", "", "login");
                    progressDialog.dismiss();
                }
                return;

            case "paymentDetails":
                if (!response.contains("NoData")) {
                    progressDialog.dismiss();
                    // Rows use ApiKeys.paymentSubmitKeys order. Column 6 fills both payAmount and
                    // dueAmount, goldWgt is always "0", and intentFlag is "signup".
                    result = RequestManager.parseJsonArray(response, ApiKeys.paymentSubmitKeys, "result");
                    paymentActivityIntent = new Intent(LoginOnBoardingActivity.this, PaymentActivity.class);
                    paymentActivityIntent.putExtra("intentFlag", "signup");
                    paymentActivityIntent.putExtra("payAmount", result[0][6]);
                    paymentActivityIntent.putExtra("cusID", result[0][0]);
                    paymentActivityIntent.putExtra("joinID", result[0][4]);
                    paymentActivityIntent.putExtra("schemeNo", result[0][3]);
                    paymentActivityIntent.putExtra("schemeName", result[0][7]);
                    paymentActivityIntent.putExtra("dueAmount", result[0][6]);
                    paymentActivityIntent.putExtra("goldRate", result[0][1]);
                    paymentActivityIntent.putExtra("goldWgt", "0");
                    paymentActivityIntent.putExtra("subID", result[0][2]);
                    paymentActivityIntent.putExtra("MerchantCode", result[0][5]);
                } else {
                    // Empty tag, so pressing OK triggers nothing in onPositive.
                    showAlert("Alert", "Something went worng.Try again later", "OK", "", "");
                    progressDialog.dismiss();
                    return;
                }
                break;

            case "insOtp":
                if (!response.contains("NoData")) {
                    progressDialog.dismiss();
                    result = RequestManager.parseJsonArray(response, ApiKeys.cusIdTitleDescKeys, "result");
                    // Column 0 equal to "0" is a refusal, shown with title column 1 and message
                    // column 2. Otherwise column 0 is the customer ID passed to
                    // OtpVerificationActivity with the typed number.
                    if (result[0][0].equals("0")) {
                        showAlert(result[0][1], result[0][2], "OK", "", "login");
                        return;
                    } else {
                        paymentActivityIntent = new Intent(LoginOnBoardingActivity.this, OtpVerificationActivity.class);
                        paymentActivityIntent.putExtra("mob", mobileNumberInput.getText().toString().trim());
                        paymentActivityIntent.putExtra("intentFlag", "after");
                        paymentActivityIntent.putExtra("cusID", result[0][0]);
                    }
                } else {
                    showAlert("Alert", "Incorrect mobile number", "OK", "", "login");
                    progressDialog.dismiss();
                    return;
                }
                break;

            default:
                // Unknown tags return here. Only the "paymentDetails" and "insOtp" paths that
                // assigned paymentActivityIntent fall through to the shared startActivity below.
                return;
        }
        // Reached only by a break from the "paymentDetails" or "insOtp" branch, each with its
        // intent filled.
        startActivity(paymentActivityIntent);
    }

    @Override
    public void onFailure(String result, final String[] keys, String[] values, Object jsonCall, Object jsonRequestCode, String jsonHeading) {
        switch (String.valueOf(jsonCall)) {
            case "autoUpdate":
                progressDialog.dismiss();
                break;
            case "login":
            case "paymentDetails":
            case "insOtp":
                progressDialog.dismiss();
                showAlert("", result, "OK", "", "login");
                break;
        }
    }

    /**
     * Joins the four trimmed boxes in order. "1", "2", "3", "4" gives "1234", and an empty box
     * adds nothing, so "1", "", "3", "4" gives "134".
     */
    public void sendLoginRequest(String mobileNumber) {
        StringBuilder pinNumber = new StringBuilder();
        pinNumber.append(pinOneInput.getText().toString().trim());
        pinNumber.append(pinTwoInput.getText().toString().trim());
        pinNumber.append(pinThreeInput.getText().toString().trim());
        pinNumber.append(pinFourInput.getText().toString().trim());
        ApiRequest params = new ApiRequest();
        params.url = MyApplication.baseUrl + "p_user_login.php";
        params.keys = ApiKeys.mobilePinKeys;
        // Values pair by position with ApiKeys.mobilePinKeys: mobile number, PIN, then the fixed
        // value, so that key list must hold three entries or the length check throws.
        params.values = new String[]{mobileNumber, pinNumber.toString(), "R9WM1wN2ZDM5zZw+NQ=="};
        params.tag = "login";
        params.callback = LoginOnBoardingActivity.this;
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

    /**
     * alertTag is set as positive data. onPositive acts only on "activate", "paymentPending" and
     * "update"; any other tag, such as "login" or "", leads to no action.
     */
    public final void showAlert(String alertTitle, String alertMessage, String alertPositiveButtonText, String alertNegativeButtonText, String alertTag) {
        final AlertDialogManager.AlertDialogBuilder alertDialog = new AlertDialogManager.AlertDialogBuilder();
        alertDialog.activity = this;
        alertDialog.params = new AlertParams();
        alertDialog.setTitle(alertTitle);
        alertDialog.setMessage(alertMessage);
        alertDialog.setPositiveText(alertPositiveButtonText);
        alertDialog.setNegativeText(alertNegativeButtonText);
        alertDialog.setPositiveData(alertTag);
        alertDialog.setListener(this);
        alertDialog.setCancelable(false);
        alertDialog.create();
    }

    @Override
    public void onPositive(Object tag, Object response) {

        if (String.valueOf(tag).equals("activate")) {
            Intent activateActivityIntent = new Intent(LoginOnBoardingActivity.this,
                    ForgotPasswordOnBoardingActivity.class);
            // The trimmed typed number is passed to ForgotPasswordOnBoardingActivity under
            // "mobileNumber".
            activateActivityIntent.putExtra("mobileNumber", mobileNumberInput.getText().toString().trim());
            startActivity(activateActivityIntent);
        }
        if (String.valueOf(tag).equals("paymentPending")) {
            // Same two-step network check as in onCreate, done before the payment-details request.
            boolean isConnected = false;
            Context context = this.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Objects.requireNonNull(connectivityManager);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }

            ConnectivityManager cm;
            final NetworkInfo network;
            if (isConnected) {
                cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                network = cm != null ? cm.getActiveNetworkInfo() : null;
            } else {
                network = null;
            }
            if (network != null) {
                progressDialog.setCancelable(false);
                progressDialog.show();
                String mobileNum = mobileNumberInput.getText().toString().trim();
                final ApiRequest params = new ApiRequest();
                params.url = MyApplication.baseUrl + "p_user_SelPaymentDetails.php";
                params.keys = ApiKeys.mobileDataKeys;
                // Pairs with ApiKeys.mobileDataKeys: mobile number, then the fixed value.
                params.values = new String[]{mobileNum, "R9WM1wN2ZDM5zZw+NQ=="};
                params.tag = "paymentDetails";
                params.callback = this;
                if (params.url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (params.keys.length != params.values.length) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                new RequestManager(this, params, null);
            } else {
                showAlert("", "No internet connection", "OK", "", "login");
            }

        }
        if (String.valueOf(tag).equals("update")) {
            String updateUrl = (String) response;
            // An empty URL opens nothing; any other value is parsed as a Uri and opened with
            // ACTION_VIEW.
            if (updateUrl.length() != 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onNegative(Object tag, Object response) {

    }

    @Override
    public void onResume() {
        // On every return to this screen, all five inputs are emptied and lose focus, so a PIN
        // typed earlier never stays visible.
        super.onResume();
        mobileNumberInput.setText("");
        pinOneInput.setText("");
        pinTwoInput.setText("");
        pinThreeInput.setText("");
        pinFourInput.setText("");
        mobileNumberInput.clearFocus();
        pinOneInput.clearFocus();
        pinTwoInput.clearFocus();
        pinThreeInput.clearFocus();
        pinFourInput.clearFocus();

        // Written after the clearing above, so the mobile field ends up showing SessionStore.getMobileNumber() rather
        // than staying blank.
        final String savedMobileNumber = SessionStore.getMobileNumber();
        mobileNumberInput.setText(savedMobileNumber);
    }
}
