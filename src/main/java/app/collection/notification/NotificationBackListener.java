/*
 * Plays the click animation on the tapped view, then runs the notification screen's back action.
 */
package app.collection.notification;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.notification.NotificationActivity;
import com.regaljewellers.R;

public class NotificationBackListener implements View.OnClickListener {
	public final NotificationActivity activity;

	public NotificationBackListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
		activity.onBackPressed();
	}
}
