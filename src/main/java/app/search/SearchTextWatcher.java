/*
 * Debounces suggestion lookups while the user types. Each change to a new non-empty trimmed query
 * restarts a single delayed message on the activity's handler. Only text left unchanged for the
 * full delay leads to a request.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchTextWatcher implements TextWatcher {
    public final CustomerSearchActivity activity;

    public SearchTextWatcher(CustomerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        // Clearing the box drops the suggestions at once instead of waiting for the delay.
        if (query.isEmpty()) {
            activity.clearSuggestions();
        } else if (!query.equals(activity.lastQuery) && activity.handler != null) {
            activity.lastQuery = query;
            // Restart the delayed suggestion request
            activity.handler.removeMessages(CustomerSearchActivity.suggestionMessage);
            activity.handler.sendEmptyMessageDelayed(CustomerSearchActivity.suggestionMessage, CustomerSearchActivity.suggestionDelayMillis);
        }
    }
}
