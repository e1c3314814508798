/*
 * Click handler that opens a date picker on the sign-up detail screen, starting at today's date.
 * The chosen date goes to the activity itself, which is passed as the dialog's OnDateSetListener.
 */
package app.onboarding.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import java.util.Calendar;
import java.util.Objects;

public class DatePickerClickListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    public DatePickerClickListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Objects.requireNonNull(activity);
        // Calendar.MONTH is zero-based, which is the convention DatePickerDialog expects, so no
        // adjustment is needed.
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, activity,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // no date after today can be picked
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.show();
    }
}
