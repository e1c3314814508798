/*
 * Turns a delayed suggestion message into a network request. On the suggestion message id, it
 * reads the current search text and builds a request to the suggestion-list endpoint with the
 * shared text keys. It tags the request "suggestionList", names the activity as its callback and
 * hands it to RequestManager. Other message ids are ignored.
 */
package app.search;

import android.os.Handler;
import android.os.Message;

import app.util.AppUtils;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;

import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;
import com.example.regaljewellers.utils.MyApplication;

public class SearchSuggestionHandler extends Handler {
    public final CustomerSearchActivity activity;

    public SearchSuggestionHandler(CustomerSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == CustomerSearchActivity.suggestionMessage) {
            String query = CustomerSearchActivity.getSearchText(activity);
            ApiRequest request = new ApiRequest();
            String url = request.url = AppUtils.buildString(new StringBuilder(), MyApplication.baseUrl, "p_user_suggestionList.php");
            String[] keys = ApiKeys.textKeys;
            request.keys = keys;
            String[] values = {query, "R9WM1wN2ZDM5zZw+NQ=="};
            request.values = values;
            request.tag = "suggestionList";
            request.callback = activity;
            // The request is checked before it is sent. The keys come from a shared array, which
            // must hold exactly two entries to match the query and the fixed second value, or this
            // throws.
            if (url == null) {
                throw new IllegalStateException("Url must be non-null");
            }
            if (keys == null) {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (values == null) {
                throw new IllegalStateException("Values must be non-null");
            }
            if (keys.length != values.length) {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // Only the constructor is called; the new manager object is not kept.
            new RequestManager(
                    activity,
                    request,
                    null
            );
        }
    }
}
