/*
 * Click handler that opens the terms and policy screen from the OTP screen with an explicit
 * intent. It does not finish the OTP activity.
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OtpVerificationActivity;
import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;

public class OtpTermsClickListener implements View.OnClickListener {
    public final OtpVerificationActivity activity;

    public OtpTermsClickListener(OtpVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, TermsAndPolicyActivity.class);
        activity.startActivity(intent);
    }
}
