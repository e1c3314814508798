/*
 * Opens the search screen's suggestion list when the search button is tapped; this listener does
 * not run a search itself.
 */
package app.search;

import android.view.View;

import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchButtonClickListener implements View.OnClickListener {
    public final CustomerSearchActivity activity;

    public SearchButtonClickListener(CustomerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setSuggestionsVisible(true);
    }
}
