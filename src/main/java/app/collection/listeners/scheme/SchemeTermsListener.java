/*
 * Opens the terms-and-conditions screen from the scheme detail screen, with a page extra of
 * "schemeDetail". Unlike the back and pay listeners, it plays no click animation.
 */
package app.collection.listeners.scheme;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.schemedetail.SchemeDetailActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.termscondition.TermsAndConditionsActivity;

public final class SchemeTermsListener implements View.OnClickListener {

    public final SchemeDetailActivity activity;

    public SchemeTermsListener(SchemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, TermsAndConditionsActivity.class);
        intent.putExtra("page", "schemeDetail");
        activity.startActivity(intent);
    }

}
