/*
 * Shows the result screen for a failed payment and, depending on the flow, records the failure on
 * the server before showing scheme details. onCreate reads the payment fields from the intent and
 * calls either fetchSchemeDetails or recordFailedPayment; both send requests with this activity as
 * callback, and onSuccess and onFailure branch on the request tag. A failure record answered with
 * code "0" chains into fetchSchemeDetails, whose reply fills the amount, scheme name, price and
 * number views. Errors surface through showAlert, and the positive button on a record error
 * re-posts it through onPositive.
 */
package com.example.regaljewellers.CollectionModule;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.collection.listeners.BackOrLoginClickListener;
import app.collection.listeners.RetryClickListener;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;


public class PaymentFailedActivity extends AppCompatActivity implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {

    public ImageView successBackIcon;
    public String paidAmount, cusId, joinId, schemeNo, schemePrice, activeSchemeName, orderId, response;
    public RelativeLayout tryAgainLayout;
    public LoadingDialog progressDialog;
    /**
     * Decides onBackPressed: when true, back returns to the screen below instead of opening home
     * or login.
     */
    public boolean  retryRequested;
    public String flowType;
    public TextView payableAmountView;
    public TextView activeSchemeNameView;
    public TextView schemePriceView;
    public TextView schemeDetailIdView;
    public TextView backTextView;
    /**
     * Flow value compared with flowType to choose the login destination and the back label.
     */
    public String signupFlag = "signup";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed);

        successBackIcon = (ImageView) findViewById(R.id.iv_success_back_icon);
        tryAgainLayout = (RelativeLayout) findViewById(R.id.rl_try_again);
        progressDialog = new LoadingDialog(this);
        payableAmountView = (TextView) findViewById(R.id.tv_payable_amount);
        activeSchemeNameView = (TextView) findViewById(R.id.tv_active_scheme_name);
        schemePriceView = (TextView) findViewById(R.id.tv_active_scheme_price);
        schemeDetailIdView = (TextView) findViewById(R.id.tv_scheme_detail_id);
        backTextView = (TextView) findViewById(R.id.iv_success_back_text);

        successBackIcon.setOnClickListener(new BackOrLoginClickListener(this));
        tryAgainLayout.setOnClickListener(new RetryClickListener(this));

        // Without an "intentFlag" extra the screen crashes with a RuntimeException instead of
        // guessing a flow.
        if (!getIntent().hasExtra("intentFlag")) {
            throw new RuntimeException("No intentFlag has been send via intent");
        }
        flowType = getIntent().getStringExtra("intentFlag");
        cusId = getIntent().getStringExtra("cusID");
        paidAmount= getIntent().getStringExtra("paidAmount");
        joinId = getIntent().getStringExtra("joinID");
        orderId = getIntent().getStringExtra("orderID");
        schemeNo = getIntent().getStringExtra("schemeNo");
        response = getIntent().getStringExtra("response");
        // Flows "intentFlag" and "signup" only load details, as does a screen recreated from saved
        // state. Any other flow records the failure first, and details load once the server
        // answers with code "0". flowType must not be null.
        if(flowType.equals("intentFlag")|| flowType.equals(signupFlag) || savedInstanceState != null){
            fetchSchemeDetails(schemeNo);
        }else{
            recordFailedPayment(response);
        }
        // The label matches where onBackPressed goes: login for the signup flow, home otherwise.
        if(flowType.equals(signupFlag))
        backTextView.setText("Back to Login");
        else
            backTextView.setText("Back to Home");

    }

    @Override
    public void onPositive(Object tag, Object data) {
        // The tag string, leading space included, must match exactly the one set in
        // recordFailedPayment and passed to showAlert by onFailure, or the retry is ignored.
        String tagName = String.valueOf(tag);
        if (tagName.equals(" InsPaymentFailPHPTag")) {
            String response = String.valueOf(data);
            // Re-sends the failure record, using the alert's data as the response text.
            recordFailedPayment(response);
        }
    }

    @Override
    public void onNegative(Object tag, Object data) {
    }

    /**
     * Parses the text as a double and formats it with grouping separators and two decimals in the
     * default locale, for example "2500" to "2,500.00"; null or non-numeric text throws.
     */
    public String formatAmount(String amountInFormat){
        Double amount =  Double.parseDouble(amountInFormat);
        return String.format("%,.2f", amount);
    }
    // onSuccess Listeners
    @Override
    public void onSuccess(String result, String requestKeys[], String requestValues[], Object tag, Object data, String url) {
        String tagName = String.valueOf(tag);
        if (tagName.equals("SchemesDetailTag")) {
            // A reply containing "NoData" anywhere is treated as empty and only triggers an alert,
            // so the views keep their layout text.
            if (result.contains("NoData")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showAlert("", "No Data available", "OK", "", "Details", null);

            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Column numbers are positions in ApiKeys.schemeDetailKeys: 9 is joinId, 10 the
                // scheme name, 12 the price. If no rows come back, these fields keep their earlier
                // values, and a price never read is not shown.
                String[][] schemes = RequestManager.parseJsonArray(result, ApiKeys.schemeDetailKeys, "result");

                if (schemes.length > 0) {
                    joinId = schemes[0][9];
                    activeSchemeName = schemes[0][10];
                    schemePrice = schemes[0][12];
                }
                // paidAmount must be numeric, as formatAmount parses it.
                payableAmountView.setText(getString(R.string.rupee_string) + " " +formatAmount(paidAmount));
                if (schemePrice != null)
                    schemePriceView.setText(getString(R.string.rupee_string) + " " + formatAmount(schemePrice));
                activeSchemeNameView.setText(activeSchemeName);
                schemeDetailIdView.setText(schemeNo);
            }
        } else if( tagName.equals(" InsPaymentFailPHPTag")){
            String[][] reply = RequestManager.parseJsonArray(result, ApiKeys.insPaymentFailReplyKeys, "result");
            // Column 2 of insPaymentFailReplyKeys holds the status code; the reply must have at
            // least one row or the index throws. Any code other than "0" ends the chain, so scheme
            // details are not loaded.
            String code = reply[0][2];

            if (code.equals("0")) {

                fetchSchemeDetails(schemeNo);
            }
        }
    }

    @Override
    public void onFailure(String error, String requestKeys[], String requestValues[], Object tag, Object data, String url) {
        String tagName = String.valueOf(tag);
        // Only the failure-record request gets an error alert; a failed scheme-details request
        // shows nothing. The data passed on is what onPositive later re-sends.
        if (tagName.equals(" InsPaymentFailPHPTag")){
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showAlert("Error", error, "Try Again", "", " InsPaymentFailPHPTag", data);
        }
    }

    /**
     * Requests details for one scheme number, sending three values in the order of
     * ApiKeys.schemeIdKeys. Unlike recordFailedPayment, no loading dialog is attached to this
     * request. With no connected network it dismisses any showing dialog and shows a "No internet
     * connection" alert instead.
     */
    public final void fetchSchemeDetails(String schemeNo) {

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        NetworkInfo netInfo = null;
        // netInfo stays null unless the first check found a connected network, so the second
        // lookup only confirms that result.
        if (isConnected == true) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                netInfo = cm.getActiveNetworkInfo();
            }
        }

        if (netInfo != null) {
            // Init the Request
            ApiRequest request = new ApiRequest();

            request.url = AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl, "p_user_schemeDetail.php");
            request.tag = "SchemesDetailTag";
            request.keys = ApiKeys.schemeIdKeys;
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", cusId, schemeNo};
            request.callback = PaymentFailedActivity.this;

            // Validate the request before sending
            if (request.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (request.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (request.values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            // Keys and values pair by position, so a length mismatch is caught here before the
            // request is sent.
            if (request.keys.length != request.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }

            // Replies reach this activity's onSuccess or onFailure through request.callback, told
            // apart by request.tag.
            new RequestManager(PaymentFailedActivity.this, request, null);

        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showAlert("", "No internet connection", "OK", "", "CollectionHomeNoInternet", null);
        }
    }


    /**
     * Builds a non-cancelable dialog with this activity as its listener, handing positiveData to
     * the builder as positive data and data as negative data.
     */
    public final void showAlert(String title, String message, String positiveText, String negativeText, String positiveData, Object data) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = PaymentFailedActivity.this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveText);
        builder.setNegativeText(negativeText);
        builder.setPositiveData(positiveData);
        builder.setNegativeData(data);
        builder.setListener(PaymentFailedActivity.this);
        builder.setCancelable(false);
        builder.create();
    }

    /**
     * Retry (retryRequested) goes back to the screen below, to pay again. Back opens login in the
     * signup flow, else home with CLEAR_TOP, which removes activities stacked above an existing home.
     */
    @Override
    public void onBackPressed() {
        if(retryRequested){
            super.onBackPressed();

        }else if (flowType.equals(signupFlag)) {
            Intent intent = new Intent(PaymentFailedActivity.this, LoginOnBoardingActivity.class);
            // With SINGLE_TOP, an existing login instance left on top after the clear gets the
            // intent through onNewIntent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else {
            Intent intent = new Intent(PaymentFailedActivity.this, CollectionHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Posts the failed payment with seven values in the order of ApiKeys.paymentResponseKeys: a
     * fixed first value, customer, scheme, join id, raw response, paid amount and order id. A
     * loading dialog is attached through AppUtils.withDialog, and the response text is also stored
     * in request.extra. Without a network it shows a "No internet connection" alert.
     */
    public final void recordFailedPayment( String response){
        // failedPayment api is hit here
        String isAdded = "";
        if(schemeNo.contains("-AK")){
            isAdded = "1";
        }else {
            isAdded = "0";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        NetworkInfo netInfo = null;
        if (isConnected == true) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                netInfo = cm.getActiveNetworkInfo();
            }
        }

        if (netInfo != null) {
            // Made non-cancelable before being attached, so back cannot dismiss it while the
            // record is being posted.
            progressDialog.setCancelable(false);
            // Init the Request
            ApiRequest request = AppUtils.withDialog(progressDialog);
            request.url = AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl, "p_user_insFailedPayment.php");
            request.keys = ApiKeys.paymentResponseKeys;
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", cusId, schemeNo, joinId, response, paidAmount, orderId};
            request.tag = " InsPaymentFailPHPTag";
            request.callback = PaymentFailedActivity.this;
            request.extra   =  response;

            // Validate the request before sending
            if (request.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (request.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (request.values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (request.keys.length != request.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }

            new RequestManager(PaymentFailedActivity.this, request, null);
        } else {
            showAlert("", "No internet connection", "OK", "", "NoNet", null);
        }
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        flowType = savedInstanceState.getString("intentFlag");
        joinId = savedInstanceState.getString("joinID");
        cusId = savedInstanceState.getString("cusID");
        paidAmount = savedInstanceState.getString("paidAmount");
        schemeNo = savedInstanceState.getString("schemeNo");
        response= savedInstanceState.getString("response");
        orderId= savedInstanceState.getString("orderID");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("intentFlag", flowType);
        outState.putString("cusID",cusId);
        outState.putString("joinID",joinId);
        outState.putString("paidAmount",paidAmount);
        outState.putString("orderID",orderId);
        outState.putString("schemeNo",schemeNo);
        outState.putString("response",response);
    }
}
