/*
 * Shows one savings scheme's details and its payment history. onCreate reads the scheme and
 * customer identifiers from the launching intent and posts a detail request. onSuccess fills the
 * summary views from the first detail row, then sends one of two ledger requests, chosen by
 * whether the scheme number contains "AK" or "SM". Each ledger reply refills the shared payments
 * list behind the RecyclerView adapter. Replies are routed by request tag through onSuccess or
 * onFailure, and a failure keeps its request in failedRequest so the dialog's positive button can
 * resend it.
 */
package com.example.regaljewellers.CollectionModule.schemedetail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collection.listeners.scheme.SchemeBackListener;
import app.collection.listeners.scheme.SchemeDetailsAdapter;
import app.collection.listeners.scheme.SchemePaymentHistory;
import app.collection.listeners.scheme.SchemePayListener;
import app.collection.listeners.scheme.SchemeTermsListener;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import app.session.SessionStore;

import app.util.AppUtils;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as both the network result callback and the alert button listener, so every request and
 * dialog on this screen reports back to this instance.
 */
public class SchemeDetailActivity extends AppCompatActivity implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {

    public RecyclerView rv_scheme_details;
    /**
     * Built in onCreate over the payments list itself; the ledger handlers clear and refill that
     * same list and then notify this adapter.
     */
    public SchemeDetailsAdapter adapter;
    /**
     * Rows for the ledger now on screen; each ledger reply replaces the whole list.
     */
    public ArrayList<SchemePaymentHistory> payments;
    public CardView cv_floating_pay;
    public ImageView iv_scheme_detail_back;
    /**
     * Made visible only when the scheme number contains "-AK".
     */
    public LinearLayout ll_current_wgt_layout;
    public LinearLayout li_terms_and_condition;
    /**
     * Intent extra "FromHome". The value "Yes" enables the installment count from the intent and
     * plain back navigation; any other value sends back presses to CollectionHomeActivity.
     */
    public String fromHome;
    /**
     * Shared by all three requests. The detail success path keeps it open and relabels it for the
     * ledger fetch, while the ledger and failure handlers dismiss it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Copied from the launching intent in onCreate and saved across state restarts; getInst holds
     * the "noOfInst" extra only when fromHome is "Yes", and is empty otherwise.
     */
    public String getIntentFlag, getCusID, getScheme, subID, MerchantCode,
            SchemeMode, SchemeGroupCode, LastPaidDate, ConvWt, getInst;

    public TextView tv_active_scheme_name, tv_scheme_detail_id, tv_active_scheme_due_amount, tv_active_scheme_start_date,
            tv_active_scheme_close_date, tv_active_scheme_total_paid, tv_active_scheme_pending_installments, tv_active_scheme_price,
            tv_active_scheme_gold_weight, tv_pending_installments_label;
    /**
     * Filled from the first detail row in onSuccess. cusID here is the detail response's customer
     * id, and that value, not getCusID, is sent with the ledger request.
     */
    public String SchemeName, schemeNumber, TotalAmtPaid, goldWeight, InitiationDate, ClosingDate, cusID, NoOfInst, totalAmt;
    /**
     * Intent extras read in onCreate; of these, only oneTimePayAmt is also written to the saved
     * instance state.
     */
    public String oneTimePayAmt, joinId, totalPayableAmount, goldRate;
    /**
     * The request whose failure dialog is showing; its "Try Again" sends it again.
     */
    public ApiRequest failedRequest;


    /**
     * Routes each reply by its tag. The detail reply fills the summary and starts the matching
     * ledger request, so the ledger cases only run after it. A response containing "NoData"
     * anywhere counts as empty and ends in a dialog whose OK finishes the activity.
     */
    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object extra, String url){
        switch (String.valueOf(tag)) {

            case "SchemesDetailTag":
                if(!response.contains("NoData")) {

                    // Each row is a string array ordered by schemeDetailKeys; only the first row
                    // is read, and its columns 0, 4, 5 and 6 are not used here.
                    final String[][] detailRows = RequestManager.parseJsonArray(response, ApiKeys.schemeDetailKeys, "result");

                    // With no rows, the fields keep their earlier values (null on a first load),
                    // and the views below are still set from them.
                    if (detailRows.length > 0) {
                        goldWeight = detailRows[0][1];
                        schemeNumber = detailRows[0][2];
                        TotalAmtPaid = detailRows[0][3];
                        InitiationDate = detailRows[0][7];
                        ClosingDate = detailRows[0][8];
                        cusID = detailRows[0][9];
                        SchemeName = detailRows[0][10];
                        NoOfInst = detailRows[0][11];
                        totalAmt = detailRows[0][12];
                        // The customer's contact fields go into SessionStore rather than into this
                        // activity, so other code reading the session can use them after this
                        // screen closes.
                        SessionStore.setCustomerName(detailRows[0][13]);
                        SessionStore.setCustomerAddress(detailRows[0][14]);
                        SessionStore.setCustomerCity(detailRows[0][15]);
                        SessionStore.setCustomerCountry(detailRows[0][16]);
                        SessionStore.setCustomerEmail(detailRows[0][17]);
                        SessionStore.setCustomerState(detailRows[0][18]);
                        SessionStore.setCustomerZip(detailRows[0][19]);
                    }

                    tv_active_scheme_name.setText(SchemeName);
                    // The shown id is the scheme number from the intent, not the schemeNumber
                    // column.
                    tv_scheme_detail_id.setText(getScheme);
                    // The due amount comes from the intent's oneTimePayAmt, not from the response;
                    // formatAmount shows null or empty as 0.00.
                    tv_active_scheme_due_amount.setText(getResources().getText(R.string.rupee_string)+" "+ formatAmount(oneTimePayAmt));
                    tv_active_scheme_start_date.setText(InitiationDate);
                    tv_active_scheme_close_date.setText(ClosingDate);
                    tv_active_scheme_total_paid.setText(getResources().getText(R.string.rupee_string)+" "+formatAmount(TotalAmtPaid));

                    // Pending count against a 12-month term, or against the given number of installments
                    String pendingInst = "";
                    // With getInst empty and NoOfInst "5", the field shows 7. With NoOfInst "14",
                    // it shows 14 and the label changes to paid installments.
                    try {
                        // getInst is empty whenever fromHome is not "Yes", so screens not opened
                        // from home always count against 12.
                        if (getInst.length() == 0) {

                            if (Integer.parseInt(NoOfInst.toString()) <= 12){
                                pendingInst = String.valueOf(12 - Integer.parseInt(NoOfInst.toString()));
                            } else {
                                pendingInst = NoOfInst;
                                tv_pending_installments_label.setText("Paid Installments:");
                            }
                        } else if (Integer.parseInt(getInst) < 0 || Integer.parseInt(getInst) == 0) {
                            pendingInst = "0";
                        } else {

                            // Pending is counted against the given total. getInst "11" with
                            // NoOfInst "4" shows 7; paid beyond the total shows as paid installments.
                            if (Integer.parseInt(NoOfInst) <= Integer.parseInt(getInst)) {
                                pendingInst = String.valueOf(Integer.parseInt(getInst) - Integer.parseInt(NoOfInst.toString()));
                            } else {
                                pendingInst = NoOfInst;
                                tv_pending_installments_label.setText("Paid Installments:");
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Non-numeric installment counts leave the pending field empty
                    }
                    tv_active_scheme_pending_installments.setText(pendingInst);
                    tv_active_scheme_price.setText(getResources().getText(R.string.rupee_string)+" " + formatAmount(totalAmt));
                    // Gold weight is shown as returned, without formatAmount.
                    tv_active_scheme_gold_weight.setText(goldWeight+" "+getResources().getString(R.string.gold_units));

                    // Scheme numbers containing "AK" or "SM" request the akshayaNidhi ledger. All
                    // others request the goldPlus ledger, whose rows have a different column
                    // layout.
                    if (getScheme.contains("AK") || getScheme.contains("SM")) {

                        Context context = getApplicationContext();
                        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        Objects.requireNonNull(connMgr);
                        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                        NetworkInfo netWorkInfo = null;
                        // Check for network connections
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            // The second lookup only repeats the first. netWorkInfo stays null,
                            // and no request is sent, unless an active network reported itself
                            // connected.
                            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager != null) {
                                netWorkInfo = connectivityManager.getActiveNetworkInfo();
                            }
                        }

                        if (netWorkInfo != null) {

                            // message is set for the dialog's next showing. The title is also set
                            // directly when the dialog is already up, since it may still be
                            // showing from the detail request.
                            loadingDialog.message = "Fetching History";
                            if (loadingDialog.isShowing()) {
                                loadingDialog.titleView.setText("Fetching History");
                            }
                            loadingDialog.setCancelable(false);
                            // The same loadingDialog instance is passed here as for the detail
                            // request, so one dialog covers both steps.
                            ApiRequest apiRequest = AppUtils.createRequest(loadingDialog);
                            apiRequest.url = MyApplication.baseUrl + "p_user_akshayaNidhiLedger.php";
                            // This tag begins with a space, and onSuccess and
                            // onFailure match it with that space, so the tag and both case
                            // labels must change together.
                            apiRequest.tag = " AkshayaLedgerTag";
                            apiRequest.keys = ApiKeys.joinIdDataKeyKeys;
                            // Values pair with joinIdDataKeyKeys by position: the fixed first
                            // value, then the customer id taken from the detail row.
                            apiRequest.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", cusID};
                            apiRequest.callback = this;
                            if (apiRequest.url == null) {
                                throw new IllegalStateException("Url must be non-null");
                            }
                            // joinIdDataKeyKeys must hold exactly two keys to match these two values;
                            // otherwise this throws before anything is sent.
                            if (apiRequest.keys.length != apiRequest.values.length) {
                                throw new IllegalStateException("Keys and Values must be of same length");
                            }
                            // The reply re-enters onSuccess or onFailure under the "
                            // AkshayaLedgerTag" case.
                            new RequestManager(this, apiRequest, null);

                        } else {
                            // "CollectionHomeNoInternet" matches no case in onPositive,
                            // so pressing OK leaves the activity open.
                            showMessageDialog("", "No internet connection", "OK", "", "CollectionHomeNoInternet");
                        }

                    } else {

                        Context context = getApplicationContext();
                        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        Objects.requireNonNull(connMgr);
                        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                        NetworkInfo netWorkInfo = null;
                        // Check for network connections
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager != null) {
                                netWorkInfo = connectivityManager.getActiveNetworkInfo();
                            }
                        }

                        if (netWorkInfo != null) {

                            loadingDialog.message = "Fetching Payment History";
                            if (loadingDialog.isShowing()) {
                                loadingDialog.titleView.setText("Fetching Payment History");
                            }
                            loadingDialog.setCancelable(false);
                            ApiRequest apiRequest = AppUtils.createRequest(loadingDialog);
                            // Same shape as the akshayaNidhi request, but with a different
                            // endpoint, tag and key set, so replies land in the "
                            // GoldPlusLedgerPhpTag" case.
                            apiRequest.url = MyApplication.baseUrl + "p_user_goldPlusLedger.php";
                            apiRequest.tag = " GoldPlusLedgerPhpTag";
                            apiRequest.keys = ApiKeys.goldPlusLedgerKeys;
                            apiRequest.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", cusID};
                            apiRequest.callback = this;
                            if (apiRequest.url == null) {
                                throw new IllegalStateException("Url must be non-null");
                            }
                            // goldPlusLedgerKeys must likewise hold exactly two keys.
                            if (apiRequest.keys.length != apiRequest.values.length) {
                                throw new IllegalStateException("Keys and Values must be of same length");
                            }
                            new RequestManager(this, apiRequest, null);

                        } else {
                            showMessageDialog("", "No internet connection", "OK", "", "CollectionHomeNoInternet");
                        }
                    }

                } else { //Check for No Records

                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Pressing OK here finishes the activity through the "Details" case in
                    // onPositive.
                    showMessageDialog("","No Data available", "OK", "", "Details");
                }
                break;

            case " AkshayaLedgerTag":
                if(!response.contains("NoData")) {

                    // Dismissed before parsing, so the dialog closes even when no rows come back.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // Rows are ordered by receiptKeys; columns 4 to 11 fill each payment, and
                    // columns 0 to 3 are not read.
                    final String[][] receiptRows = RequestManager.parseJsonArray(response, ApiKeys.receiptKeys, "result");
                    payments.clear();
                    // Clearing and notifying first means an empty result leaves an empty list on
                    // screen rather than an older ledger.
                    adapter.notifyDataSetChanged();

                    if (receiptRows.length > 0) {
                        for (int i = 0; i < receiptRows.length; i++) {
                            SchemePaymentHistory pay = new SchemePaymentHistory();
                            // Akshaya rows with no employee name get the phone icon; all other
                            // rows get the user icon.
                            pay.image = receiptRows[i][4].isEmpty() ? R.drawable.ic_phone_icon : R.drawable.ic_user_icon;
                            pay.empName = receiptRows[i][4];
                            pay.date = receiptRows[i][5];
                            pay.transNo = receiptRows[i][6];
                            pay.cash = receiptRows[i][7];
                            pay.goldRate = receiptRows[i][8];
                            // Weights get a " gm(s)" suffix here. The goldPlus rows set no weights
                            // or gold rate, so this code leaves those fields unset for them.
                            pay.goldWeight = receiptRows[i][9] + " gm(s)";
                            pay.netWeight = receiptRows[i][10]+ " gm(s)";
                            pay.netAmount = receiptRows[i][11];
                            payments.add(pay);
                        }

                        // Notified once after the whole loop rather than once per row.
                        adapter.notifyDataSetChanged();

                    }

                } else { //Check for No Records

                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // OK on this dialog finishes the activity through the "Akshaya" case.
                    showMessageDialog("","No Data available", "OK", "", "Akshaya");
                }
                break;

            case " GoldPlusLedgerPhpTag":
                if(!response.contains("NoData")) {

                    // Parsed with receiptSummaryKeys, a different column layout from the
                    // akshayaNidhi receipt rows.
                    final String[][] summaryRows = RequestManager.parseJsonArray(response, ApiKeys.receiptSummaryKeys, "result");
                    payments.clear();
                    adapter.notifyDataSetChanged();

                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    if (summaryRows.length > 0) {
                        for (int i = 0; i < summaryRows.length; i++) {
                            SchemePaymentHistory pay = new SchemePaymentHistory();
                            // Gold rows also get the phone icon when the employee name contains
                            // "ONLINE".
                            pay.image = (summaryRows[i][4].isEmpty() || summaryRows[i][4].contains("ONLINE")) ? R.drawable.ic_phone_icon : R.drawable.ic_user_icon;
                            pay.empName = summaryRows[i][4];
                            pay.date = summaryRows[i][5];
                            pay.transNo = summaryRows[i][6];
                            pay.cash = summaryRows[i][7];
                            // In the receiptSummaryKeys layout the amount shown sits at column 10
                            // (totalAmount); the Akshaya layout uses column 11 (NetAmount).
                            pay.netAmount = summaryRows[i][10];
                            payments.add(pay);
                        }

                        adapter.notifyDataSetChanged();
                    }

                } else { //Check for No Records

                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // OK on this dialog finishes the activity through the "Gold" case.
                    showMessageDialog("","No Data available", "OK", "", "Gold");
                }
                break;

        }
    }


    /**
     * Copies the failed call's url, keys, values, tag and extra into a fresh ApiRequest so
     * onPositive can resend it. Only these fields and the callback are set on it. failedRequest is
     * stored for any tag, but only the three known tags dismiss the loading dialog and show the
     * retry dialog.
     */
    @Override
    public void onFailure(final String error, final String[] keys, final String[] values, final Object tag, final Object extra, final String url) {
        failedRequest = new ApiRequest();
        failedRequest.url = url;
        failedRequest.keys = keys;
        failedRequest.values = values;
        failedRequest.tag = tag;
        failedRequest.extra = extra;
        failedRequest.callback = this;
        switch (String.valueOf(tag)){
            case "SchemesDetailTag":
                loadingDialog.dismiss();
                // "Try Again" sends failedRequest again in onPositive; Cancel closes the activity.
                showMessageDialog("",error,"Try Again", "Cancel", "Details");
                break;

            case " GoldPlusLedgerPhpTag":
                loadingDialog.dismiss();
                // Cancel on this dialog only clears failedRequest, because onNegative finishes the
                // activity for "Details" alone; the screen stays open after a cancelled ledger
                // retry.
                showMessageDialog("",error,"Try Again", "Cancel", "Gold");
                break;

            case " AkshayaLedgerTag":
                loadingDialog.dismiss();
                showMessageDialog("",error,"Try Again", "Cancel", "Akshaya");
                break;
        }

    }


    /**
     * When opened from home ("Yes"), back behaves normally. Otherwise it starts
     * CollectionHomeActivity with FLAG_ACTIVITY_CLEAR_TOP. If a home instance is already in the
     * task, the activities above it, this one included, are finished.
     */
    @Override
    public void onBackPressed() {
        if(fromHome.equals("Yes")) {
            super.onBackPressed();
        }
        else {
            Intent i = new Intent(SchemeDetailActivity.this, CollectionHomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Throws without the "intentFlag" extra. It then reads the other extras, wires the views,
     * listeners and adapter, and starts the detail request, whose success sends the ledger
     * request. Without a connected network, only a no-internet dialog appears and nothing loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_detail);
        //For getting values from Activity
        if (getIntent().hasExtra("intentFlag")) {
            getIntentFlag = getIntent().getStringExtra("intentFlag");
        } else {
            throw new RuntimeException("No intentFlag has been send via intent");
        }

        getCusID = getIntent().getStringExtra("cusID");
        getScheme = getIntent().getStringExtra("schemeNo");
        fromHome = getIntent().getStringExtra("FromHome");
        subID = getIntent().getStringExtra("subID");
        MerchantCode = getIntent().getStringExtra("MerchantCode");
        SchemeMode = getIntent().getStringExtra("SchemeMode");
        SchemeGroupCode = getIntent().getStringExtra("SchemeGroupCode");
        LastPaidDate = getIntent().getStringExtra("LastPaidDate");
        ConvWt = getIntent().getStringExtra("ConvWt");

        oneTimePayAmt = getIntent().getStringExtra("oneTimePayAmt");
        joinId = getIntent().getStringExtra("joinID");
        totalPayableAmount = getIntent().getStringExtra("totalPayableAmount");
        goldRate = getIntent().getStringExtra("goldRate");
        // noOfInst is read only when opened from home; otherwise the installment logic in
        // onSuccess counts against a 12-month term.
        getInst = fromHome.equals("Yes") ? getIntent().getStringExtra("noOfInst") :
                "";

        //Views Initialization
        iv_scheme_detail_back = findViewById(R.id.iv_scheme_detail_back);
        rv_scheme_details = findViewById(R.id.rv_scheme_details);
        cv_floating_pay = findViewById(R.id.cv_floating_pay);
        ll_current_wgt_layout = findViewById(R.id.ll_current_wgt_layout);
        loadingDialog = new LoadingDialog(SchemeDetailActivity.this);
        payments = new ArrayList<>();

        tv_active_scheme_name = findViewById(R.id.tv_active_scheme_name);
        tv_scheme_detail_id = findViewById(R.id.tv_scheme_detail_id);
        tv_active_scheme_due_amount = findViewById(R.id.tv_active_scheme_due_amount);
        tv_active_scheme_start_date = findViewById(R.id.tv_active_scheme_start_date);
        tv_active_scheme_close_date = findViewById(R.id.tv_active_scheme_close_date);
        tv_active_scheme_total_paid = findViewById(R.id.tv_active_scheme_total_paid);
        tv_active_scheme_pending_installments = findViewById(R.id.tv_active_scheme_pending_installments);
        tv_active_scheme_price = findViewById(R.id.tv_active_scheme_price);
        tv_active_scheme_gold_weight = findViewById(R.id.tv_active_scheme_gold_weight);
        tv_pending_installments_label = findViewById(R.id.tv_pending_installments_label);
        li_terms_and_condition = findViewById(R.id.li_terms_and_condition);

        iv_scheme_detail_back.setOnClickListener(new SchemeBackListener(this));
        cv_floating_pay.setOnClickListener(new SchemePayListener(this));
        li_terms_and_condition.setOnClickListener(new SchemeTermsListener(this));
        // false keeps normal rather than reversed order.
        rv_scheme_details.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is handed payments itself, which the ledger handlers later clear and refill
        // in place.
        adapter = new SchemeDetailsAdapter(SchemeDetailActivity.this, payments);
        rv_scheme_details.setAdapter(adapter);

        // This checks "-AK" with the dash, while onSuccess picks the ledger on "AK" without it. So
        // a scheme number with "AK" but no dash loads the akshayaNidhi ledger yet hides this
        // layout.
        if(getScheme.contains("-AK")) {
            ll_current_wgt_layout.setVisibility(View.VISIBLE);
        } else {
            ll_current_wgt_layout.setVisibility(View.GONE);
        }

        Context context = getApplicationContext();
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connMgr);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        NetworkInfo netWorkInfo = null;
        // Check for network connections
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // This second call only repeats the first lookup. A request is made only when the
            // first check found a connected network.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                netWorkInfo = connectivityManager.getActiveNetworkInfo();
            }
        }

        if (netWorkInfo != null) {

            loadingDialog.message = "Fetching Schemes Details";
            if (loadingDialog.isShowing()) {
                loadingDialog.titleView.setText("Fetching Schemes Details");
            }
            loadingDialog.setCancelable(false);
            ApiRequest apiRequest = AppUtils.createRequest(loadingDialog);
            apiRequest.url = MyApplication.baseUrl + "p_user_schemeDetail.php";
            apiRequest.tag = "SchemesDetailTag";
            apiRequest.keys = ApiKeys.schemeIdKeys;
            // Three values paired by position with schemeIdKeys: the fixed first value, then the
            // customer id and the scheme number from the intent.
            apiRequest.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", getCusID, getScheme};
            apiRequest.callback = this;
            if (apiRequest.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            // These checks throw before anything is sent if the request is incomplete or the two
            // arrays differ in length.
            if (apiRequest.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (apiRequest.values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (apiRequest.keys.length != apiRequest.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The RequestManager is not kept. The reply comes back through onSuccess or
            // onFailure, with this tag as its tag argument.
            new RequestManager(this, apiRequest, null);

        } else {
            // "CollectionHomeNoInternet" matches no case in onPositive, so OK only closes the
            // dialog and the screen stays empty.
            showMessageDialog("", "No internet connection", "OK", "", "CollectionHomeNoInternet");
        }
    }

    /**
     * Android calls this after onCreate, so these saved values overwrite the ones just read from
     * the intent, after the detail request has already used the intent values. joinId,
     * totalPayableAmount, goldRate and the fetched fields are not restored and keep what onCreate
     * set.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        getIntentFlag = savedInstanceState.getString("intentFlag");
        getCusID = savedInstanceState.getString("cusID");
        getScheme = savedInstanceState.getString("schemeNo");
        fromHome = savedInstanceState.getString("FromHome");
        subID = savedInstanceState.getString("subID");
        MerchantCode = savedInstanceState.getString("MerchantCode");
        SchemeMode = savedInstanceState.getString("SchemeMode");
        SchemeGroupCode = savedInstanceState.getString("SchemeGroupCode");
        LastPaidDate = savedInstanceState.getString("LastPaidDate");
        ConvWt = savedInstanceState.getString("ConvWt");
        oneTimePayAmt = savedInstanceState.getString("oneTimePayAmt");
        getInst = fromHome.equals("Yes") ? savedInstanceState.getString("noOfInst") :
                "";
    }

    /**
     * Saves the intent-derived fields under the same keys onCreate reads from the intent. noOfInst
     * is stored only when fromHome is "Yes"; otherwise getInst is reset to empty and nothing is
     * stored for it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("intentFlag", getIntentFlag);
        outState.putString("cusID", getCusID);
        outState.putString("schemeNo", getScheme);
        outState.putString("FromHome", fromHome);
        outState.putString("subID", subID);
        outState.putString("MerchantCode", MerchantCode);
        outState.putString("SchemeMode", SchemeMode);
        outState.putString("SchemeGroupCode", SchemeGroupCode);
        outState.putString("LastPaidDate", LastPaidDate);
        outState.putString("ConvWt", ConvWt);
        outState.putString("oneTimePayAmt", oneTimePayAmt);
        if(fromHome.equals("Yes")) {
            outState.putString("noOfInst", getInst);
        } else {
            getInst = "";
        }
    }

    /**
     * positiveClickData comes back to onPositive and selects the action. The dialog
     * can't be cancelled, so one of its buttons must be pressed.
     */
    public final void showMessageDialog(String title, String message, String positiveText, String negativeText, String positiveClickData) {

        // Builds a new builder and AlertParams on each call. This activity is set as the listener,
        // so the buttons report back to onPositive and onNegative here.
        AlertDialogManager.AlertDialogBuilder messageDialog = new AlertDialogManager.AlertDialogBuilder();

        messageDialog.activity = SchemeDetailActivity.this;
        messageDialog.params = new AlertParams();
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setPositiveText(positiveText);
        messageDialog.setNegativeText(negativeText);
        messageDialog.setPositiveData(positiveClickData);
        messageDialog.setListener(SchemeDetailActivity.this);
        messageDialog.setCancelable(false);
        messageDialog.create();
    }

    /**
     * A stored failedRequest takes priority over positiveClickData, so the retry path never
     * finishes the activity. Otherwise the three no-data values finish it, and any other value,
     * such as the no-internet dialog's, does nothing.
     */
    @Override
    public void onPositive(Object positiveButtonClickData, Object negativeButtonClickData) {
        // While a failure dialog shows, its "Try Again" sends the failed request again.
        if (failedRequest != null) {
            // failedRequest is cleared before the resend so a second failure can store a fresh
            // copy. The loading dialog is shown here because onFailure dismissed it.
            ApiRequest retry = failedRequest;
            failedRequest = null;
            loadingDialog.show();
            new RequestManager(this, retry, null);
            return;
        }
        switch (String.valueOf(positiveButtonClickData)){
            case "Details":
                finish();
                break;

            case "Gold":
                finish();
                break;

            case "Akshaya":
                finish();
                break;
        }
    }

    /**
     * Clears any stored retry, so a later positive press follows its positiveClickData. Only
     * "Details" finishes the activity; Cancel on a ledger failure leaves the detail summary on
     * screen.
     */
    @Override
    public void onNegative(Object positiveButtonClickData, Object negativeButtonClickData) {
        failedRequest = null;
        switch (String.valueOf(positiveButtonClickData)) {
            case "Details":
                finish();
                break;
        }
    }

    /**
     * Null or empty becomes "0"; any other string must parse as a double, or NumberFormatException
     * is thrown. The result has two decimals and the default locale's grouping, so "12345.5" shows
     * as "12,345.50" in an English locale.
     */
    public String formatAmount(String value){
        if(value==null || value.equals("")){
            value = "0";
        }
        return String.format("%,.2f",Double.parseDouble(value));
    }

}
