package app.collection.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.AddNewSchemeActivity;
import com.regaljewellers.R;

/**
 * Toggles the agree state. selectedPosition 1 means agreed, and only then is the OTP button
 * enabled.
 */
public class AgreeCheckListener implements View.OnClickListener {

    public final AddNewSchemeActivity activity;

    public AgreeCheckListener(AddNewSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The icon, flag and button background are switched together so they always match.
        if (activity.selectedPosition == 0) {
            activity.checkImage.setImageDrawable(activity.getApplication().getResources().getDrawable(R.drawable.checked, null));
            activity.selectedPosition = 1;
            activity.otpButton.setBackground(activity.getResources().getDrawable(R.drawable.proceed_button, null));
            activity.otpButton.setEnabled(true);
        } else {
            activity.checkImage.setImageDrawable(activity.getApplication().getResources().getDrawable(R.drawable.unchecked, null));
            activity.selectedPosition = 0;
            activity.otpButton.setEnabled(false);
            activity.otpButton.setBackground(activity.getResources().getDrawable(R.drawable.button_get_otp_grey, null));
        }
    }
}
