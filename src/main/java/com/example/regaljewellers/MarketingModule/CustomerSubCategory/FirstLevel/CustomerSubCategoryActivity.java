/*
 * Shows a sub category screen: it reads a category id, an optional sub category id and a header
 * title from the intent, sets up a spinner and two lists, and, when a network is active, sends a
 * "subCategories" request. That response fills the spinner and preselects the entry whose id
 * matches the given sub category id. A "subCategoryLevel" response replaces the horizontal list of
 * levels and sends one "item" request per level, each tagged with the level's index. Item
 * responses append to the grid, and the response for the last index ends the loading state. The
 * spinner lists, the level and item lists and one shared loading dialog are fields read and
 * changed across these callbacks, so every branch must keep them in step.
 */
package com.example.regaljewellers.MarketingModule.CustomerSubCategory.FirstLevel;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryItem;
import app.listing.SubCategoryModel;
import app.listing.ItemModel;
import app.listing.WishlistAdapter;
import app.listing.SpinnerAdapter;
import app.subcategory.BackClickListener;
import app.subcategory.CategorySpinnerListener;
import app.subcategory.ItemClickCallback;
import app.subcategory.SearchClickListener;
import app.subcategory.SubCategoryAdapter;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertParams;
import app.ui.dialog.AlertDialogManager;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.SecondLevel.CustomerSubCategorySecondLevelActivity;
import com.example.regaljewellers.utils.MyApplication;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Serves as its own request callback, dialog button listener and list click callback, so every
 * response and tap is handled by this activity's methods on the same fields.
 */
public class CustomerSubCategoryActivity extends AppCompatActivity
        implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener, ItemClickCallback {

    public ImageView iv_SubSearch, iv_SubBack;
    /**
     * categoryId is sent with the first request, subCategoryId picks the spinner entry to
     * preselect, and activityHeaderTitle fills the header; all three are saved and restored with
     * the instance state.
     */
    public String categoryId, subCategoryId, activityHeaderTitle;
    public static final int DEFAULT_CODE = 0;
    public Spinner spinnerSubCat;
    /**
     * Sub categories in response order; the spinner's selected position is used directly as an
     * index into this list, so it must match what mSpinnerAdapter shows.
     */
    public ArrayList<CategoryItem> categories;
    public SpinnerAdapter mSpinnerAdapter;
    /**
     * One loading dialog is shared by all requests; every path checks isShowing before dismissing,
     * since another branch may already have closed it.
     */
    public LoadingDialog mProgressDialog;
    //second category items
    public RecyclerView recyclerview_subCategory_main, recyclerView_category;
    /**
     * Levels of the selected sub category; a level's index here is the ordinal sent with its item
     * request and compared against the last index when responses arrive.
     */
    public ArrayList<SubCategoryModel> category_items;
    public SubCategoryAdapter mCategoryAdapter;

    //second level items
    public int numberofColumns = 2;
    /**
     * Items of all levels combined; each item response appends, and only the "subCategoryLevel"
     * branch clears it.
     */
    public ArrayList<ItemModel> arrayListSubCategoryItems;
    public WishlistAdapter myAdapter_subCategoryItems;

    /**
     * tv_nodata_subcategory is made visible when a branch ends with nothing to list and hidden
     * once levels or items arrive.
     */
    public TextView tv_Head,
            tv_nodata_subcategory;

    /**
     * Saves the three values under the same keys onCreate reads from the intent, so a recreated
     * activity keeps the same ids and header.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("catID",categoryId);
        outState.putString("sucID",subCategoryId);
        outState.putString("headName",activityHeaderTitle);
    }

    /**
     * Runs after onCreate, so the first request has already used the intent values; the restored
     * ids matter for the later spinner match and for later requests.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        categoryId = savedInstanceState.getString("catID");
        subCategoryId = savedInstanceState.getString("sucID");
        activityHeaderTitle = savedInstanceState.getString("headName");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_sub_category);
        // Only catID is checked; a missing headName or sucID stays null, which leaves the header
        // blank and skips the spinner preselection.
        if(getIntent().hasExtra("catID"))
        {
            categoryId = getIntent().getStringExtra("catID");
            activityHeaderTitle = getIntent().getStringExtra("headName");
            subCategoryId = getIntent().getStringExtra("sucID");
        }
        else
        {
            // Stops the activity before any view, adapter or request is set up.
            throw new RuntimeException("No intentFlag has been send via intent");
        }

        mProgressDialog = new LoadingDialog(this);

        iv_SubSearch = findViewById(R.id.iv_sub_search);
        iv_SubBack = findViewById(R.id.iv_sub_back);
        categories = new ArrayList<>();
        spinnerSubCat = findViewById(R.id.sub_cat_spinner);

        recyclerview_subCategory_main = findViewById(R.id.rv_sub_category_main);
        recyclerView_category = findViewById(R.id.rv_sub_cat_products);

        tv_Head = findViewById(R.id.tv_status_head);

        tv_nodata_subcategory = findViewById(R.id.tv_nodata_subcategory);

        // Each listener gets this activity, so search, back and spinner choices act on its fields.
        iv_SubSearch.setOnClickListener(new SearchClickListener(this));
        iv_SubBack.setOnClickListener(new BackClickListener(this));
        spinnerSubCat.setOnItemSelectedListener(new CategorySpinnerListener(this));

        tv_Head.setText(activityHeaderTitle);

        category_items = new ArrayList<>();
        // The adapter keeps the same list instance that onSuccess clears and refills, so
        // notifyDataSetChanged is enough to refresh the view.
        recyclerview_subCategory_main.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mCategoryAdapter = new SubCategoryAdapter(this, category_items);
        //Set Adapter
        recyclerview_subCategory_main.setAdapter(mCategoryAdapter);

        //Snaps the horizontal RecyclerView to the start
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(recyclerview_subCategory_main);

        //products of the sub category
        arrayListSubCategoryItems = new ArrayList<>();
        // Items show in a vertical grid with numberofColumns spans; changing that count alters
        // layout only, not which items load.
        recyclerView_category.setLayoutManager(new GridLayoutManager(this, numberofColumns, RecyclerView.VERTICAL, false));
        myAdapter_subCategoryItems = new WishlistAdapter(this, arrayListSubCategoryItems);
        //Set Adapter
        recyclerView_category.setAdapter(myAdapter_subCategoryItems);

        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(cm);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // False when there is no active network or it is not connected; both cases lead to the
        // same dialog.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {
            // The active network is read a second time, and the request is sent only when that
            // result is non-null.
            ConnectivityManager connectivityManager = (ConnectivityManager) (this.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetworksInfo = null;
            if (connectivityManager != null) {
                activeNetworksInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (activeNetworksInfo != null) {
                // Not cancelable, so the screen stays blocked until a response or failure branch
                // dismisses the dialog.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                ApiRequest request = new ApiRequest();
                String requestUrl = request.url = MyApplication.baseUrl + "p_user_subCategory.php";
                String[] requestKeys = ApiKeys.categoryIdKeys;
                request.keys = requestKeys;
                // Values pair with categoryIdKeys by index: the category id first, then a fixed
                // second value.
                String[] requestValues = new String[]{categoryId, "R9WM1wN2ZDM5zZw+NQ=="};
                request.values = requestValues;
                // The tag comes back to onSuccess or onFailure and selects the "subCategories"
                // branch there.
                request.tag = "subCategories";
                request.callback = this;
                if (requestUrl == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (requestKeys == null) {
                    throw new IllegalStateException("Keys must be non-null");
                }
                if (requestValues == null) {
                    throw new IllegalStateException("Values must be non-null");
                }
                // Keys and values are sent pairwise, so categoryIdKeys must hold
                // exactly 2 entries to match the 2 values here.
                if (requestKeys.length != requestValues.length) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                // This activity is passed as the callback, so the result comes back through
                // onSuccess or onFailure.
                new RequestManager(this, request, null);
            } else {
                showMessageDialog("", "No internet connection",
                        "OK", "Home");
            }
        } else {
            showMessageDialog("", "No internet connection",
                    "OK", "Home");
        }

    }

    /**
     * Shows a message dialog with two buttons
     *
     * @param title
     * @param message
     * @param setPositiveButton
     * @param setNegativeButton
     */
    public final void showMessageDialog(String title, String  message,
                            String setPositiveButton, String setNegativeButton) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = CustomerSubCategoryActivity.this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(setPositiveButton);
        builder.setNegativeText(setNegativeButton);
        builder.setListener(CustomerSubCategoryActivity.this);
        builder.setCancelable(false);
        builder.create();
    }

    /**
     * Opens the second level of the selected sub category
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, CustomerSubCategorySecondLevelActivity.class);
        // The spinner's current sub category is passed with its name under "activityHeader", and the
        // clicked level's id under "sulID" so the second level preselects it.
        intent.putExtra("sucID", categories.get(spinnerSubCat.getSelectedItemPosition()).subCategoryId);
        intent.putExtra("sulID", category_items.get(position).id);
        intent.putExtra("activityHeader", categories.get(spinnerSubCat.getSelectedItemPosition()).name);
        startActivity(intent);
    }

    /**
     * These two methods are the message dialog button callbacks
     * @param ItemObject
     * @param MessageObject
     */
    @Override
    public void onPositive(Object ItemObject, Object MessageObject) {

    }

    @Override
    public void onNegative(Object ItemObject, Object MessageObject) {

    }

    //Request success callback
    @Override
    public void onSuccess(String jsonString, String[] keys, String[] values, Object tag, Object position, String url) {
        // The request tag picks which response is handled; unknown tags are ignored.
        switch (String.valueOf(tag)) {
            case "subCategories":

                // Any body containing NoData counts as empty; the spinner then gets no adapter and
                // the no data text is shown.
                if (jsonString.contains("NoData")) {
                    tv_nodata_subcategory.setVisibility(View.VISIBLE);
                    if(mProgressDialog.isShowing())
                    {
                        mProgressDialog.dismiss();
                    }
                    return;
                } else {
                    // Columns follow the order of subCategoryKeys: index 0 is the id
                    // and index 1 is the name.
                    String[][] parsedResult =
                            RequestManager.parseJsonArray(jsonString, ApiKeys.subCategoryKeys, "result");
                    // Use the parsed result
                    if (parsedResult.length > 0) {
                        for (int i = 0; i < parsedResult.length; i++) {
                            CategoryItem category = new CategoryItem();
                            category.subCategoryId = parsedResult[i][0];
                            category.name = parsedResult[i][1];

                            // Entries are appended to categories rather than replacing earlier
                            // ones.
                            categories.add(category);
                        }
                        mSpinnerAdapter = new SpinnerAdapter(
                                CustomerSubCategoryActivity.this, categories
                        );
                        // A successful result ends here without dismissing the dialog; it closes
                        // later in a level or item branch, or in onFailure.
                        spinnerSubCat.setAdapter(mSpinnerAdapter);

                        // If the id occurs more than once, the last match is selected. When
                        // subCategoryId is null or has no match, the spinner keeps its default
                        // position.
                        int spinnerPosition = -1;
                        // Example: ids ["5", "8", "8"] with subCategoryId "8" end with
                        // spinnerPosition 2.
                        for (int i = 0; i < categories.size(); i++) {
                            String mSpinnerCategoryIdHolder = categories.get(i).subCategoryId;
                            if (mSpinnerCategoryIdHolder.equals(subCategoryId)) {
                                spinnerPosition = i;
                            }
                        }
                        if (spinnerPosition > -1) {
                            spinnerSubCat.setSelection(spinnerPosition);
                        }


                    } else {
                        // An empty result array is handled like NoData, but without showing the no
                        // data text.
                        if(mProgressDialog.isShowing())
                        {
                            mProgressDialog.dismiss();
                        }
                        return;
                    }
                }
                break;
            case "subCategoryLevel":
                // Both the levels and the grid are emptied, so nothing from an earlier selection
                // stays visible.
                if (jsonString.contains("NoData")) {
                    tv_nodata_subcategory.setVisibility(View.VISIBLE);
                    category_items.clear();
                    mCategoryAdapter.notifyDataSetChanged();
                    arrayListSubCategoryItems.clear();
                    myAdapter_subCategoryItems.notifyDataSetChanged();
                    if(mProgressDialog.isShowing())
                    {
                        mProgressDialog.dismiss();
                    }
                    return;
                } else {
                    // Columns follow subListKeys: id, name, then image.
                    String[][] parsedResult =
                            RequestManager.parseJsonArray(jsonString, ApiKeys.subListKeys, "result");
                    // Use the parsed result
                    if (parsedResult.length > 0) {
                        // Old levels and items are cleared before the new ones are added, so level
                        // indexes start at 0 for this selection and match the ordinals sent below.
                        category_items.clear();
                        mCategoryAdapter.notifyDataSetChanged();
                        arrayListSubCategoryItems.clear();
                        myAdapter_subCategoryItems.notifyDataSetChanged();

                        for (int i = 0; i < parsedResult.length; i++) {
                            SubCategoryModel level = new SubCategoryModel();
                            level.id = parsedResult[i][0];
                            level.title = parsedResult[i][1];
                            level.imageUrl = parsedResult[i][2];

                            category_items.add(level);
                        }
                        tv_nodata_subcategory.setVisibility(View.GONE);
                        mCategoryAdapter.notifyDataSetChanged();
                        // Scrolls back to the first level so the new list starts at its beginning.
                        recyclerview_subCategory_main.scrollToPosition(0);
                        // All level requests are sent in this loop without waiting for replies;
                        // only the reply tagged with the last index ends the loading state.
                        for (int i = 0; i < category_items.size(); i++) {
                            /**
                             * Requests the items of every category level,
                             * tagged with the position of the level
                             */
                            String selectedSubCategoryId = categories.get(spinnerSubCat.getSelectedItemPosition()).subCategoryId;
                            // The selected sub category is read on each pass and sent in value
                            // slot 0, which the item branch later compares with the spinner.
                            String levelId = category_items.get(i).id;
                            String ordinal_num = String.valueOf(i);
                            ConnectivityManager cm =
                                    (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                            Objects.requireNonNull(cm);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                            boolean isConnected = activeNetwork != null &&
                                    activeNetwork.isConnected();

                            if (isConnected) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) (this.getSystemService(Context.CONNECTIVITY_SERVICE));
                                NetworkInfo activeNetworksInfo = null;
                                if (connectivityManager != null) {
                                    activeNetworksInfo = connectivityManager.getActiveNetworkInfo();
                                }
                                if (activeNetworksInfo != null) {
                                    // Shown only if no earlier path left it open, so all level
                                    // requests share one dialog.
                                    if (!mProgressDialog.isShowing()) {
                                        mProgressDialog.show();
                                    }
                                    ApiRequest request = new ApiRequest();
                                    String requestUrl = request.url = MyApplication.baseUrl + "p_user_items.php";
                                    String[] requestKeys = request.keys = ApiKeys.subListSelectKeys;
                                    // Values pair with subListSelectKeys by index: sub category
                                    // id, level id, "0", then the same fixed value as the first
                                    // request.
                                    String[] requestValues = new String[]{selectedSubCategoryId, levelId, "0", "R9WM1wN2ZDM5zZw+NQ=="};
                                    request.values = requestValues;
                                    request.tag = "item";
                                    // The level index travels as text, e.g. "3" for the fourth
                                    // level, and comes back as the position argument of onSuccess.
                                    request.extra = ordinal_num;
                                    request.callback = this;
                                    if (requestUrl == null) {
                                        throw new IllegalStateException("Url must be non-null");
                                    }
                                    // subListSelectKeys must hold exactly 4 entries to match the 4
                                    // values.
                                    if (requestKeys.length != requestValues.length) {
                                        throw new IllegalStateException("Keys and Values must be of same length");
                                    }
                                    new RequestManager(this, request, null);
                                } else {
                                    // Inside the loop this can show once for each level that finds
                                    // no network.
                                    showMessageDialog("", "No internet connection",
                                            "OK", "Home");
                                }
                            } else {
                                showMessageDialog("", "No internet connection",
                                        "OK", "Home");
                            }
                        }
                    } else {
                        // An empty level array shows the no data text and closes the dialog
                        // without sending item requests.
                        tv_nodata_subcategory.setVisibility(View.VISIBLE);
                        if(mProgressDialog.isShowing())
                        {
                            mProgressDialog.dismiss();
                        }
                        return;
                    }
                }
                break;
            case "item": {
                // Items of an earlier spinner selection that arrive late are dropped.
                if (!values[0].equals(categories.get(spinnerSubCat.getSelectedItemPosition()).subCategoryId)) {
                    return;
                }
                if (jsonString.contains("NoData")) {
                    // Example: with 4 levels, val is 3; a NoData reply tagged "1" returns with the
                    // dialog still open, while one tagged "3" closes it and shows the no data text
                    // if no item has arrived.
                    int val = category_items.size() - 1;
                    // position must carry the decimal position set on the "item" request; only
                    // the response for the last level (index size - 1) ends the loading state.
                    int ordinal_number = Integer.parseInt(String.valueOf(position));
                    if(ordinal_number == val)
                    {
                        if(arrayListSubCategoryItems.size() == 0) {
                            tv_nodata_subcategory.setVisibility(View.VISIBLE);
                        }
                        if(mProgressDialog.isShowing())
                        {
                            mProgressDialog.dismiss();
                        }
                        return;
                    }
                    else {
                        return;
                    }
                } else {
                    // Columns follow itemBasicKeys. Only indexes 0, 1 and 10 are stored on
                    // the item.
                    String[][] parsedResult =
                            RequestManager.parseJsonArray(jsonString, ApiKeys.itemBasicKeys, "result");
                    // Use the parsed result
                    if (parsedResult.length > 0) {
                        // Items are appended after those from earlier replies, so the grid follows
                        // reply arrival order rather than level order.
                        for (int i = 0; i < parsedResult.length; i++) {
                            ItemModel item = new ItemModel();
                            item.itemId = parsedResult[i][0];
                            item.title = parsedResult[i][1];
                            // Reading index 10 needs each parsed row to have at least 11 columns,
                            // so itemBasicKeys must hold at least 11 keys.
                            item.imageUrl = parsedResult[i][10];
                            arrayListSubCategoryItems.add(item);
                        }
                        if (arrayListSubCategoryItems.size() != 0) {
                            tv_nodata_subcategory.setVisibility(View.GONE);
                        } else {
                            tv_nodata_subcategory.setVisibility(View.VISIBLE);
                        }
                        myAdapter_subCategoryItems.notifyDataSetChanged();
                        // Each batch scrolls the grid back to its first item.
                        recyclerView_category.scrollToPosition(0);
                    } else if (Integer.parseInt(String.valueOf(position)) != category_items.size() - 1) {
                        // An empty result array is taken like "NoData": only the last level ends
                        // the loading state.
                        return;
                    } else if (arrayListSubCategoryItems.size() == 0) {
                        tv_nodata_subcategory.setVisibility(View.VISIBLE);
                    }
                }

                // Reached after any non-empty item batch, whatever its level index, so the dialog
                // can close while later levels are still loading.
                if(mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }

    //Request error callback
    @Override
    public void onFailure(String mErrorString, String[] mResponseHeaderKeys,
                  String[] mResponseHeaderValues,
                  Object tag, Object mPosition,
                  String mErrorCode) {

        // Only the three known tags dismiss the loading dialog and show the error text.
        switch (String.valueOf(tag)) {
            case "subCategories":
            case "subCategoryLevel":
            case "item":
                if(mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }
                showMessageDialog("", mErrorString,
                        "OK", "Home");
                break;
            // Failures with other tags are ignored and the loading dialog stays as it is.
            default:
                break;

        }
    }
}
