/*
 * Feeds a RecyclerView with collection cells. Each row is inflated from item_home_collections_cell
 * and filled from the CategoryItem at its position: a Picasso-loaded image, a title and a
 * subtitle. Each row is also wired to a CollectionClickListener that opens that item's
 * sub-category screen. The list passed to the constructor is kept by reference, so the adapter
 * reads the caller's list directly.
 */
package app.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.squareup.picasso.Picasso;

import com.regaljewellers.R;

import java.util.ArrayList;

public class CollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<CategoryItem> items = new ArrayList<>();
    public Context context;

    public CollectionsAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        // Replaces the empty default list. A null argument would make getItemCount throw.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppUtils.inflate(parent, R.layout.item_home_collections_cell, parent, false);
        return new CollectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionViewHolder vh = (CollectionViewHolder) holder;
        CategoryItem item = items.get(position);
        // noFade shows the image without Picasso's fade-in. The null callback means load failures
        // are not reported here.
        Picasso.get().load(item.imageUrl).noFade().into(vh.imageView, null);
        vh.titleText.setText(item.title);
        vh.subtitleText.setText(item.subtitle);
        // A fresh listener on each bind captures the item now at this position, so a recycled row
        // never opens the item it showed before.
        vh.layout.setOnClickListener(new CollectionClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CollectionViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView imageView;
        public TextView titleText, subtitleText;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.rl_home_collection);
            imageView = itemView.findViewById(R.id.iv_collection_img);
            titleText = itemView.findViewById(R.id.tv_collection_title);
            subtitleText = itemView.findViewById(R.id.tv_collection_subtitle);
        }
    }
}
