/*
 * An endless-scroll callback for the results grid. When the base listener reports that more rows
 * are needed, it reissues the search for the text now in the search box. It reads the page number
 * from the activity's shared currentPage field and ignores the page argument it receives.
 */
package app.search;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.EndlessScrollListener;

import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchCurrentPageListener extends EndlessScrollListener {
    public final CustomerSearchActivity activity;

    public SearchCurrentPageListener(CustomerSearchActivity activity, GridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void loadMore(int page, int totalItemsCount, RecyclerView view) {
        // Requests the current page again for the current query
        activity.performSearch(CustomerSearchActivity.getSearchText(activity), String.valueOf(activity.currentPage));
    }
}
