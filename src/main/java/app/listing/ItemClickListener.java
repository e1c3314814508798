/*
 * Opens the product detail screen for one wishlist row. WishlistAdapter creates one listener per
 * bound row, and a click starts ProductDetailActivity with that row's item id under the "itm_ID"
 * extra.
 */
package app.listing;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.ProductDetailActivity;

public class ItemClickListener implements View.OnClickListener {
    public final WishlistAdapter adapter;
    public final ItemModel item;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProductDetailActivity.class);
        intent.putExtra("itm_ID", this.item.itemId);
        this.adapter.context.startActivity(intent);
    }

    public ItemClickListener(WishlistAdapter adapter, ItemModel item) {
        this.adapter = adapter;
        this.item = item;
    }
}
