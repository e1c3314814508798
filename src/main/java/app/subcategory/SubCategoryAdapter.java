/*
 * Shows SubCategoryModel entries as cards in a RecyclerView, each with a Picasso-loaded image and
 * a title. Clicks are not handled here. Each card gets a SubCategoryClickListener holding its
 * position, which reports that position to the ItemClickCallback taken from the context, so the
 * screen that owns the adapter decides what a click does.
 */
package app.subcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.listing.SubCategoryModel;

import com.squareup.picasso.Picasso;

import com.regaljewellers.R;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter {
    public ArrayList<SubCategoryModel> items = new ArrayList<>();
    public ItemClickCallback listener;

    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public TextView titleView;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.cv_sub_category_cell);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_sub_cat_img);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_sub_cat_title);
        }
    }

    public SubCategoryAdapter(Context context, ArrayList<SubCategoryModel> mItems) {
        this.items = mItems;
        // The context is cast to ItemClickCallback, so it must implement that interface or the
        // constructor throws ClassCastException.
        this.listener = (ItemClickCallback) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubCategoryViewHolder(AppUtils.inflate(parent, R.layout.item_sub_category_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubCategoryViewHolder holder = (SubCategoryViewHolder) viewHolder;
        SubCategoryModel model = this.items.get(position);
        Picasso.get().load(model.imageUrl).noFade().into(holder.imageView, null);
        holder.titleView.setText(model.title);
        // onItemClick receives the position captured here, so it indexes items as they were at
        // this bind.
        holder.cardView.setOnClickListener(new SubCategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
