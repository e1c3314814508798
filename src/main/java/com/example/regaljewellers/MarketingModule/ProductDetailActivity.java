/*
 * onCreate requires the "itm_ID" extra and binds the views. When a network is connected it posts
 * that id with the shopper id under the "itemDetails" tag; otherwise it shows an offline dialog.
 * The itemDetails reply fills the labels and stores itemKey, which insertWishlist sends, plus
 * wishlistStatus, netWeightValue and savedWeight, so insertWishlist depends on a detail load
 * having succeeded first. isSelected is the shared flag for the weight choice: updateCheckboxes
 * draws it, and both the itemDetails and removeWishlist replies can set it.
 */
package com.example.regaljewellers.MarketingModule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import app.session.SessionStore;

import app.productdetail.CheckedClickListener;
import app.productdetail.UncheckedClickListener;
import app.productdetail.WishlistClickListener;
import app.productdetail.CloseClickListener;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.toast.ToastBuilder;
import app.toast.ToastDetails;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

import com.example.regaljewellers.utils.MyApplication;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;
import com.regaljewellers.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Shows one item fetched from the server. The user can add it to or remove it from the wishlist
 * with either the default net weight or a custom preferred weight. Server replies arrive through
 * onSuccess and onFailure and are routed by request tag.
 */
public class ProductDetailActivity extends AppCompatActivity implements
        RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener, ObservableScrollViewCallbacks {

    /**
     * These views are bound once in onCreate from activity_product_detail and later written only
     * by onSuccess and updateCheckboxes.
     */
    public TextView nameText, codeText, descText, netWeightText, wishlistTitle,
            purityText, sizeText, typeText, minWeightText, maxWeightText;
    public EditText preferredWeight;
    public ImageView productImage, backImage;
    /**
     * true means the default net-weight option is chosen and false means the custom preferred
     * weight. It starts true, becomes false when a saved wishlist weight differs from the net
     * weight, and returns to true after a successful removal.
     */
    public Boolean isSelected = true;
    public ImageView ivCheckboxOne, ivCheckboxTwo;
    public ExpandableLayout weightLayout;
    public RelativeLayout defaultWeightLayout, customWeightLayout;
    public CardView wishlistCard;
    /**
     * itemIdExtra comes from the intent, and the others come from columns of the first itemDetails
     * row. They stay null until that reply arrives, so itemKey sent by insertWishlist is null if
     * called earlier.
     */
    public String itemIdExtra, itemKey, wishlistStatus, netWeightValue, savedWeight,
            maxWeightValue;
    public LoadingDialog progressDialog;
    public ObservableScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // A missing "itm_ID" extra stops the activity here with a RuntimeException before any view
        // or request is set up.
        if (!getIntent().hasExtra("itm_ID"))
            throw new RuntimeException("No intentFlag has been send via intent");
        
        itemIdExtra = getIntent().getStringExtra("itm_ID");

        progressDialog = new LoadingDialog(this);
        ivCheckboxOne = findViewById(R.id.iv_cb_one);
        ivCheckboxTwo = findViewById(R.id.iv_cb_two);
        weightLayout = findViewById(R.id.el_custom_weight_sec);
        defaultWeightLayout = findViewById(R.id.ll_default_wgt);
        customWeightLayout = findViewById(R.id.ll_custom_wgt);
        wishlistCard = findViewById(R.id.cv_floating_wishlist);
        productImage = findViewById(R.id.iv_pro_img);
        backImage = findViewById(R.id.iv_back_img);

        nameText = findViewById(R.id.tv_pro_detail_name);
        codeText = findViewById(R.id.tv_pro_detail_code);
        descText = findViewById(R.id.tv_item_desc);
        netWeightText = findViewById(R.id.tv_pro_detail_net_wgt);
        purityText = findViewById(R.id.tv_pro_detail_purity);
        sizeText = findViewById(R.id.tv_pro_detail_size);
        typeText = findViewById(R.id.tv_pro_detail_type);
        minWeightText = findViewById(R.id.tv_min_weight);
        maxWeightText = findViewById(R.id.tv_max_weight);
        preferredWeight = findViewById(R.id.tv_pref_weight);
        wishlistTitle = findViewById(R.id.tv_wishlist_title);

        // Each listener is given the activity, so it can read and change the public fields such as
        // isSelected and itemKey.
        defaultWeightLayout.setOnClickListener(new CheckedClickListener(this));
        customWeightLayout.setOnClickListener(new UncheckedClickListener(this));
        wishlistCard.setOnClickListener(new WishlistClickListener(this));
        backImage.setOnClickListener(new CloseClickListener(this));

        Context context = getApplicationContext();
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // isConnected is true only when an active network exists and reports connected.
        // activeNetwork is fetched again only in that case, so a null activeNetwork means the
        // offline dialog is shown.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null &&
                networkInfo.isConnected();

        NetworkInfo activeNetwork = null;
        if (isConnected) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetwork = connectivityManager.getActiveNetworkInfo();
            }
        }
        if (activeNetwork != null) {
            progressDialog.setCancelable(false);
            // The endpoint is MyApplication.baseUrl followed by "p_user_itemDetail.php".
            String url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl,
                    "p_user_itemDetail.php");
            ApiRequest request = AppUtils.newRequest(progressDialog);
            request.url = url;
            request.keys = ApiKeys.itemCusKeys;
            // The values are positional against ApiKeys.itemCusKeys: item id, shopper id, then a
            // fixed string. The length check below needs that key array to have exactly three
            // entries.
            String[] values = new String[]{itemIdExtra, SessionStore.getShopperId(),
                    "R9WM1wN2ZDM5zZw+NQ=="};
            request.values = values;
            // This tag selects the "itemDetails" case in both onSuccess and onFailure.
            request.tag = "itemDetails";
            // The activity itself receives the reply, so onSuccess or onFailure runs with tag
            // "itemDetails".
            request.callback = this;

            // Validate the request before it is sent
            if (request.url == null) {
                // These checks throw before the request reaches RequestManager, so a bad key setup
                // fails at startup instead of sending a malformed request.
                throw new IllegalStateException("Url must be non-null");
            }
            if (request.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (request.keys.length != values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            new RequestManager(this, request, null);
        } else {
            // The dialog's positive data is "itemDetails", but onPositive does nothing, so closing
            // it leaves the screen empty with no retry.
            showDialog("", "No internet connection", "OK", "itemDetails");
        }
        // This runs with isSelected still true, so the default checkbox shows as selected and the
        // custom section is collapsed before any reply arrives.
        updateCheckboxes();
        scrollView = (ObservableScrollView) findViewById(R.id.sl_parallax_scrollview);
        scrollView.setScrollViewCallbacks(this);
        new KeyboardDismisser(this, findViewById(R.id.rl_pro_detail));

    }

    /**
     * Draws the weight choice from isSelected. When false, it selects the second checkbox, expands
     * the custom-weight section with animation and makes the field focusable. When true, it
     * selects the first checkbox and collapses the section without changing focusability.
     */
    public final void updateCheckboxes() {
        if (!isSelected) {
            ivCheckboxOne.setImageResource(R.drawable.ic_unselected_cb);
            ivCheckboxTwo.setImageResource(R.drawable.ic_selected_cb);
            weightLayout.setExpanded(true, true);
            preferredWeight.setFocusable(true);
        } else {
            ivCheckboxOne.setImageResource(R.drawable.ic_selected_cb);
            ivCheckboxTwo.setImageResource(R.drawable.ic_unselected_cb);

            weightLayout.collapse();
        }
    }

    /**
     * The saved item id uses the same key name as the intent extra.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        itemIdExtra = savedInstanceState.getString("itm_ID");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the current item id
        savedInstanceState.putString("itm_ID", itemIdExtra);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Builds a non-cancelable dialog whose single button carries tag as positive data back to
     * onPositive.
     */
    public final void showDialog(String strTitle, String strMsg, String strBtn,
                            String tag) {
        AlertDialogManager.AlertDialogBuilder alertDialogBuilder = new AlertDialogManager.AlertDialogBuilder();
        alertDialogBuilder.activity = this;
        alertDialogBuilder.params = new AlertParams();
        alertDialogBuilder.setTitle(strTitle);
        alertDialogBuilder.setMessage(strMsg);
        alertDialogBuilder.setPositiveText(strBtn);
        alertDialogBuilder.setPositiveData(tag);
        alertDialogBuilder.setListener(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create();
    }

    /**
     * The duration integer is passed unchanged to ToastBuilder; the callers here pass 2 and
     * Gravity.CENTER.
     */
    public final void showSnackbar(String message, int gravity,
                              boolean isError, int duration) {
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.activity = this;
        toastBuilder.details = new ToastDetails();
        toastBuilder.setTitle(message);
        toastBuilder.setGravity(gravity);
        toastBuilder.setError(isError);
        toastBuilder.setDuration(duration);
        toastBuilder.show();
    }

    /**
     * For each tag the loader is dismissed and the raw error text is shown as the dialog message.
     */
    @Override
    public void onFailure(String result, String[] keys, String[] values,
                                Object tag, Object v, String url) {
        // String.valueOf turns a null tag into "null", which matches no case, so unknown or null
        // tags are ignored without closing the loader.
        String tags = String.valueOf(tag);
        switch (tags) {
            case "itemDetails":
            case "insWishlist":
            case "removeWishlist":
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showDialog("", result, "OK", "itemDetails");
                break;
        }
    }

    @Override
    public void onSuccess(String result, String[] keys, String[] values,
                           Object tag, Object v, String url) {
        String tags = String.valueOf(tag);
        switch (tags) {
            case "itemDetails":
                // A reply containing the substring "NoData" anywhere gets the "No Data available"
                // dialog and skips parsing. Otherwise the loader is closed first and then the JSON
                // is parsed.
                if (result.contains("NoData")) {
                    showDialog("", "No Data available", "OK", "itemDetails");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Rows are parsed under the "result" key with ApiKeys.itemWishKeys, and only the
                // first row is used. Its columns are 0 item key, 1 name, 2 code, 3 description, 4
                // net weight, 5 purity, 6 size, 7 min weight, 8 max weight, 9 type, 10 image URL,
                // 11 wishlist flag and 12 saved weight. An empty array leaves the screen unfilled.
                String[][] item = RequestManager.parseJsonArray(result, ApiKeys.itemWishKeys, "result");
                if (item.length > 0) {
                    Picasso.get().load(item[0][10]).noFade().into(productImage, null);
                    nameText.setText(item[0][1]);
                    codeText.setText(item[0][2]);
                    descText.setText(item[0][3]);
                    netWeightText.setText(item[0][4]);
                    netWeightValue = item[0][4];
                    purityText.setText(item[0][5]);
                    sizeText.setText(item[0][6]);
                    typeText.setText(item[0][9]);

                    maxWeightValue = item[0][8];
                    // An empty min or max leaves that label's layout text in place. A value of
                    // "2.5" is shown as "2.5 gms".
                    if (!item[0][7].equals("")) {
                        minWeightText.setText(String.format("%s gms", item[0][7]));
                    }
                    if (!item[0][4].equals("")) {
                        // The preferred-weight field is prefilled with the net weight, so the
                        // custom option starts from the default value.
                        preferredWeight.setText(item[0][4]);
                    }
                    if (!item[0][8].equals("")) {
                        maxWeightText.setText(String.format("%s gms", item[0][8]));
                    }

                    itemKey = item[0][0];
                    wishlistStatus = item[0][11];
                    savedWeight = item[0][12];

                    // When the flag is "Y", both option rows are made unclickable so the saved
                    // choice cannot change while listed. A saved weight of "0.00" keeps the
                    // current checkbox state. A saved weight equal to the net-weight text selects
                    // the default, and any other value shows the custom section with that weight,
                    // locked. Both weights are compared as strings, so with net weight "5.20", a
                    // saved "6.00" picks custom.
                    if (wishlistStatus.equals("Y")) {
                        wishlistTitle.setText(R.string.remove_from_wishlist);
                        defaultWeightLayout.setClickable(false);
                        customWeightLayout.setClickable(false);

                        if (!savedWeight.equals("0.00")) {
                            if (savedWeight.equals(netWeightValue)) {
                                ivCheckboxOne.setImageResource(R.drawable.ic_selected_cb);
                                ivCheckboxTwo.setImageResource(R.drawable.ic_unselected_cb);
                                weightLayout.collapse();
                            } else {
                                ivCheckboxOne.setImageResource(R.drawable.ic_unselected_cb);
                                ivCheckboxTwo.setImageResource(R.drawable.ic_selected_cb);
                                weightLayout.setExpanded(true, true);
                                preferredWeight.setText(savedWeight);
                                preferredWeight.setEnabled(false);
                                isSelected = false;
                            }
                        }
                    } else {
                        // Any flag other than "Y" counts as not listed, and the option rows and
                        // weight field are unlocked.
                        wishlistTitle.setText(R.string.add_to_wishlist);
                        defaultWeightLayout.setClickable(true);
                        customWeightLayout.setClickable(true);
                        preferredWeight.setEnabled(true);
                    }
                }
                break;
            case "insWishlist":
                if (result.contains("NoData")) {
                    showDialog("", "No Data available", "OK", "itemDetails");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Reply columns are 0 status code, 1 title and 2 message. Only code "0" with a
                // title other than "Success" is treated as an error. Every other combination is
                // handled as success, which shows the message in a snackbar and flips the title to
                // remove.
                String[][] statusCode = RequestManager.parseJsonArray(result,
                        ApiKeys.insWishlistReplyKeys, "result");
                if (statusCode[0][0].equals("0") && !statusCode[0][1].equals("Success")) {
                    String strTitle = statusCode[0][1];
                    String strMsg = statusCode[0][2];
                    showDialog(strTitle, strMsg, "OK", "itemDetails");
                } else {
                    showSnackbar(statusCode[0][2], Gravity.CENTER, false, 2);
                    wishlistStatus = "Y";
                    wishlistTitle.setText(R.string.remove_from_wishlist);

                }
                break;
            case "removeWishlist":
                if (result.contains("NoData")) {
                    showDialog("", "No Data available", "OK", "itemDetails");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // statusCode is assigned here, not declared again, because all switch cases share
                // one scope and it was declared in the "insWishlist" case.
                statusCode = RequestManager.parseJsonArray(result,
                        ApiKeys.removeWishlistReplyKeys, "result");
                if (statusCode[0][0].equals("0") && !statusCode[0][1].equals("Success")) {
                    String strTitle = statusCode[0][1];
                    String strMsg = statusCode[0][2];
                    showDialog(strTitle, strMsg, "OK", "itemDetails");
                } else {
                    showSnackbar(statusCode[0][2], Gravity.CENTER, false, 2);
                    // A successful removal resets the screen to the add state. isSelected becomes
                    // true and updateCheckboxes then selects the default option and collapses the
                    // custom section.
                    wishlistStatus = "N";
                    wishlistTitle.setText(R.string.add_to_wishlist);
                    defaultWeightLayout.setClickable(true);
                    customWeightLayout.setClickable(true);
                    preferredWeight.setEnabled(true);
                    isSelected = true;

                    updateCheckboxes();
                }
                break;
        }
    }

    /**
     * Dialog buttons have no follow-up action: the positive data passed to showDialog reaches here
     * and is ignored.
     */
    @Override
    public void onPositive(Object tag, Object v) {

    }

    @Override
    public void onNegative(Object tag, Object v) {

    }

    /**
     * These three scroll callbacks are empty; the activity registers for them only because
     * ObservableScrollView requires the interface.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Sends the wishlist insert for the activity's current itemKey. str goes third, after the
     * SessionStore.getShopperId() value. The reply comes back to the activity under the "insWishlist" tag.
     */
    public static void insertWishlist(ProductDetailActivity activity, String str){
        // The connectivity check matches onCreate's, so an offline device gets the same "No
        // internet connection" dialog and no request is sent.
        Context context = activity.getApplicationContext();
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null &&
                networkInfo.isConnected();

        NetworkInfo activeNetwork = null;
        if (isConnected) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                activeNetwork = connectivityManager.getActiveNetworkInfo();
            }
        }
        if (activeNetwork != null) {
            activity.progressDialog.setCancelable(false);
            // The endpoint is MyApplication.baseUrl followed by "p_user_insWishlist.php".
            String url = AppUtils.concat(new StringBuilder(), MyApplication.baseUrl,
                    "p_user_insWishlist.php");

            ApiRequest request = AppUtils.newRequest(activity.progressDialog);
            request.url = url;
            request.keys = ApiKeys.itemWeightKeys;
            // The four values are positional against ApiKeys.itemWeightKeys: itemKey from the
            // detail reply, shopper id, the chosen weight str, then a fixed string. The key array
            // must therefore have four entries, or the length check throws.
            String[] values = new String[]{activity.itemKey, SessionStore.getShopperId(),
                    str, "R9WM1wN2ZDM5zZw+NQ=="};
            request.values = values;
            request.tag = "insWishlist";
            // The reply is routed to the given activity's onSuccess or onFailure under the
            // "insWishlist" tag.
            request.callback = activity;

            // Validate the request before it is sent
            if (request.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (request.keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (request.keys.length != values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The loader and callbacks belong to the passed activity, so this static method
            // depends on that instance still being the one on screen.
            new RequestManager(activity, request, null);
        } else {
            // The offline dialog, like the others, carries "itemDetails" as positive data, which
            // onPositive ignores.
            activity.showDialog("", "No internet connection", "OK", "itemDetails");

        }

    }
}
