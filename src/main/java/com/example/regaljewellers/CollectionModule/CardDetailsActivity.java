/*
 * Collects card details and submits an instalment payment for a joined scheme. onCreate requires
 * the scheme and payment details as intent extras, fills the month and year spinners, shows the
 * payable amount and wires the back, pay and checkbox listeners. submitPayment posts to the
 * payment endpoint. onSuccess shows the server's title and message in a dialog whose positive
 * value steers onPositive: "InsCardIns" calls submitPayment, and "InsPayment" opens the success or
 * failure screen. The details survive recreation through onSaveInstanceState and
 * onRestoreInstanceState, which use the same keys as the incoming extras.
 */
package com.example.regaljewellers.CollectionModule;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.collection.listeners.CardBackClickListener;
import app.collection.listeners.PayClickListener;
import app.collection.listeners.TermsCheckToggleListener;
import app.collection.listeners.SaveCheckToggleListener;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.spinner.SpinnerAdapter;
import app.spinner.SpinnerItem;
import app.toast.ToastBuilder;
import app.toast.ToastDetails;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.LoadingDialog;

import app.util.AppUtils;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * The activity serves as both the callback for its requests and the listener for its dialogs.
 */
public class CardDetailsActivity extends AppCompatActivity implements RequestManager.ResultCallback,
        AlertDialogManager.AlertButtonListener {
    public ImageView backButton;
    public Button proceedButton;
    public TextView payableText, checkBoxText;
    public EditText cardHolderInput, cardNumberInput, cvvInput;
    public CheckBox saveCardCheckBox;
    public LinearLayout checkboxContainer;
    public LoadingDialog progressDialog;

    public Spinner monthSpinner, yearSpinner;
    public SpinnerAdapter monthAdapter, yearAdapter;
    public ArrayList<SpinnerItem> monthList, yearList;
    /**
     * These values come from the extras set by the caller and are sent back to the server and
     * passed on to the result screens.
     */
    public String intentFlag, schemeName, schemeNo, cusId, joinId, payAmount, dueAmount;
    public String goldRate = "";
    public String goldWeight = "";
    /**
     * transNo is filled from column 2 of the payment reply and forwarded to
     * PaymentSuccessActivity.
     */
    public String transNo,
            cardExpiry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);

        // Only the presence of "intentFlag" is checked, not its value. Any other missing extra
        // arrives as null.
        if (getIntent().hasExtra("intentFlag")) {
            intentFlag = getIntent().getStringExtra("intentFlag");
            cusId = getIntent().getStringExtra("cusID");
            payAmount = getIntent().getStringExtra("payAmount");
            joinId = getIntent().getStringExtra("joinID");
            schemeName = getIntent().getStringExtra("schemeName");
            schemeNo = getIntent().getStringExtra("schemeNo");
            goldRate = getIntent().getStringExtra("goldRate");
            goldWeight = getIntent().getStringExtra("goldWgt");
            dueAmount = getIntent().getStringExtra("dueAmount");
        } else {
            // Starting this screen without the flag crashes it immediately.
            throw new RuntimeException("No intentFlag has been send via intent");
        }
        this.progressDialog = new LoadingDialog(this);
        monthSpinner = findViewById(R.id.spin_card_details_month);
        yearSpinner = findViewById(R.id.spin_card_details_year);
        backButton = findViewById(R.id.iv_card_details_back);
        proceedButton = findViewById(R.id.btn_cp_proceed);
        payableText = findViewById(R.id.tv_card_details_payable);
        cvvInput = findViewById(R.id.et_card_details_cvv);
        cardHolderInput = findViewById(R.id.et_card_holder_name);
        cardNumberInput = findViewById(R.id.et_card_number);
        saveCardCheckBox = findViewById(R.id.cb_save_card);
        checkboxContainer = findViewById(R.id.ll_checkbox_content);
        checkBoxText = findViewById(R.id.tv_check_box_text);

        // The save-card box starts checked.
        saveCardCheckBox.setChecked(true);

        monthList = new ArrayList<>();
        // Months are plain numbers 1 to 12, with no zero padding, and the id and label are
        // identical.
        for(int i=1;i<=12;i++) {
            SpinnerItem spinnerItem = new SpinnerItem();
            spinnerItem.id = Integer.toString(i);
            spinnerItem.name = Integer.toString(i);
            monthList.add(spinnerItem);
        }
        monthAdapter = new SpinnerAdapter(this, monthList);
        monthSpinner.setAdapter(monthAdapter);

        // Expiry years: the current year and the four after it
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        yearList = new ArrayList<>();
        // Each year's id and label are its four-digit string; for current year Y the list is Y to
        // Y+4.
        for(int i=year;i<(year+5);i++) {
            SpinnerItem spinnerItem = new SpinnerItem();
            spinnerItem.id = Integer.toString(i);
            spinnerItem.name = Integer.toString(i);
            yearList.add(spinnerItem);
        }
        yearAdapter = new SpinnerAdapter(this, yearList);
        yearSpinner.setAdapter(yearAdapter);

        StringBuilder stringBuilder = new StringBuilder();
        // append returns the same builder, so stringBuilder1 and stringBuilder are one object,
        // giving "<rupee symbol> <payAmount>".
        StringBuilder stringBuilder1 = stringBuilder.append(getResources().getText(R.string.rupee_string));
        stringBuilder1.append(" ");
        stringBuilder1.append(payAmount);
        payableText.setText(stringBuilder.toString());

        backButton.setOnClickListener(new CardBackClickListener(this));
        proceedButton.setOnClickListener(new PayClickListener(this));

        // The container row uses TermsCheckToggleListener and the text label uses
        // SaveCheckToggleListener.
        checkboxContainer.setOnClickListener(new TermsCheckToggleListener(this));
        checkBoxText.setOnClickListener(new SaveCheckToggleListener(this));

    }

    /**
     * positiveValue becomes the dialog's positive data, which onPositive compares against
     * "InsCardIns" and "InsPayment". tag becomes its negative data.
     */
    public final void showMessageDialog(String title, String message, String positiveText, String negativeText,
                                    String positiveValue, Object tag) {
        AlertDialogManager.AlertDialogBuilder alertDialogBuilder = new AlertDialogManager.AlertDialogBuilder();
        alertDialogBuilder.activity = this;
        alertDialogBuilder.params = new AlertParams();
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveText(positiveText);
        alertDialogBuilder.setNegativeText(negativeText);
        alertDialogBuilder.setNegativeData(tag);
        alertDialogBuilder.setPositiveData(positiveValue);
        alertDialogBuilder.setListener(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create();
    }

    /**
     * Shows a toast with the given gravity, error style and duration.
     */
    public final void showToast(String message, int gravity, boolean isError, int duration) {
        // Each call builds a new ToastBuilder with fresh ToastDetails and shows it at once.
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.activity = this;
        toastBuilder.details = new ToastDetails();
        toastBuilder.setTitle(message);
        toastBuilder.setGravity(gravity);
        toastBuilder.setError(isError);
        toastBuilder.setDuration(duration);
        toastBuilder.show();
    }

    /**
     * Tags are compared exactly, including their leading space, so they must stay identical to the
     * strings set on the requests.
     */
    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object positive, String url) {
        String localTag = String.valueOf(tag);
        if (localTag.equals(" InsCusCardPhpTag")) {
            if (!response.contains("NoData")) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }

                // Rows follow ApiKeys.titleDescKeys, with column 0 as title and column 1 as
                // description. If there are zero rows, the loading dialog is dismissed and nothing
                // else happens.
                String[][] cardPayObject = RequestManager.parseJsonArray(response, ApiKeys.titleDescKeys, "result");
                if (cardPayObject.length > 0) {
                    // Positive value "InsCardIns" makes OK continue to submitPayment.
                    showMessageDialog(cardPayObject[0][0],
                            cardPayObject[0][1], "OK",
                            "", "InsCardIns",null);
                }
            } else {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                // "Card" matches neither value checked in onPositive, so OK only closes the
                // dialog.
                showMessageDialog("Failed", "Sorry, we were not able to process your request. Please try again later",
                        "OK", "", "Card",null);
            }
        } else {
            if (localTag.equals(" InsPaymentPHPTag")) {
                if (!response.contains("NoData")) {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    String[][] payTransObject1 = RequestManager
                            .parseJsonArray(response, ApiKeys.insPaymentReplyKeys, "result");

                    if (payTransObject1.length > 0) {
                        // The reply title is shown and also passed as the last argument, which
                        // becomes the dialog's negative data. onPositive tests its data argument
                        // for "Success".
                        showMessageDialog(payTransObject1[0][0], payTransObject1[0][1], "OK", "",
                                "InsPayment",payTransObject1[0][0]);
                        transNo = payTransObject1[0][2];
                    }
                } else {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    showMessageDialog("Failed", "Sorry, we were not able to process your request. Please try again later",
                            "OK", "", "Card",null);
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        intentFlag = savedInstanceState.getString("intentFlag");
        joinId = savedInstanceState.getString("joinID");
        cusId = savedInstanceState.getString("cusID");
        payAmount = savedInstanceState.getString("payAmount");
        schemeNo = savedInstanceState.getString("schemeNo");
        schemeName = savedInstanceState.getString("schemeName");
        goldRate = savedInstanceState.getString("goldRate");
        goldWeight = savedInstanceState.getString("goldWgt");
        dueAmount = savedInstanceState.getString("dueAmount");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("intentFlag", intentFlag);
        outState.putString("cusID", cusId);
        outState.putString("joinID", joinId);
        outState.putString("payAmount", payAmount);
        outState.putString("schemeName", schemeName);
        outState.putString("schemeNo", schemeNo);
        outState.putString("goldRate", goldRate);
        outState.putString("goldWgt", goldWeight);
        outState.putString("dueAmount", dueAmount);
    }

    /**
     * Posts the payment using the fields from the intent or restored state. For example, schemeNo
     * "X-AK1" keeps the gold rate and weight, while "X-10" sends "0" for both; the zeroing
     * overwrites the fields themselves.
     */
    public final void submitPayment() {
        Context context = getApplicationContext();
        // Gold rate and weight are only sent for "-AK" schemes
        if (!schemeNo.contains("-AK")) {
            goldWeight = "0";
            goldRate = "0";
        }
        // The order must match ApiKeys.bankPaymentKeys, which means twelve entries; this screen has
        // no response, order, sub-account or bank reference to send.
        String[] values = {"R9WM1wN2ZDM5zZw+NQ==", cusId, goldRate, dueAmount, payAmount, goldWeight, joinId, schemeNo, "", "", "", ""};

        // The request goes out only when the active network reports connected and a second lookup
        // through the application context returns non-null network info.
        boolean isConnected = false;
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetwork = null;
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        }
        if (isConnected && (connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        if (activeNetwork != null) {

            this.progressDialog.setCancelable(false);

            ApiRequest apiRequest = AppUtils.createRequest(this.progressDialog);
            apiRequest.url = AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl, "p_user_insPayment.php");
            apiRequest.keys = (ApiKeys.bankPaymentKeys);
            apiRequest.values = (values);
            // The leading space is part of the tag and must match the checks in onSuccess and
            // onFailure.
            apiRequest.tag = " InsPaymentPHPTag";
            apiRequest.callback = (this);

            // Request must carry a url and matching keys and values
            if (apiRequest.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (apiRequest.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (apiRequest.values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (apiRequest.keys.length != apiRequest.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            new RequestManager(this, apiRequest, null);
        } else {
            // "CardNetCheck" is not handled in onPositive, so OK only closes the dialog.
            showMessageDialog("", "No internet connection", "OK", "", "CardNetCheck",null);
        }

    }

    @Override
    public void onPositive(Object tag, Object data) {

        // The ternary-to-int test is equivalent to a plain equals check on the tag's string form.
        int tagToCheck = String.valueOf(tag).equals("InsCardIns") ? 1 : 0;
        if (tagToCheck != 0) {
            submitPayment();
        } else {
            int tagToCheck1 = String.valueOf(tag).equals("InsPayment") ? 1 : 0;
            if (tagToCheck1 != 0) {
                Intent intent = null;
                // String.valueOf turns null into "null", so a missing title counts as a failure
                // and opens PaymentFailedActivity.
                if (String.valueOf(data).contains("Success")) {
                    intent = new Intent(this, PaymentSuccessActivity.class);
                    intent.putExtra("schemeNo", schemeNo);
                    intent.putExtra("paidAmount", payAmount);
                    intent.putExtra("transNo", transNo);
                    intent.putExtra("cusID", cusId);
                    // The success screen gets intentFlag "after", while the failure screen gets
                    // "intentFlag" and no transaction number.
                    intent.putExtra("intentFlag", "after");
                } else {
                    intent = new Intent(this, PaymentFailedActivity.class);
                    intent.putExtra("intentFlag", "intentFlag");
                    intent.putExtra("cusID", cusId);
                    intent.putExtra("schemeNo", schemeNo);
                    intent.putExtra("paidAmount", payAmount);
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void onNegative(Object source, Object negative) {
    }

    @Override
    public void onFailure(String response, String[] keys, String[] values, Object tag, Object positive, String url) {
        // The card-insert and payment tags close the loading dialog and show the error.
        if (String.valueOf(tag).equals(" InsCusCardPhpTag") || String.valueOf(tag).equals(" InsPaymentPHPTag")) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            showMessageDialog("Alert", response, "OK", "", "Card",null);
            return;
        }
    }
}
