/*
 * Shows a confirmation screen for one scheme installment, filled from intent extras, and lets the
 * user adjust the amount before paying. onCreate copies the extras into public fields, fills the
 * views and, when a gold rate is present, shows the weight the amount buys; the attached listeners
 * are given this activity and its public fields and views. startPayment forwards the confirmed
 * amount and the scheme fields to PaymentActivity. The fields are saved and restored across
 * recreation under the same names they were read from as extras.
 */
package com.example.regaljewellers.CollectionModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.collection.listeners.AmountTextWatcher;
import app.collection.listeners.ConfirmBackClickListener;
import app.collection.listeners.ConfirmPaymentClickListener;
import app.ui.dialog.AlertDialogManager;

import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.regaljewellers.R;

public class ConfirmPaymentActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener{
    public String intentFlag;
    public String joinId;
    public String cusId;
    public String goldRate;
    public String oneTimePay;
    public String dueAmount;
    public String schemeNo;
    public String totalPayableAmount;
    public String  schemeName;
    public String payAmount ;
    public String goldWeight, subId, merchantCode, schemeMode, schemeGroupCode, lastPaidDate, convWeight;

    public ImageView backIcon;
    public Button proceedButton;
    public TextView schemeDetailId, schemeDetailName, schemeDetailTotalAmt, goldRateView,  installmentAmtView, weightView, goldRateLabel, weightLabel;
    public EditText payAmountInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment);
        // The screen cannot start without an "intentFlag" extra; its absence crashes with a
        // RuntimeException rather than showing empty data.
        if (!getIntent().hasExtra("intentFlag")) {
            throw new RuntimeException("No intentFlag has been send via intent");
        }
        intentFlag = getIntent().getStringExtra("intentFlag");
        cusId = getIntent().getStringExtra("cusID");
        goldRate = getIntent().getStringExtra("goldRate");
        joinId = getIntent().getStringExtra("joinID");
        schemeName = getIntent().getStringExtra("schemeName");
        schemeNo = getIntent().getStringExtra("schemeNo");

        totalPayableAmount = getIntent().getStringExtra("totalPayableAmount");
        oneTimePay = getIntent().getStringExtra("oneTimePay");

        dueAmount = getIntent().getStringExtra("dueAmount");
        payAmount = getIntent().getStringExtra("payAmount");

        subId = getIntent().getStringExtra("subID");
        merchantCode = getIntent().getStringExtra("MerchantCode");
        schemeMode = getIntent().getStringExtra("SchemeMode");
        schemeGroupCode = getIntent().getStringExtra("SchemeGroupCode");
        lastPaidDate = getIntent().getStringExtra("LastPaidDate");
        convWeight = getIntent().getStringExtra("ConvWt");

        backIcon = (ImageView) findViewById(R.id.iv_cp_back);
        proceedButton = (Button) findViewById(R.id.btn_cp_proceed);

        schemeDetailId = (TextView) findViewById(R.id.tv_scheme_detail_id);
        schemeDetailName = (TextView) findViewById(R.id.tv_scheme_detail_name);
        schemeDetailTotalAmt = (TextView) findViewById(R.id.tv_scheme_detail_total_amt);
        payAmountInput = (EditText) findViewById(R.id.et_confirm_pay_amt);

        payAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        goldRateView = (TextView) findViewById(R.id.tv_confirm_gold_rate);
        weightView = (TextView) findViewById(R.id.tv_confirm_weight);
        installmentAmtView = (TextView) findViewById(R.id.tv_confirm_instal_amt);

        goldRateLabel = (TextView) findViewById(R.id.label_confirm_gold_rate);
        weightLabel = (TextView) findViewById(R.id.label_confirm_weight);
        // totalPayableAmount must be a numeric string, as formatAmount parses it; a null or
        // non-numeric value throws here.
        schemeDetailTotalAmt.setText(getResources().getText(R.string.rupee_string) + " " + formatAmount(totalPayableAmount));
        schemeDetailName.setText(schemeName);
        schemeDetailId.setText(schemeNo);
        // The field starts at the amount passed in; the AmountTextWatcher is only added at the end
        // of onCreate, so this initial text is set before it listens.
        payAmountInput.setText(payAmount);

        // A scheme number containing "RG" locks the amount to the one passed in, while any other
        // scheme lets the user edit it; schemeNo must be non-null here.
        if(schemeNo.contains("RG")){
            payAmountInput.setEnabled(false);
        }else {
            payAmountInput.setEnabled(true);
        }

        installmentAmtView.setText(getResources().getText(R.string.rupee_string) + " " + formatAmount(oneTimePay));
        // An empty or missing gold rate hides all four gold views, and the else branch stores "0"
        // for both rate and weight so startPayment forwards "0" instead of null.
        if(goldRate != null && goldRate.length() > 0 ) {
            // Show gold rate and the weight the pay amount buys
            weightLabel.setVisibility(View.VISIBLE);
            goldRateView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.VISIBLE);
            goldRateLabel.setVisibility(View.VISIBLE);
            goldRateView.setText(getResources().getText(R.string.rupee_string) + " " + formatAmount(goldRate));
            // Weight is amount divided by rate, with the amount taken from the field text just
            // set; that text must parse as a number or Float.valueOf throws. Example: amount
            // "5000" and rate "6000" give 0.8333.
            float w = Float.valueOf(payAmountInput.getText().toString()) / Float.valueOf(goldRate);
            // Rounds to two decimals by scaling by 100, rounding and dividing back: 0.8333 becomes
            // 83.33, rounds to 83 and shows as 0.83. goldWeight holds the same string for
            // startPayment.
            weightView.setText(String.valueOf((float)Math.round(w * 100)/100));
            goldWeight = String.valueOf((float) Math.round(w * 100) / 100);

        }else {

            weightLabel.setText("");
            goldWeight = "0";
            goldRate = "0";
            goldRateView.setText("");
            weightView.setText("");
            goldRateLabel.setText("");
            weightLabel.setVisibility(View.GONE);
            goldRateView.setVisibility(View.GONE);
            weightView.setVisibility(View.GONE);
            goldRateLabel.setVisibility(View.GONE);
        }
        backIcon.setOnClickListener(new ConfirmBackClickListener(this));
        proceedButton.setOnClickListener(new ConfirmPaymentClickListener(this));
        payAmountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    /**
     * Parses the text as a double and formats it with grouping separators and exactly two decimals
     * in the default locale, so "12345.6" becomes "12,345.60" in an English locale. Null or
     * non-numeric text throws.
     */
    public String formatAmount(String amountInFormat){
        Double amount =  Double.parseDouble(amountInFormat);
        return String.format("%,.2f", amount);
    }

    @Override
    public void onPositive(Object tag,Object data) {

    }

    @Override
    public void onNegative(Object tag, Object data) {

    }

    /**
     * Builds the PaymentActivity intent from the activity's current state. The amount is read from
     * the input field and trimmed, so edits made on this screen are sent rather than the original
     * payAmount extra; "dueAmount" carries oneTimePay, and "intentFlag" is always "after".
     */
    public static void startPayment(ConfirmPaymentActivity activity){
        Intent paymentIntent = new Intent(activity, PaymentActivity.class);
        paymentIntent.putExtra("intentFlag", "after");
        paymentIntent.putExtra("payAmount", activity.payAmountInput.getText().toString().trim());
        paymentIntent.putExtra("cusID", activity.cusId);
        paymentIntent.putExtra("joinID", activity.joinId);
        paymentIntent.putExtra("schemeNo", activity.schemeNo);
        paymentIntent.putExtra("schemeName",  activity.schemeName);
        paymentIntent.putExtra("dueAmount", activity.oneTimePay);
        paymentIntent.putExtra("goldRate", activity.goldRate);
        paymentIntent.putExtra("goldWgt", activity.goldWeight);
        paymentIntent.putExtra("subID", activity.subId);
        paymentIntent.putExtra("MerchantCode", activity.merchantCode);
        activity.startActivity(paymentIntent);
    }

    /**
     * Runs after onCreate, so the views keep what onCreate set from the intent and the restored
     * fields only matter to later reads such as startPayment. Most values come from the saved
     * bundle, while the last four are read again from the intent.
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        intentFlag = savedInstanceState.getString("intentFlag");
        joinId = savedInstanceState.getString("joinID");
        cusId = savedInstanceState.getString("cusID");
        goldRate = savedInstanceState.getString("goldRate");
        oneTimePay = savedInstanceState.getString("oneTimePay");
        dueAmount = savedInstanceState.getString("dueAmount");
        totalPayableAmount = savedInstanceState.getString("totalPayableAmount");
        schemeNo = savedInstanceState.getString("schemeNo");
        schemeName = savedInstanceState.getString("schemeName");

        payAmount = savedInstanceState.getString("payAmount");
        subId = savedInstanceState.getString("subID");
        merchantCode= savedInstanceState.getString("MerchantCode");
        schemeMode = getIntent().getStringExtra("SchemeMode");
        schemeGroupCode = getIntent().getStringExtra("SchemeGroupCode");
        lastPaidDate = getIntent().getStringExtra("LastPaidDate");
        convWeight = getIntent().getStringExtra("ConvWt");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("intentFlag",intentFlag);
        outState.putString("cusID",cusId);
        outState.putString("goldRate", goldRate);
        outState.putString("joinID",joinId);
        outState.putString("dueAmount",dueAmount);
        outState.putString("oneTimePay",oneTimePay);
        outState.putString("schemeName",schemeName);
        outState.putString("schemeNo",schemeNo);
        outState.putString("totalPayableAmount",totalPayableAmount);
        outState.putString("payAmount",payAmount);
        outState.putString("subID",subId);
        outState.putString("MerchantCode",merchantCode);
        outState.putString("SchemeMode",schemeMode);
        outState.putString("SchemeGroupCode",schemeGroupCode);
        outState.putString("LastPaidDate", lastPaidDate);
        outState.putString("ConvWt", convWeight);
    }
}
