/*
 * Shows the second level of a customer subcategory: a spinner of subcategory levels, a horizontal
 * strip of second-level categories under the chosen level, and a two-column grid of items gathered
 * from every entry of that strip. onCreate reads the subcategory id from the launching intent,
 * sets up the views and adapters, and asks the server for the level list. Replies come back
 * through onSuccess or onFailure and are routed by request tag. The "subCategoryLevel" reply fills
 * the spinner, a "subCategorySecondLevel" reply rebuilds the strip and sends one "item" request
 * per strip entry, and each "item" reply appends to the shared product list. One loading dialog is
 * shown and dismissed across these replies, and a tap on a strip entry opens the third-level
 * screen with the ids of the current selection.
 */
package com.example.regaljewellers.MarketingModule.CustomerSubCategory.SecondLevel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.listing.ItemModel;
import app.listing.SpinnerAdapter;
import app.listing.WishlistAdapter;
import app.category.CategoryItem;
import app.marketing.subcategory.secondlevel.BackClickListener;
import app.marketing.subcategory.secondlevel.CategoryAdapter;
import app.marketing.subcategory.secondlevel.OnCategoryClickListener;
import app.marketing.subcategory.secondlevel.SearchClickListener;
import app.marketing.subcategory.secondlevel.SpinnerItemListener;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.LoadingDialog;
import app.util.AppUtils;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.ThirdLevel.CustomerSubCategoryThirdLevelActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The activity is its own network result callback, dialog button listener and strip tap listener,
 * so every reply and tap lands in this one object and works on the same fields.
 */
public class CustomerSubCategorySecondLevelActivity extends AppCompatActivity
        implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener, OnCategoryClickListener {

    public RecyclerView secondLevelRecycler, productRecycler;

    public TextView headerTitle, noDataView;

    /**
     * subCategoryId goes into every request; activityHeader is shown in the header and reused when
     * opening the next screen; selectedLevelId is only used to preselect a spinner entry once the
     * level list arrives.
     */
    public String activityHeader, subCategoryId, selectedLevelId;
    /**
     * Positions in subCategories line up with spinner positions, so getSelectedItemPosition
     * indexes it; positions in secondLevelCategories become the request index of each item
     * request.
     */
    public ArrayList<CategoryItem> subCategories, secondLevelCategories;
    public SpinnerAdapter categoryAdapter;

    /**
     * Collects the items of all item replies for the current strip, in arrival order.
     */
    public ArrayList<ItemModel> products;
    public WishlistAdapter productAdapter;
    public CategoryAdapter secondLevelAdapter;

    public Spinner categorySpinner;

    public ImageView backButton, searchButton;
    public LoadingDialog progressDialog;
    /**
     * Number of columns in the product grid.
     */
    public int spanCount = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_sub_category_second_level);

        // Only "sucID" is checked; a missing "activityHeader" or "sulID" leaves that field null,
        // and a null selectedLevelId matches no spinner entry, so nothing is preselected.
        if (getIntent().hasExtra("sucID")) {
            subCategoryId = getIntent().getStringExtra("sucID");
            activityHeader = getIntent().getStringExtra("activityHeader");
            selectedLevelId = getIntent().getStringExtra("sulID");
        } else {
            // Launching this screen without "sucID" throws at once, before any view is set up.
            throw new RuntimeException("No intentFlag has been send via intent");
        }

        progressDialog = new LoadingDialog(CustomerSubCategorySecondLevelActivity.this);

        headerTitle = findViewById(R.id.tv_status_head_l2);

        subCategories = new ArrayList<>();
        categorySpinner = findViewById(R.id.sub_cat_spinner_l2);

        searchButton = findViewById(R.id.iv_sub_search_l2);
        backButton = findViewById(R.id.iv_sub_back_l2);

        secondLevelRecycler = findViewById(R.id.rv_sub_category_main_l2);
        productRecycler = findViewById(R.id.rv_sub_cat_products_l2);

        noDataView = findViewById(R.id.tv_nodata_subcategory_l2);

        /**
         * Initialize back button and attach a single listener.
         */
        backButton.setOnClickListener(new BackClickListener(CustomerSubCategorySecondLevelActivity.this));
        /**
         * Initialize search button and attach a single listener.
         */
        searchButton.setOnClickListener(new SearchClickListener(CustomerSubCategorySecondLevelActivity.this));
        /**
         * Initialize spinner selection listener
         */
        categorySpinner.setOnItemSelectedListener(new SpinnerItemListener(this));

        headerTitle.setText(activityHeader);
        /**
         * Initialize secondLevelRecycler
         */
        secondLevelCategories = new ArrayList<>();
        // A horizontal, non-reversed list, so the strip scrolls sideways from its first entry.
        secondLevelRecycler.setLayoutManager(new LinearLayoutManager(CustomerSubCategorySecondLevelActivity.this, LinearLayoutManager.HORIZONTAL, false));
        secondLevelAdapter = new CategoryAdapter(CustomerSubCategorySecondLevelActivity.this, secondLevelCategories);
        secondLevelRecycler.setAdapter(secondLevelAdapter);
        // Snaps the strip so that after a fling the nearest entry settles against its start edge.
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(secondLevelRecycler);

        /**
         * Initialize productRecycler
         */
        products = new ArrayList<>();
        // A vertical grid with spanCount columns; with 2, items fill each row left to right, two
        // per row.
        productRecycler.setLayoutManager(new GridLayoutManager(CustomerSubCategorySecondLevelActivity.this, spanCount, RecyclerView.VERTICAL, false));
        productAdapter = new WishlistAdapter(CustomerSubCategorySecondLevelActivity.this, products);
        productRecycler.setAdapter(productAdapter);
        /**
         * Retrieve subCategory id and perform request
         */
        /*Internet connectivity checker:*/
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Throws a NullPointerException if the connectivity service is unavailable, instead of
        // failing later.
        Objects.requireNonNull(cm);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        NetworkInfo activeNetwork = null;
        if (isConnected) {
            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                activeNetwork = cm.getActiveNetworkInfo();
            }
        }
        // activeNetwork is only assigned when the first check found a connected network, so this
        // test passes only while connected.
        if (activeNetwork != null) {

            // The dialog is made non-cancelable before it is handed to createRequest, so it cannot
            // be cancelled while the level list loads.
            progressDialog.setCancelable(false);

            ApiRequest apiRequest = AppUtils.createRequest(progressDialog);
            apiRequest.url = AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl, "p_user_subCategoryLevel.php");
            apiRequest.keys = ApiKeys.subCategoryIdKeys;
            // Values must follow the order of ApiKeys.subCategoryIdKeys; the second value is a
            // fixed string also sent with every item request.
            apiRequest.values = new String[]{subCategoryId, "R9WM1wN2ZDM5zZw+NQ=="};
            // This tag selects the matching case in onSuccess and onFailure.
            apiRequest.tag = "subCategoryLevel";
            apiRequest.callback = this;
            if (apiRequest.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (apiRequest.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (apiRequest.values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            // With two values here, the request goes out only if subCategoryIdKeys has exactly two
            // entries.
            if (apiRequest.keys.length != apiRequest.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The RequestManager is not kept; its outcome arrives only through the callback set
            // above.
            new RequestManager(this, apiRequest, null);

        } else {
            // Without a network no request is sent, so the spinner, strip and grid stay empty
            // behind the dialog.
            showDialog("", "No internet connection", "OK", "Home");
        }

    }

    /**
     * Both button callbacks have empty bodies, so the "Home" data passed through showDialog causes
     * no action here.
     */
    @Override
    public void onPositive(Object data, Object position) {

    }

    @Override
    public void onNegative(Object data, Object position) {

    }

    /**
     * Only the subcategory id and header are read back; selectedLevelId is not part of the saved
     * state.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        subCategoryId = savedInstanceState.getString("sucID");
        activityHeader = savedInstanceState.getString("activityHeader");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved keys reuse the intent extra names.
        outState.putString("sucID", subCategoryId);
        outState.putString("activityHeader", activityHeader);
    }

    @Override
    public void onSuccess(String response,
                          String[] responseKeys,
                          String[] responseValues,
                          Object requestTag,
                          Object flagRequestIndex,
                          String url) {

        // String.valueOf turns a null tag into "null", which matches no case, so such a reply is
        // ignored.
        String requestType = String.valueOf(requestTag);
        switch (requestType) {
            case "subCategoryLevel":
                // Any reply containing "NoData" anywhere is treated as empty, and the spinner
                // keeps whatever it held before.
                if (response.contains("NoData")) {
                    noDataView.setVisibility(View.VISIBLE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {

                    // Each row holds values in the order of ApiKeys.subListKeys; column 0 is read
                    // as the level id and column 1 as its name.
                    String[][] resultedData = RequestManager.parseJsonArray(response, ApiKeys.subListKeys, "result");
                    if (resultedData.length > 0) {

                        // Clearing first keeps a repeated reply from duplicating spinner entries.
                        subCategories.clear();

                        for (int i = 0; i < resultedData.length; i++) {
                            CategoryItem subCategory = new CategoryItem();
                            subCategory.subCategoryLevelId = resultedData[i][0];
                            subCategory.name = resultedData[i][1];
                            subCategories.add(subCategory);
                        }
                        categoryAdapter = new SpinnerAdapter(CustomerSubCategorySecondLevelActivity.this, subCategories);
                        categorySpinner.setAdapter(categoryAdapter);

                        // The loop does not stop at a match, so the last matching position wins;
                        // for ids "4", "7", "9" and selectedLevelId "7" the index ends as 1. The
                        // loading dialog is left showing in this branch.
                        int intentedItemIndex = -1;

                        for (int i = 0; i < subCategories.size(); i++) {
                            if (subCategories.get(i).subCategoryLevelId.equals(selectedLevelId)) {
                                intentedItemIndex = i;
                            }
                        }

                        if (intentedItemIndex > -1) {
                            categorySpinner.setSelection(intentedItemIndex);
                        }
                    } else {
                        // An empty array closes the dialog without showing the no-data text.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                break;
            case "subCategorySecondLevel":
                if (response.contains("NoData")) {
                    // The previous level's strip and items go, as the no-data text shows.
                    secondLevelCategories.clear();
                    secondLevelAdapter.notifyDataSetChanged();
                    products.clear();
                    productAdapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.VISIBLE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {

                    // Column 0 of each row is read as the second-level id and column 1 as its
                    // title, following ApiKeys.sslNameKeys.
                    String[][] resultedData = RequestManager.parseJsonArray(response, ApiKeys.sslNameKeys, "result");
                    if (resultedData.length > 0) {

                        // The old second-level list and its items are dropped so that this
                        // response fully replaces them.
                        secondLevelCategories.clear();
                        secondLevelAdapter.notifyDataSetChanged();
                        products.clear();
                        productAdapter.notifyDataSetChanged();

                        for (int j = 0; j < resultedData.length; j++) {
                            CategoryItem secondLevelCategory = new CategoryItem();
                            secondLevelCategory.subSubCategoryId = resultedData[j][0];
                            secondLevelCategory.title = resultedData[j][1];
                            secondLevelCategories.add(secondLevelCategory);
                        }

                        noDataView.setVisibility(View.GONE);

                        // The refilled strip is redrawn and scrolled back to its first entry, so a
                        // new list is not shown at the old scroll offset.
                        secondLevelAdapter.notifyDataSetChanged();
                        secondLevelRecycler.scrollToPosition(0);
                        // Request the items of every second level category
                        for (int k = 0; k < this.secondLevelCategories.size(); k++) {

                            // Needs a spinner selection: getSelectedItemPosition returns -1 when
                            // nothing is selected, and get(-1) would throw. The value is the same
                            // on every pass of the loop.
                            final String subCategoryLevelId = subCategories.get(categorySpinner.getSelectedItemPosition()).subCategoryLevelId;
                            final String subCategorySecondLevelId = secondLevelCategories.get(k).subSubCategoryId;
                            // For three strip entries the requests carry "0", "1" and "2", and the
                            // reply carrying "2" is the one the item case treats as last.
                            final String requestIndex = String.valueOf(k);
                            /*Internet connectivity checker:*/
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            Objects.requireNonNull(cm);
                            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                            boolean isConnected = networkInfo != null &&
                                    networkInfo.isConnected();
                            NetworkInfo activeNetwork = null;
                            if (isConnected) {
                                cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (null != cm) {
                                    activeNetwork = cm.getActiveNetworkInfo();
                                }
                            }
                            // Connectivity is checked per entry; an entry that fails the check
                            // gets the dialog and no request, while later entries still try.
                            if (activeNetwork != null) {

                                // Showing only when hidden keeps one dialog for the whole batch of
                                // item requests.
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }

                                ApiRequest apiRequest = new ApiRequest();
                                apiRequest.url = AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl, "p_user_items.php");
                                apiRequest.keys = ApiKeys.subListSelectKeys;
                                // Values follow the order of ApiKeys.subListSelectKeys; index 1
                                // holds the level id that the item case compares with
                                // responseValues[1].
                                apiRequest.values = new String[]{subCategoryId, subCategoryLevelId, subCategorySecondLevelId, "R9WM1wN2ZDM5zZw+NQ=="};
                                apiRequest.tag = "item";
                                apiRequest.extra = requestIndex;
                                apiRequest.callback = this;
                                if (apiRequest.url == null) {
                                    throw new IllegalStateException("Url must be non-null");
                                }
                                // With four values, subListSelectKeys must have exactly four
                                // entries.
                                if (apiRequest.keys.length != apiRequest.values.length) {
                                    throw new IllegalStateException("Keys and Values must be of same length");
                                }
                                new RequestManager(this, apiRequest, null);

                            } else {
                                showDialog("", "No internet connection", "OK", "Home");
                            }
                        }
                    } else {
                        // Unlike the "NoData" branch, an empty array leaves the previous strip and
                        // items on screen while the no-data text shows.
                        noDataView.setVisibility(View.VISIBLE);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                break;
            case "item":
                // Items of an earlier spinner selection that arrive late are dropped.
                if (!responseValues[1].equals(subCategories.get(categorySpinner.getSelectedItemPosition()).subCategoryLevelId)) {
                    break;
                }
                if (response.contains("NoData")) {
                    // Only the response tagged with the last second-level index closes the loading
                    // dialog, and shows the no-data text if no list added items. An empty result
                    // for any earlier index changes nothing on screen. The tag is parsed as an int,
                    // so it must be the numeric string set as the request index.
                    if (Integer.parseInt(String.valueOf(flagRequestIndex)) == (secondLevelCategories.size() - 1)) {
                        if (products.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // ApiKeys.itemBasicKeys must have at least eleven entries, since column 10 is
                    // read as the image URL; columns 0 and 1 give the id and title.
                    String[][] items = RequestManager.parseJsonArray(response, ApiKeys.itemBasicKeys, "result");

                    if (items.length > 0) {

                        // Items of every second-level response are appended; the list starts
                        // afresh when a new second-level list arrives.
                        for (int l = 0; l < items.length; l++) {
                            ItemModel item = new ItemModel();
                            item.itemId = items[l][0];
                            item.title = items[l][1];
                            item.imageUrl = items[l][10];
                            products.add(item);
                        }

                        // At least one item was just appended, so this always hides the no-data
                        // text.
                        if (products.size() != 0) {
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }

                        // The grid is redrawn and scrolled to the top after each non-empty reply.
                        productAdapter.notifyDataSetChanged();
                        productRecycler.scrollToPosition(0);
                        // Any non-empty reply closes the dialog, whatever its index, and replies
                        // arriving later still append to the grid.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else if (Integer.parseInt(String.valueOf(flagRequestIndex)) == (secondLevelCategories.size() - 1)) {
                        // An empty result array is taken like "NoData" for the last index.
                        if (products.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Every failure of the three known tags closes the loading dialog and shows the response text
     * as the message; other tags are ignored.
     */
    @Override
    public void onFailure(String response,
                          String[] responseKeys,
                          String[] responseValues,
                          Object requestTag,
                          Object responseIndex,
                          String url) {
        String requestType = String.valueOf(requestTag);
        switch (requestType) {
            case "subCategoryLevel":
            case "subCategorySecondLevel":
            case "item":
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showDialog("", response, "OK", "Home");
                break;
        }

    }

    /**
     * Builds a non-cancelable alert with only a positive button, passing the tag as that button's
     * data and this activity as listener, so presses arrive in onPositive.
     */
    public final void showDialog(String title, String message, String positiveButtonText, String tag) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = CustomerSubCategorySecondLevelActivity.this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveButtonText);
        builder.setPositiveData(tag);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.create();
    }

    /**
     * position indexes secondLevelCategories, which backs the strip that reports the tap.
     */
    @Override
    public void onCategoryClick(int position) {

        Intent subListIntent = new Intent(CustomerSubCategorySecondLevelActivity.this, CustomerSubCategoryThirdLevelActivity.class);

        subListIntent.putExtra("sucID", subCategoryId);
        // The level id comes from the current spinner selection, not from selectedLevelId, so it
        // follows any change the user made.
        subListIntent.putExtra("sulID", subCategories.get(categorySpinner.getSelectedItemPosition()).subCategoryLevelId);
        subListIntent.putExtra("sslID", secondLevelCategories.get(position).subSubCategoryId);
        // The new header puts the tapped title before the current one; a title "Rings" under
        // header "Gold" gives "Rings Gold".
        subListIntent.putExtra("activityHeader", secondLevelCategories.get(position).title + " " + this.activityHeader);

        startActivity(subListIntent);

    }
}
