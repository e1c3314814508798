/*
 * Opens the salesman picker from the sign-up detail screen once a branch is chosen. The selected
 * spinner position indexes branchList, and a branch whose id is "0" counts as unselected and
 * raises an alert. Otherwise a cancelable SelectSalesmanFragment is shown, with isPage set to
 * "salesMan" and the chosen branch id as arguments.
 */
package app.onboarding.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

public final class SalesManClickListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    @Override
    public final void onClick(View view) {

        if (activity.branchList.get(activity.branchSpinner.getSelectedItemPosition()).id.equals("0")) {
            activity.showAlert("Alert", "Please select branch", "Ok", "", "");
            return;
        }
        SelectSalesmanFragment fragment = new SelectSalesmanFragment();
        fragment.setCancelable(true);

        Bundle bundle = new Bundle();
        bundle.putString("isPage", "salesMan");
        bundle.putString("branchId", activity.branchList.get(activity.branchSpinner.getSelectedItemPosition()).id);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragment.show(fragmentManager, "salesManFragment");
    }

    public SalesManClickListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }
}
