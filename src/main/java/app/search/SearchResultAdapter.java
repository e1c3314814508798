/*
 * Binds search results to a grid of cards that reuses the wishlist cell layout. Each row loads the
 * result image with Glide, shows the result's name and gets a listener that opens that product.
 * The adapter keeps the list reference it is given, so the caller must notify it after changing
 * that list.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;

import com.regaljewellers.R;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<SearchItem> items = new ArrayList<>();

    public SearchResultAdapter(Context context, ArrayList<SearchItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.item_wishlist_cell, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders for this adapter are
        // made.
        SearchResultViewHolder searchViewHolder = (SearchResultViewHolder) holder;
        SearchItem item = items.get(position);
        Glide.with(context).asDrawable().load(item.imageUrl).into(searchViewHolder.image);
        searchViewHolder.title.setText(item.name);
        // A new listener on each bind ties the click to the item now shown, because holders are
        // recycled across positions.
        searchViewHolder.cardView.setOnClickListener(new SearchItemClickListener(this, item));
    }

    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView title;
        public ImageView image;

        /**
         * The card, image and title are looked up by id once per holder, so binding does not
         * search the view tree each time.
         */
        public SearchResultViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_product_full);
            image = itemView.findViewById(R.id.iv_wishlist_img);
            title = itemView.findViewById(R.id.tv_wishlist_title);
        }
    }
}
