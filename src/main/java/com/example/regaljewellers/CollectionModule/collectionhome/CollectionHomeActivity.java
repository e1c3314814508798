/*
 * Shows a signed-in customer's schemes as a horizontal, snapping list of cards. It loads the
 * selected scheme's detail, the latest gold rate and the notification count, and opens the payment
 * screen. onCreate fills the header from SessionStore and requests the scheme list. The
 * scheme-list response selects the first scheme and requests its detail. onResume requests the
 * gold rate, and that response then requests the notification count. Every request is sent through
 * RequestManager with this activity as callback, and onSuccess and onFailure route each response
 * by its tag string. The selected scheme lives in shared fields that the list response and
 * onSchemeSelected write and openConfirmPayment reads.
 */
package com.example.regaljewellers.CollectionModule.collectionhome;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import app.session.SessionStore;

import app.collection.listeners.CardMenuDialogFragment;
import app.collection.activescheme.ActiveSchemesAdapter;
import app.collection.activescheme.ActiveSchemeListener;
import app.collection.activescheme.HomeAddSchemeListener;
import app.collection.activescheme.HomeDialogOpenListener;
import app.collection.activescheme.HomePayClickListener;
import app.collection.activescheme.HomeNotificationListener;
import app.collection.activescheme.HomeEmptyClickListener;
import app.collection.activescheme.HomeSchemeDetailListener;
import app.collection.activescheme.HomeLayoutListener;
import app.collection.activescheme.model.CollectionHomeModel;
import app.collection.activescheme.model.GoldRateModel;
import app.collection.activescheme.model.SchemeDetailsModel;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.LoginOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.ConfirmPaymentActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/**
 * Acts as the callback for the card menu dialog, every RequestManager response, alert dialog
 * buttons and scheme-card selection, so all of those events return to this one instance.
 */
public class CollectionHomeActivity
        extends AppCompatActivity
        implements
        CardMenuDialogFragment.MenuListener,
        RequestManager.ResultCallback,
        AlertDialogManager.AlertButtonListener,
        ActiveSchemeListener {

    public ImageView notificationIcon, homeIcon, menuIcon;
    public int menuIconX, menuIconY;
    public LinearLayout viewDetailsLayout;
    public Button payButton;
    public LinearLayoutManager schemesLayoutManager;
    public TextView lastDateText, lastTimeText, lastPriceText, lastPriceTwoText, lastQuantityText, customerNameText, customerNumberText, customerLetterText, activeSchemeDueAmountText, activeSchemeDueDateText, activeSchemeInstalmentText, notificationCountText;
    public CardView addSchemeCard;
    public EditText payableAmountField;
    /**
     * customerId is set from SessionStore in setUserDetails, and every request reads it. The other
     * fields describe the selected scheme. They are copied together from one CollectionHomeModel,
     * in the list response and in onSchemeSelected, and openConfirmPayment reads them.
     */
    public String customerId, schemeName, schemeNo, joinId, subscriptionId, merchantCode, totalPayableAmount;
    public ActiveSchemesAdapter schemesAdapter;
    public LoadingDialog progressDialog;
    /**
     * The adapter is given this same list object. In this class the list is only assigned in
     * onCreate and is then cleared and refilled in place, so notifyDataSetChanged is enough to
     * refresh the cards.
     */
    public ArrayList<CollectionHomeModel> schemes;
    public CardMenuDialogFragment menuDialog;
    public ProgressBar schemesProgressBar;
    public RecyclerView schemesList;
    /**
     * True from onCreate until the first scheme-detail response. While it is true,
     * fetchSchemeDetail shows the blocking LoadingDialog instead of the inline progress bar. Being
     * a Boolean, it is unboxed at each if check.
     */
    public Boolean initialLoad;
    /**
     * Filled from the gold-rate response. Its goldRate value is passed to the payment screen only
     * when the scheme's convWt is "1".
     */
    public GoldRateModel goldRate;
    /**
     * A single instance that each detail response overwrites, so it holds the most recently loaded
     * scheme.
     */
    public SchemeDetailsModel schemeDetail;

    /**
     * Starts ConfirmPaymentActivity from state that earlier responses left behind. schemes must
     * contain schemeNo, and schemeDetail must hold that scheme's detail, since convWt is
     * dereferenced. dueAmount and oneTimePay both carry the list entry's installAmount, while
     * payAmount is the text the user typed, trimmed.
     */
    public static void openConfirmPayment(CollectionHomeActivity activity) {
        Intent confirmPay = new Intent(activity, ConfirmPaymentActivity.class);
        confirmPay.putExtra("intentFlag", "after");
        confirmPay.putExtra("joinID", activity.joinId);
        confirmPay.putExtra("cusID", activity.customerId);
        confirmPay.putExtra("dueAmount", activity.schemes.get(activity.findSchemeIndex(activity.schemeNo)).installAmount);
        confirmPay.putExtra("payAmount", activity.payableAmountField.getText().toString().trim());
        confirmPay.putExtra("oneTimePay", activity.schemes.get(activity.findSchemeIndex(activity.schemeNo)).installAmount);
        confirmPay.putExtra("schemeNo", activity.schemeNo);
        confirmPay.putExtra("schemeName", activity.schemeName);
        confirmPay.putExtra("totalPayableAmount", activity.totalPayableAmount);
        confirmPay.putExtra("subID", activity.subscriptionId);
        confirmPay.putExtra("MerchantCode", activity.merchantCode);
        confirmPay.putExtra("SchemeMode", activity.schemeDetail.schemeMode);
        confirmPay.putExtra("SchemeGroupCode", activity.schemeDetail.schemeGroupCode);
        confirmPay.putExtra("LastPaidDate", activity.schemeDetail.lastPaidDate);
        confirmPay.putExtra("ConvWt", activity.schemeDetail.convWt);
        // The gold rate is sent only for schemes whose convWt equals "1". For example, convWt "0"
        // sends goldRate as an empty string, and the extra is still present.
        String goldRate = "";
        if (activity.schemeDetail.convWt.equals("1")) {
            goldRate = activity.goldRate.goldRate;
        }
        confirmPay.putExtra("goldRate", goldRate);
        activity.startActivity(confirmPay);
    }

    /**
     * Requests the detail of one scheme under tag SchemesDetailTag, and the result returns to
     * onSuccess or onFailure. Callers set the selected-scheme fields first, because the response
     * handler reads the schemeNo field rather than this argument.
     */
    public final void fetchSchemeDetail(String schemeNo) {
        Context applicationContext = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Throws NullPointerException at once if the system returns no connectivity service.
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo activeNetwork = null;
        // activeNetwork stays null unless the active network reports connected, so a network that
        // is still connecting counts as offline and nothing is sent.
        if (networkInfo != null && networkInfo.isConnected()) {
            ConnectivityManager activeManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (activeManager != null) {
                activeNetwork = activeManager.getActiveNetworkInfo();
            }
        }
        if (activeNetwork == null) {
            showMessageDialog("", "No internet connection", "OK", "", "CollectionHomeNoInternet");
        } else {
            //Initial Data Load - Show Progress LoadingDialog
            if (initialLoad) {
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                showProgress(Boolean.TRUE);
            }

            ApiRequest request = new ApiRequest();
            request.url = MyApplication.baseUrl + "p_user_schemeDetail.php";
            request.tag = "SchemesDetailTag";
            // Keys and values are paired by position, so the three values must follow the order of
            // ApiKeys.schemeIdKeys. The checks below throw if the lengths differ.
            request.keys = ApiKeys.schemeIdKeys;
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", customerId, schemeNo};
            request.callback = this;
            //Validate the request before sending it
            if (request.url == null) {
                // These checks throw IllegalStateException on the calling thread, which stops the
                // screen instead of sending a malformed request.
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
            // The instance is not stored. The outcome arrives through request.callback, which is
            // this activity.
            new RequestManager(this, request, null);
        }
    }

    //Return current position of selected scheme in ArrayList
    public final int findSchemeIndex(String schemeNo) {
        // Scans in list order and returns the first entry whose schemeNo is equal. With duplicate
        // numbers the earliest entry wins, and the method returns -1 when nothing matches or the
        // list is empty.
        for (int i = 0; i < schemes.size(); i++) {
            if (schemes.get(i).schemeNo.equals(schemeNo)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Requests the notification count under tag getNotiCountTag. It is called from the gold-rate
     * branches of both onSuccess and onFailure, so it runs after each gold-rate request that was
     * sent. Unlike fetchSchemeDetail, it shows no progress indicator.
     */
    public final void fetchNotificationCount() {
        Context applicationContext = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo activeNetwork = null;
        if (networkInfo != null && networkInfo.isConnected()) {
            ConnectivityManager activeManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (activeManager != null) {
                activeNetwork = activeManager.getActiveNetworkInfo();
            }
        }
        if (activeNetwork == null) {
            showMessageDialog("", "No internet connection", "OK", "", "CollectionHomeNoInternet");
        } else {

            ApiRequest request = new ApiRequest();
            request.url = MyApplication.baseUrl + "p_user_notificationCount.php";
            request.tag = "getNotiCountTag";
            // Two values for ApiKeys.dataKeyCusIdKeys: a fixed first value, then customerId, in
            // key order.
            request.keys = ApiKeys.dataKeyCusIdKeys;
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", customerId};
            request.callback = this;
            //Validate the request before sending it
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
            new RequestManager(this, request, null);
        }
    }

    /**
     * Copies session data into the header and sets customerId. onCreate calls it before building
     * the first request, which needs customerId already set. It runs again after each
     * scheme-detail response.
     */
    public final void setUserDetails() {
        //Setting Customer Information to TextViews
        customerId = SessionStore.getCustomerId();
        // The stored mobile number is shown after a fixed "+91 " prefix.
        customerNumberText.setText("+91 " + SessionStore.getMobileNumber());
        customerNameText.setText(SessionStore.getName());
        String customerName = SessionStore.getName().toUpperCase();
        try {
            // substring(0, 1) throws on an empty name, so the catch shows "R" instead. For
            // example, a stored name "xyz" shows "X".
            String customerLetter = customerName.substring(0, 1);
            customerLetterText.setText(customerLetter);
        } catch (Exception e) {
            customerLetterText.setText("R");
        }
    }

    /**
     * Builds a non-cancelable alert through AlertDialogManager with this activity as listener. The
     * tag is stored as the positive data and comes back as the source in onPositive, which is how
     * the logout confirmation is recognised there.
     */
    public final void showMessageDialog(String title, String message, String positiveText, String negativeText, String tag) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveText);
        builder.setNegativeText(negativeText);
        builder.setPositiveData(tag);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.create();
    }

    @Override
    public void onSuccess(String res, String[] resKeys, String[] resValues, Object tag, Object extra, String url) {
        switch (String.valueOf(tag)) {
            case "getCusSchemesTag":
                //Scheme Available Condition
                if (!res.contains("NoData")) {
                    // Each row is read by fixed column positions below, in the order of
                    // ApiKeys.joinSchemeKeys, from the "result" array.
                    String[][] responseArray = RequestManager.parseJsonArray(res, ApiKeys.joinSchemeKeys, "result");
                    // Only a non-empty result replaces the current list and re-enables the
                    // controls.
                    if (responseArray.length > 0) {
                        // Clearing and notifying before the refill keeps the adapter's count in
                        // step with the list while it is rebuilt.
                        schemes.clear();
                        schemesAdapter.notifyDataSetChanged();

                        // Restores the pay controls that an earlier NoData or failure greyed out
                        // to alpha .3.
                        payableAmountField.setEnabled(true);
                        payableAmountField.setAlpha(1f);
                        payButton.setEnabled(true);
                        payButton.setAlpha(1f);
                        viewDetailsLayout.setEnabled(true);
                        viewDetailsLayout.setAlpha(1f);

                        for (int i = 0; i < responseArray.length; i++) {
                            CollectionHomeModel schemeModel = new CollectionHomeModel();
                            schemeModel.mobile = responseArray[i][0];
                            schemeModel.joinId = responseArray[i][1];
                            schemeModel.schemeName = responseArray[i][2];
                            schemeModel.schemeNo = responseArray[i][3];
                            schemeModel.branchId = responseArray[i][4];
                            schemeModel.branchName = responseArray[i][5];
                            schemeModel.installAmount = responseArray[i][6];
                            schemeModel.schemeTotalPrice = responseArray[i][7];
                            schemeModel.noOfInstallments = responseArray[i][8];
                            schemeModel.subId = responseArray[i][9];
                            schemeModel.merchantCode = responseArray[i][10];
                            // The icon is chosen by a substring of the scheme number, checked in
                            // the order AK, GP, DP. A number containing both AK and GP gets the AK
                            // icon, and a number with none of the three also falls back to the AK
                            // icons.
                            if (responseArray[i][3].contains("AK")) {
                                schemeModel.schemeImage = R.drawable.ic_ak;
                                schemeModel.schemeImageSelected = R.drawable.ic_ak_white;
                            } else if (responseArray[i][3].contains("GP")) {
                                schemeModel.schemeImage = R.drawable.ic_gp;
                                schemeModel.schemeImageSelected = R.drawable.ic_gp_white;
                            } else if (responseArray[i][3].contains("DP")) {
                                schemeModel.schemeImage = R.drawable.ic_dp;
                                schemeModel.schemeImageSelected = R.drawable.ic_dp_white;
                            } else {
                                schemeModel.schemeImage = R.drawable.ic_ak;
                                schemeModel.schemeImageSelected = R.drawable.ic_ak_white;
                            }
                            schemes.add(schemeModel);
                        }
                        // The first scheme becomes the selection, matching the card at the start
                        // of the list. Its detail response is what later closes the blocking
                        // dialog.
                        if (!schemes.isEmpty()) {
                            schemeName = schemes.get(0).schemeName;
                            totalPayableAmount = schemes.get(0).schemeTotalPrice;
                            schemeNo = schemes.get(0).schemeNo;
                            joinId = schemes.get(0).joinId;
                            subscriptionId = schemes.get(0).subId;
                            merchantCode = schemes.get(0).merchantCode;
                            fetchSchemeDetail(schemes.get(0).schemeNo);
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        //Update Active Scheme List
                        schemesAdapter.notifyDataSetChanged();
                    }
                } else {
                    // No schemes: this closes both progress indicators and greys out the pay
                    // controls, because there is no scheme to pay against.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showProgress(Boolean.FALSE);

                    viewDetailsLayout.setEnabled(false);
                    viewDetailsLayout.setAlpha(.3f);
                    payButton.setEnabled(false);
                    payButton.setAlpha(.3f);
                    payableAmountField.setEnabled(false);
                    payableAmountField.setAlpha(.3f);

                    // The "Home" tag has no action in onPositive, so OK only acknowledges the
                    // message.
                    showMessageDialog("", "No Data available", "OK", "", "Home");
                }
                break;

            case "SchemesDetailTag":
                //Scheme Detail Available Condition
                if (!res.contains("NoData")) {
                    //Scheme Detail load first time - Hide Progress LoadingDialog
                    if (initialLoad) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        initialLoad = Boolean.FALSE;
                    }
                    showProgress(Boolean.FALSE);
                    // Columns 0 to 8 and 20 to 23 fill schemeDetail, and columns 13 to 19 are
                    // profile fields written to SessionStore. Columns 9 to 12 are not read here.
                    // If the result array is empty, the previous schemeDetail values stay in
                    // place.
                    String[][] schemeArray = RequestManager.parseJsonArray(res, ApiKeys.schemeDetailKeys, "result");

                    if (schemeArray.length > 0) {
                        schemeDetail.schemeNo = schemeArray[0][0];
                        schemeDetail.goldWeight = schemeArray[0][1];
                        schemeDetail.goldRate = schemeArray[0][2];
                        schemeDetail.totalAmount = schemeArray[0][3];
                        schemeDetail.oneTimePayAmount = schemeArray[0][4];
                        schemeDetail.dueDate = schemeArray[0][5];
                        schemeDetail.noOfInstallments = schemeArray[0][6];
                        schemeDetail.issueDate = schemeArray[0][7];
                        schemeDetail.closingDate = schemeArray[0][8];
                        schemeDetail.schemeMode = schemeArray[0][20];
                        schemeDetail.schemeGroupCode = schemeArray[0][21];
                        schemeDetail.lastPaidDate = schemeArray[0][22];
                        schemeDetail.convWt = schemeArray[0][23];

                        SessionStore.setCustomerName(schemeArray[0][13]);
                        SessionStore.setCustomerAddress(schemeArray[0][14]);
                        SessionStore.setCustomerCity(schemeArray[0][15]);
                        SessionStore.setCustomerCountry(schemeArray[0][16]);
                        SessionStore.setCustomerEmail(schemeArray[0][17]);
                        SessionStore.setCustomerState(schemeArray[0][18]);
                        SessionStore.setCustomerZip(schemeArray[0][19]);
                    }
                    schemesAdapter.notifyDataSetChanged();

                    setUserDetails();

                    //Set Customer Active Scheme Details
                    activeSchemeDueAmountText.setText(getResources().getString(R.string.rupee_string) + " " + formatAmount(schemeDetail.totalAmount));
                    activeSchemeDueDateText.setText(schemeDetail.dueDate);
                    // The instalment comes from the list entry for the schemeNo field, not from
                    // schemeDetail.
                    activeSchemeInstalmentText.setText(getResources().getString(R.string.rupee_string) + " " + formatAmount(schemes.get(findSchemeIndex(schemeNo)).installAmount));
                    String dueAmount = schemes.get(findSchemeIndex(schemeNo)).installAmount;
                    // Drops the decimal part to prefill the amount field. For example, "1500.00"
                    // becomes "1500".
                    dueAmount = dueAmount.substring(0, dueAmount.indexOf("."));
                    payableAmountField.setText(dueAmount);

                    // A scheme number containing "RG" locks the field to the prefilled instalment.
                    // Other schemes let the user edit the amount.
                    if (schemeNo.contains("RG")) {
                        payableAmountField.setEnabled(false);
                    } else {
                        payableAmountField.setEnabled(true);
                    }
                } else {
                    // A NoData detail still ends the first-load state, so later selections use the
                    // inline bar.
                    if (initialLoad) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        initialLoad = Boolean.FALSE;
                    }
                    showProgress(Boolean.FALSE);

                    showMessageDialog("", "No Data available", "OK", "", "Home");
                }
                break;

            case "getNotiCountTag":
                //Notification Count Available Condition
                if (!res.contains("NoData")) {
                    String[][] notiCountArray = RequestManager.parseJsonArray(res, ApiKeys.countKeys, "result");

                    //Set Notification Count
                    if (notiCountArray.length > 0) {
                        // The badge shows only for a non-empty value that is not "0" after
                        // trimming. For example, " 0 " hides it and "3" shows 3. An empty result
                        // array leaves the badge as it was.
                        if (!notiCountArray[0][0].isEmpty() && !notiCountArray[0][0].trim().equals("0")) {
                            notificationCountText.setText(notiCountArray[0][0]);
                            notificationCountText.setVisibility(View.VISIBLE);
                        } else {
                            notificationCountText.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            case "getGoldRateTag":
                //Gold Rate Available Condition
                if (!res.contains("NoData")) {
                    // Columns map as 0 rate, 1 weight, 2 date, 3 time and 4 total price, which
                    // differs from the order the fields are assigned below.
                    String[][] goldRateArray = RequestManager.parseJsonArray(res, ApiKeys.rateEntryKeys, "result");

                    //Set Gold Rate
                    if (goldRateArray.length > 0) {
                        goldRate.goldRate = goldRateArray[0][0];
                        goldRate.goldRateDate = goldRateArray[0][2];
                        goldRate.goldRateTime = goldRateArray[0][3];
                        goldRate.goldRateWeight = goldRateArray[0][1];
                        goldRate.goldRateTotalPrice = goldRateArray[0][4];

                        lastDateText.setText(goldRate.goldRateDate);
                        lastTimeText.setText(goldRate.goldRateTime);
                        // For example, weight "1" is shown as "(1 gram)".
                        lastQuantityText.setText("(" + goldRate.goldRateWeight + " gram)");
                        lastPriceTwoText.setText(getResources().getString(R.string.rupee_string) + " " + formatAmount(goldRate.goldRateTotalPrice));
                        lastPriceText.setText(getResources().getString(R.string.rupee_string) + " " + formatAmount(goldRate.goldRate));
                    }
                } else {
                    showMessageDialog("", "No Data available", "OK", "", "Home");
                }
                // Runs after every successful gold-rate response, data or not, so each resume also
                // refreshes the notification badge.
                fetchNotificationCount();
                break;
        }
    }

    @Override
    public void onFailure(String res, String[] resKeys, String[] resValues, Object tag, Object extra, String url) {
        switch (String.valueOf(tag)) {
            case "getCusSchemesTag":
                viewDetailsLayout.setEnabled(false);
                viewDetailsLayout.setAlpha(.3f);
                payButton.setEnabled(false);
                payButton.setAlpha(.3f);
                payableAmountField.setEnabled(false);
                payableAmountField.setAlpha(.3f);

            case "SchemesDetailTag":
                progressDialog.dismiss();
                showProgress(Boolean.FALSE);

            case "getNotiCountTag":
                showMessageDialog("", res, "OK", "", "Home");
                break;

            case "getGoldRateTag":
                showMessageDialog("", res, "OK", "", "Home");
                fetchNotificationCount();
                break;
        }
    }

    @Override
    public void onPositive(Object source, Object negativeData) {
        String key = String.valueOf(source);
        if (key.equals("LogoutHome")) {
            SharedPreferences.Editor editor = SessionStore.prefs.edit();
            editor.clear();
            // clear removes every key in the editor, and apply commits the change to memory at
            // once and writes it to disk in the background.
            editor.apply();

            Intent onBoardingLogin = new Intent(CollectionHomeActivity.this, LoginOnBoardingActivity.class);
            startActivity(onBoardingLogin);
            finish();
        }
    }

    @Override
    public void onNegative(Object source, Object negativeData) {

    }

    @Override
    public void onSchemeSelected(int position) {
        //Get Selected Scheme Details
        totalPayableAmount = schemes.get(position).schemeTotalPrice;
        schemeName = schemes.get(position).schemeName;
        schemeNo = schemes.get(position).schemeNo;
        joinId = schemes.get(position).joinId;
        subscriptionId = schemes.get(position).subId;
        merchantCode = schemes.get(position).merchantCode;
        fetchSchemeDetail(schemes.get(position).schemeNo);

        //Move to Position
        schemesList.scrollToPosition(position);
    }

    /**
     * Null or empty input becomes "0", which gives "0.00". For example, "1234567.5" gives
     * "1,234,567.50" with the default locale's grouping. Non-numeric text throws
     * NumberFormatException from parseDouble.
     */
    public String formatAmount(String amountValue) {
        if (amountValue == null || amountValue.equals("")) {
            amountValue = "0";
        }
        return String.format("%,.2f", Double.parseDouble(amountValue));
    }

    //Menu item 5 asks the user to confirm logout
    @Override
    public void onMenuItemSelected(int menuItem) {
        // Other item numbers are ignored. The YES/NO prompt is tagged LogoutHome so that
        // onPositive performs the logout.
        switch (menuItem) {
            case 5:
                showMessageDialog("", "Do you want to logout?", "YES", "NO", "LogoutHome");
                break;
        }
    }

    @Override
    public void onMenuTouch(CardMenuDialogFragment dialog, float touchX, float touchY) {
        View revealView = dialog.revealView;
        View menuView = dialog.menuView;
        int x = (int) touchX, y = (int) touchY;
        // The shift by left and top is subtracted again in each corner term, so the distances are
        // measured from the touch point in the view's own coordinates. The reveal centre uses the
        // raw touch values.
        x += menuView.getLeft();
        y += menuView.getTop();
        int finalRadius = Collections.max(Arrays.asList(
                (int) Math.hypot(x - menuView.getLeft(), y - menuView.getTop()),
                (int) Math.hypot(menuView.getRight() - x, y - menuView.getTop()),
                (int) Math.hypot(x - menuView.getLeft(), menuView.getBottom() - y),
                (int) Math.hypot(menuView.getRight() - x, menuView.getBottom() - y)
        ));
        Animator anim = ViewAnimationUtils.createCircularReveal(revealView, (int) touchX, (int) touchY, finalRadius, 0);
        anim.setInterpolator(new AccelerateInterpolator(2f));
        anim.setDuration(700);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog is dismissed only once the animation ends, so the reveal is visible
                // in full first.
                dialog.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * GONE rather than INVISIBLE, so the bar gives up its layout space when hidden. show is
     * unboxed, so a null argument would throw.
     */
    public final void showProgress(Boolean show) {
        if (show) {
            schemesProgressBar.setVisibility(View.VISIBLE);
        } else {
            schemesProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Gives a white status bar with dark icons behind a full-screen layout. LIGHT_STATUS_BAR
        // is OR-ed into the current flags so the full-screen flag set just before is kept. These
        // calls run before super.onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_home);

        //Initial Loading Dialog
        progressDialog = new LoadingDialog(this);

        // Starts the first-load state that the first scheme-detail response ends.
        initialLoad = true;
        schemeDetail = new SchemeDetailsModel();
        goldRate = new GoldRateModel();

        //Widgets Initialization
        notificationCountText = findViewById(R.id.tv_notification_count);
        menuIcon = findViewById(R.id.iv_collection_menu);
        payButton = findViewById(R.id.btn_collection_pay);
        notificationIcon = findViewById(R.id.iv_notification_icon);
        homeIcon = findViewById(R.id.iv_collection_home);
        viewDetailsLayout = findViewById(R.id.ll_view_details);
        lastDateText = findViewById(R.id.tv_last_date);
        lastTimeText = findViewById(R.id.tv_last_time);
        lastPriceText = findViewById(R.id.tv_last_price);
        lastPriceTwoText = findViewById(R.id.tv_last_price_two);
        lastQuantityText = findViewById(R.id.tv_last_quantity);
        customerNameText = findViewById(R.id.tv_customer_name);
        customerNumberText = findViewById(R.id.tv_customer_number);
        customerLetterText = findViewById(R.id.im_customer_letter);
        payableAmountField = findViewById(R.id.et_login_payable_amt);
        activeSchemeDueDateText = findViewById(R.id.tv_active_scheme_due_date);
        activeSchemeDueAmountText = findViewById(R.id.tv_active_scheme_due_amount);
        activeSchemeInstalmentText = findViewById(R.id.tv_active_scheme_instalment_amount);
        // Both the list and the add card are looked up inside the included active-schemes layout,
        // not from the activity's root.
        schemesList = findViewById(R.id.layout_active_schemes).findViewById(R.id.rv_active_schemes);
        addSchemeCard = findViewById(R.id.layout_active_schemes).findViewById(R.id.cv_add_new_schmes);
        schemesProgressBar = findViewById(R.id.pb_active_schemes);

        setUserDetails();

        //Widgets Initialization with Listener
        payButton.setOnClickListener(new HomePayClickListener(this));
        notificationIcon.setOnClickListener(new HomeNotificationListener(this));
        homeIcon.setOnClickListener(new HomeEmptyClickListener(this));
        viewDetailsLayout.setOnClickListener(new HomeSchemeDetailListener(this));
        // A global layout listener on the menu icon, which fires after layout passes, when its
        // position is known.
        menuIcon.getViewTreeObserver().addOnGlobalLayoutListener(new HomeLayoutListener(this));
        menuIcon.setOnClickListener(new HomeDialogOpenListener(this));
        addSchemeCard.setOnClickListener(new HomeAddSchemeListener(this));

        //Initializing Collection Schemes ArrayList
        schemes = new ArrayList<>();

        //Initializing Collection Schemes Layout Manager
        schemesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        schemesList.setLayoutManager(schemesLayoutManager);

        //Initializing Collection Schemes Adapter
        schemesAdapter = new ActiveSchemesAdapter(this, schemes);
        schemesList.setAdapter(schemesAdapter);

        //Enabling Paging Scheme Inside Cards
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(schemesList);

        Context applicationContext = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo activeNetwork = null;
        if (networkInfo != null && networkInfo.isConnected()) {
            ConnectivityManager activeManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (activeManager != null) {
                activeNetwork = activeManager.getActiveNetworkInfo();
            }
        }
        if (activeNetwork == null) {
            showMessageDialog("", "No internet connection", "OK", "", "CollectionHomeNoInternet");
        } else {
            // The blocking dialog stays up until the first scheme-detail response, or until the
            // list comes back as NoData.
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiRequest request = new ApiRequest();
            request.url = MyApplication.baseUrl + "p_user_cusSchemes.php";
            request.tag = "getCusSchemesTag";
            request.keys = ApiKeys.cusIdDataKeyKeys;
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ==", customerId};
            request.callback = this;
            //Validate the request before sending it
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
            new RequestManager(this, request, null);
        }
    }

    @Override
    public void onResume() {
        // Requests the gold rate on every resume, including the first one right after onCreate, so
        // it runs alongside the scheme-list request. Its handlers then request the notification
        // count.
        super.onResume();

        Context applicationContext = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo activeNetwork = null;
        if (networkInfo != null && networkInfo.isConnected()) {
            ConnectivityManager activeManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (activeManager != null) {
                activeNetwork = activeManager.getActiveNetworkInfo();
            }
        }
        if (activeNetwork == null) {
            showMessageDialog("", "No internet connection", "OK", "", "CollectionHomeNoInternet");
        } else {
            ApiRequest request = new ApiRequest();
            request.url = MyApplication.baseUrl + "p_user_getGoldRate.php";
            request.tag = "getGoldRateTag";
            request.keys = ApiKeys.goldRateRequestKeys;
            // One value for ApiKeys.goldRateRequestKeys. No customer id is sent with this request.
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ=="};
            request.callback = this;
            //Validate the request before sending it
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
            new RequestManager(this, request, null);
        }
    }

    //Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
