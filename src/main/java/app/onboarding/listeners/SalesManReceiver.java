/*
 * Broadcast receiver for the sign-up detail screen that takes a salesman chosen elsewhere. It
 * stores the id and name on the activity, shows the name, and closes the activity's progress
 * dialog if it is still showing.
 */
package app.onboarding.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import java.util.Objects;

public class SalesManReceiver extends BroadcastReceiver {
    public final SignUpDetailOnBoardingActivity activity;

    public SalesManReceiver(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only intents with the action salesMan are acted on; the id is read from employee_id and
        // the name from employeeName.
        if (action.equals("salesMan")) {
            activity.setSalesmanId(intent.getStringExtra("employee_id"));
            activity.setSalesmanName(intent.getStringExtra("employeeName"));
            Objects.requireNonNull(activity);
            activity.selectSalesmanText.setText(activity.getSalesmanName());
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
