/*
 * Binds wishlist entries to cards in the wishlist cell layout. Each row loads its image with
 * Picasso without the fade-in, shows the entry's name and gets a listener that opens that
 * product's detail screen. The adapter holds the caller's list itself, so changes to that list
 * must be followed by a notify call.
 */
package app.wishlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.squareup.picasso.Picasso;

import com.regaljewellers.R;

import java.util.ArrayList;

public class WishlistAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<WishlistItem> items = new ArrayList<>();

    public WishlistAdapter(Context context, ArrayList<WishlistItem> items) {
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
        return new WishlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WishlistViewHolder wishlistViewHolder = (WishlistViewHolder) holder;
        WishlistItem item = items.get(position);
        // The null callback means load success or failure is not reported here.
        Picasso.get().load(item.imageUrl).noFade().into(wishlistViewHolder.image, null);
        wishlistViewHolder.title.setText(item.name);
        // A new listener on each bind keeps clicks tied to the item currently shown in this
        // recycled holder.
        wishlistViewHolder.cardView.setOnClickListener(new WishlistItemClickListener(this, item));
    }

    public static class WishlistViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView title;
        public ImageView image;

        /**
         * The views are found by id once per holder and reused across binds.
         */
        public WishlistViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_product_full);
            image = itemView.findViewById(R.id.iv_wishlist_img);
            title = itemView.findViewById(R.id.tv_wishlist_title);
        }
    }
}
