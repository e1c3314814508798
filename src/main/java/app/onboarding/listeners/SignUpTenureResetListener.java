package app.onboarding.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import java.util.Objects;

/**
 * Any selection, including position 0, clears salesmanId and resets the salesman label to
 * "Select", so the salesman must be chosen again.
 */
public class SignUpTenureResetListener implements AdapterView.OnItemSelectedListener {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpTenureResetListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.setSalesmanId("");
        activity.setSalesmanName("Select");
        Objects.requireNonNull(activity);
        activity.selectSalesmanText.setText(activity.getSalesmanName());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
