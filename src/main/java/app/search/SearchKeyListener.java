package app.search;

import android.view.KeyEvent;
import android.view.View;

import app.common.AppUtils;

import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

/**
 * Starts a new search from page 1 on matching key events.
 */
public class SearchKeyListener implements View.OnKeyListener {
    public final CustomerSearchActivity activity;

    public SearchKeyListener(CustomerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter (or key code 0) starts a new search from the first page
        if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.ACTION_DOWN)) {
            // Perform action on key press
            activity.currentPage = 1;
            activity.setLoading(false);
            // Trims the box text in place and moves the cursor to its end, so the sent query
            // matches what is shown.
            activity.searchBox.setText(activity.searchBox.getText().toString().trim());
            activity.searchBox.setSelection(activity.searchBox.getText().toString().trim().length());
            activity.search(AppUtils.getText(activity.searchBox), String.valueOf(activity.currentPage));
        }

        // Returning false leaves the key unconsumed, so the view still applies its default
        // handling.
        return false;
    }
}
