/*
 * Shows suggestion titles in a list. Each row has two click targets: the row body reports the
 * title through onSuggestionSelected, and the append icon reports it through onSuggestionAppend.
 * Both go to the listener the adapter holds.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.listing.ItemModel;

import com.regaljewellers.R;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter {

    public SuggestionListener listener;
    public ArrayList<ItemModel> items = new ArrayList<>();

    public SuggestionAdapter(Context activity, ArrayList<ItemModel> items) {
        this.items = items;
        // The context is cast to SuggestionListener, so it must implement that interface or
        // construction fails with a ClassCastException.
        this.listener = (SuggestionListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.adapter_suggestion_list, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;
        ItemModel item = items.get(position);
        suggestionViewHolder.suggestedText.setText(item.title);
        // Fresh listeners on each bind keep the clicks tied to the item this recycled holder now
        // shows.
        suggestionViewHolder.section.setOnClickListener(new SuggestionTextClickListener(this, item));
        suggestionViewHolder.appendIcon.setOnClickListener(new SuggestionAppendClickListener(this, item));
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView suggestedText;
        public RelativeLayout section;
        public ImageView appendIcon;

        /**
         * The row views are looked up once per holder and reused across binds.
         */
        public SuggestionViewHolder(View itemView) {
            super(itemView);
            suggestedText = itemView.findViewById(R.id.tv_suggested_text);
            section = itemView.findViewById(R.id.rel_search_suggestion_section);
            appendIcon = itemView.findViewById(R.id.iv_search_append);
        }
    }
}
