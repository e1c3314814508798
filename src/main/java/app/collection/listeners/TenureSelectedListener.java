/*
 * Reacts to a choice in the scheme spinner of the add-scheme screen. The first position clears the
 * plan, total, tenure and instalment texts and stops. Any other position shows that scheme's name
 * and, with an active network connection, sends a tenure request whose reply goes to the activity
 * as callback, or else shows a no-connection alert.
 */
package app.collection.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import com.example.regaljewellers.CollectionModule.AddNewSchemeActivity;
import com.example.regaljewellers.utils.MyApplication;

import java.util.Objects;

public class TenureSelectedListener implements AdapterView.OnItemSelectedListener {

    public final AddNewSchemeActivity activity;

    public TenureSelectedListener(AddNewSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        if (position == 0) {
            activity.goldPlanText.setText("");
            activity.totalAmountText.setText("");
            activity.tenureAmountText.setText("");
            activity.instalmentAmountText.setText("");
            return;
        }

        // schemeList is indexed by spinner position, so the list and the spinner items must keep
        // the same order.
        activity.goldPlanText.setText(activity.schemeList.get(position).name);

        Context context = activity.getApplicationContext();

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Objects.requireNonNull(cm);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        NetworkInfo activeNetwork = null;
        if (isConnected) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        }
        if (activeNetwork != null) {
            activity.progressDialog.setCancelable(false);
            // The request is given the progress dialog, which was made non-cancellable just
            // before.
            ApiRequest request = AppUtils.newRequest(activity.progressDialog);
            request.url = MyApplication.baseUrl + "p_user_SelTenure.php";
            request.keys = ApiKeys.tenureRequestKeys;
            request.values = new String[]{"R9WM1wN2ZDM5zZw+NQ=="};
            request.tag = "selTenure";
            request.callback = activity;
            if (request.url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            // values holds one element, so ApiKeys.tenureRequestKeys must hold exactly one key or
            // this throws.
            if (request.keys.length != request.values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The RequestManager is built from the activity and the request; no reference to it is
            // kept here.
            new RequestManager(activity, request, null);
        } else {
            activity.showMessageDialog("Alert", "No internet connection", "Ok", "", "");
        }
    }

    /**
     * A cleared selection leaves the displayed plan and amount texts as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
