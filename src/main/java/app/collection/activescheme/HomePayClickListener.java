/*
 * Validates the amount typed on the collection home screen for the selected scheme and, when it
 * passes, calls CollectionHomeActivity.openConfirmPayment. The selected scheme's installment
 * amount sets the reference value. The scheme group decides whether a once-per-month check runs
 * first, and the scheme mode picks the amount rule. Each failure either sets an error on
 * payableAmountField or shows a message dialog, then returns without opening the confirmation.
 */
package app.collection.activescheme;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.regaljewellers.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.util.AppUtils;

public class HomePayClickListener implements View.OnClickListener {
    public final CollectionHomeActivity activity;

    public HomePayClickListener(CollectionHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The animation plays before any validation, so it runs even when the amount is rejected.
        v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        // installAmount must contain "." or substring throws. Example: "500.00" gives "500",
        // and ".50" gives "", which leaves the minimum at 0.
        final String oneTimeText = activity.schemes.get(activity.findSchemeIndex(activity.schemeNo)).installAmount.substring
                (0, activity.schemes.get(activity.findSchemeIndex(activity.schemeNo))
                        .installAmount.indexOf("."));
        // oneTimeAmount is the whole part of the installment: mode F must match it exactly and
        // mode V must reach it.
        double oneTimeAmount = 0;
        if (!oneTimeText.equals("")) {
            oneTimeAmount = Double.parseDouble(oneTimeText);
        }
        // An empty amount stops here, before any parsing, and so does text that is no number
        // (such as a lone ".").
        if (AppUtils.lengthOf(activity.payableAmountField) == 0) {
            activity.payableAmountField.setError("Please enter amount.");
        } else if (!activity.payableAmountField.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+")) {
            activity.payableAmountField.setError("Amount is not applicable");
        } else if (activity.schemeDetail.schemeGroupCode.equals("RG")) {
            // only one payment per calendar month for this group
            String lastPaidDate = activity.schemeDetail.lastPaidDate;
            Objects.requireNonNull(activity);
            // lastPaidDate must be in yyyy-MM-dd form. If parsing fails, the ParseException is
            // caught, isSameMonth stays 0 and the payment goes on to the mode rules.
            SimpleDateFormat sdf_given = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            int isSameMonth = 0;
            try {
                Date date_given = sdf_given.parse(lastPaidDate);
                Calendar given_cal = Calendar.getInstance();
                given_cal.setTime(date_given);

                Date date_today = Calendar.getInstance().getTime();
                SimpleDateFormat sdf_today = new SimpleDateFormat("yyyy-MM-dd");
                // Today is formatted and then parsed back with the yyyy-MM-dd pattern, so both
                // calendars are built the same way; only year and month are compared after this.
                String str_todaysDate = sdf_today.format(date_today);

                Date date_todayParsed = sdf_given.parse(str_todaysDate);
                Calendar today_cal = Calendar.getInstance();
                today_cal.setTime(date_todayParsed);

                // Year and month are compared as strings, and Calendar.MONTH is zero-based on both
                // sides. For example, a last payment on the 15th and today the 2nd of the same
                // month and year give equal strings, while the same month of the previous year
                // does not.
                String str_todaysyear = String.valueOf(today_cal.get(Calendar.YEAR));
                String str_todaysmonth = String.valueOf(today_cal.get(Calendar.MONTH));
                String str_paidyear = String.valueOf(given_cal.get(Calendar.YEAR));
                String str_paidmonth = String.valueOf(given_cal.get(Calendar.MONTH));

                if (str_todaysyear.equals(str_paidyear) && str_todaysmonth.equals(str_paidmonth)) {
                    isSameMonth = 1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (isSameMonth != 0) {
                String message_reg = "Payment for this scheme has already been processed for this month. Please consider trying again next month.";
                // A second payment in the same month shows this alert and never reaches the mode
                // rules.
                activity.showMessageDialog("Alert", message_reg, "OK", "", "Home");
            } else {
                // Mode D needs at least 100 and a multiple of 50, so 150 passes while 120 and 50
                // fail.
                if (activity.schemeDetail.schemeMode.equals("D")) {
                    double payble_amt = Double.parseDouble(activity.payableAmountField.getText().toString());
                    if (!(payble_amt >= 100)
                            || Double.parseDouble(activity.payableAmountField.getText().toString()) % 50 != 0) {
                        activity.payableAmountField.setError("Amount is not applicable");
                        return;
                    }
                } else if (activity.schemeDetail.schemeMode.equals("F")) {
                    double payble_amt = Double.parseDouble(activity.payableAmountField.getText().toString());
                    if (payble_amt != oneTimeAmount) {
                        activity.payableAmountField
                                .setError("Amount is not applicable");
                        return;
                    }
                } else if (activity.schemeDetail.schemeMode.equals("V")) {
                    double payble_amt = Double.parseDouble(activity.payableAmountField.getText().toString());
                    if (!(payble_amt >= oneTimeAmount)
                            || Double.parseDouble(activity.payableAmountField.getText().toString()) % 100 != 0) {
                        activity.payableAmountField
                                .setError("Amount is not applicable");
                        return;
                    }
                }
                // A mode other than D, F or V gets no amount rule and goes straight to
                // confirmation.
                CollectionHomeActivity.openConfirmPayment(activity);
            }
        } else {
            // The same mode rules as the RG branch, without the monthly check.
            if (activity.schemeDetail.schemeMode.equals("D")) {
                double payble_amt = Double.parseDouble(activity.payableAmountField.getText().toString());
                if (!(payble_amt >= 100)
                        || Double.parseDouble(activity.payableAmountField.getText().toString()) % 50 != 0) {
                    activity.payableAmountField.setError("Amount is not applicable");
                    return;
                }
            } else if (activity.schemeDetail.schemeMode.equals("F")) {
                double payble_amt = Double.parseDouble(activity.payableAmountField.getText().toString());
                if (payble_amt != oneTimeAmount) {
                    activity.payableAmountField
                            .setError("Amount is not applicable");
                    return;
                }
            } else if (activity.schemeDetail.schemeMode.equals("V")) {
                double payble_amt = Double.parseDouble(activity.payableAmountField.getText().toString());
                if (!(payble_amt >= oneTimeAmount)
                        || Double.parseDouble(activity.payableAmountField.getText().toString()) % 100 != 0) {
                    activity.payableAmountField
                            .setError("Amount is not applicable");
                    return;
                }
            }
            CollectionHomeActivity.openConfirmPayment(activity);
        }
    }
}
