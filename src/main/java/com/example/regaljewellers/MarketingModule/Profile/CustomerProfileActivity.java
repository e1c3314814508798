/*
 * Shows the signed-in customer's name, number and wishlist in a two-column grid. onCreate reads
 * M_name and M_mobilenumber from SessionStore.prefs and binds an adapter to the items list once.
 * onResume runs on every return to the screen: it checks connectivity, empties the list and sends
 * a request tagged "wishlist". onSuccess refills that same list from the reply and notifies the
 * adapter, so the list object shared with the adapter is never replaced. Logout and back are
 * delegated to listeners that receive this activity.
 */
package com.example.regaljewellers.MarketingModule.Profile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import app.wishlist.WishlistAdapter;
import app.wishlist.WishlistItem;
import app.wishlist.ClearPrefsListener;
import app.wishlist.BackClickListener;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import app.session.SessionStore;

import app.util.AppUtils;

import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;

import app.ui.util.LoadingDialog;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Objects;

public class CustomerProfileActivity extends BaseActivity implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener {

    public RecyclerView recyclerView;
    public int spanCount = 2;
    /**
     * The same instance is handed to WishlistAdapter in onCreate, so it must be cleared and
     * refilled in place, followed by notifyDataSetChanged, rather than reassigned.
     */
    public ArrayList<WishlistItem> items;
    public TextView nameText, numberText;
    public TextView subtitleText;
    public TextView emptyText;
    public LinearLayout logoutLayout;
    public LoadingDialog progressDialog;
    public WishlistAdapter adapter;
    public Button iconButton;
    public ImageView backImage;

    public final void showAlert(String title, String message, String positiveText, String page) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveText);
        builder.setPositiveData(page);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_profile);

        progressDialog = new LoadingDialog(this);
        backImage = findViewById(R.id.iv_profile_back);
        recyclerView = findViewById(R.id.rv_customer_profile);
        nameText = findViewById(R.id.tv_cus_name);
        numberText = findViewById(R.id.tv_cus_number);
        subtitleText = findViewById(R.id.tv_collection_layout_subtitle);
        logoutLayout = findViewById(R.id.ll_logout);
        iconButton = findViewById(R.id.btn_customer_icon);
        emptyText = findViewById(R.id.tv_no_items);

        logoutLayout.setOnClickListener(new ClearPrefsListener(this));
        backImage.setOnClickListener(new BackClickListener(this));

        // Falls back to an empty string when no name has been saved.
        String name = SessionStore.prefs.getString("M_name", "");
        nameText.setText(name);
        numberText.setText(String.format("+91 %s", SessionStore.prefs.getString("M_mobilenumber", "")));
        // The icon shows the first character of the stored name, for example "R" for a name
        // starting with R.
        iconButton.setText(name.substring(0, 1));

        items = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false));
        adapter = new WishlistAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull throws NullPointerException if the connectivity service is unavailable.
        // The active network is looked up twice: the first result decides isConnected, and the
        // request goes out only if the second lookup is non-null.
        NetworkInfo activeNetworkInfo = Objects.requireNonNull(((ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))).getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        NetworkInfo networkInfo = null;
        if (isConnected) {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connManager != null ? connManager.getActiveNetworkInfo() : null;
        }
        if (networkInfo != null) {
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Clearing before the request keeps items from an earlier resume from being
            // duplicated, because onSuccess appends rather than replaces.
            items.clear();
            adapter.notifyDataSetChanged();
            ApiRequest wishlistRequest = new ApiRequest();
            wishlistRequest.url = AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl, "p_user_wishlist.php");
            wishlistRequest.keys = ApiKeys.cusDataKeyKeys;
            // The order must match ApiKeys.cusDataKeyKeys: the shopper id from SessionStore comes
            // first, then a fixed second value.
            String[] values = {SessionStore.getShopperId(), "R9WM1wN2ZDM5zZw+NQ=="};
            wishlistRequest.values = values;
            wishlistRequest.tag = "wishlist";
            wishlistRequest.callback = this;
            // the request must be complete before it is sent
            if (wishlistRequest.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            String[] keys = wishlistRequest.keys;
            if (keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            // Keys and values are paired by position, so a key array of any length other than two
            // fails here, before the request is handed over.
            if (keys.length != values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The request is handed to a new RequestManager with this activity as its callback;
            // the reply arrives in onSuccess or onFailure with the tag "wishlist".
            new RequestManager(this, wishlistRequest, null);
        } else {
            // When offline, the list keeps its current contents, and the alert's OK button reaches
            // onPositive, which does nothing for this tag.
            showAlert("", "No internet connection", "OK", "wishlist");
        }
    }


    @Override
    public void onSuccess(@NotNull String result, @NotNull String[] keys, @NotNull String[] values, @Nullable Object tag, @Nullable Object id, @NotNull String url) {
        String TAG = String.valueOf(tag);
        switch (TAG) {
            case "wishlist":
                // A reply containing "NoData" switches to the empty text and hides the grid.
                if (result.contains("NoData")) {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    subtitleText.setText(R.string.no_items);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Each parsed row maps by position, following ApiKeys.itemKeys: column 0 to
                    // id, column 1 to name and column 2 to imageUrl.
                    String[][] wishlistData = RequestManager.parseJsonArray(result, ApiKeys.itemKeys, "result");
                    // If parsing yields no rows and the reply had no "NoData" marker, the grid
                    // stays visible but empty and the subtitle reads no items.
                    if (wishlistData.length > 0) {
                        for (String[] row : wishlistData) {
                            WishlistItem item = new WishlistItem();
                            item.id = row[0];
                            item.name = row[1];
                            item.imageUrl = row[2];
                            items.add(item);
                        }
                        // Because onResume cleared the list, the count equals this reply's rows;
                        // for example, three rows give "3 items".
                        subtitleText.setText(items.size() + " items");
                        adapter.notifyDataSetChanged();
                    } else
                        subtitleText.setText(R.string.no_items);
                }
                break;
        }

    }

    @Override
    public void onNegative(@Nullable Object tag, @Nullable Object id) {
        switch (String.valueOf(tag)) {
            case "wishlist":
                break;
        }
    }

    @Override
    public void onPositive(@Nullable Object tag, @Nullable Object id) {
        switch (String.valueOf(tag)) {
            case "wishlist":
                break;
        }
    }

    @Override
    public void onFailure(@NotNull String message, @NotNull String[] keys, @NotNull String[] values, @Nullable Object tag, @Nullable Object id, @NotNull String url) {
        String TAG = String.valueOf(tag);
        // Only the wishlist request is handled here. The loading dialog is dismissed without an
        // isShowing check, and the server message is shown as it is.
        if (TAG.equals("wishlist")) {
            progressDialog.dismiss();
            showAlert("", message, "OK", "wishlist");
        }
    }


}
