/*
 * Reacts to a sign-up spinner. Picking any entry past position 0 asks the server for tenure data
 * when a connected network exists. Picking position 0 clears the scheme and instalment amount
 * fields. The request is built by AppUtils.createRequest around the activity's progress dialog,
 * filled with url, keys, values, tag and callback, and then handed to RequestManager, with the
 * activity set as the callback and the tag "selTenure".
 */
package app.onboarding.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.util.AppUtils;

public class SignUpSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpSpinnerListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        // Position 0 is treated as the placeholder entry and takes the clearing branch below.
        if(position != 0) {
            Context context = activity.getApplicationContext();
            boolean isConnected = false; NetworkInfo networkInfo = null;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Throws NullPointerException if the connectivity service is unavailable, before any
            // network check runs.
            Objects.requireNonNull(cm);
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // networkInfo is set only when an active network exists and is connected. Otherwise it stays
            // null and the no-internet alert is shown.
            if (activeNetwork != null && activeNetwork.isConnected())
                isConnected = true;
            if (isConnected) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != connectivityManager) {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                }
            }
            if (null != networkInfo) {
                // Made non-cancelable before createRequest receives it.
                activity.progressDialog.setCancelable(false);
                // Load tenure data from the server
                ApiRequest request = AppUtils.createRequest(activity.progressDialog);
                // Each chained assignment stores a part on the request and keeps a local copy for
                // the checks below.
                String url = request.url = AppUtils.buildUrl(new StringBuilder(), MyApplication.baseUrl, "p_user_SelTenure.php");
                String[] keys = request.keys = ApiKeys.tenureRequestKeys;
                // This single value must line up with ApiKeys.tenureRequestKeys; the length check
                // below throws if that array holds a different count.
                String[] values = request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ=="};
                // The tag travels with the request so the callback can identify which request
                // answered.
                request.tag = "selTenure";
                request.callback = activity;
                // Both checks run after the request is filled but before RequestManager is
                // created, so a malformed request throws IllegalStateException instead of being
                // sent.
                if (url == null) {
                    throw new IllegalStateException("Url must be non-null");
                }
                if (keys.length != values.length) {
                    throw new IllegalStateException("Keys and Values must be of same length");
                }
                // The RequestManager instance is not kept; its constructor is the only call made
                // on it here.
                new RequestManager(activity, request, null);
            } else {
                activity.showAlert("Alert", "No internet connection", "Ok", "", "");
            }
        }
        else{
            // All four amount fields are emptied so no figures from an earlier selection stay on
            // screen.
            activity.schemeTotalAmountText.setText("");
            activity.schemeTenureAmountText.setText("");
            activity.instalmentAmountText.setText("");
            activity.instalmentAmountEditText.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
