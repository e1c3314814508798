/*
 * Pay-button handler for the scheme detail screen that allows one payment per calendar month. It
 * compares the year and month of the activity's LastPaidDate with today's. If they differ, it
 * opens the confirm-payment screen with the scheme's details as extras; otherwise it shows an
 * alert instead.
 */
package app.collection.listeners.scheme;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.ConfirmPaymentActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.SchemeDetailActivity;
import com.regaljewellers.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SchemePayListener implements View.OnClickListener {

    public final SchemeDetailActivity activity;

    public SchemePayListener (SchemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));

        // Stays false when parsing fails, so an unparseable LastPaidDate lets the payment go
        // ahead.
        boolean paidThisMonth = false;

        String lastPaidDate = activity.LastPaidDate;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // SimpleDateFormat is lenient by default, so out-of-range day or month parts roll over
            // instead of failing.
            Date givenDate = sdf.parse(lastPaidDate);
            Calendar gvnCalDate = Calendar.getInstance();
            gvnCalDate.setTime(givenDate);
            int gvnYr = gvnCalDate.get(Calendar.YEAR);
            int gvnMnth = gvnCalDate.get(Calendar.MONTH);

            // Today is formatted to yyyy-MM-dd and parsed back, which gives midnight of the
            // current day; only its year and month are read.
            Date currentDate = Calendar.getInstance().getTime();
            String curDateString = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
            Date nowDateCurrent = sdf.parse(curDateString);
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(nowDateCurrent);
            int nowYear = nowDate.get(Calendar.YEAR);
            int nowMonth = nowDate.get(Calendar.MONTH);

            // Both must match: a last payment in the same month of the previous year differs in
            // YEAR, so it counts as unpaid. MONTH is zero-based on both sides, so the comparison
            // is unaffected.
            if(gvnYr == nowYear && gvnMnth == nowMonth) {
                paidThisMonth = true;
            } else {
                paidThisMonth = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached when the year or month differs, or when the date could not be parsed.
        if(!paidThisMonth) {
            Intent confirmPayIntent = new Intent(activity, ConfirmPaymentActivity.class);
            confirmPayIntent.putExtra("intentFlag", "after");
            confirmPayIntent.putExtra("dueAmount", activity.oneTimePayAmt);
            // oneTimePayAmt is sent under three keys: dueAmount, oneTimePay and payAmount.
            confirmPayIntent.putExtra("oneTimePay", activity.oneTimePayAmt);
            // Activity fields are copied as they are; a null field gives a null extra.
            confirmPayIntent.putExtra("cusID", activity.getCusID);
            confirmPayIntent.putExtra("joinID", activity.joinId);
            confirmPayIntent.putExtra("schemeNo", activity.getScheme);
            confirmPayIntent.putExtra("schemeName", activity.SchemeName);
            confirmPayIntent.putExtra("totalPayableAmount", activity.totalPayableAmount);
            confirmPayIntent.putExtra("payAmount", activity.oneTimePayAmt);
            confirmPayIntent.putExtra("subID", activity.subID);
            confirmPayIntent.putExtra("MerchantCode", activity.MerchantCode);
            confirmPayIntent.putExtra("SchemeMode", activity.SchemeMode);
            confirmPayIntent.putExtra("SchemeGroupCode", activity.SchemeGroupCode);
            confirmPayIntent.putExtra("LastPaidDate", activity.LastPaidDate);
            confirmPayIntent.putExtra("ConvWt", activity.ConvWt);
            // The gold rate is sent only when ConvWt is "1"; otherwise an empty string goes in
            // its place.
            confirmPayIntent.putExtra("goldRate", activity.ConvWt.equals("1") ? activity.goldRate:"");
            activity.startActivity(confirmPayIntent);
        } else {
            // Same year and month: no payment screen is opened, and the user sees only this alert.
            activity.showMessageDialog("Alert",
                    "Payment for this scheme has already been processed for this month. " +
                            "Please consider trying again next month.", "OK", "", "Home");
        }
    }

}
