/*
 * Forwards a tap on a suggestion's append icon to the adapter's listener, passing that
 * suggestion's title through onSuggestionAppend.
 */
package app.search;

import android.view.View;

import app.listing.ItemModel;

public class SuggestionAppendClickListener implements View.OnClickListener {
    public final SuggestionAdapter adapter;
    public final ItemModel item;

    public SuggestionAppendClickListener(SuggestionAdapter adapter, ItemModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSuggestionAppend(item.title);
    }
}
