package app.collection.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.example.regaljewellers.CollectionModule.ConfirmPaymentActivity;

/**
 * This class is for the handling the TextWatcher event of amount input field in confirm payment screen.
 * **/

public class AmountTextWatcher implements TextWatcher {

    // ConfirmPaymentActivity object reference
    public final ConfirmPaymentActivity activity;

    /**
     * Constructor method
     * */
    public AmountTextWatcher (ConfirmPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Method to handle text before change
     * */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Method to handle text on change
     * */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Method to handle text after change
     * @param s edittext input
     * */
    @Override
    public void afterTextChanged(Editable s) {
        // An empty field only resets the weight label; goldWeight and payAmount keep their last
        // values.
        if (s.length() == 0) {
            activity.weightView.setText("0.0");
        } else {
            var goldCalprice = "";
            // With convWeight "1", weight is amount / goldRate rounded to two decimals, e.g. 1000
            // / 6000 = 0.1667 shows "0.17 gm(s)". Any other value stores goldWeight "0".
            if (activity.convWeight.equals("1")) {
                // Condition to check whether amount typed is empty, or a lone "."
                var payAmount = TextUtils.isEmpty(s.toString()) || s.toString().trim().equals(".") ? 0.0f : Float.parseFloat(s.toString().trim());
                var weight = payAmount / Float.valueOf(activity.goldRate);
                activity.weightView.setText((float) Math.round(weight * 100) / 100 + " gm(s)");
                goldCalprice = String.valueOf(((float) Math.round(weight * 100) / 100));
                activity.goldWeight = goldCalprice;
            } else {
                activity.goldWeight = "0";
            }
            // payAmount holds the raw text, untrimmed.
            activity.payAmount = String.valueOf(s);
        }
    }
}
