package app.onboarding.listeners;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import app.util.AppUtils;

/**
 * Validates the sign-up form in stages. It shows one alert for the first stage that fails, and
 * only a fully valid form gets the "proceed" confirmation.
 */
public final class SignUpSubmitClickListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpSubmitClickListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SignUpDetailOnBoardingActivity activity2 = activity;
        boolean isSelectionBlank;
        String positiveBtnText = "", negativeBtnText = "", dialogMessage = "",action = "";
        // First stage: name, phone, date of birth, photo and email must be filled. An empty
        // photoBase64 means no photo was chosen.
        if (AppUtils.isEmptyText(activity2.nameEditText, "") || AppUtils.isEmptyText(activity2.phoneEditText,"")
                || activity2.dobText.getText().toString().equals("")
                || activity2.getPhotoBase64().equals("")
                || AppUtils.isEmptyText(activity2.emailEditText,"")) {
            dialogMessage = "Please fill all mandatory(*)fields";
            positiveBtnText = "Ok";
        } else {
            String email = activity2.emailEditText.getText().toString();
            final boolean validEmail;
            if (TextUtils.isEmpty(email)) {
                validEmail = false;
            } else {
                validEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
            }
            if(!validEmail){
                dialogMessage = "Please add a valid email address";
                positiveBtnText = "Ok";
            }
            else if(AppUtils.isEmptyText(activity2.nomineeEditText, "") ||
                    activity2.relationshipList.get(activity2.relationshipSpinner.getSelectedItemPosition()).name.equals("Select")
                    || activity2.documentTypeList.get(activity2.photoIdSpinner.getSelectedItemPosition()).name.equals("Select")
                    || (AppUtils.isEmptyText(activity2.aadharEditText,"") && activity2.documentTypeList.get(activity2.photoIdSpinner.getSelectedItemPosition()).id.equals("1"))
                    || activity2.getFrontImageBase64().equals("")
                    || AppUtils.isEmptyText(activity2.locationEditText,"")
                    || AppUtils.isEmptyText(activity2.cityEditText,"")
                    || activity2.branchList.get(activity2.branchSpinner.getSelectedItemPosition()).name.equals("Select")
                    || activity2.schemeList.get(activity2.schemeSpinner.getSelectedItemPosition()).name.equals("Select")) {
                dialogMessage = "Please fill all mandatory(*)fields";
                positiveBtnText = "Ok";
            }
            else if (AppUtils.isPinInvalid(activity2.pinOneEditText)
                    || AppUtils.isPinInvalid(activity2.pinTwoEditText)
                    || AppUtils.isPinInvalid(activity2.pinThreeEditText)
                    || AppUtils.isPinInvalid(activity2.pinFourEditText)) {
                    // All four PIN boxes must pass before the amount is checked.
                    dialogMessage = "Please set 4 digit pin";
                    positiveBtnText = "OK";
                }
            else {
                // isSelectionBlank stays true only when the instalment amount passes every check
                // below.
                isSelectionBlank = true;
                if (AppUtils.isEmptyText(activity2.instalmentAmountEditText, "")) {
                    activity2.instalmentAmountEditText.setError("Please enter instalment amount");
                    isSelectionBlank = false;
                } else if (!activity2.instalmentAmountEditText.getText().toString().trim().matches("\\d{1,9}")) {
                    // Only whole amounts of up to 9 digits fit the int checks below.
                    activity2.instalmentAmountEditText.setError("Please enter valid instalment amount");
                    isSelectionBlank = false;
                } else if(Integer.parseInt(activity2.instalmentAmountEditText.getText().toString().trim()) < 1000){
                    activity2.instalmentAmountEditText.setError("Instalment amount must greater than 1000");
                    isSelectionBlank = false;
                }
                else if(Integer.parseInt(activity2.instalmentAmountEditText.getText().toString().trim()) % 1000 != 0){
                    activity2.instalmentAmountEditText.setError("Instalment amount must be multiple of 1000");
                    isSelectionBlank = false;
                }
                // An amount error appears on the field through setError and the method returns
                // with no dialog. Otherwise a Yes/No confirmation with action "proceed" is shown.
                if (isSelectionBlank) {
                    dialogMessage = "Do you want to continue?";
                    positiveBtnText = "Yes";
                    negativeBtnText = "No";
                    action = "proceed";
                }
                else
                    return;
            }
        }
        activity2.showAlert("Alert", dialogMessage, positiveBtnText, negativeBtnText, action);
    }
}
