/*
 * Handles taps on the agree check mark of the add-scheme screen, flipping agreeState and swapping
 * the check image, the confirm button's background and its enabled state together so the three
 * stay in step.
 */
package app.collection.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.AddNewSchemeActivity;
import com.regaljewellers.R;

/**
 * Toggles the agree state. agreeState 1 means agreed, and only then is the confirm button
 * enabled.
 */
public class AgreeCheckListener implements View.OnClickListener {

    public final AddNewSchemeActivity activity;

    public AgreeCheckListener(AddNewSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any agreeState other than 0 takes the else branch and ends up as 0.
        if (activity.agreeState == 0) {
            activity.checkImage.setImageDrawable(activity.getApplication().getResources().getDrawable(R.drawable.checked, null));
            activity.agreeState = 1;
            activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.proceed_button, null));
            activity.confirmButton.setEnabled(true);
        } else {
            activity.checkImage.setImageDrawable(activity.getApplication().getResources().getDrawable(R.drawable.unchecked, null));
            activity.agreeState = 0;
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.button_get_otp_grey, null));
        }
    }
}
