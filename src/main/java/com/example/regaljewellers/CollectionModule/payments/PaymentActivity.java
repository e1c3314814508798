/*
 * Runs the payment screen for one scheme instalment: it reads the customer, scheme, amount and
 * gold details from the launching intent, shows the amount, and wires one click listener per
 * payment method plus a horizontal list of saved cards. Paying first records a payment-history row
 * on the server; a positive server reply then opens either a UPI app (request code 121) or the web
 * payment screen. The UPI app's reply comes back through onActivityResult, is parsed in
 * handleGatewayResponse, and leads to either submitPayment or reportPaymentFailure. Every server
 * call reports back through onSuccess or onFailure, which pick the step by the request tag string.
 * Retry dialogs carry the same tag so that onPositive can repeat that step.
 */
package com.example.regaljewellers.CollectionModule.payments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.session.SessionStore;

import app.collection.payments.PaymentBackListener;
import app.collection.payments.DebitCardClickListener;
import app.collection.payments.CreditCardClickListener;
import app.collection.payments.NetBankingClickListener;
import app.collection.payments.UpiClickListener;
import app.collection.payments.GPayClickListener;
import app.collection.payments.PaytmClickListener;
import app.collection.payments.PhonePeClickListener;
import app.collection.payments.PaymentCardsAdapter;
import app.collection.payments.PaymentCardModel;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.CCAvenueModule.WebViewActivity;
import com.example.regaljewellers.CollectionModule.PaymentFailedActivity;
import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.regaljewellers.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the callback for every request it starts and as the button listener for every dialog it
 * shows. All request and dialog routing therefore passes through onSuccess, onFailure and
 * onPositive.
 */
public class PaymentActivity extends AppCompatActivity implements RequestManager.ResultCallback,
        AlertDialogManager.AlertButtonListener {
    public String cusId;
    public String payAmount;
    public String joinId;
    /**
     * Compared against signupFlag to choose the order-id scheme and where success or failure
     * leads; onCreate throws if the intent lacks it.
     */
    public String intentFlag;
    public String signupFlag = "signup";
    public LoadingDialog loadingDialog;
    public String schemeName;
    public TextView schemeDetailText;
    public String schemeNo;
    /**
     * Within this class only onRestoreInstanceState assigns it. It is sent with each request, used
     * as the UPI transaction reference and note, and passed on to the result screens.
     */
    public String orderId;
    public String goldRate;
    public String goldWeight;
    public String dueAmount;
    public String subId, merchantCode;
    /**
     * Holds the most recently built UPI link, overwritten each time a history reply launches a UPI
     * app.
     */
    public Uri upiUri;
    /**
     * Not assigned anywhere in this class. It is read for the history request, the retry data and
     * the UPI-versus-web decision.
     */
    public String paymentOption;
    public LinearLayout debitCardLayout;
    public LinearLayout creditCardLayout;
    public LinearLayout netBankingLayout;
    public LinearLayout upiLayout;
    public LinearLayout gpayLayout;
    public LinearLayout paytmLayout;
    public LinearLayout phonePeLayout;
    public ImageView backButton;
    public RecyclerView paymentsList;
    public PaymentCardsAdapter cardsAdapter;
    /**
     * Rebuilt from the saved-card reply, then copied into displayItems.
     */
    public ArrayList<PaymentCardModel> savedCards;
    /**
     * The adapter receives this exact list object in onCreate, so it must be cleared and refilled
     * in place rather than replaced, or the adapter would keep showing the old list.
     */
    public ArrayList<PaymentCardModel> displayItems;

    // Sign-up uses the customer id, otherwise the stored id plus the next saved sequence number.
    public static String createOrderId(PaymentActivity activity) {
        // Example for sign-up: cusId "042" parses to 42, giving order id "421". A non-numeric id
        // throws NumberFormatException in either branch.
        String newOrderId;
        if (activity.intentFlag.equals(activity.signupFlag)) {
            newOrderId = Integer.parseInt(activity.cusId) + "1";
        } else {
            int storedId = Integer.parseInt(SessionStore.getCustomerId());
            // The sequence comes from SessionStore.prefs under "seqno" and starts at 0 when
            // absent. A stored "3" therefore becomes 4, and 4 is written back, so each non-sign-up
            // call uses a new number.
            int seqNo = Integer.parseInt(SessionStore.prefs.getString("seqno", "0")) + 1;
            newOrderId = AppUtils.joinNumbers("", storedId, "", seqNo);
            String seqNoText = String.valueOf(seqNo);
            AppUtils.putPreference(SessionStore.prefs, "seqno", seqNoText);
        }
        Long.parseLong(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));
        return newOrderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // A missing flag makes the activity crash on purpose here, because later branches call
        // intentFlag.equals and would otherwise fail on null.
        if (!getIntent().hasExtra("intentFlag")) {
            throw new RuntimeException("No intentFlag has been send via intent");
        }
        intentFlag = getIntent().getStringExtra("intentFlag");
        cusId = getIntent().getStringExtra("cusID");
        payAmount = getIntent().getStringExtra("payAmount");
        joinId = getIntent().getStringExtra("joinID");
        schemeName = getIntent().getStringExtra("schemeName");
        schemeNo = getIntent().getStringExtra("schemeNo");
        goldRate = getIntent().getStringExtra("goldRate");
        goldWeight = getIntent().getStringExtra("goldWgt");
        dueAmount = getIntent().getStringExtra("dueAmount");
        subId = getIntent().getStringExtra("subID");
        merchantCode = getIntent().getStringExtra("MerchantCode");
        loadingDialog = new LoadingDialog(this);
        paymentsList = findViewById(R.id.rv_payments);
        schemeDetailText = findViewById(R.id.tv_scheme_detail_id);
        backButton = findViewById(R.id.iv_payments_back);
        debitCardLayout = findViewById(R.id.ll_debit_payment);
        creditCardLayout = findViewById(R.id.ll_credit_card_payment);
        netBankingLayout = findViewById(R.id.ll_net_banking_payment);
        upiLayout = findViewById(R.id.ll_upi_payment);
        gpayLayout = findViewById(R.id.ll_gpay_payment);
        paytmLayout = findViewById(R.id.ll_paytm_payment);
        phonePeLayout = findViewById(R.id.ll_phonepe_payment);
        backButton.setOnClickListener(new PaymentBackListener(this));
        debitCardLayout.setOnClickListener(new DebitCardClickListener(this));
        creditCardLayout.setOnClickListener(new CreditCardClickListener(this));
        netBankingLayout.setOnClickListener(new NetBankingClickListener(this));
        upiLayout.setOnClickListener(new UpiClickListener(this));
        gpayLayout.setOnClickListener(new GPayClickListener(this));
        paytmLayout.setOnClickListener(new PaytmClickListener(this));
        phonePeLayout.setOnClickListener(new PhonePeClickListener(this));
        // Shows the amount with grouping and two decimals in the default locale, for example
        // "1234.5" as "1,234.50" after the rupee string. A null or non-numeric payAmount throws at
        // this point.
        schemeDetailText.setText(String
                .format(
                        "%s %s",
                        getResources().getText(R.string.rupee_string),
                        String.format(
                                "%,.2f",
                                Double.parseDouble(payAmount))));
        savedCards = new ArrayList<>();
        displayItems = new ArrayList<>();
        paymentsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the intent values at this moment; later changes to these fields,
        // including those made in onRestoreInstanceState, do not reach it.
        cardsAdapter = new PaymentCardsAdapter(PaymentActivity.this, displayItems, joinId, payAmount, schemeNo, goldRate, goldWeight, dueAmount);
        paymentsList.setAdapter(cardsAdapter);
        // Snaps the horizontal card list so that the first visible card aligns to its start edge.
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(paymentsList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears savedCards but leaves displayItems, which backs the adapter, untouched, so the
        // notify call redraws the cards that are still displayed.
        savedCards.clear();
        cardsAdapter.notifyDataSetChanged();
    }


    public final Uri buildUpiUri(String payeeAddress, String payeeName, String trxNote, String amount, String merchantCode) {

        return new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", payeeAddress)
                .appendQueryParameter("pn", payeeName)
                .appendQueryParameter("tn", trxNote)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR")
                .appendQueryParameter("mc", merchantCode)
                .appendQueryParameter("tr", orderId)
                .build();
    }

    /**
     * Takes a one-element list whose first item is the raw reply string from the UPI app, and
     * routes a status of success to submitPayment and anything else to reportPaymentFailure.
     */
    public final void handleGatewayResponse(ArrayList<String> resList) {
        Context mContext = this.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo activeNetInfo = null;
        // A second network query runs only when the first one reports a connection. Otherwise
        // activeNetInfo stays null and the no-internet dialog opens with ref "Home", which no
        // onPositive branch handles.
        if (networkInfo != null && networkInfo.isConnected())
            if ((connectivityManager = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE)) != null)
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            String Status = "";
            String Reason = "";
            String ApprovalRefNo = "";
            String txnId = "";
            String response = resList.get(0);
            // A missing "response" extra arrives as null and is replaced by "discard". That word
            // has no "=", so the loop below marks it as a user cancel.
            if (response == null) {
                response = "discard";
            }
            String[] keyValue;
            // Example: "txnId=T1&Status=SUCCESS&ApprovalRefNo=9" yields Status "success" and txnId
            // "T1". Keys are matched case-insensitively, and only the status value is lower-cased.
            String pair[] = response.split("&");
            for (int i = 0; i < pair.length; i++) {
                String param = pair[i];

                keyValue = param.split("=");
                // Splitting on "=" keeps only the text up to the next "=" as the value, so a value
                // that itself contains "=" is cut short.
                if ((keyValue.length >= 2)) {
                    if (keyValue[0].toLowerCase().equals("Status".toLowerCase()))
                        Status = keyValue[1].toLowerCase();
                    else if (keyValue[0].toLowerCase().equals("txnId".toLowerCase()))
                        txnId = keyValue[1];
                    else if (
                            (keyValue[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || (keyValue[0].toLowerCase().equals("txnRef".toLowerCase())))
                    ) {
                        ApprovalRefNo = keyValue[1];
                    }
                } else {
                    // Any pair without "=" sets the cancel reason, even if other pairs are well
                    // formed. Example: "nothing" from onActivityResult becomes a single pair with
                    // no "=", so it is reported as cancelled.
                    Reason = "Payment cancelled by user.";
                }
            }
            // The whole raw reply, not just the parsed fields, is passed on to be stored by the
            // payment request.
            if (Status.equals("success")) {
                submitPayment(response, txnId);
            } else {
                // Only the cancel case passes its own text to the server; every other non-success
                // status sends the generic failure message.
                if ("Payment cancelled by user.".equals(Reason)) {
                    reportPaymentFailure(Reason);
                } else {
                    reportPaymentFailure("Transaction failed.Please try again");
                }
            }
        } else {
            showAlertDialog("", "No internet connection", "OK", "", "Home", "");
        }
    }


    public final void reportPaymentFailure(String reason) {
        // Plans whose scheme number lacks "-AK" have gold weight and rate reset to "0" in the
        // fields themselves. Those zeros are then sent, saved on rotation and passed to later
        // screens. A null schemeNo throws here.
        if (!schemeNo.contains("-AK")) {
            goldWeight = "0";
            goldRate = "0";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo activeNetInfo = null;
        if (networkInfo != null && networkInfo.isConnected())
            if ((connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)) != null)
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            loadingDialog.setCancelable(false);
            ApiRequest apiRequest = AppUtils.createRequest(loadingDialog);
            apiRequest.url = AppUtils.appendAll(new StringBuilder(), MyApplication.baseUrl, "p_user_insFailedPayment.php");
            apiRequest.keys = ApiKeys.paymentResponseKeys;
            // The seven values are sent positionally against ApiKeys.paymentResponseKeys, so their
            // order must match that key array. The first value is a fixed string.
            apiRequest.values = new String[]{
                    "R9WM1wN2ZDM5zZw+NQ==",
                    cusId,
                    schemeNo,
                    joinId,
                    reason,
                    payAmount,
                    orderId
            };
            // The leading space is part of the tag. onSuccess, onFailure and onPositive compare
            // against it exactly, so it must stay identical in all of them.
            apiRequest.tag = " InsPaymentFailPHPTag";
            apiRequest.callback = this;
            // Keeps the reason so that a retry dialog can resend the same text through onPositive.
            apiRequest.extra = reason;
            if (apiRequest.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (apiRequest.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (apiRequest.values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            // A mismatch between the key and value counts throws before any request starts, which
            // stops a misaligned form from being sent.
            if (apiRequest.keys.length != apiRequest.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The request is started by constructing the manager; its reply reaches onSuccess or
            // onFailure of this activity under the tag above.
            new RequestManager(this, apiRequest, null);
        } else {
            showAlertDialog("", "No internet connection", "OK", "", "Home", "");
        }
    }

    /**
     * Records a successful gateway reply on the server. The reply is stored both as a value and as
     * the request's extra, so the success screen and the dialogs can show it later.
     */
    public final void submitPayment(String response, String txnId) {
        if (!schemeNo.contains("-AK")) {
            goldWeight = "0";
            goldRate = "0";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo activeNetInfo = null;
        if (networkInfo != null && networkInfo.isConnected())
            if ((connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)) != null)
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            loadingDialog.setCancelable(false);
            ApiRequest apiRequest = AppUtils.createRequest(loadingDialog);
            apiRequest.url = AppUtils.appendAll(new StringBuilder(), MyApplication.baseUrl, "p_user_insPayment.php");
            apiRequest.keys = ApiKeys.bankPaymentKeys;
            // The twelve values must line up with ApiKeys.bankPaymentKeys; the raw gateway
            // response and the gateway txnId are the last variable inputs.
            apiRequest.values = new String[]{
                    "R9WM1wN2ZDM5zZw+NQ==",
                    cusId,
                    goldRate,
                    dueAmount,
                    payAmount,
                    goldWeight,
                    joinId,
                    schemeNo,
                    response,
                    orderId,
                    subId,
                    txnId
            };
            apiRequest.tag = " InsPaymentPHPTag";
            apiRequest.callback = this;
            apiRequest.extra = response;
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
            showAlertDialog("", "No internet connection", "OK", "", "Home", "");
        }
    }

    /**
     * Records the chosen method before any payment is made; only a positive reply to this request
     * goes on to open a UPI app or the web payment screen.
     */
    public final void insertPaymentHistory(String paymentApp) {
        // Carries the option and the app name through the request, so the reply handler knows
        // which app to launch and a retry can repeat the same call.
        String paymentExtras[] = {
                paymentOption,
                paymentApp
        };
        Context mContext = this.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo activeNetInfo = null;
        if (networkInfo != null && networkInfo.isConnected())
            if ((connectivityManager = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE)) != null)
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            loadingDialog.setCancelable(false);
            ApiRequest apiRequest = AppUtils.createRequest(loadingDialog);
            apiRequest.url = AppUtils.appendAll(new StringBuilder(), MyApplication.baseUrl, "p_user_insPaymentHistory.php");
            apiRequest.tag = "InsPaymentHisPHPTag";
            apiRequest.keys = ApiKeys.paymentKeys;
            // paymentOption fills two positions in the twelve values checked against
            // ApiKeys.paymentKeys.
            apiRequest.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", cusId, joinId, orderId, paymentOption, schemeNo, paymentOption, payAmount, dueAmount, goldRate, goldWeight, subId};
            apiRequest.callback = this;
            apiRequest.extra = paymentExtras;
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
            showAlertDialog("", "No internet connection", "OK", "", "Home", "");
        }
    }

    /**
     * Checks that the package is installed by asking for its application info, which throws
     * NameNotFoundException when the package is absent; in that case only a toast is shown.
     */
    public void launchUpiApp(Uri upiUri, String packageName) {
        boolean installed;
        try {
            getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            Intent upiIntent = new Intent(Intent.ACTION_VIEW);
            upiIntent.setData(upiUri);
            upiIntent.setPackage(packageName);
            // The chooser is limited to the one package, and request code 121 is the one
            // onActivityResult watches for.
            Intent chooser = Intent.createChooser(upiIntent, "Pay with");
            startActivityForResult(chooser, 121);
        } else {
            Toast.makeText(
                    PaymentActivity.this,
                    "App not installed",
                    Toast.LENGTH_SHORT
            )
                    .show();
        }
    }


    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object ref, Object extra, String url) {

        // ref is compared by its string form against the request tags, so an unknown tag falls
        // through with no action.
        String refs = String.valueOf(ref);
        switch (refs) {

            case " InsPaymentPHPTag":
                // A "NoData" reply still shows the payment-received message, and its dialog uses
                // ref "alert", which onPositive does not handle.
                if (response.contains("NoData")) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    showAlertDialog("", "Your payment was received and will show up in your account in 3 business days. Please get in touch with the closest Sample store if not. We appreciate you choosing Sample Gems.", "Ok", "", "alert", (String) extra);
                } else {
                    String[][] res = RequestManager.parseJsonArray(response, ApiKeys.insPaymentReplyKeys, "result");
                    loadingDialog.dismiss();
                    // Reads the third column of the first result row, where "0" keeps the user
                    // here with the received message. An empty result array would throw on res[0].
                    if (!res[0][2].equals("0")) {
                        Intent intent = new Intent(PaymentActivity.this, PaymentSuccessActivity.class);
                        intent.putExtra("transNo", orderId);
                        intent.putExtra("orderID", orderId);
                        intent.putExtra("transStatus", "Success");
                        intent.putExtra("cusID", cusId);
                        intent.putExtra("schemeNo", schemeNo);
                        intent.putExtra("paidAmount", payAmount);
                        intent.putExtra("dueAmount", dueAmount);
                        intent.putExtra("response", (String) extra);
                        intent.putExtra("joinID", joinId);
                        intent.putExtra("goldWgt", goldWeight);
                        intent.putExtra("goldRate", goldRate);
                        intent.putExtra("subID", subId);
                        intent.putExtra("MerchantCode", merchantCode);
                        // Any flag other than sign-up is forwarded as the literal "intentFlag".
                        if (intentFlag.equals(signupFlag)) {
                            intent.putExtra("intentFlag", intentFlag);
                        } else {
                            intent.putExtra("intentFlag", "intentFlag");
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        showAlertDialog("", "Your payment was received and will show up in your account in 3 business days. Please get in touch with the closest Sample store if not. We appreciate you choosing Sample Gems.", "Ok", "", "alert", (String) extra);
                    }
                }
                break;

            // Server "NoData" and a zero third column both offer Try Again, which onPositive maps
            // back to reportPaymentFailure with the saved reason.
            case " InsPaymentFailPHPTag":
                if (response.contains("NoData")) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    showAlertDialog("Alert", response, "Try Again", "Discard", " InsPaymentFailPHPTag", (String) extra);
                    return;
                }
                String[][] res = RequestManager.parseJsonArray(response, ApiKeys.insPaymentFailReplyKeys, "result");
                loadingDialog.dismiss();
                if (res[0][2].equals("0")) {
                    String title = res[0][0];
                    String message = res[0][1];
                    showAlertDialog(title, message, "Try Again", "Discard", " InsPaymentFailPHPTag", (String) extra);
                    return;
                }
                // Sign-up flows stay on this screen and show the failure reason; all others move
                // to the failure screen and close this one.
                if (intentFlag.equals(signupFlag)) {
                    showAlertDialog("Alert", String.valueOf(extra), "Ok", "", "", "");
                } else {
                    Intent intent = new Intent(PaymentActivity.this, PaymentFailedActivity.class);
                    intent.putExtra("transStatus", "Failure");
                    intent.putExtra("cusID", cusId);
                    intent.putExtra("schemeNo", schemeNo);
                    intent.putExtra("paidAmount", payAmount);
                    if (intentFlag.equals(signupFlag)) {
                        intent.putExtra("intentFlag", intentFlag);
                    } else {
                        intent.putExtra("intentFlag", "intentFlag");
                    }
                    intent.putExtra("joinID", joinId);
                    intent.putExtra("response", (String) extra);
                    intent.putExtra("orderID", orderId);
                    startActivity(intent);
                    finish();
                }


                break;

            // Each result row is handled on its own: a row whose third column is positive launches
            // a payment, and any other row shows a retry dialog. A reply with several rows could
            // therefore act more than once.
            case "InsPaymentHisPHPTag":
                // extra holds {paymentOption, paymentApp}
                String paymentExtras[] = (String[]) extra;
                String paymentOpt = paymentExtras[0];
                String paymentApplication = paymentExtras[1];
                if (response.contains("NoData")) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    showAlertDialog("Alert", "Was not able process the payment, please try again", "Try Again", "Discard", "InsPaymentHisPHPTag", paymentExtras);
                } else {
                    res = RequestManager.parseJsonArray(response, ApiKeys.titleDescCusIdKeys, "result");
                    if (res.length > 0) {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        for (String[] row : res) {
                            if (Integer.parseInt(row[2]) > 0) {
                                // The UPI path is chosen by comparing the option with the opt_upi
                                // string resource. Every other option goes to the web payment
                                // screen with intentFlag "after".
                                if (paymentOpt.equals(getString(R.string.opt_upi))) {
                                    if (paymentApplication.equals("gpay")) {
                                        // Each of the three named apps gets a link with subId as
                                        // the payee address, the order id as the note, and the
                                        // matching package from string resources. The first of
                                        // them is given an empty merchant code, while the others
                                        // use merchantCode.
                                        upiUri = buildUpiUri(subId, "Sample Gems", orderId, payAmount, "");
                                        launchUpiApp(upiUri, getString(R.string.gpay_package));
                                    } else if (paymentApplication.equals("phonepe")) {
                                        upiUri = buildUpiUri(subId, "Sample Gems", orderId, payAmount, merchantCode);
                                        launchUpiApp(upiUri, getString(R.string.phonepe_package));
                                    } else if (paymentApplication.equals("paytm")) {
                                        upiUri = buildUpiUri(subId, "Sample Gems", orderId, payAmount, merchantCode);
                                        launchUpiApp(upiUri, getString(R.string.paytm_package));
                                    } else {
                                        upiUri = buildUpiUri(subId, "Sample Gems", orderId, payAmount, merchantCode);
                                        // An unrecognised app name opens a chooser over every app
                                        // that handles the link, with the same request code 121.
                                        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_VIEW, upiUri), "Pay with"), 121);
                                    }
                                } else {
                                    // This activity is not finished here, so it stays under the
                                    // web payment screen in the back stack.
                                    Intent intent = new Intent(PaymentActivity.this, WebViewActivity.class);
                                    intent.putExtra("intentFlag", "after");
                                    intent.putExtra("payAmount", payAmount);
                                    intent.putExtra("cusID", cusId);
                                    intent.putExtra("joinID", joinId);
                                    intent.putExtra("schemeNo", schemeNo);
                                    intent.putExtra("schemeName", schemeName);
                                    intent.putExtra("goldRate", goldRate);
                                    intent.putExtra("goldWgt", goldWeight);
                                    intent.putExtra("dueAmount", dueAmount);
                                    intent.putExtra("orderID", orderId);
                                    intent.putExtra("paymentOption", paymentOption);
                                    intent.putExtra("subID", subId);
                                    intent.putExtra("MerchantCode", merchantCode);
                                    startActivity(intent);
                                }
                            } else {
                                showAlertDialog("Alert", "Was not able process payment, please try again", "Try Again", "Discard", "InsPaymentHisPHPTag", paymentExtras);
                            }
                        }

                    }
                }
                break;
            // Both lists are cleared before parsing, so a "NoData" reply leaves the card list
            // empty after the notify below.
            case " GetCusCardPHPTag":
                savedCards.clear();
                displayItems.clear();
                if (response.contains("NoData")) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                } else {
                    String[][] cardRows = RequestManager.parseJsonArray(response, ApiKeys.paraKeys, "result");
                    if (cardRows.length > 0) {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        PaymentCardModel cardModel;
                        // Each row maps its first three columns to name, number and expiry, and
                        // every card gets the same logo drawable.
                        for (String[] data : cardRows) {
                            cardModel = new PaymentCardModel();
                            cardModel.name = data[0];
                            cardModel.cardNo = data[1];
                            cardModel.expiry = data[2];
                            cardModel.cardImage = R.drawable.ic_mastercard_logo;
                            this.savedCards.add(cardModel);
                        }
                    }
                }
                // Copies the cards into the adapter's own list and redraws; an exception here is
                // caught, and its message is read but not used.
                try {
                    for (int i = 0; i < savedCards.size(); i++) {
                        PaymentCardModel model = savedCards.get(i);
                        displayItems.add(model);
                    }
                    cardsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
                break;
        }
    }

    /**
     * Uses the same tags as onSuccess. The payment-record tag still shows the received message,
     * and the other payment steps offer Try Again with their original extra.
     */
    @Override
    public void onFailure(String error, String[] keys, String[] values, Object ref, Object extra, String url) {
        String refs = String.valueOf(ref);
        switch (refs) {
            case " InsPaymentPHPTag":
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                showAlertDialog("", "Your payment was received and will show up in your account in 3 business days. Please get in touch with the closest Sample store if not. We appreciate you choosing Sample Gems.", "Ok", "", "alert", (String) extra);
                break;
            case " InsPaymentFailPHPTag":
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                showAlertDialog("Alert", "Was not able process the payment, please try again", "Try Again", "Discard", " InsPaymentFailPHPTag", (String) extra);
                break;
            case " GetCusCardPHPTag":
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                break;
            case "InsPaymentHisPHPTag":
                String paymentExtras[] = (String[]) extra;
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                showAlertDialog("Alert", "Was not able process the payment, please try again", "Try Again", "Discard", "InsPaymentHisPHPTag", paymentExtras);
                break;
        }
    }

    @Override
    public void onPositive(Object ref, Object data) {
        if (String.valueOf(ref).equals("InsPaymentHisPHPTag")) {
            String paymentExtras[] = (String[]) data;
            String payApp = paymentExtras[1];
            insertPaymentHistory(payApp);
        } else if (String.valueOf(ref).equals(" InsPaymentPHPTag")) {
            // Resends with an empty txnId, so only the raw response survives a retry.
            submitPayment(String.valueOf(data), "");
        } else if (String.valueOf(ref).equals(" InsPaymentFailPHPTag")) {
            reportPaymentFailure(String.valueOf(data));
        }
    }

    /**
     * Discard and other negative buttons take no action.
     */
    @Override
    public void onNegative(Object ref, Object arg1) {

    }

    /**
     * Only request code 121, used for both UPI launch paths, is handled. Result code 11 is treated
     * like RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            ArrayList<String> response;

            // A cancelled or unknown result, or a missing data intent, becomes "nothing".
            // handleGatewayResponse then treats it as a user cancel and reports a failure to the
            // server.
            if (RESULT_OK == resultCode || resultCode == 11) {
                if (data != null) {
                    String dataGResponse = data.getStringExtra("response");
                    response = new ArrayList<>();
                    response.add(dataGResponse);
                } else {
                    response = new ArrayList<>();
                    response.add("nothing");
                }
            } else {
                response = new ArrayList<>();
                response.add("nothing");
            }
            handleGatewayResponse(response);

        }
    }

    /**
     * Runs after onCreate, so these saved values replace the ones just read from the intent. A
     * null bundle would throw on the first getString.
     */
    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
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
        subId = savedInstanceState.getString("subID");
        merchantCode = savedInstanceState.getString("MerchantCode");
        orderId = savedInstanceState.getString("orderID");
    }

    /**
     * Stores the same field set under the intent's key names, plus orderID, which onCreate never
     * reads from the intent.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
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
        outState.putString("subID", subId);
        outState.putString("MerchantCode", merchantCode);
        outState.putString("orderID", orderId);
    }

    /**
     * Routes every button press back to this activity. The ref is stored as the positive data and
     * the extra object as the negative data, and onPositive receives them as its ref and data. The
     * dialog is non-cancelable, so the user must choose a button.
     */
    public final void showAlertDialog(String title, String msg, String positiveId, String negativeId, String ref, Object data) {

        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveText(positiveId);
        builder.setNegativeText(negativeId);
        builder.setPositiveData(ref);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.setNegativeData(data);
        builder.create();

    }
}
