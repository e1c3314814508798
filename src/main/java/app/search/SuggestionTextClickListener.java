package app.search;

import android.view.View;

import app.listing.ItemModel;

/**
 * Passes the row's title to onSuggestionSelected; the field holds the adapter, whose listener is
 * read at click time.
 */
public class SuggestionTextClickListener implements View.OnClickListener {
    public final SuggestionAdapter listener;
    public final ItemModel item;

    public SuggestionTextClickListener(SuggestionAdapter listener, ItemModel item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        listener.listener.onSuggestionSelected(item.title);
    }
}
