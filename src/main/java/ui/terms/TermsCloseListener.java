/*
 * Closes the terms and conditions screen by calling finish on the stored activity on each click.
 */
package ui.terms;

import android.view.View;

import com.example.regaljewellers.CollectionModule.schemedetail.termscondition.TermsAndConditionsActivity;

public final class TermsCloseListener implements View.OnClickListener {

    public final TermsAndConditionsActivity activity;

    public TermsCloseListener(TermsAndConditionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
