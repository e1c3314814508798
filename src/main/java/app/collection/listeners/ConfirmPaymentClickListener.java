package app.collection.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.ConfirmPaymentActivity;
import com.regaljewellers.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;

/**
 * This class is for the handling the onclick event of pay button in confirm payment screen.
 */
public class ConfirmPaymentClickListener implements View.OnClickListener {

    // ConfirmPaymentActivity object reference
    public final ConfirmPaymentActivity activity;

    /**
     * Constructor method
     *
     * @param activity object of ConfirmPaymentActivity
     */
    public ConfirmPaymentClickListener(ConfirmPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Method for handling onClick event of Payment button
     */
    @Override
    public void onClick(View v) {

        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click);
        v.startAnimation(anim);

        // Condition to check whether amount typed is empty
        if (activity.payAmountInput.getText().toString().trim().length() == 0) {
            activity.payAmountInput.setError("Please enter amount.");
        } else if (!activity.payAmountInput.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
            // Text that is no number, such as a lone ".", is refused before any parsing.
            activity.payAmountInput.setError("Amount is not applicable");
        } else {
            // wholeNo is the instalment (oneTimePay) before the first dot, e.g. "250.75" gives "250"
            // and "250" stays "250".
            String wholeNo;
            if (!activity.oneTimePay.contains(".")) {
                wholeNo = activity.oneTimePay;
            } else {
                wholeNo = activity.oneTimePay.substring(0, activity.oneTimePay.indexOf("."));
            }
            // wholeAmt is the instalment's integer part. Mode F needs exactly it, and mode V uses
            // it as the lower bound.
            var wholeAmt = Double.parseDouble(wholeNo);

            // Condition to check whether scheme group code is RG
            if (activity.schemeGroupCode.equals("RG")) {
                // Check whether the last paid date falls in the current month of the current year
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // alreadyPaid is true only when lastPaidDate has the current year and month. A
                // lastPaidDate that does not parse as yyyy-MM-dd counts as not paid.
                boolean alreadyPaid;
                try {
                    Date paidDate = format.parse(activity.lastPaidDate);
                    Calendar paidCalendar = Calendar.getInstance();
                    paidCalendar.setTime(paidDate);
                    Date now = Calendar.getInstance().getTime();
                    // Formatting and reparsing today drops the time of day. Only YEAR and MONTH
                    // are compared afterwards.
                    Date today = format.parse(new SimpleDateFormat("yyyy-MM-dd").format(now));
                    Calendar todayCalendar = Calendar.getInstance();
                    todayCalendar.setTime(today);
                    alreadyPaid = paidCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                            && paidCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                    alreadyPaid = false;
                }
                // the value will be true if payment has already done for this scheme this month, else false
                if (alreadyPaid) {
                    // alert dialog
                    AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
                    // The alert has no negative text, cannot be cancelled, and passes "Home" back
                    // to the activity as positive data.
                    builder.activity = activity;
                    builder.params = new AlertParams();
                    builder.setTitle("Alert");
                    builder.setMessage("Payment for this scheme has already been processed for this month. Please consider trying again next month.");
                    builder.setPositiveText("OK");
                    builder.setNegativeText("");
                    builder.setPositiveData("Home");
                    builder.setListener(activity);
                    builder.setCancelable(false);
                    builder.create();
                    // Returning here skips the amount checks and startPayment.
                    return;
                } else {
                    // Mode D needs at least 100 and a multiple of 50, e.g. 150 passes and 120
                    // fails.
                    if (activity.schemeMode.equals("D")) {
                        if ((Double.parseDouble(activity.payAmountInput.getText().toString()) < 100) || (Double.parseDouble(activity.payAmountInput.getText().toString()) % 50) != 0) {
                            activity.payAmountInput.setError("Amount is not applicable");
                            return;
                        }
                    } else if (activity.schemeMode.equals("F")) {
                        if (Double.parseDouble(activity.payAmountInput.getText().toString()) != wholeAmt) {
                            activity.payAmountInput.setError("Amount is not applicable");
                            return;
                        }
                    } else if (activity.schemeMode.equals("V")) {
                        // Mode V needs a multiple of 100, e.g. 300 passes and 250 fails. Modes
                        // other than D, F and V are not checked.
                        if ((Double.parseDouble(activity.payAmountInput.getText().toString()) < wholeAmt) || (Double.parseDouble(activity.payAmountInput.getText().toString()) % 100) != 0) {
                            activity.payAmountInput.setError("Amount is not applicable");
                            return;
                        }
                    }
                }
            } else {
                // Non-RG schemes get the same mode rules without the monthly check.
                if (activity.schemeMode.equals("D")) {
                    if ((Double.parseDouble(activity.payAmountInput.getText().toString()) < 100) || (Double.parseDouble(activity.payAmountInput.getText().toString()) % 50) != 0) {
                        activity.payAmountInput.setError("Amount is not applicable");
                        return;
                    }
                } else if (activity.schemeMode.equals("F")) {
                    if (Double.parseDouble(activity.payAmountInput.getText().toString()) != wholeAmt) {
                        activity.payAmountInput.setError("Amount is not applicable");
                        return;
                    }
                } else if (activity.schemeMode.equals("V")) {
                    if ((Double.parseDouble(activity.payAmountInput.getText().toString()) < wholeAmt) || (Double.parseDouble(activity.payAmountInput.getText().toString()) % 100) != 0) {
                        activity.payAmountInput.setError("Amount is not applicable");
                        return;
                    }
                }
            }
            // Reached only when every check for the current mode has passed.
            ConfirmPaymentActivity.startPayment(activity);
        }
    }
}
