/*
 * Opens TermsAndConditionsActivity with a page extra of signUp; the add-scheme activity is not
 * finished, so Back from the terms screen returns to it.
 */
package app.collection.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.AddNewSchemeActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.termscondition.TermsAndConditionsActivity;

public final class TermsClickListener implements View.OnClickListener {

    public final AddNewSchemeActivity activity;

    public TermsClickListener(AddNewSchemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, TermsAndConditionsActivity.class);
        intent.putExtra("page", "signUp");
        activity.startActivity(intent);
    }
}
