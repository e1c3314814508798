/*
 * Shows or hides the aadhar number layout as the document type spinner changes. The layout is
 * visible only when the selected entry's id equals "1". The field is cleared on every selection
 * either way, so a number typed under one type never carries over to another.
 */
package app.onboarding.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

public class SignUpSelectionVisibilityListener  implements AdapterView.OnItemSelectedListener {

    public final SignUpDetailOnBoardingActivity activity;

    public SignUpSelectionVisibilityListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes documentTypeList directly, so the spinner items must stay in the same
        // order as that list.
        if (activity.documentTypeList.get(position).id.equals("1")) {
            activity.aadharEditText.setText("");
            activity.aadharLayout.setVisibility(View.VISIBLE);
        }
        else {
            activity.aadharEditText.setText("");
            activity.aadharLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
