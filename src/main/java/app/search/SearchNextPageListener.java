/*
 * An endless-scroll callback that asks the activity for the page after its shared currentPage,
 * using the text now in the search box. For example, with currentPage 2 it requests page "3". The
 * page argument from the base listener is not used.
 */
package app.search;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.EndlessScrollListener;

import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchNextPageListener extends EndlessScrollListener {
    public final CustomerSearchActivity activity;

    public SearchNextPageListener(CustomerSearchActivity activity, GridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void loadMore(int page, int totalItemsCount, RecyclerView view) {
        // Requests the page after the current one for the current query
        activity.performSearch(CustomerSearchActivity.getSearchText(activity), String.valueOf(activity.currentPage + 1));
    }
}
