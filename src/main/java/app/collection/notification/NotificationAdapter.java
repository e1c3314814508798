/*
 * Shows each notification as a list cell with an icon, time, category, heading and description
 * taken from a NotificationModel. Cells have no click handling, and the adapter only reads the
 * list it was given.
 */
package app.collection.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.regaljewellers.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public ArrayList<NotificationModel> notifications = new ArrayList<>();
	public Context context;

	public NotificationAdapter(Context context, ArrayList<NotificationModel> notifications) {
		this.context = context;
		this.notifications = notifications;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every row uses the same cell layout, so viewType is ignored.
		View view = AppUtils.inflate(parent, R.layout.item_notification_cell, parent, false);
		return new NotificationViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		NotificationViewHolder viewHolder = (NotificationViewHolder) holder;

		NotificationModel model = notifications.get(position);

		// model.image is an int, so Glide loads it as a drawable resource id rather than a URL.
		Glide.with(context).asDrawable().load(
				model.image).into(
				viewHolder.icon);
		viewHolder.timeText.setText(model.time);
		// The category line shows the model's code field.
		viewHolder.categoryText.setText(model.code);
		viewHolder.headingText.setText(model.heading);
		viewHolder.descText.setText(model.desc);

	}

	@Override
	public int getItemCount() {
		return notifications.size();
	}

	/**
	 * Finds the five views of a notification cell once, at creation, so binding only sets their
	 * values.
	 */
	public static class NotificationViewHolder extends RecyclerView.ViewHolder {

		public ImageView icon;
		public TextView timeText;
		public TextView categoryText;
		public TextView headingText;
		public TextView descText;

		public NotificationViewHolder(@NonNull View inflate) {
			super(inflate);

			this.icon = inflate.findViewById(R.id.iv_notification_ic);
			this.timeText = inflate.findViewById(R.id.tv_notification_time);
			this.categoryText = inflate.findViewById(R.id.tv_notification_cat);
			this.headingText = inflate.findViewById(R.id.tv_notification_heading);
			this.descText = inflate.findViewById(R.id.tv_notification_desc);
		}
	}
}
