/*
 * Decides what a login tap on the home screen opens, based on the customer id stored in
 * SessionStore. With no id it opens account linking; otherwise it opens the login screen primed
 * with the stored mobile number. The listener only starts activities through the home activity it
 * holds and changes no session state itself.
 */
package app.category;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LinkAccountActivity;
import com.example.regaljewellers.CollectionModule.CollectionLogin.LoginActivity;
import com.example.regaljewellers.MarketingModule.Home.HomeActivity;

import app.session.SessionStore;

public class LoginClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public LoginClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty SessionStore.getCustomerId() opens account linking. Otherwise LoginActivity opens with intentFlag
        // "after" and SessionStore.getMobileNumber() passed as "mob".
        if (SessionStore.getCustomerId().length() == 0) {
            Intent intent = new Intent(activity, LinkAccountActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("intentFlag", "after");
            intent.putExtra("mob", SessionStore.getMobileNumber());
            activity.startActivity(intent);
        }
    }
}
