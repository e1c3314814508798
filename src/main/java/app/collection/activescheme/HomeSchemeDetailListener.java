/*
 * Click handler that copies the selected scheme's data from the collection home activity into an
 * Intent and opens the scheme detail screen. The values come from three places: the activity's own
 * fields, its schemeDetail object, and the entry of the schemes list found by
 * findSchemeIndex(schemeNo). That lookup is repeated for each of the three extras that need it.
 */
package app.collection.activescheme;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.SchemeDetailActivity;
import com.regaljewellers.R;

public class HomeSchemeDetailListener implements View.OnClickListener {
    public final CollectionHomeActivity activity;

    public HomeSchemeDetailListener(CollectionHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Intent schemeDetail;
        schemeDetail = new Intent(activity, SchemeDetailActivity.class);
        schemeDetail.putExtra("schemeNo", activity.schemeNo);
        schemeDetail.putExtra("goldWeight", activity.schemeDetail.goldWeight);
        schemeDetail.putExtra("goldRate", activity.goldRate.goldRate);
        schemeDetail.putExtra("totalAmount", activity.schemeDetail.totalAmount);
        // oneTimePayAmt is the raw installAmount text, decimals included, unlike the whole part
        // that HomePayClickListener compares against.
        schemeDetail.putExtra("oneTimePayAmt", activity.schemes.get(activity.findSchemeIndex(activity.schemeNo)).installAmount);
        schemeDetail.putExtra("DueDate", activity.schemeDetail.dueDate);
        schemeDetail.putExtra("noOfInst", activity.schemes.get(activity.findSchemeIndex(activity.schemeNo)).noOfInstallments);
        schemeDetail.putExtra("issueDate", activity.schemeDetail.issueDate);
        schemeDetail.putExtra("closingDate", activity.schemeDetail.closingDate);
        schemeDetail.putExtra("cusID", activity.customerId);
        schemeDetail.putExtra("schemeName", activity.schemeName);
        schemeDetail.putExtra("totalPayableAmount", activity.schemes.get(activity.findSchemeIndex(activity.schemeNo)).schemeTotalPrice);
        schemeDetail.putExtra("joinID", activity.joinId);
        schemeDetail.putExtra("intentFlag", "after");
        // The amount currently typed is passed trimmed but not validated, so it can be empty or
        // not a number.
        schemeDetail.putExtra("payAmount", activity.payableAmountField.getText().toString().trim());
        schemeDetail.putExtra("subID", activity.subscriptionId);
        schemeDetail.putExtra("MerchantCode", activity.merchantCode);
        schemeDetail.putExtra("FromHome", "Yes");
        // SchemeMode, SchemeGroupCode and LastPaidDate are the same schemeDetail fields that
        // HomePayClickListener uses for its monthly check and amount rules.
        schemeDetail.putExtra("SchemeMode", activity.schemeDetail.schemeMode);
        schemeDetail.putExtra("SchemeGroupCode", activity.schemeDetail.schemeGroupCode);
        schemeDetail.putExtra("LastPaidDate", activity.schemeDetail.lastPaidDate);
        schemeDetail.putExtra("ConvWt", activity.schemeDetail.convWt);
        // The animation starts just before the new screen launches; nothing waits for it to
        // finish.
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        activity.startActivity(schemeDetail);
    }
}
