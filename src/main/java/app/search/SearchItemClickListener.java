/*
 * Opens the product detail screen for a tapped search result. It passes the result's id under the
 * "itm_ID" extra and starts the activity from the adapter's context. The item is fixed when the
 * listener is created at bind time.
 */
package app.search;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.ProductDetailActivity;

public class SearchItemClickListener implements View.OnClickListener {
    public final SearchResultAdapter adapter;
    public final SearchItem item;

    public SearchItemClickListener(SearchResultAdapter adapter, SearchItem item) {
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
