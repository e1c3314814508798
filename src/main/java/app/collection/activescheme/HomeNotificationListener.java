/*
 * Click handler that plays the click animation on the tapped view and opens the notification
 * screen for the activity's customer.
 */
package app.collection.activescheme;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.collectionhome.CollectionHomeActivity;
import com.example.regaljewellers.CollectionModule.notification.NotificationActivity;
import com.regaljewellers.R;

public class HomeNotificationListener implements View.OnClickListener {
    public final CollectionHomeActivity activity;

    public HomeNotificationListener(CollectionHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent(activity, NotificationActivity.class);
        intent.putExtra("cusID", activity.customerId);
        // The notification screen gets the customer id under cusID and the fixed value after under
        // intentFlag; HomeSchemeDetailListener sends the same flag value.
        intent.putExtra("intentFlag", "after");
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        activity.startActivity(intent);
    }
}
