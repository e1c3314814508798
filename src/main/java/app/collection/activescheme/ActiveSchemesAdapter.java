/*
 * Shows each active scheme as a list cell with its number, name and total price formatted as
 * rupees. The row at selectedPosition is drawn highlighted, with a gold background, the selected
 * image and white text; every other row gets the white background, the plain image and black text.
 * Taps are handled by a HomeSchemeSelectListener made per row with this adapter and the row
 * position. The context passed in also has to be the ActiveSchemeListener.
 */
package app.collection.activescheme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.collection.activescheme.model.CollectionHomeModel;
import app.ui.util.ThemeColors;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.regaljewellers.R;

import java.util.ArrayList;

public class ActiveSchemesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public ArrayList<CollectionHomeModel> schemes = new ArrayList<>();
	public Context context;
	/**
	 * Starts at 0, so the first scheme is highlighted until this changes; a change only repaints
	 * rows the RecyclerView rebinds after the adapter is notified.
	 */
	public int selectedPosition = 0;

	public ActiveSchemeListener listener;

	public ActiveSchemesAdapter(Context context, ArrayList<CollectionHomeModel> schemes) {
		this.context = context;
		this.schemes = schemes;
		// The cast throws ClassCastException unless the context implements ActiveSchemeListener,
		// so the adapter can only be built from such a context.
		this.listener = (ActiveSchemeListener) context;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = AppUtils.inflate(parent, R.layout.item_active_schemes_cell, parent, false);
		return new ActiveSchemeViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ActiveSchemeViewHolder viewHolder = (ActiveSchemeViewHolder) holder;

		CollectionHomeModel model = schemes.get(position);

		// A new listener is made on every bind so it carries the position this holder shows now,
		// not the one it showed before being recycled.
		viewHolder.container.setOnClickListener(new HomeSchemeSelectListener(this, position));
		viewHolder.schemeNoText.setText(model.schemeNo);
		// The code and hyphen fields are blanked on each bind, so a recycled cell never keeps text
		// from an earlier row.
		viewHolder.codeText.setText("");
		viewHolder.hyphenText.setText("");
		viewHolder.nameText.setText(model.schemeName);
		// Throws NumberFormatException for a price that is not numeric and NullPointerException
		// for a null one, so every model must carry a parsable price.
		double totalPrice = Double.parseDouble(model.schemeTotalPrice);
		// Grouping and two decimals depend on the default locale; in an English locale 12500.5
		// becomes "₹ 12,500.50".
		viewHolder.priceText.setText(AppUtils.startBuilder("\u20b9 ").append(
				String.format("%,.2f", totalPrice)).toString());

		// Both branches set the background, image and all six text colors, because a recycled
		// holder keeps whatever the previous row left on it.
		if (selectedPosition == position) {
			viewHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gold_gradient));
			Glide.with(context).asDrawable().load(model.schemeImageSelected).into(
					viewHolder.schemeImage);
			viewHolder.schemeNoText.setTextColor(ThemeColors.getWhiteColor());
			viewHolder.codeText.setTextColor(ThemeColors.getWhiteColor());
			viewHolder.nameText.setTextColor(ThemeColors.getWhiteColor());
			viewHolder.priceText.setTextColor(ThemeColors.getWhiteColor());
			viewHolder.hyphenText.setTextColor(ThemeColors.getWhiteColor());
			viewHolder.separatorText.setTextColor(ThemeColors.getWhiteColor());
		} else {
			Glide.with(context).asDrawable().load(model.schemeImage).into(
					viewHolder.schemeImage);
			viewHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_gradient));
			viewHolder.schemeNoText.setTextColor(ContextCompat.getColor(context, R.color.black_one));
			viewHolder.codeText.setTextColor(ContextCompat.getColor(context, R.color.black_one));
			viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black_one));
			viewHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.black_one));
			viewHolder.hyphenText.setTextColor(ContextCompat.getColor(context, R.color.black_one));
			viewHolder.separatorText.setTextColor(ContextCompat.getColor(context, R.color.black_one));
		}

	}

	@Override
	public int getItemCount() {
		return schemes.size();
	}

	/**
	 * Looks up the cell's views once when the holder is created, so binding only sets values.
	 */
	public static class ActiveSchemeViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout container;
		public ImageView schemeImage;
		public TextView schemeNoText;
		public TextView codeText;
		public TextView nameText;
		public TextView priceText;
		public TextView hyphenText;
		public TextView separatorText;

		public ActiveSchemeViewHolder(@NonNull View inflate) {
			super(inflate);
			this.container = inflate.findViewById(R.id.rl_active_scheme_cell);
			this.schemeImage = inflate.findViewById(R.id.iv_active_scheme_ic);
			this.schemeNoText = inflate.findViewById(R.id.tv_active_scheme_no);
			this.codeText = inflate.findViewById(R.id.tv_active_scheme_code);
			this.nameText = inflate.findViewById(R.id.tv_active_scheme_name);
			this.priceText = inflate.findViewById(R.id.tv_active_scheme_price);
			this.hyphenText = inflate.findViewById(R.id.tv_active_scheme_hyphen);
			this.separatorText = inflate.findViewById(R.id.tv_active_scheme_sep);
		}
	}
}
