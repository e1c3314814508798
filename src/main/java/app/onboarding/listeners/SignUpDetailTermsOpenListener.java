/*
 * Opens the terms and conditions screen from the sign-up detail screen and adds the extra "page"
 * set to "signUp". Because startActivity is used without finishing, the sign-up activity stays on
 * the back stack beneath it.
 */
package app.onboarding.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin.SignUpDetailOnBoardingActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.termscondition.TermsAndConditionsActivity;

public class SignUpDetailTermsOpenListener implements View.OnClickListener
{

    public final SignUpDetailOnBoardingActivity activity;

    public SignUpDetailTermsOpenListener(SignUpDetailOnBoardingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent termsIntent = new Intent(activity, TermsAndConditionsActivity.class);
        termsIntent.putExtra("page","signUp");
        activity.startActivity(termsIntent);
    }

}
