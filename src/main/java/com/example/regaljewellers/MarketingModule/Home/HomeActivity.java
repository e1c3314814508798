/*
 * Builds the home screen's three horizontal collection carousels and loads them through a chain of
 * requests. All of those requests report back to onSuccess and onFailure, which tell them apart by
 * tag. onCreate sends the AppVersion check. Its reply either raises the update alert, whose button
 * opens the store listing in onPositive, or calls fetchCategoryTitles. That method sends catTitle,
 * and each category id returned starts its own subCategories request carrying the id in extra.
 * Each subCategories reply fills the carousel for id 1, 2 or 3. The loading dialog, the swipe
 * spinner and isRefreshing are shared by these steps and reset by the replies.
 */
package com.example.regaljewellers.MarketingModule.Home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.category.CategoryItem;
import app.category.CollectionsAdapter;
import app.category.LoginClickListener;
import app.category.ProfileClickListener;
import app.category.RefreshListener;
import app.category.SearchClickListener;
import app.util.AppUtils;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class HomeActivity extends AppCompatActivity

        implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {

    /**
     * One loading dialog shared by the request chain: fetchCategoryTitles shows it, and the
     * catTitle, subCategories and failure handlers close it.
     */
    public LoadingDialog progressDialog;
    public ImageView searchIcon, userIcon, goldSchemesImage;
    /**
     * The three carousels come from one repeated layout and map to category ids 1, 2 and 3 in
     * onSuccess.
     */
    public RecyclerView dailyWearsRecycler, weddingRecycler, diamondsRecycler;
    public TextView dailyWearsTitle, dailyWearsSubtitle, weddingTitle, weddingSubtitle,
            diamondsTitle, diamondsSubtitle, appVersionText;
    public SwipeRefreshLayout swipeRefresh;
    public CollectionsAdapter dailyWearsAdapter, weddingAdapter, diamondsAdapter;
    /**
     * When true, fetchCategoryTitles skips the loading dialog, and the reply handlers stop the
     * swipe spinner and set this back to false.
     */
    public Boolean isRefreshing = false;
    /**
     * categoryItems holds only the ids returned by catTitle. Each of the other three lists backs
     * one CollectionsAdapter and is filled from subCategories replies.
     */
    public ArrayList<CategoryItem> categoryItems, dailyWearsItems, weddingItems, diamondsItems;

    /**
     * Builds an alert created with setCancelable(false), with this activity as button listener.
     * Passing updateAlert as positiveData is what onPositive checks before opening the store; Home
     * leads to no action here.
     */
    public final void showMessageDialog(String title, String message, String positiveText, String positiveData) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = HomeActivity.this;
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
        setContentView(R.layout.activity_home);
        progressDialog = new LoadingDialog(this);
        searchIcon = findViewById(R.id.iv_search_icon);
        userIcon = findViewById(R.id.iv_user_icon);
        goldSchemesImage = findViewById(R.id.iv_gold_schemes_img);
        View dailyWearsLayout = findViewById(R.id.layout_daily_wears);
        // Each included layout reuses the same view ids, so these lookups go through the container
        // view; a lookup on the activity would return the first match every time.
        dailyWearsRecycler = dailyWearsLayout.findViewById(R.id.rv_home_collections);
        dailyWearsTitle = dailyWearsLayout.findViewById(R.id.tv_collection_layout_title);
        dailyWearsSubtitle = dailyWearsLayout.findViewById(R.id.tv_collection_layout_subtitle);
        appVersionText = findViewById(R.id.tv_app_version);
        View weddingLayout = findViewById(R.id.layout_wedding);
        weddingRecycler = weddingLayout.findViewById(R.id.rv_home_collections);
        weddingTitle = weddingLayout.findViewById(R.id.tv_collection_layout_title);
        weddingSubtitle = weddingLayout.findViewById(R.id.tv_collection_layout_subtitle);
        View diamondsLayout = findViewById(R.id.layout_diamonds);
        diamondsRecycler = diamondsLayout.findViewById(R.id.rv_home_collections);
        diamondsTitle = diamondsLayout.findViewById(R.id.tv_collection_layout_title);
        diamondsSubtitle = diamondsLayout.findViewById(R.id.tv_collection_layout_subtitle);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sdr_pull_to_refresh);

        swipeRefresh.setOnRefreshListener(new RefreshListener(HomeActivity.this));
        goldSchemesImage.setOnClickListener(new LoginClickListener(HomeActivity.this));
        searchIcon.setOnClickListener(new SearchClickListener(HomeActivity.this));
        userIcon.setOnClickListener(new ProfileClickListener(HomeActivity.this));

        dailyWearsTitle.setText(R.string.daily_wear_title);
        weddingTitle.setText(R.string.wedding_collections_title);
        diamondsTitle.setText(R.string.diamonds_title);
        categoryItems = new ArrayList<>();
        dailyWearsItems = new ArrayList<>();
        // Each RecyclerView gets a fresh manager from createHorizontalLayoutManager, because a
        // RecyclerView rejects a layout manager already attached to another RecyclerView.
        dailyWearsRecycler.setLayoutManager(createHorizontalLayoutManager());
        dailyWearsAdapter = new CollectionsAdapter(HomeActivity.this, dailyWearsItems);
        dailyWearsRecycler.setAdapter(dailyWearsAdapter);
        // Snaps a flung carousel so that an item lines up with its start edge.
        new GravitySnapHelper(GravityCompat.START).attachToRecyclerView(dailyWearsRecycler);
        weddingItems = new ArrayList<>();
        weddingRecycler.setLayoutManager(createHorizontalLayoutManager());
        weddingAdapter = new CollectionsAdapter(HomeActivity.this, weddingItems);
        weddingRecycler.setAdapter(weddingAdapter);
        new GravitySnapHelper(GravityCompat.START).attachToRecyclerView(weddingRecycler);
        diamondsItems = new ArrayList<>();
        diamondsRecycler.setLayoutManager(createHorizontalLayoutManager());
        diamondsAdapter = new CollectionsAdapter(HomeActivity.this, diamondsItems);
        diamondsRecycler.setAdapter(diamondsAdapter);
        new GravitySnapHelper(GravityCompat.START).attachToRecyclerView(diamondsRecycler);

        //checkUpdate
        boolean isConnected = false;
        // Network gate: the version check is sent only when an active network reports connected.
        // Otherwise the no-connection alert shows and no category request starts from here.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            isConnected = true;
        }
        NetworkInfo activeNetwork = null;
        if (isConnected){
            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                activeNetwork = connMgr.getActiveNetworkInfo();
            }
        }
        if (activeNetwork != null) {
            ApiRequest request = new ApiRequest();
            request.url = AppUtils.append(new StringBuilder(), MyApplication.baseUrl, "p_user_selLatestVersion.php");
            // platformKeys must have exactly two entries to match the two values, or the check
            // below throws IllegalStateException.
            request.keys = ApiKeys.platformKeys;
            request.values = new String[]{"a", "R9WM1wN2ZDM5zZw+NQ=="};
            request.tag = "AppVersion";
            request.callback = HomeActivity.this;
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
            // The reply arrives tagged AppVersion, which leads either to the update alert or to
            // fetchCategoryTitles.
            new RequestManager(HomeActivity.this, request, null);
        } else {
            showMessageDialog("", "No internet connection", "OK", "Home");
        }
        // Set whether or not the network check passed.
        appVersionText.setText(MyApplication.versionName);
    }

    /**
     * Starts the category load behind the same network gate. In this class it runs only from the
     * AppVersion reply.
     */
    public final void fetchCategoryTitles() {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            isConnected = true;
        }
        NetworkInfo activeNetwork = null;
        if (isConnected){
            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                activeNetwork = connMgr.getActiveNetworkInfo();
            }
        }
        if (activeNetwork != null) {
            // While isRefreshing is true the dialog is skipped. Otherwise the dialog is shown with
            // setCancelable(false) and stays up until a reply handler closes it.
            if (!isRefreshing) {
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            ApiRequest request = new ApiRequest();
            request.url = AppUtils.append(new StringBuilder(), MyApplication.baseUrl, "p_user_category.php");
            // dataKeyOnlyKeys must have exactly one entry to match the single value.
            request.keys = ApiKeys.dataKeyOnlyKeys;
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ=="};
            request.tag = "catTitle";
            request.callback = HomeActivity.this;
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
            new RequestManager(HomeActivity.this, request, null);
        } else {
            showMessageDialog("", "No internet connection", "OK", "Home");
        }
    }

    /**
     * Returns a new horizontal, non-reversed manager on every call.
     */
    public final LinearLayoutManager createHorizontalLayoutManager() {
        return new LinearLayoutManager(HomeActivity.this, RecyclerView.HORIZONTAL,
                false);
    }

    @Override
    public void onSuccess(String result, String[] keys, String[] values, Object tag, Object extra, String message) {
        String[][] parsedData;
        CategoryItem item;
        int i;
        // Each case handles one step of the load chain, picked by the tag set on its request.
        switch (String.valueOf(tag)){
            case "catTitle" :
                if (!result.contains("NoData")) {
                    // Column 0 of each row becomes a category id.
                    parsedData = RequestManager.parseJsonArray(result, ApiKeys.categoryKeys, "result");
                    if (parsedData.length > 0) {
                        // Cleared before refilling, so a repeated load replaces the ids instead of
                        // adding to them.
                        categoryItems.clear();
                        for (i = 0; i < parsedData.length; i++) {
                            item = new CategoryItem();
                            item.categoryId = parsedData[i][0];
                            // Only the id is kept; the name column is not stored.
                            categoryItems.add(item);
                        }

                        // The network is checked again before one request is sent for each
                        // category.
                        boolean isConnected = false;
                        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        Objects.requireNonNull(connectivityManager);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()){
                            isConnected = true;
                        }
                        NetworkInfo activeNetwork = null;
                        if (isConnected){
                            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connMgr != null) {
                                activeNetwork = connMgr.getActiveNetworkInfo();
                            }
                        }
                        if (activeNetwork != null) {
                            // Sends one subCategories request per id, back to back; each reply is
                            // handled on its own by the subCategories case.
                            for (i = 0; i < categoryItems.size(); i++) {
                                item = categoryItems.get(i);
                                ApiRequest request = new ApiRequest();
                                request.url = AppUtils.append(new StringBuilder(), MyApplication.baseUrl, "p_user_subCategory.php");
                                request.keys = ApiKeys.categoryIdKeys;
                                request.values = new String[]{
                                        item.categoryId,
                                        "R9WM1wN2ZDM5zZw+NQ=="
                                };
                                request.tag = "subCategories";
                                // extra travels with the request and returns in onSuccess, naming
                                // the carousel to clear and relabel; for example, 2 means wedding.
                                request.extra = item.categoryId;
                                request.callback = HomeActivity.this;
                                if (request.url == null) {
                                    throw new IllegalStateException("Url must be non-null");
                                }
                                // categoryIdKeys must have two entries to match the id and the
                                // second value.
                                if (request.keys.length != request.values.length) {
                                    throw new IllegalStateException("Keys and Values must be of same length");
                                }
                                new RequestManager(HomeActivity.this, request, null);
                            }
                        } else {
                            showMessageDialog("", "No internet connection", "OK", "Home");
                            // The dialog and spinner close here because no subCategories reply
                            // will follow to close them.
                            progressDialog.dismiss();
                            swipeRefresh.setRefreshing(false);
                            isRefreshing = false;
                        }
                    } else {
                        // No category rows: the same as the no-data reply
                        showMessageDialog("", "No Data available", "OK", "Home");
                        progressDialog.dismiss();
                        swipeRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }
                } else {
                    // A NoData reply ends the load here: the dialog and spinner close and no
                    // sub-category request is sent.
                    showMessageDialog("", "No Data available", "OK", "Home");
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    if (isRefreshing) {
                        swipeRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }
                }
                break;
            case "subCategories" :
                if (!result.contains("NoData")) {
                    // The first non-empty sub-category reply closes the dialog and spinner, even
                    // while replies for other categories are still pending.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (isRefreshing) {
                        swipeRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }
                    // Columns 0 to 4 of each row are read, so every row needs at least five
                    // entries.
                    parsedData = RequestManager.parseJsonArray(result, ApiKeys.subCategoryKeys, "result");
                    if (parsedData.length > 0) {
                        // Only the carousel named by extra is emptied; an extra other than 1, 2 or
                        // 3 clears nothing.
                        if (String.valueOf(extra).equals("1")){
                            dailyWearsItems.clear();
                            dailyWearsAdapter.notifyDataSetChanged();
                        } else if (String.valueOf(extra).equals("2")){
                            weddingItems.clear();
                            weddingAdapter.notifyDataSetChanged();
                        } else if (String.valueOf(extra).equals("3")){
                            diamondsItems.clear();
                            diamondsAdapter.notifyDataSetChanged();
                        }
                        for (i = 0; i < parsedData.length; i++) {
                            item = new CategoryItem();
                            item.subCategoryId = parsedData[i][0];
                            item.title = parsedData[i][1];
                            item.categoryId = parsedData[i][2];
                            item.imageUrl = parsedData[i][3];
                            // Column 4 plus a suffix; for example, 24 gives 24 Designs.
                            item.subtitle = AppUtils.append(new StringBuilder() ,parsedData[i][4], " Designs");
                            // Rows are routed by their own column 2, not by extra, and a row whose
                            // id is not 1, 2 or 3 is dropped.
                            if (parsedData[i][2].equals("1")) {
                                item.headName = "Daily Wears";
                                dailyWearsItems.add(item);
                            } else if (parsedData[i][2].equals("2")) {
                                item.headName = "Wedding Collections";
                                weddingItems.add(item);
                            } else if (parsedData[i][2].equals("3")) {
                                item.headName = "Diamonds";
                                diamondsItems.add(item);
                            }
                        }
                        if (String.valueOf(extra).equals("1")){
                            // Counts the carousel after the refill; for example, five items give 5
                            // Collections. Locale.ENGLISH keeps the digits ASCII.
                            dailyWearsSubtitle.setText(String.format(Locale.ENGLISH,  "%d Collections", dailyWearsItems.size()));
                            dailyWearsAdapter.notifyDataSetChanged();
                        } else if (String.valueOf(extra).equals("2")){
                            weddingSubtitle.setText(String.format(Locale.ENGLISH,  "%d Collections", weddingItems.size()));
                            weddingAdapter.notifyDataSetChanged();
                        } else if (String.valueOf(extra).equals("3")){
                            diamondsSubtitle.setText(String.format(Locale.ENGLISH,  "%d Collections", diamondsItems.size()));
                            diamondsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Each category whose reply is NoData raises its own alert, so several alerts
                    // can appear in one load.
                    showMessageDialog("", "No Data available", "OK", "Home");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (isRefreshing) {
                        swipeRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }
                }
                break;
            case "AppVersion" :
                if (!result.contains("NoData")) {
                    // Only row 0, column 0 of the parsed version reply is used.
                    parsedData = RequestManager.parseJsonArray(result, ApiKeys.appVersionKeys, "result");
                    // Expects at least one row whose first column parses as an integer; otherwise
                    // parsing throws. A value above 33, e.g. 34, shows the update alert, and
                    // categories are then not fetched. 33 or less continues to
                    // fetchCategoryTitles.
                    if (Integer.parseInt(parsedData[0][0]) > 33){
                        // This alert carries updateAlert as its positive data, which onPositive
                        // acts on.
                        showMessageDialog("Alert", "It seems that you are using an older version of Regal Jewellers App. Please update to latest version from Playstore", "Ok", "updateAlert");
                    } else {
                        fetchCategoryTitles();
                    }
                } else {
                    // No version row: no newer build, so the categories load
                    fetchCategoryTitles();
                }
                break;
        }
    }

    @Override
    public void onFailure(String result, String[] keys, String[] values, Object tag, Object extra, String message) {
        // A failed version check shows its error too; pulling to refresh then loads the categories.
        switch (String.valueOf(tag)){
            // All three tags share one failure path: the dialog and spinner close and the result
            // text becomes the alert message.
            case "AppVersion" : case "catTitle" : case "subCategories" :
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (isRefreshing) {
                    swipeRefresh.setRefreshing(false);
                    isRefreshing = false;
                }
                showMessageDialog("", result, "OK", "Home");
                break;
        }
    }

    @Override
    public void onPositive(Object data, Object tag) {
        // Only the update alert's button acts; alerts carrying Home fall through with no effect.
        if (String.valueOf(data).equals("updateAlert")){
            // Opening the store is gated on the network as well; without a connection the
            // no-connection alert shows instead.
            boolean isConnected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Objects.requireNonNull(connectivityManager);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()){
                isConnected = true;
            }
            NetworkInfo activeNetwork = null;
            if (isConnected) {
                ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connMgr != null) {
                    activeNetwork = connMgr.getActiveNetworkInfo();
                }
            }
            if (activeNetwork != null) {
                final String appPackageName = getPackageName();
                try {
                    // The market URI needs an app that handles it. If none does, startActivity
                    // throws ActivityNotFoundException and the store's web page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            } else {
                showMessageDialog("", "No internet connection", "OK", "Home");
            }
        }
    }

    @Override
    public void onNegative(Object data, Object tag) {

    }
}
