/*
 * Forwards a tap on a suggestion row's body to the adapter's listener, passing that suggestion's
 * title through onSuggestionSelected.
 */
package app.search;

import android.view.View;

import app.listing.ItemModel;

public class SuggestionTextClickListener implements View.OnClickListener {
    public final SuggestionAdapter adapter;
    public final ItemModel item;

    public SuggestionTextClickListener(SuggestionAdapter adapter, ItemModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSuggestionSelected(item.title);
    }
}
