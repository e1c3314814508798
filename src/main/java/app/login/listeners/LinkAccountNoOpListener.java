/*
 * A click handler for the link-account screen that ignores every click. The activity passed to its
 * constructor is not kept.
 */
package app.login.listeners;

import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LinkAccountActivity;

public class LinkAccountNoOpListener implements View.OnClickListener {

    public LinkAccountNoOpListener(LinkAccountActivity activity) {
    }

    @Override
    public void onClick(View view) {
        // Intentionally does nothing.
    }

}
