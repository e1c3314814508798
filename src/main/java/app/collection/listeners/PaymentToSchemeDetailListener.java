/*
 * Click handler on the payment-success screen that animates the tapped view and opens the scheme
 * detail screen for the scheme just paid. It copies the scheme number, customer id, subscription
 * id, merchant code and due amount from the activity into extras, adding intentFlag "after" and
 * FromHome "No".
 */
package app.collection.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.PaymentSuccessActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.SchemeDetailActivity;
import com.regaljewellers.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentToSchemeDetailListener implements View.OnClickListener {

    public final PaymentSuccessActivity activity;

    public PaymentToSchemeDetailListener (PaymentSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        Intent schemeDetailActivity = new Intent(activity, SchemeDetailActivity.class);
        schemeDetailActivity.putExtra("intentFlag", "after");
        schemeDetailActivity.putExtra("schemeNo", activity.schemeNo);
        schemeDetailActivity.putExtra("cusID", activity.cusId);
        schemeDetailActivity.putExtra("subID", activity.subId);
        schemeDetailActivity.putExtra("MerchantCode", activity.merchantCode);
        schemeDetailActivity.putExtra("oneTimePayAmt", activity.dueAmount);
        // The scheme was just paid, so today is its last paid date.
        schemeDetailActivity.putExtra("LastPaidDate", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        // SchemeBackListener launches the home screen for any fromHome value other than "Yes",
        // rather than going back.
        schemeDetailActivity.putExtra("FromHome","No");
        activity.startActivity(schemeDetailActivity);
    }

}
