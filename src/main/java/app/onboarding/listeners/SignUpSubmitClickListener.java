/*
 * Validates the sign-up form on submit in fixed stages. The stages check the basic personal fields
 * and photo, then the email format, then nominee, spinner choices, the document image, location,
 * city, branch and scheme, then the four PIN boxes, and finally the instalment amount. The first
 * failing stage sets the message reported through a single showAlert call at the end. Instalment
 * problems are shown instead as an inline error on that field, and the method returns without any
 * alert. Only when every stage passes does the alert ask for confirmation with the action
 * "proceed".
 */
package app.onboarding.listeners;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;

import app.util.AppUtils;

public final class SignUpSubmitClickListener implements View.OnClickListener {
    public final SignUpDetailOnBoardingActivity activity;

    public SignUpSubmitClickListener(SignUpDetailOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // True means the instalment amount passed every check; each failing check sets it to
        // false.
        boolean isSelectionBlank;
        // negativeBtnText and action stay blank for every failing stage; only the final
        // confirmation fills them.
        String positiveBtnText = "", negativeBtnText = "", dialogMessage = "",action = "";
        // A blank dobText or an empty photo Base64 string counts as missing, the same as an empty
        // name, phone or email field.
        if (AppUtils.isEmptyText(activity.nameEditText, "") || AppUtils.isEmptyText(activity.phoneEditText,"")
                || activity.dobText.getText().toString().equals("")
                || activity.getPhotoBase64().equals("")
                || AppUtils.isEmptyText(activity.emailEditText,"")) {
            dialogMessage = "Please fill all mandatory(*)fields";
            positiveBtnText = "Ok";
        } else {
            String email = activity.emailEditText.getText().toString();
            final boolean validEmail;
            if (TextUtils.isEmpty(email)) {
                validEmail = false;
            } else {
                validEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
            }
            // In the next stage, each spinner is checked by comparing its selected entry's name
            // with "Select". The aadhar field is required only when the chosen document id is "1",
            // the same rule SignUpSelectionVisibilityListener uses to show that field.
            if(!validEmail){
                dialogMessage = "Please add a valid email address";
                positiveBtnText = "Ok";
            }
            else if(AppUtils.isEmptyText(activity.nomineeEditText, "") ||
                    activity.relationshipList.get(activity.relationshipSpinner.getSelectedItemPosition()).name.equals("Select")
                    || activity.documentTypeList.get(activity.photoIdSpinner.getSelectedItemPosition()).name.equals("Select")
                    || (AppUtils.isEmptyText(activity.aadharEditText,"") && activity.documentTypeList.get(activity.photoIdSpinner.getSelectedItemPosition()).id.equals("1"))
                    || activity.getFrontImageBase64().equals("")
                    || AppUtils.isEmptyText(activity.locationEditText,"")
                    || AppUtils.isEmptyText(activity.cityEditText,"")
                    || activity.branchList.get(activity.branchSpinner.getSelectedItemPosition()).name.equals("Select")
                    || activity.schemeList.get(activity.schemeSpinner.getSelectedItemPosition()).name.equals("Select")) {
                dialogMessage = "Please fill all mandatory(*)fields";
                positiveBtnText = "Ok";
            }
            else if (AppUtils.isPinInvalid(activity.pinOneEditText)
                    || AppUtils.isPinInvalid(activity.pinTwoEditText)
                    || AppUtils.isPinInvalid(activity.pinThreeEditText)
                    || AppUtils.isPinInvalid(activity.pinFourEditText)) {
                    // Each box goes through AppUtils.isPinInvalid, and one failing box rejects the
                    // whole PIN.
                    dialogMessage = "Please set 4 digit pin";
                    positiveBtnText = "OK";
                }
            else {
                isSelectionBlank = true;
                if (AppUtils.isEmptyText(activity.instalmentAmountEditText, "")) {
                    activity.instalmentAmountEditText.setError("Please enter instalment amount");
                    isSelectionBlank = false;
                } else if (!activity.instalmentAmountEditText.getText().toString().trim().matches("\\d{1,9}")) {
                    // Only whole amounts of up to 9 digits fit the int checks below.
                    activity.instalmentAmountEditText.setError("Please enter valid instalment amount");
                    isSelectionBlank = false;
                } else if(Integer.parseInt(activity.instalmentAmountEditText.getText().toString().trim()) < 1000){
                    activity.instalmentAmountEditText.setError("Instalment amount must greater than 1000");
                    isSelectionBlank = false;
                }
                else if(Integer.parseInt(activity.instalmentAmountEditText.getText().toString().trim()) % 1000 != 0){
                    activity.instalmentAmountEditText.setError("Instalment amount must be multiple of 1000");
                    isSelectionBlank = false;
                }
                // Any instalment error is already set on the field, so a false flag returns
                // without showing an alert.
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
        // Shared by every failing stage and by the final confirmation; action is "proceed" only
        // for the confirmation and blank otherwise.
        activity.showAlert("Alert", dialogMessage, positiveBtnText, negativeBtnText, action);
    }
}
