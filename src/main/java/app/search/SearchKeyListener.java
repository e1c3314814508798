/*
 * Runs a fresh search when Enter is pressed in the search box. It resets paging to the first page,
 * hides the suggestions, trims the typed text in place and sends it with page "1".
 */
package app.search;

import android.view.KeyEvent;
import android.view.View;

import app.util.AppUtils;

import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchKeyListener implements View.OnKeyListener {
    public final CustomerSearchActivity activity;

    public SearchKeyListener(CustomerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter, on key down, starts a new search from the first page
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Perform action on key press
            activity.currentPage = 1;
            activity.setSuggestionsVisible(false);
            activity.searchInput.setText(activity.searchInput.getText().toString().trim());
            // Puts the cursor after the last character of the trimmed text, so the field stays
            // ready for more typing.
            activity.searchInput.setSelection(activity.searchInput.getText().toString().trim().length());
            activity.performSearch(AppUtils.getText(activity.searchInput), String.valueOf(activity.currentPage));
        }

        // Returning false leaves the key event unconsumed, so the field still does its own Enter
        // handling.
        return false;
    }
}
