/*
 * Binds a list of ItemModel entries to wishlist cards in a RecyclerView. Each cell shows the
 * item's image, loaded by Picasso, and its title. A click on the card opens the item's detail
 * screen through ItemClickListener. The list passed in is held by reference, so later changes to
 * it appear once the adapter is notified.
 */
package app.listing;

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
    /**
     * Left public because ItemClickListener starts the detail activity from this context.
     */
    public Context context;
    public ArrayList<ItemModel> items = new ArrayList<>();

    public static class WishlistViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public TextView titleView;

        public WishlistViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.cv_product_full);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_wishlist_img);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_wishlist_title);
        }
    }

    public WishlistAdapter(Context mContext, ArrayList<ItemModel> mItems) {
        this.context = mContext;
        this.items = mItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WishlistViewHolder(AppUtils.inflate(parent, R.layout.item_wishlist_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WishlistViewHolder holder = (WishlistViewHolder) viewHolder;
        ItemModel model = this.items.get(position);
        Picasso.get().load(model.imageUrl).noFade().into(holder.imageView, null);
        holder.titleView.setText(model.title);
        // A new listener is set on each bind, so a recycled card opens the item it currently
        // shows.
        holder.cardView.setOnClickListener(new ItemClickListener(this, model));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
