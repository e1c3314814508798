package app.onboarding.listeners;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

/**
 * Opens the salesman picker for the branch selected in the activity's spinner.
 */
public final class SalesManClickListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    @Override
    public final void onClick(View view) {

        // A branch whose id is "0" counts as no selection, so an alert is shown and the picker is
        // not opened.
        if (activity.branchList.get(activity.branchSpinner.getSelectedItemPosition()).id.equals("0")) {
            activity.showAlert("Alert", "Please select branch", "Ok", "", "");
            return;
        }
        // Registered before the picker opens so it can receive the "salesMan" broadcast sent when
        // an item is tapped. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        activity.registerReceiver(activity.connectivityReceiver, new IntentFilter("salesMan"),
                Context.RECEIVER_NOT_EXPORTED);
        SelectSalesmanFragment fragment = new SelectSalesmanFragment();
        fragment.setCancelable(true);

        Bundle bundle = new Bundle();
        // "salesMan" is the source value that makes an item tap broadcast the choice.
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
