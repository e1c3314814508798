/*
 * Runs a paged item search and shows the results in a two-column grid, with a suggestion list that
 * shares the screen with that grid. Listener objects created in onCreate receive this activity and
 * drive it through its public fields and methods. RequestManager replies come back to onSuccess or
 * onFailure, and the request tag "search" or "suggestionList" decides which list they update.
 * setSuggestionsVisible keeps exactly one of the two lists visible. onCreate must run first,
 * because every view, list and adapter the other methods use is set there.
 */
package com.example.regaljewellers.MarketingModule.Search;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import app.listing.ItemModel;
import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.search.SearchButtonClickListener;
import app.search.SearchBackClickListener;
import app.search.SearchItem;
import app.search.SearchKeyListener;
import app.search.SearchNextPageListener;
import app.search.SearchResultAdapter;
import app.search.SearchSuggestionHandler;
import app.search.SearchTextWatcher;
import app.search.SuggestionAdapter;
import app.search.SuggestionListener;
import app.ui.dialog.AlertDialogManager;
import app.ui.dialog.AlertParams;
import app.ui.util.KeyboardDismisser;
import app.ui.util.LoadingDialog;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;

public class CustomerSearchActivity extends AppCompatActivity implements RequestManager.ResultCallback, AlertDialogManager.AlertButtonListener, SuggestionListener {

    public static Integer suggestionMessage = 100, suggestionDelayMillis = 300;
    /**
     * Column count of the result grid; it is read only when createGridLayoutManager runs in
     * onCreate, so changing it afterwards does not alter an existing grid.
     */
    public int spanCount = 2;
    public Handler handler;
    /**
     * Backing list of resultAdapter, created once in onCreate and then changed only in place, with
     * each change followed by notifyDataSetChanged.
     */
    public ArrayList<SearchItem> searchItems;
    public RecyclerView resultList;
    public SearchResultAdapter resultAdapter;
    public SuggestionAdapter suggestionAdapter;
    public EditText searchInput;
    /**
     * Backing list of suggestionAdapter; like searchItems, it is created once in onCreate and then
     * cleared and refilled in place.
     */
    public ArrayList<ItemModel> suggestions;
    /**
     * page number sent with each search; it stays 0 until the first search, a new query resets it
     * to 1, and each later page that arrives becomes it
     */
    public Integer currentPage = 0;
    public RecyclerView suggestionList;
    public ImageView backButton;
    public TextView noDataView;
    public LoadingDialog loadingDialog;
    public String lastQuery = "";

    public static String getSearchText(CustomerSearchActivity activity) {
        return AppUtils.getText(activity.searchInput);
    }

    /**
     * each call fetches one page; page 1 replaces the whole grid and later pages are appended to
     * it; the loading dialog cannot be cancelled while the request runs
     */
    public void performSearch(final String query, final String pageIndex) {
        loadingDialog.setCancelable(false);
        // The tag set below is what routes the reply to the "search" branch of onSuccess and
        // onFailure, and requestValues[1] comes back there as the page string.
        ApiRequest request = AppUtils.newRequest(loadingDialog);
        request.url = MyApplication.baseUrl + "p_user_itemSearch.php";
        request.keys = ApiKeys.itemSearchKeys;
        // values pair with ApiKeys.itemSearchKeys by position, so their order must follow that key
        // array; the third value is sent unchanged on every call
        request.values = new String[]{query, String.valueOf(pageIndex), "R9WM1wN2ZDM5zZw+NQ=="};
        request.tag = "search";
        request.callback = this;
        // the request is only sent when url, keys and values are set and keys match values
        if (request.url == null) {
            throw new IllegalStateException("Url must be non-null");
        }
        String[] keys = request.keys;
        if (keys == null) {
            throw new IllegalStateException("Keys must be non-null");
        }
        String[] values = request.values;
        if (values == null) {
            throw new IllegalStateException("Values must be non-null");
        }
        if (keys.length != values.length) {
            throw new IllegalStateException("Keys and Values must be of same length");
        }
        // Building the RequestManager is the last step after the checks, and the reply arrives at
        // this activity's callback methods because request.callback is this.
        new RequestManager(this, request, null);
    }

    /**
     * Empties the shared list in place and refreshes the adapter, which leaves the suggestion view
     * with no rows.
     */
    public void clearSuggestions() {
        suggestions.clear();
        suggestionAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a vertical, non-reversed grid with spanCount columns; onCreate gives this same
     * instance to the RecyclerView and to SearchNextPageListener, so the scroll listener watches
     * the layout that is actually in use.
     */
    public final GridLayoutManager createGridLayoutManager() {
        return new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
    }

    /**
     * Builds a non-cancelable alert whose button presses are reported to this activity's
     * onPositive and onNegative methods.
     */
    public final void showAlertDialog(String title, String message, String positiveText, String positiveData) {
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.activity = this;
        builder.params = new AlertParams();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveText);
        builder.setPositiveData(positiveData);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.create();
    }

    /**
     * String.valueOf turns a null tag into "null", which falls to the empty default instead of
     * throwing.
     */
    @Override
    public void onSuccess(String response, String[] requestKeys, String[] requestValues, Object tag, Object data, String url) {
        switch (String.valueOf(tag)) {
            case "search":


                // this is a substring test on the raw reply, done before any parsing; an empty
                // later page only ends the paging, while "NoData" for page 1 empties the grid and
                // shows the empty-state text
                if (response.contains("NoData") && !requestValues[1].equals("1")) {
                    loadingDialog.dismiss();
                } else if (response.contains("NoData")) {
                    noDataView.setVisibility(View.VISIBLE);
                    searchItems.clear();
                    resultAdapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                } else {
                    // The dialog is dismissed before parsing, so it still closes when the parse
                    // returns no rows and the break below skips the rest.
                    loadingDialog.dismiss();
                    String[][] result = RequestManager.parseJsonArray(response, ApiKeys.itemDetailKeys, "result");
                    if (result.length == 0)
                        break;

                    // currentPage changes only here, after rows have arrived, so it always holds
                    // the last page that returned data. For example, after pages 1 to 3 succeed
                    // and page 4 replies "NoData", it stays 3.
                    currentPage = Integer.parseInt(requestValues[1]);
                    // currentPage is an Integer compared with an int literal, so it is unboxed and
                    // compared by value.
                    if (currentPage == 1) {
                        searchItems.clear();
                        resultAdapter.notifyDataSetChanged();
                    }
                    noDataView.setVisibility(View.GONE);
                    for (int i = 0; i < result.length; i++) {
                        SearchItem newItem = new SearchItem();
                        // columns follow the order of ApiKeys.itemDetailKeys
                        newItem.id = result[i][0];
                        newItem.name = result[i][1];
                        newItem.imageUrl = result[i][2];
                        searchItems.add(newItem);
                    }
                    resultAdapter.notifyDataSetChanged();
                    // Any page that returns rows hides the suggestion list and shows the grid.
                    setSuggestionsVisible(false);
                }
                break;
            case "suggestionList":

                // This uses the same substring test on the raw reply as the search branch; an
                // empty result clears the old suggestions instead of leaving them on screen.
                if (response.contains("NoData")) {
                    clearSuggestions();
                    return;
                }
                // Only the first column, in ApiKeys.itemNameKeys order, becomes the suggestion
                // title.
                String[][] result = RequestManager.parseJsonArray(response, ApiKeys.itemNameKeys, "result");
                if (result.length == 0) {
                    clearSuggestions();
                } else {
                    // The list is cleared before refilling, so each reply replaces the earlier
                    // suggestions rather than adding to them.
                    clearSuggestions();
                    for (int i = 0; i < result.length; i++) {
                        ItemModel item = new ItemModel();
                        item.title = result[i][0];
                        suggestions.add(item);
                    }
                    if (!searchInput.getText().toString().trim().equals("")) {
                        suggestionAdapter.notifyDataSetChanged();
                    } else {
                        // the search field was emptied meanwhile, so the suggestions are dropped
                        clearSuggestions();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Views are looked up before listeners are attached to them. One GridLayoutManager is shared
     * by the grid and its paging scroll listener, and the result and suggestion lists get their
     * adapters at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_search);
        resultList = findViewById(R.id.rv_customer_search);
        backButton = findViewById(R.id.iv_cus_search_back);
        loadingDialog = new LoadingDialog(this);
        noDataView = findViewById(R.id.tv_nodata_search);
        searchInput = findViewById(R.id.et_item_search);
        suggestionList = findViewById(R.id.rv_customer_search_suggestion_list);

        backButton.setOnClickListener(new SearchBackClickListener(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        GridLayoutManager gridLayoutManager = createGridLayoutManager();
        SearchNextPageListener addPaginationListener = new SearchNextPageListener(this, gridLayoutManager);
        resultList.addOnScrollListener(addPaginationListener);

        handler = new SearchSuggestionHandler(this);
        searchInput.setOnClickListener(new SearchButtonClickListener(this));
        noDataView.setVisibility(View.GONE);
        searchInput.requestFocus();
        // Together with requestFocus above, this keeps the soft keyboard shown when the window
        // gains focus, so the user can type at once.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchItems = new ArrayList<>();
        resultList.setLayoutManager(gridLayoutManager);
        resultAdapter = new SearchResultAdapter(this, searchItems);
        resultList.setAdapter(resultAdapter);
        suggestions = new ArrayList<>();
        suggestionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        suggestionAdapter = new SuggestionAdapter(this, suggestions);
        suggestionList.setAdapter(suggestionAdapter);
        resultList.setNestedScrollingEnabled(false);
        new KeyboardDismisser(this, findViewById(R.id.cl_customer_search));
    }

    /**
     * After any call exactly one list is visible: true shows the suggestions and hides the grid,
     * and false does the reverse.
     */
    public final void setSuggestionsVisible(Boolean value) {
        if (value) {
            suggestionList.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            resultList.setVisibility(View.VISIBLE);
            suggestionList.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the page to 1 first makes the reply clear the grid and replace its contents. For
     * example, after scrolling to page 4, choosing a suggestion sends page "1".
     */
    @Override
    public void onSuggestionSelected(String value) {
        currentPage = 1;
        setSuggestionsVisible(false);
        searchInput.setText(value);
        searchInput.setSelection(value.length());
        performSearch(value, String.valueOf(currentPage));
    }

    @Override
    public void onNegative(Object tag, Object data) {
        switch (String.valueOf(tag)) {
            case "search":
                break;
            default:
        }
    }

    /**
     * Copies the text into the field and puts the cursor at its end without searching; currentPage
     * and list visibility stay as they are. setText still notifies the TextWatcher added in
     * onCreate.
     */
    @Override
    public void onSuggestionAppend(String value) {
        searchInput.setText(value);
        searchInput.setSelection(value.length());
    }

    /**
     * As in onNegative, neither the "search" case nor the default takes any action.
     */
    @Override
    public void onPositive(Object tag, Object data) {
        switch (String.valueOf(tag)) {
            case "search":
                break;
            default:
        }
    }

    /**
     * For either tag, the reply text becomes the alert message with an empty title, and "search"
     * is passed as the alert's positive data.
     */
    @Override
    public void onFailure(String response, String[] requestKeys, String[] requestValues, Object tag, Object data, String url) {
        switch (String.valueOf(tag)) {
            case "search":
            case "suggestionList":
                loadingDialog.dismiss();
                showAlertDialog("", response, "OK", "search");
                break;
            default:
        }
    }
}
