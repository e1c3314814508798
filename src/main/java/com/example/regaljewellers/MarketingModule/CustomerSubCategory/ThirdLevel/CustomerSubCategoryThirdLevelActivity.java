/*
 * Shows a two-column grid of products for one third-level sub-category. onCreate reads three
 * sub-category ids and a header from the launching intent and builds the grid over the products
 * list. Only when the active network reports connected does it send one request tagged item
 * through RequestManager. Otherwise it shows a no-connection alert. The reply comes back to
 * onSuccess or onFailure, which fill products or show an alert and close the loading dialog that
 * onCreate opened. Button presses on alerts built by showMessageDialog reach onPositive and
 * onNegative, which do nothing here.
 */
package com.example.regaljewellers.MarketingModule.CustomerSubCategory.ThirdLevel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.listing.ItemModel;
import app.listing.WishlistAdapter;
import app.marketing.subcategory.thirdlevel.BackClickListener;
import app.marketing.subcategory.thirdlevel.SearchClickListener;
import app.util.AppUtils;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as its own request callback and alert-button listener, so replies and dialog button presses
 * for this screen come back to this instance's methods.
 */
public class CustomerSubCategoryThirdLevelActivity extends AppCompatActivity

        implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {

    public LoadingDialog progressDialog;
    /**
     * Backing list for productsAdapter. onSuccess appends parsed rows to it and the NoData branch
     * empties it, and each is followed by notifyDataSetChanged so the grid redraws.
     */
    public ArrayList<ItemModel> products;
    public TextView headerText, noDataText;
    public ImageView searchIcon, backIcon;
    /**
     * Filled from the intent in onCreate and from the saved bundle in onRestoreInstanceState; the
     * three ids become the first three request values.
     */
    public String subCategoryId, subCategoryLevelId, subSubCategoryId, activityHeader;
    public RecyclerView productsRecycler;
    public WishlistAdapter productsAdapter;

    /**
     * Builds an alert created with setCancelable(false), with this activity as its button
     * listener, so presses arrive in onPositive or onNegative.
     */
    public final void showMessageDialog(String title, String message, String positiveText, String positiveData) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = CustomerSubCategoryThirdLevelActivity.this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveText);
        builder.setPositiveData(positiveData);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_sub_category_third_level);

        // sucID is required: without it onCreate throws a RuntimeException and the screen never
        // starts. The other extras are read as they are and may be null.
        if (getIntent().hasExtra("sucID")){
            subCategoryId = getIntent().getStringExtra("sucID");
        } else {
            throw new RuntimeException("No intentFlag has been send via intent");
        }
        subCategoryId = getIntent().getStringExtra("sucID");
        subCategoryLevelId = getIntent().getStringExtra("sulID");
        subSubCategoryId = getIntent().getStringExtra("sslID");
        activityHeader = getIntent().getStringExtra("activityHeader");

        progressDialog = new LoadingDialog(this);
        headerText = findViewById(R.id.tv_status_head_l3);
        searchIcon = findViewById(R.id.iv_sub_search_l3);
        backIcon = findViewById(R.id.iv_sub_back_l3);
        productsRecycler = findViewById(R.id.rv_sub_cat_products_l3);
        noDataText = findViewById(R.id.tv_nodata_subcategory_l3);
        headerText.setText(activityHeader);

        products = new ArrayList<>();
        // Two columns per row, scrolling vertically.
        productsRecycler.setLayoutManager(new GridLayoutManager(CustomerSubCategoryThirdLevelActivity.this, 2, RecyclerView.VERTICAL, false));
        productsAdapter = new WishlistAdapter(CustomerSubCategoryThirdLevelActivity.this, products);
        productsRecycler.setAdapter(productsAdapter);

        backIcon.setOnClickListener(new BackClickListener(CustomerSubCategoryThirdLevelActivity.this));
        searchIcon.setOnClickListener(new SearchClickListener(CustomerSubCategoryThirdLevelActivity.this));

        // Network gate: the request is sent only if an active network exists and reports
        // connected; otherwise the no-connection alert is shown and no loading dialog appears.
        boolean isConnected = false;
        // Local copies of the ids as read from the intent, used for the request values below.
        final String subId = subCategoryId, subLevelId = subCategoryLevelId , subSubId = subSubCategoryId;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            isConnected = true;
        }
        NetworkInfo activeNetwork = null;
        if (isConnected){
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                activeNetwork = connMgr.getActiveNetworkInfo();
            }
        }
        if (activeNetwork != null) {
            // The guard avoids calling show on a dialog that is already up.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            ApiRequest request = new ApiRequest();
            request.url = AppUtils.append(new StringBuilder(), MyApplication.baseUrl, "p_user_items.php");
            // subListSelectKeys must have exactly four entries to match the four values, or the
            // length check below throws IllegalStateException.
            request.keys = ApiKeys.subListSelectKeys;
            request.values = new String[]{
                    subId,
                    subLevelId,
                    subSubId,
                    "R9WM1wN2ZDM5zZw+NQ=="
            };
            // The tag routes the reply: onSuccess and onFailure ignore any tag other than item.
            request.tag = "item";
            request.callback = CustomerSubCategoryThirdLevelActivity.this;
            // Validate the request before sending it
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
            // Sends the request; its outcome reaches onSuccess or onFailure on this activity
            // through request.callback.
            new RequestManager(CustomerSubCategoryThirdLevelActivity.this, request, null);
        } else {
            showMessageDialog("", "No internet connection", "OK", "Home");
        }

    }

    /**
     * Runs after onCreate, so the restored ids replace the fields but do not change the request
     * onCreate already sent with the intent values.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        subCategoryId = savedInstanceState.getString("sucID");
        subCategoryLevelId = savedInstanceState.getString("sulID");
        subSubCategoryId = savedInstanceState.getString("sslID");
        activityHeader = savedInstanceState.getString("activityHeader");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sucID", subCategoryId);
        outState.putString("sulID", subCategoryLevelId);
        outState.putString("sslID", subSubCategoryId);
        outState.putString("activityHeader",activityHeader);
    }

    @Override
    public void onSuccess(String result, String[] keys, String[] values, Object tag, Object extra, String message) {
        int i;
        if (String.valueOf(tag).equals("item")) {
            // Any reply that contains the text NoData anywhere counts as empty: the grid is
            // cleared and the no-data text is shown.
            if (result.contains("NoData")) {
                noDataText.setVisibility(View.VISIBLE);
                products.clear();
                productsAdapter.notifyDataSetChanged();
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            } else {
                // Columns 0, 1 and 10 of each parsed row give the id, title and image URL, so
                // every row must hold at least eleven entries.
                String[][] parsedData = RequestManager.parseJsonArray(result, ApiKeys.itemBasicKeys, "result");
                if (parsedData.length > 0) {
                    ItemModel item;
                    for (i = 0; i < parsedData.length; i++) {
                        item = new ItemModel();
                        item.itemId = parsedData[i][0];
                        item.title = parsedData[i][1];
                        item.imageUrl = parsedData[i][10];
                        products.add(item);
                    }
                    productsAdapter.notifyDataSetChanged();
                    // Returns the grid to the top after the new rows are added.
                    productsRecycler.scrollToPosition(0);
                    noDataText.setVisibility(View.GONE);
                } else {
                    // A reply that parses to zero rows shows the no-data text but leaves products
                    // as it was.
                    noDataText.setVisibility(View.VISIBLE);
                }
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onFailure(String result, String[] keys, String[] values, Object tag, Object extra, String message) {
        // On failure the loading dialog closes and the returned result text becomes the alert
        // message.
        if (String.valueOf(tag).equals("item")) {
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            showMessageDialog("", result, "OK", "Home");
        }
    }

    @Override
    public void onPositive(Object data, Object tag) {

    }

    @Override
    public void onNegative(Object data, Object tag) {

    }
}
