/*
 * Screen for choosing a new PIN typed into four boxes, reached after the code check in
 * ForgotPasswordOnBoardingActivity. The launching intent must carry "cusID" and may carry "mob",
 * and both are saved and restored when the screen is recreated. The continue button, the outer
 * layout and each box get listener objects constructed with this activity. A reply tagged
 * "updatePin" arrives in onSuccess or onFailure. A refusal empties the boxes, and a refusal, an
 * error or a "NoData" reply shows an alert and keeps the screen open. Acceptance shows an alert
 * whose OK tag "success" makes onPositive finish the activity.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.onboarding.listeners.ChangePinCloseListener;
import app.onboarding.listeners.ChangePinPinTwoWatcher;
import app.onboarding.listeners.ChangePinPinFourWatcher;
import app.onboarding.listeners.ChangePinPinOneWatcher;
import app.onboarding.listeners.ChangePinPinThreeWatcher;
import app.onboarding.listeners.UpdatePinClickListener;
import app.network.ApiKeys;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.LoadingDialog;

import com.regaljewellers.R;

public class ChangePinOnBoardingActivity extends AppCompatActivity implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback {

    public TextView continueView;//continue_textview
    public LinearLayout pinLayout;
    public EditText pinOne, pinTwo, pinThree, pinFour;
    /**
     * Both values come from the launching intent and are kept in the saved state under the same
     * keys, "cusID" and "mob".
     */
    public String mob, customerId;
    /**
     * Created in onCreate and dismissed on every updatePin reply, whether it succeeds or fails.
     */
    public LoadingDialog loader;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the intent extra names, so a recreated screen gets the same values from
        // either the intent or the saved bundle.
        outState.putString("cusID", customerId);
        outState.putString("mob", mob);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and onStart, so these saved values replace the ones onCreate read
        // from the intent.
        customerId = savedInstanceState.getString("cusID");
        mob = savedInstanceState.getString("mob");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin_onboarding);

        // Only "cusID" is required. A missing "mob" extra just leaves mob null, which is also what
        // ForgotPasswordOnBoardingActivity sends.
        if (!getIntent().hasExtra("cusID")) {
            throw new RuntimeException("No intentFlag has been send via intent");
        }

        customerId = getIntent().getStringExtra("cusID");
        mob = getIntent().getStringExtra("mob");

        pinOne = findViewById(R.id.et_login_pin_one_change_pin_activity);
        pinTwo = findViewById(R.id.et_login_pin_two_change_pin_activity);

       pinThree = findViewById(R.id.et_login_pin_three_change_pin_activity);

        pinFour = findViewById(R.id.et_login_pin_four_change_pin_activity);

        continueView = findViewById(R.id.tv_Continue_change_pin_activity);

        pinLayout = findViewById(R.id.ll_change_pin_activity);

        loader = new LoadingDialog(ChangePinOnBoardingActivity.this);

        // Each listener receives the activity itself rather than single views.
        continueView.setOnClickListener(new UpdatePinClickListener(ChangePinOnBoardingActivity.this));

        pinLayout.setOnClickListener(new ChangePinCloseListener(ChangePinOnBoardingActivity.this));

        pinOne.addTextChangedListener(new ChangePinPinOneWatcher(ChangePinOnBoardingActivity.this));

        pinTwo.addTextChangedListener(new ChangePinPinTwoWatcher(ChangePinOnBoardingActivity.this));

        pinThree.addTextChangedListener(new ChangePinPinThreeWatcher(ChangePinOnBoardingActivity.this));

        pinFour.addTextChangedListener(new ChangePinPinFourWatcher(ChangePinOnBoardingActivity.this));
    }


    @Override
    public void onSuccess(String result, String[] keys, String[] values, Object tag, Object build, String headerStatus) {
        // Replies with any other tag are ignored. String.valueOf turns a null tag into the text
        // "null", so the comparison cannot throw.
        if (String.valueOf(tag).equals("updatePin")) {
            // Any body containing the text "NoData" is treated as a server fault and is not
            // parsed.
            if (result.contains("NoData")) {
                loader.dismiss();
                showAlert("Alert", "Sorry we are facing some technical issue", "OK", "updatePin");
            } else {
                loader.dismiss();
                // Row 0 of the "result" array is read as status, title and message. Status "0"
                // means refusal, and columns 1 and 2 become the alert title and text; any other
                // status counts as success.
                String[][] res = RequestManager.parseJsonArray(result, ApiKeys.supportRequestKeys, "result");

                if (res[0][0].equals("0")) {
                    // Emptying each box also fires its text watcher, and clearing focus leaves no
                    // box selected before the alert shows.
                    pinOne.setText("");
                    pinTwo.setText("");
                    pinThree.setText("");
                    pinFour.setText("");
                    pinOne.clearFocus();
                    pinTwo.clearFocus();
                    pinThree.clearFocus();
                    pinFour.clearFocus();
                    showAlert(res[0][1], res[0][2], "OK", "updatePin");
                } else {
                    // "success" is the only tag onPositive acts on, so the activity finishes only
                    // after the user taps OK here.
                    showAlert("Success", "Pin saved successfully", "OK", "success");
                }
            }
        }
    }

    @Override
    public void onFailure(String errorResult, String[] keys, String[] values, Object tag, Object build, String headerStatus) {
        // The loader closes and the error is shown, so the PIN can be sent again.
        loader.dismiss();
        // The title is empty, and the tag "updatePin" is not handled in onPositive, so OK only
        // closes the alert.
        showAlert("", errorResult, "OK", "updatePin");
    }

    @Override
    public void onPositive(Object tag, Object build) {
        String tagName = String.valueOf(tag);
        if (tagName.equals("success")) {
            finish();
        }
    }

    /**
     * showAlert in this class sets no negative text, so there is nothing to react to.
     */
    @Override
    public void onNegative(Object tag, Object build) {

    }

    // Alert dialog manager
    public final void showAlert(String title, String message, String postiveTxt, String positiveTag) {
        // positiveTag is handed to the builder as positive data, with this activity as listener,
        // which is how onPositive receives "success" or "updatePin".
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = ChangePinOnBoardingActivity.this;
        builder.params = new AlertParams();
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveText(postiveTxt)
                .setPositiveData(positiveTag)
                .setListener(this)
                .setCancelable(false)
                .create();
    }

}
