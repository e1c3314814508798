/*
 * Lets a customer choose and join a savings scheme, then hands the joined scheme to
 * PaymentActivity. onCreate checks the network, requests the branch's schemes and wires the close,
 * scheme-selection, agree, confirm and terms listeners, each built with this activity. Server
 * replies arrive in onSuccess or onFailure and are routed by request tag: "SelBranchSchemes" fills
 * the scheme spinner, "selTenure" shows the tenure amount, and "insSchemeExistingCus" shows the
 * server's refusal or opens PaymentActivity. The join request itself is sent from onPositive.
 * Every reply branch dismisses the shared progressDialog if it is showing.
 */
package com.example.regaljewellers.CollectionModule;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.session.SessionStore;

import app.util.AppUtils;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.spinner.SpinnerAdapter;
import app.spinner.SpinnerItem;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;
import app.collection.listeners.CloseClickListener;
import app.collection.listeners.TenureSelectedListener;
import app.collection.listeners.AgreeCheckListener;
import app.collection.listeners.SubmitSchemeClickListener;
import app.collection.listeners.TermsClickListener;

import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The activity is its own dialog-button listener and its own network-result callback, so dialogs
 * and requests started here report back to the methods below.
 */
public class AddNewSchemeActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener,
        RequestManager.ResultCallback {


    /**
     * Views are public fields, and each listener object receives this activity as its only
     * constructor argument.
     */
    public TextView totalAmountText, tenureAmountText, instalmentAmountText;
    public TextView termsText, goldPlanText, confirmButton;
    public ImageView paymentsBackImage, checkImage;

    public EditText instalmentAmountInput;

    /**
     * schemeList backs schemeAdapter, so a spinner position is also an index into schemeList,
     * which onPositive relies on to read the chosen scheme id.
     */
    public Spinner schemeSpinner;
    public SpinnerAdapter schemeAdapter;
    public ArrayList<SpinnerItem> schemeList;

    public int agreeState = 0;

    /**
     * One loading dialog is shared by every request: it is handed to AppUtils.createRequest, and
     * each result branch dismisses it only if it is still showing.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_scheme);

        new KeyboardDismisser(AddNewSchemeActivity.this,
                findViewById(R.id.rel_add_new_scheme_parent));

        // Set to "0" here and in onDestroy. It is set to the joined customer's id only just before
        // PaymentActivity is started.
        SessionStore.setTempCustomerId("0");

        totalAmountText = findViewById(R.id.tv_scheme_total_amount);
        tenureAmountText = findViewById(R.id.tv_scheme_tenure_amount);
        instalmentAmountText = findViewById(R.id.tv_scheme_Instalment_amount);
        termsText = findViewById(R.id.tv_terms_conditions);
        instalmentAmountInput=findViewById(R.id.et_inst_amt);
        goldPlanText = findViewById(R.id.tv_regal_gold);
        paymentsBackImage = findViewById(R.id.iv_payments_back);
        checkImage = findViewById(R.id.iv_check);
        confirmButton = findViewById(R.id.tv_otp_button);
        schemeSpinner = findViewById(R.id.sp_scheme);
        schemeList = new ArrayList<>();
        this.progressDialog = new LoadingDialog(this);

        // Confirm starts disabled and uses the grey button drawable; the two-argument getDrawable
        // is given a null theme.
        confirmButton.setEnabled(false);
        confirmButton.setBackground(getResources().getDrawable(R.drawable.button_get_otp_grey,null));

        // A request goes out only if two lookups both succeed: the active network must report
        // isConnected, and a second getActiveNetworkInfo call through the application context must
        // return non-null. If either fails, isConnected ends false and the alert below is shown.
        boolean isConnected = false;
        Context context = getApplicationContext();
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
            NetworkInfo activeNetwork = null;
            if (isConnected && (connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) != null) {
                activeNetwork = connectivityManager.getActiveNetworkInfo();
            }
            if (activeNetwork != null) {

                progressDialog.setCancelable(false);
                ApiRequest apiRequest = AppUtils.createRequest(progressDialog);

                // The URL is MyApplication.baseUrl joined with the scheme-list endpoint name by
                // AppUtils.buildUrl.
                apiRequest.url = (AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl,
                        "p_user_SelBranchSchemes.php"));
                apiRequest.keys = ApiKeys.branchSchemesRequestKeys;
                // A single fixed constant is the only value, so ApiKeys.branchSchemesRequestKeys
                // must hold exactly one key or the length check below throws.
                apiRequest.values = new String[]{"R9WM1wN2ZDM5zZw+NQ=="};
                apiRequest.tag = "SelBranchSchemes";

                apiRequest.callback = this;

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
                // The request is handed to RequestManager with this activity as context; callback
                // was set to this, and the reply is matched by its "SelBranchSchemes" tag in
                // onSuccess or onFailure.
                new RequestManager(this, apiRequest, null);
            } else {
                isConnected = false;
            }
        }
        // Reached when the first lookup finds no connected network or the second lookup returns
        // null.
        if (!isConnected) {
            showMessageDialog("Alert", "No internet connection", "Ok",
                    "", "");
        }

        /**
         * scheme close button listener / method / event click
         */
        paymentsBackImage.setOnClickListener(new CloseClickListener(AddNewSchemeActivity.this));

        /**
         * scheme spinner listener / method / item selected
         */
        schemeSpinner.setOnItemSelectedListener(new TenureSelectedListener(AddNewSchemeActivity.this));

        /**
         * scheme agree button listener / method / event click
         */
        checkImage.setOnClickListener(new AgreeCheckListener(AddNewSchemeActivity.this));

        /**
         * scheme confirm button listener / method / event click
         */
        confirmButton.setOnClickListener(new SubmitSchemeClickListener(AddNewSchemeActivity.this));

        /**
         * scheme text Term and condition listener / method / event click
         */
        termsText.setOnClickListener(new TermsClickListener(AddNewSchemeActivity.this));

    }

    /**
     * Showing message dialog box
     *
     * @param title         title of dialog
     * @param message       actual message
     * @param positiveText  positive button text
     * @param negativeText  negative button text
     * @param positiveValue positive value send back to caller
     */
    public final void showMessageDialog(String title, String message, String positiveText,
                                   String negativeText, String positiveValue) {
        // Each call builds a fresh builder with new AlertParams. setCancelable(false) means the
        // dialog can only be closed with a button, and setListener(this) sends that press to
        // onPositive or onNegative here. Every caller in this activity passes an empty negative
        // text.
        AlertDialogManager.AlertDialogBuilder
                alertDialogBuilder = new AlertDialogManager.AlertDialogBuilder();
        alertDialogBuilder.activity = AddNewSchemeActivity.this;
        alertDialogBuilder.params = new AlertParams();
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveText(positiveText);
        alertDialogBuilder.setNegativeText(negativeText);
        alertDialogBuilder.setPositiveData(positiveValue);
        alertDialogBuilder.setListener(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create();
    }

    /**
     * Routes by exact tag string; an unknown tag is ignored. A reply containing "NoData" anywhere
     * is treated as an empty result.
     */
    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object tag, Object optional, String url) {
        if ("SelBranchSchemes".equals(tag)) {
            if (response.contains("NoData")) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                // The list is cleared and a new adapter set, so the spinner shows only the
                // "Select" placeholder with id "0" and its selection returns to that entry.
                this.schemeList.clear();
                SpinnerItem schemeItem = new SpinnerItem();
                schemeItem.name = "Select";
                schemeItem.id = "0";
                this.schemeList.add(schemeItem);
                this.schemeAdapter = new SpinnerAdapter(this, this.schemeList);
                this.schemeSpinner.setAdapter(this.schemeAdapter);
                this.totalAmountText.setText("");
                this.tenureAmountText.setText("");
                this.instalmentAmountText.setText("");

            } else {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                // parseJsonArray returns one row per element of the reply's "result" array, with
                // columns in the order of ApiKeys.schemeInfoKeys. Column 0 is used as the scheme
                // id and column 1 as its name.
                String schemeReceivedValues[][] = RequestManager.parseJsonArray(response,
                        ApiKeys.schemeInfoKeys, "result");
                this.schemeList.clear();
                // The placeholder is inserted first. For example, two returned schemes give a list
                // of three, with the schemes at positions 1 and 2.
                SpinnerItem selectSchemeItem = new SpinnerItem();
                selectSchemeItem.name = "Select";
                selectSchemeItem.id = "0";
                this.schemeList.add(selectSchemeItem);
                for (int i = 0; i < schemeReceivedValues.length; i++) {
                    SpinnerItem schemeItem = new SpinnerItem();
                    schemeItem.id = schemeReceivedValues[i][0];
                    schemeItem.name = schemeReceivedValues[i][1];
                    this.schemeList.add(schemeItem);
                }
                this.schemeAdapter = new SpinnerAdapter(this, this.schemeList);
                this.schemeSpinner.setAdapter(this.schemeAdapter);
                // The amounts are cleared because the freshly set adapter puts the selection back
                // on the placeholder.
                this.totalAmountText.setText("");
                this.tenureAmountText.setText("");
                this.instalmentAmountText.setText("");
            }
        }
        else if ("selTenure".equals(tag)) {
            // Tenure reply: "NoData" clears both amount texts.
            if (response.contains("NoData")) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                totalAmountText.setText("");
                tenureAmountText.setText("");

            } else {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                String tenureReceivedValues[][] = RequestManager.parseJsonArray(response,
                        ApiKeys.tenureKeys, "result");
                totalAmountText.setText("");
                // Only row 0, column 0 of the parsed tenure rows is shown, and the total amount is
                // left blank.
                tenureAmountText.setText(tenureReceivedValues[0][0]);
            }
            // The instalment hint is set after either tenure outcome.
            instalmentAmountText.setText("Multiples of 1000");
        }
        //scheme confirmation
        else if ("insSchemeExistingCus".equals(tag)) {
            // Join reply: "NoData" gives a generic alert with no follow-up action.
            if (response.contains("NoData")) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                showMessageDialog("Alert", "Something went wrong. Please try later",
                        "Ok", "", "");
            } else {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                String payTransValues[][] = RequestManager.parseJsonArray(response,
                        ApiKeys.joinedSchemeKeys, "result");
                // Column 0 equal to "0" means the join was refused, and columns 1 and 2 of the
                // reply are shown as the alert's title and message.
                if (payTransValues[0][0].equals("0")) {
                    showMessageDialog(payTransValues[0][1],
                            payTransValues[0][2], "Ok",
                            "", "");
                } else {
                    // Columns of ApiKeys.joinedSchemeKeys map to extras: 3 customer id, 4 gold
                    // rate, 5 sub id, 6 scheme number, 7 join id, 8 merchant code, 9 amount and 10
                    // scheme name. Column 9 is used for both payAmount and dueAmount, and gold
                    // weight is fixed at "0".
                    Intent intent=new Intent(this, PaymentActivity.class);
                    intent.putExtra("intentFlag", "intentFlag");
                    intent.putExtra("payAmount", payTransValues[0][9]);
                    intent.putExtra("cusID", payTransValues[0][3]);
                    intent.putExtra("joinID", payTransValues[0][7]);
                    intent.putExtra("schemeNo", payTransValues[0][6]);
                    intent.putExtra("schemeName", payTransValues[0][10]);
                    intent.putExtra("dueAmount", payTransValues[0][9]);
                    intent.putExtra("goldRate", payTransValues[0][4]);
                    intent.putExtra("goldWgt", "0");
                    intent.putExtra("subID", payTransValues[0][5]);
                    intent.putExtra("MerchantCode", payTransValues[0][8]);
                    // The joined customer's id is stored before the payment screen starts;
                    // onDestroy sets it back to "0".
                    SessionStore.setTempCustomerId(payTransValues[0][3]);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Only a source whose String.valueOf is "proceed" sends the join request. String.valueOf turns
     * null into "null", so a null source is ignored instead of throwing.
     */
    @Override
    public void onPositive(Object source, Object negativeData) {
        if (String.valueOf(source).equals("proceed")) {

            boolean isConnected = false;
            Context context = getApplicationContext();
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
                NetworkInfo activeNetwork = null;
                if (isConnected && (connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) != null) {
                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                }
                if (activeNetwork != null) {

                    progressDialog.setCancelable(false);
                    ApiRequest apiRequest = AppUtils.createRequest(progressDialog);

                    // The six values must follow the order of ApiKeys.schemeJoinKeys: mobile
                    // number, the selected scheme's id ("0" when the placeholder is chosen), the
                    // typed instalment amount, the stored branch id, the stored temp_cus_id and
                    // the fixed constant. Missing preference entries are sent as empty strings.
                    apiRequest.url = (AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl, "p_user_InsSchemeExistingCustomer.php"));
                    apiRequest.keys = ApiKeys.schemeJoinKeys;
                    apiRequest.values = new String[] {
                            SessionStore.getMobileNumber(),
                            schemeList.get(schemeSpinner.getSelectedItemPosition()).id,
                            AppUtils.getText(instalmentAmountInput),
                            SessionStore.prefs.getString("branchid",""),
                            SessionStore.prefs.getString("temp_cus_id",""),
                            "R9WM1wN2ZDM5zZw+NQ=="};
                    // This tag routes the reply to the join branch of onSuccess or onFailure.
                    apiRequest.tag = "insSchemeExistingCus";

                    apiRequest.callback = this;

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
                    isConnected = false;
                }
            }
            if (!isConnected) {
                showMessageDialog("Alert", "No internet connection", "Ok",
                        "", "");
            }
        }
    }

    /**
     * Negative presses are ignored.
     */
    @Override
    public void onNegative(Object source, Object negative) {
    }

    /**
     * Failures mirror the empty-result handling of onSuccess for the scheme-list and tenure tags.
     * A failed join shows the raw response text as the alert message.
     */
    @Override
    public void onFailure(String response, String[] keys, String[] values, Object tag, Object optional, String url) {

        // The spinner is reset to the lone placeholder so a later selection cannot index stale
        // schemes.
        if ("SelBranchSchemes".equals(tag)) {
            this.schemeList.clear();
            SpinnerItem schemeItem = new SpinnerItem();
            schemeItem.name = "Select";
            schemeItem.id = "0";
            this.schemeList.add(schemeItem);
            this.schemeAdapter = new SpinnerAdapter(this, this.schemeList);
            schemeSpinner.setAdapter(this.schemeAdapter);
            this.totalAmountText.setText("");
            this.tenureAmountText.setText("");
            this.instalmentAmountText.setText("");
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        else if ("selTenure".equals(tag)) {
            totalAmountText.setText("");
            tenureAmountText.setText("");
            instalmentAmountText.setText("Multiples of 1000");
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        else if ("insSchemeExistingCus".equals(tag)) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            showMessageDialog("Alert", response, "Ok", "", "");
        }
    }

    /**
     * The temporary customer id is reset to "0" whenever this screen is destroyed, including after
     * PaymentActivity has been opened from it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionStore.setTempCustomerId("0");
    }
}
