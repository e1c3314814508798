/*
 * Shows a payment receipt. Depending on the intentFlag extra it either posts the payment to the
 * server first or goes straight to loading the scheme's details, then fills the receipt views from
 * the details reply. Both requests go through RequestManager with this activity as the callback,
 * and onSuccess or onFailure routes each reply by its request tag. An accepted payment post starts
 * the details request, so the receipt is filled only after the server accepts the payment. A
 * failed payment post can be retried from the alert dialog's positive button.
 */
package com.example.regaljewellers.CollectionModule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.collection.listeners.PaymentToHomeListener;
import app.collection.listeners.PaymentToLoginListener;
import app.collection.listeners.PaymentToSchemeDetailListener;
import app.core.common.collection.PaymentToShareListener;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class PaymentSuccessActivity extends AppCompatActivity implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {
    /**
     * All values are strings taken from intent extras or the server's details reply. For schemes
     * whose number lacks "-AK", goldWgt and goldRate are replaced with "0" before a payment post.
     */
    public String cusId, joinId, paidAmount, schemeNo, goldWgt, goldRate, totalGoldWgt, previousPaidAmount, transNo,
            totalAmount, subId, dueAmount, response, orderId, schemeName, intentFlag, merchantCode;
    /**
     * An intentFlag equal to this value marks arrival from signup: no payment is posted, and only
     * the done button is offered.
     */
    public String signupFlag = "signup";
    public TextView schemeDetailIdText, schemeNameText, totalPriceText, transIdText, paidAmountText, goldRateText,
            goldWgtText, collectionDateText, totalGoldWgtText, totalAmountText;
    public RelativeLayout historyButton, backHomeButton, doneLayout;
    public ImageView shareReceiptImage;
    public LoadingDialog progressDialog;
    public LinearLayout goldRateWgtLayout, totalWgtLayout;
    public ConstraintLayout paymentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);

        // intentFlag is the one required extra, and the activity crashes without it; every other
        // extra may be absent and then stays null.
        if (getIntent().hasExtra("intentFlag")) {
            intentFlag = getIntent().getStringExtra("intentFlag");
        } else {
            throw new RuntimeException("No intentFlag has been send via intent");
        }

        // These extra keys, including their mixed case such as "cusID" and "MerchantCode", must
        // match the keys used in onSaveInstanceState and onRestoreInstanceState.
        cusId = getIntent().getStringExtra("cusID");
        paidAmount = getIntent().getStringExtra("paidAmount");
        joinId = getIntent().getStringExtra("joinID");
        orderId = getIntent().getStringExtra("orderID");
        schemeNo = getIntent().getStringExtra("schemeNo");
        dueAmount = getIntent().getStringExtra("dueAmount");
        response = getIntent().getStringExtra("response");
        goldRate = getIntent().getStringExtra("goldRate");
        goldWgt = getIntent().getStringExtra("goldWgt");
        subId = getIntent().getStringExtra("subID");
        transNo = getIntent().getStringExtra("transNo");
        merchantCode = getIntent().getStringExtra("MerchantCode");

        // The same loading dialog is shown by submitPayment and dismissed by whichever callback
        // handles the reply.
        progressDialog = new LoadingDialog(PaymentSuccessActivity.this);
        historyButton = findViewById(R.id.rl_btn_history);
        backHomeButton = findViewById(R.id.rl_btn_back_home);
        goldRateWgtLayout = findViewById(R.id.ll_gold_rate_wgt_layout);
        totalWgtLayout = findViewById(R.id.ll_total_wgt_layout);
        schemeDetailIdText = findViewById(R.id.tv_scheme_detail_id);
        schemeNameText = findViewById(R.id.tv_active_scheme_name);
        totalPriceText = findViewById(R.id.tv_active_scheme_total_price);
        transIdText = findViewById(R.id.tv_payment_trans_id);
        collectionDateText = findViewById(R.id.tv_collection_date);
        paidAmountText = findViewById(R.id.tv_paid_amount);
        goldWgtText = findViewById(R.id.tv_gold_wgt);
        goldRateText = findViewById(R.id.tv_gold_rate);
        totalGoldWgtText = findViewById(R.id.tv_total_gold_wgt);
        totalAmountText = findViewById(R.id.tv_total_amount);
        doneLayout = findViewById(R.id.rel_done);
        shareReceiptImage = findViewById(R.id.iv_share_receipt);
        paymentLayout = findViewById(R.id.cl_payment_layout);


        historyButton.setOnClickListener(new PaymentToSchemeDetailListener(PaymentSuccessActivity.this));

        backHomeButton.setOnClickListener(new PaymentToHomeListener(PaymentSuccessActivity.this));

        shareReceiptImage.setOnClickListener(new PaymentToShareListener(PaymentSuccessActivity.this));

        doneLayout.setOnClickListener(new PaymentToLoginListener(PaymentSuccessActivity.this));

        // A screen recreated from saved state has sent its payment already: it only reads the details.
        if (intentFlag.equals("intentFlag") || intentFlag.equals(signupFlag) || savedInstanceState != null) {
            fetchSchemeDetail(schemeNo);
        } else {
            submitPayment(response);
        }

        // INVISIBLE keeps the space of the history and home buttons in the layout, while GONE
        // removes the done button entirely.
        if (intentFlag.equals(signupFlag)) {
            historyButton.setVisibility(View.INVISIBLE);
            backHomeButton.setVisibility(View.INVISIBLE);
            doneLayout.setVisibility(View.VISIBLE);
        } else {
            historyButton.setVisibility(View.VISIBLE);
            backHomeButton.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetch the details of the scheme (total gold wgt, amount paid so far, scheme name, total price etc)
     * from the server and display them in the UI
     */
    public final void fetchSchemeDetail(String schemeDetailId) {
        // A missing or empty scheme number is sent to the server as "0".
        if (schemeDetailId == null || schemeDetailId.equals("")) {
            schemeDetailId = "0";
        }
        // Only scheme numbers containing "-AK" show the gold rate, weight and total weight rows,
        // matching the zeroed gold values that submitPayment sends for other schemes.
        if (schemeDetailId.contains("-AK")) {
            totalWgtLayout.setVisibility(View.VISIBLE);
            goldRateWgtLayout.setVisibility(View.VISIBLE);
        } else {
            totalWgtLayout.setVisibility(View.GONE);
            goldRateWgtLayout.setVisibility(View.GONE);
        }

        Context context = getApplicationContext();
        // The request is sent only when the active network reports itself connected; otherwise
        // activeNetworkInfo ends up null and the no-internet dialog is shown.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        ConnectivityManager activeConnectivityManager;
        NetworkInfo activeNetworkInfo;
        if (networkInfo != null && networkInfo.isConnected()
                && (activeConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) != null) {
            activeNetworkInfo = activeConnectivityManager.getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }
        if (activeNetworkInfo != null) {
            ApiRequest apiRequest = new ApiRequest();
            // The tag "SchemesDetailTag" must match the case label in onSuccess and onFailure, or
            // the reply is silently ignored by their default branch.
            apiRequest.url = MyApplication.baseUrl + "p_user_schemeDetail.php";
            apiRequest.tag = "SchemesDetailTag";
            apiRequest.keys = ApiKeys.schemeIdKeys;
            // The values must line up one to one with ApiKeys.schemeIdKeys; the last two carry the
            // customer id and the scheme number.
            apiRequest.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", cusId, schemeDetailId};
            apiRequest.callback = this;
            if (apiRequest.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            String[] requestKeys = apiRequest.keys;
            if (requestKeys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            String[] requestValues = apiRequest.values;
            if (requestValues == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            // A length mismatch between keys and values stops here with an exception instead of
            // sending a malformed request.
            if (requestKeys.length != requestValues.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The reply arrives later through onSuccess or onFailure on this activity.
            new RequestManager(this, apiRequest, null);
        } else {
            final String title = "";
            final String message = "No internet connection";
            final String positiveButton = "OK";
            final String negativeButton = "";
            final String tag = "CollectionHomeNoInternet";
            final Object extra = null;

            // When this runs after a payment post, the loading dialog from submitPayment may still
            // be open, so it is closed before the alert appears.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showDialog(title, message, positiveButton, negativeButton, tag, extra);
        }
    }

    /**
     * Store the details of the payment in the server
     *
     * @param response Payment response to be stored with the payment
     */
    public final void submitPayment(String response) {
        // schemeNo must be non-null here because contains is called on it directly.
        if (!schemeNo.contains("-AK")) {
            goldWgt = "0";
            goldRate = "0";
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        ConnectivityManager activeConnectivityManager;
        NetworkInfo activeNetworkInfo;
        if (networkInfo != null && networkInfo.isConnected()
                && (activeConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)) != null) {
            activeNetworkInfo = activeConnectivityManager.getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }
        if (activeNetworkInfo != null) {
            // The dialog cannot be cancelled, so the user waits until onSuccess or onFailure
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.url = MyApplication.baseUrl + "p_user_insPayment.php";
            apiRequest.keys = ApiKeys.bankPaymentKeys;
            // Twelve values in the order of ApiKeys.bankPaymentKeys, ending with an empty string;
            // a different count fails the length check below.
            apiRequest.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", cusId, goldRate, dueAmount, paidAmount, goldWgt,
                    joinId, schemeNo, response, orderId, subId, ""};
            // The leading space is part of the tag, and every case label and dialog tag that
            // handles this reply repeats it exactly.
            apiRequest.tag = " InsPaymentPHPTag";
            apiRequest.callback = this;
            // The payment response travels as the request extra so that a failure dialog can hand
            // it back to onPositive for a resend.
            apiRequest.extra = response;
            if (apiRequest.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            String[] requestKeys = apiRequest.keys;
            if (requestKeys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            String[] requestValues = apiRequest.values;
            if (requestValues == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (requestKeys.length != requestValues.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            new RequestManager(PaymentSuccessActivity.this, apiRequest, null);
        } else {
            final String title = "";
            final String message = "No internet connection";
            final String positiveButton = "OK";
            final String negativeButton = "";
            final String tag = "NoNet";
            final Object extra = null;
            // Unlike fetchSchemeDetail, this branch does not dismiss the loading dialog, because
            // it is shown only after the network check passes.
            showDialog(title, message, positiveButton, negativeButton, tag, extra);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle keys are the same as the intent extra keys, so both sources use one naming
        // scheme.
        outState.putString("intentFlag", intentFlag);
        outState.putString("cusID", cusId);
        outState.putString("joinID", joinId);
        outState.putString("paidAmount", paidAmount);
        outState.putString("orderID", orderId);
        outState.putString("schemeNo", schemeNo);
        outState.putString("dueAmount", dueAmount);
        outState.putString("response", response);
        outState.putString("goldRate", goldRate);
        outState.putString("goldWgt", goldWgt);
        outState.putString("subID", subId);
        outState.putString("transNo", transNo);
        outState.putString("MerchantCode", merchantCode);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart, so it runs after onCreate has already started its
        // request with the intent's values; the restored fields matter for later calls such as a
        // retry.
        intentFlag = savedInstanceState.getString("intentFlag");
        joinId = savedInstanceState.getString("joinID");
        cusId = savedInstanceState.getString("cusID");
        paidAmount = savedInstanceState.getString("paidAmount");
        schemeNo = savedInstanceState.getString("schemeNo");
        dueAmount = savedInstanceState.getString("dueAmount");
        response = savedInstanceState.getString("response");
        orderId = savedInstanceState.getString("orderID");
        goldRate = savedInstanceState.getString("goldRate");
        goldWgt = savedInstanceState.getString("goldWgt");
        subId = savedInstanceState.getString("subID");
        transNo = savedInstanceState.getString("transNo");
        merchantCode = savedInstanceState.getString("MerchantCode");

    }

    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object extra, String url) {
        final String title, message, positiveButton, negativeButton, dialogTag;
        final Object obj = null;

        // The tag is compared as a string, so it must equal a case label exactly, including any
        // leading space.
        String tagString = String.valueOf(tag);
        switch (tagString) {
            case "SchemesDetailTag":
                // A reply containing "NoData" anywhere is treated as empty and only shows an
                // alert.
                if (!response.contains("NoData")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Columns follow ApiKeys.schemeDetailKeys, and only the first row is used: 0
                    // scheme number, 1 total gold weight, 3 previously paid amount, 9 join id, 10
                    // scheme name, 12 total amount.
                    String[][] schemesRecord = RequestManager.parseJsonArray(response, ApiKeys.schemeDetailKeys, "result");
                    // With no rows, the fields keep their earlier values, and schemeName,
                    // totalAmount and totalGoldWgt may still be null when displayed.
                    if (schemesRecord.length > 0) {
                        totalGoldWgt = schemesRecord[0][1];
                        previousPaidAmount = schemesRecord[0][3];
                        joinId = schemesRecord[0][9];
                        schemeName = schemesRecord[0][10];
                        totalAmount = schemesRecord[0][12];
                        schemeNo = schemesRecord[0][0];
                    }
                    transIdText.setText(new StringBuilder().append(" ").append(transNo).toString());
                    paidAmountText.setText(getResources().getText(R.string.rupee_string) + " " + paidAmount);
                    schemeDetailIdText.setText(schemeNo);
                    schemeNameText.setText(schemeName);
                    totalPriceText.setText(new StringBuilder().append("Total Amt ").append(getResources()
                            .getText(R.string.rupee_string)).append(" ").append(totalAmount).toString());
                    goldWgtText.setText(new StringBuilder().append(goldWgt).append(" gms(s)").toString());
                    goldRateText.setText(new StringBuilder().append("Gold Rate: ").append(getResources().getText(R.string.rupee_string)).append(" ").append(goldRate).toString());
                    // A missing amount counts as zero, but a non-numeric string throws
                    // NumberFormatException.
                    double previousPaid = previousPaidAmount == null ? 0 : Double.parseDouble(previousPaidAmount);
                    double paid = paidAmount == null ? 0 : Double.parseDouble(paidAmount);
                    // The sum is formatted from a double, so paid "500" plus previous "1500"
                    // displays as "2000.0".
                    String totalPaid = String.valueOf(paid + previousPaid);
                    totalAmountText.setText(new StringBuilder().append("Total Amt Paid ").append(getResources().getText(R.string.rupee_string)).append(" ").append(totalPaid).toString());
                    totalGoldWgtText.setText(totalGoldWgt + " gm(s)");
                    // The collection date is the device's current date, not a value from the
                    // server.
                    final Calendar calendar = Calendar.getInstance();
                    Date date = calendar.getTime();
                    System.out.println("Current time => " + date);
                    // With dd MMM yyyy and the default locale, a date appears in a form such as 05
                    // Mar 2024.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                    String todayDate = simpleDateFormat.format(date);
                    collectionDateText.setText(todayDate);
                } else {
                    title = "";
                    message = "No Data available";
                    positiveButton = "OK";
                    negativeButton = "";
                    dialogTag = "Details";
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showDialog(title, message, positiveButton, negativeButton, dialogTag, obj);
                }
                break;
            case " InsPaymentPHPTag":
                // Columns follow ApiKeys.insPaymentReplyKeys: 0 is used as the dialog title, 1 as
                // the message, and 2 as the status.
                String[][] record = RequestManager.parseJsonArray(response, ApiKeys.insPaymentReplyKeys, "result");
                // Any status other than "0" counts as accepted. The loading dialog stays open
                // until the details reply dismisses it.
                if (!record[0][2].equals("0")) {
                    //success message
                    fetchSchemeDetail(schemeNo);
                } else {
                    //error message
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Passing the payment tag and the original response lets the Try Again button
                    // resubmit the same payment through onPositive.
                    showDialog(record[0][0], record[0][1], "Try Again", "", " InsPaymentPHPTag", extra);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, String[] keys, String[] values, Object tag, Object extra, String url) {
        String tagString = String.valueOf(tag);
        switch (tagString) {
            // A network failure of the payment post offers a retry with the same response, just
            // like a rejected payment.
            case " InsPaymentPHPTag":
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showDialog("Error", errorMessage, "Try Again", "", " InsPaymentPHPTag", extra);
                break;
            case "SchemesDetailTag":
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The tag "Details" has no case in onPositive, so OK only closes the dialog.
                showDialog("Error", errorMessage, "OK", "", "Details", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositive(Object tag, Object extra) {
        // Only a failed payment dialog acts on the positive button; it resends the response it
        // carried as its extra.
        String tagString = String.valueOf(tag);
        switch (tagString) {
            case " InsPaymentPHPTag":
                submitPayment(String.valueOf(extra));
                break;
            default:
                break;
        }

    }

    @Override
    public void onNegative(Object tag, Object extra) {
    }

    public final void showDialog(String title, String message, String positiveButton, String negativeButton,
                                 String tag, Object extra) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveButton);
        builder.setNegativeText(negativeButton);
        // The tag is stored as the dialog's positive data and extra as its negative data, and
        // onPositive switches on the tag it receives.
        builder.setPositiveData(tag);
        builder.setNegativeData(extra);
        builder.setListener(this);
        // Because the dialog cannot be dismissed, the user has to press a button.
        builder.setCancelable(false);
        builder.create();
    }

    /**
     * Left empty, so Back does nothing; the user leaves only through the history, home, share or
     * done controls.
     */
    @Override
    public void onBackPressed() {

    }
}
