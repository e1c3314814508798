/*
 * Opens the product detail screen for a tapped wishlist entry. It passes the entry's id under the
 * "itm_ID" extra and starts the activity from the adapter's context. The entry is fixed when the
 * listener is created at bind time.
 */
package app.wishlist;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.ProductDetailActivity;

public class WishlistItemClickListener implements View.OnClickListener {
    public final WishlistAdapter adapter;
    public final WishlistItem item;

    public WishlistItemClickListener(WishlistAdapter adapter, WishlistItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ProductDetailActivity.class);
        intent.putExtra("itm_ID", item.id);
        adapter.context.startActivity(intent);
    }
}
