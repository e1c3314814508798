/*
 * Validates the card form on the details screen, showing a centred toast for the first missing or
 * short field and stopping there. A valid form goes straight to submitPayment when saving the card
 * is unticked. When it is ticked, the expiry is built from the spinners, and with a network
 * connection a non-cancellable progress dialog is shown, otherwise a no-connection dialog tagged
 * CardNetCheck.
 */
package app.collection.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.CardDetailsActivity;
import com.regaljewellers.R;

import app.util.AppUtils;

import java.util.Objects;

public class PayClickListener implements View.OnClickListener{

    public final CardDetailsActivity activity;

    public PayClickListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));

        boolean valid = false;

        // Emptiness is tested before length, so a blank card number gets the enter-number message
        // rather than the invalid-number one; the same order holds for the CVV.
        if (AppUtils.textLength(activity.cardNumberInput) == 0) {
            activity.showToast("Please Enter card number", Gravity.CENTER, false, 2);
        } else if (AppUtils.textLength(activity.cardNumberInput) < 16) {
            activity.showToast("Please enter valid card number", Gravity.CENTER, false, 2);
        } else if (AppUtils.textLength(activity.cardHolderInput) == 0) {
            activity.showToast("Please enter card holder name", Gravity.CENTER, false, 2);
        } else if (AppUtils.textLength(activity.cvvInput) == 0) {
            activity.showToast("Please enter CVV number", Gravity.CENTER, false, 2);
        } else if (AppUtils.textLength(activity.cvvInput) < 3) {
            activity.showToast("Cvv number must have 3 digits", Gravity.CENTER, false, 2);
        } else {
            valid = true;
        }

        if (valid) {
            if (activity.saveCardCheckBox.isChecked()) {
                try {
                    int yearIndex = activity.yearSpinner.getSelectedItemPosition();
                    int monthIndex = activity.monthSpinner.getSelectedItemPosition();
                    // Spinner positions index monthList and yearList directly, so both lists must
                    // line up with the spinner items; names MM and YY give cardExpiry MM/YY.
                    activity.cardExpiry = activity.monthList.get(monthIndex).name + "/" + activity.yearList.get(yearIndex).name;
                    Context context = activity.getApplicationContext();
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Objects.requireNonNull(cm);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    // Counts as connected only when an active network exists and reports
                    // isConnected; otherwise activeNetwork stays null and the no-connection dialog
                    // follows.
                    boolean isConnected = networkInfo != null && networkInfo.isConnected();
                    NetworkInfo activeNetwork = null;
                    if (isConnected) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            activeNetwork = connectivityManager.getActiveNetworkInfo();
                        }
                    }
                    if (activeNetwork != null) {
                        activity.progressDialog.setCancelable(false);
                        activity.progressDialog.show();
                    } else {
                        activity.showMessageDialog("", "No internet connection", "OK", "", "CardNetCheck", null);
                    }
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            } else {
                activity.submitPayment();
            }
        }
    }
}
