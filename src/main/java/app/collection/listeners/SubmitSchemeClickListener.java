/*
 * Checks the add-scheme form before submitting. With the placeholder Select scheme chosen it shows
 * an alert asking for a scheme; otherwise it validates the instalment amount and, if that passes,
 * asks the user to confirm. Every dialog comes from the single showMessageDialog call at the end,
 * with the positive value proceed only on the confirm path.
 */
package app.collection.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.AddNewSchemeActivity;

import app.util.AppUtils;

public final class SubmitSchemeClickListener implements View.OnClickListener {

    public final AddNewSchemeActivity activity;

    public SubmitSchemeClickListener(AddNewSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String message, positiveValue, positiveText, negativeText;
        // The spinner position indexes schemeList, whose placeholder entry is named Select.
        if (activity.schemeList.get(activity.schemeSpinner.getSelectedItemPosition()).name.equals("Select")) {
            message = "Select scheme";
            positiveText = "Ok";
            negativeText = "";
            positiveValue = "";
        } else {
            boolean valid;
            // Checks stop at the first failure. The error is set on the amount field and no dialog
            // opens. An amount that is not a whole number in the int range gets a field error too.
            try {
                if (AppUtils.textEquals(activity.instalmentAmountInput, "")) {
                    activity.instalmentAmountInput.setError("Please enter instalment amount");
                    valid = false;
                } else if (Integer.parseInt(activity.instalmentAmountInput.getText().toString().trim()) < 1000) {
                    activity.instalmentAmountInput.setError("Instalment amount must greater than 1000");
                    valid = false;
                } else if (Integer.parseInt(activity.instalmentAmountInput.getText().toString().trim()) % 1000 != 0) { //Amount must be multiples of 1000
                    activity.instalmentAmountInput.setError("Instalment amount must be multiples of 1000");
                    valid = false;
                } else {
                    valid = true;
                }
            } catch (NumberFormatException e) {
                activity.instalmentAmountInput.setError("Please enter a valid instalment amount");
                valid = false;
            }
            if (!valid) {
                return;
            }
            message = "Do you want to continue?";
            positiveText = "Yes";
            negativeText = "No";
            positiveValue = "proceed";
        }

        activity.showMessageDialog("Alert", message, positiveText, negativeText, positiveValue);
    }
}
