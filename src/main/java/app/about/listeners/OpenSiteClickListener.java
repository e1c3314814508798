/*
 * On a click, asks the system to open the site address held in the regal_site string resource,
 * using a VIEW intent started from the about activity.
 */
package app.about.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.regaljewellers.MiscModules.About.AboutActivity;
import com.regaljewellers.R;

import java.util.Objects;

public final class OpenSiteClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        // Fails fast with a NullPointerException if the listener was built without an activity.
        Objects.requireNonNull(aboutActivity);
        aboutActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(aboutActivity.getString(R.string.regal_site))));
    }

    public OpenSiteClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
