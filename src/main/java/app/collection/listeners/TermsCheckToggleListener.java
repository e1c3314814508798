/*
 * Handles clicks by writing the save-card check box's current checked state back to it; it acts on
 * saveCardCheckBox, not on a separate terms box.
 */
package app.collection.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CardDetailsActivity;

public class TermsCheckToggleListener implements View.OnClickListener {

    public final CardDetailsActivity activity;

    public TermsCheckToggleListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.saveCardCheckBox.isChecked()) {
            activity.saveCardCheckBox.setChecked(true);
        } else {
            activity.saveCardCheckBox.setChecked(false);
        }
    }
}
