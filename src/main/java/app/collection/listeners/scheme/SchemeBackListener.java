/*
 * Back-button handler for the scheme detail screen: it animates the tapped view, then does a
 * normal back press when the activity's fromHome is "Yes", or launches the collection home screen
 * for any other value.
 */
package app.collection.listeners.scheme;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.CollectionModule.schemedetail.SchemeDetailActivity;
import com.regaljewellers.R;

public class SchemeBackListener implements View.OnClickListener {

    public final SchemeDetailActivity activity;

    public SchemeBackListener (SchemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        if(activity.fromHome.equals("Yes")) {
            activity.onBackPressed();
        } else {
            // CLEAR_TOP finishes any activities above an existing home instance in the task.
            Intent homeIntent = new Intent(activity, CollectionHomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(homeIntent);
        }
    }

}
