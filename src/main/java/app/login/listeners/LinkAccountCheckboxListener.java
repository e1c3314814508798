/*
 * Flips the link-account screen's PIN checkbox each time the bound view is clicked. It first plays
 * the tap animation on that view, then reads and writes the checkbox through the stored activity.
 */
package app.login.listeners;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.example.regaljewellers.CollectionModule.CollectionLogin.LinkAccountActivity;
import com.regaljewellers.R;

public class LinkAccountCheckboxListener implements View.OnClickListener {

    public final LinkAccountActivity activity;

    public LinkAccountCheckboxListener(LinkAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        CheckBox checkbox;
        boolean isChecked;
        // The new state is the inverse of the current one. Both branches target the same
        // pinCheckBox; only the value passed to setChecked differs.
        if(activity.pinCheckBox.isChecked()) {
            checkbox = activity.pinCheckBox;
            isChecked = false;
        } else {
            checkbox = activity.pinCheckBox;
            isChecked = true;
        }
        checkbox.setChecked(isChecked);
    }
}
