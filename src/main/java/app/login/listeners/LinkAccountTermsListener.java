/*
 * Opens TermsAndPolicyActivity on each click, using the stored link-account activity as the
 * launching context. That activity is not finished.
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LinkAccountActivity;
import com.example.regaljewellers.MiscModules.TnC.TermsAndPolicyActivity;

public class LinkAccountTermsListener implements View.OnClickListener {

    public final LinkAccountActivity activity;

    public LinkAccountTermsListener(LinkAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, TermsAndPolicyActivity.class);
        activity.startActivity(intent);
    }
}
