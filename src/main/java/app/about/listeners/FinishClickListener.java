/*
 * Closes the about screen on any click by calling finish on the activity given at construction;
 * the clicked view is not used.
 */
package app.about.listeners;

import android.view.View;

import com.example.regaljewellers.MiscModules.About.AboutActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FinishClickListener(AboutActivity activity) {
        this.activity = activity;
    }
}
