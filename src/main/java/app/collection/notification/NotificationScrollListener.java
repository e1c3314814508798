/*
 * Asks the notification screen for its next page when scrolling stops at the bottom of the list.
 */
package app.collection.notification;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.regaljewellers.CollectionModule.notification.NotificationActivity;

public class NotificationScrollListener extends RecyclerView.OnScrollListener {
	public final NotificationActivity activity;

	public NotificationScrollListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
		// Bottom of the list reached: request the next page once
		if (!recyclerView.canScrollVertically(1)) {
			// loadRequested is set after loadMore, so repeated scroll stops at the bottom do
			// nothing until the activity clears that flag again.
			if (!activity.isLoading && !activity.loadRequested) {
				activity.loadMore();
				activity.loadRequested = true;
			}
		}
	}
}
