/*
 * Shows a list of terms as text rows in a RecyclerView. Each row is inflated from
 * activity_terms_condition_adapter, and the TermsItem title at that position is set on its
 * tv_title_terms view. The adapter reads the list it was given directly, so later changes to that
 * list appear only after the adapter is notified.
 */
package ui.terms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.regaljewellers.R;

import java.util.ArrayList;

public class TermsAdapter extends RecyclerView.Adapter {

    public ArrayList<TermsItem> items;

    /**
     * The context argument is not stored or used.
     */
    public TermsAdapter(Context context, ArrayList<TermsItem> items) {
        this.items = items;
    }

    public static class TermsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TermsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_terms);
        }
    }

    /**
     * Every row reports -1, which equals RecyclerView.NO_ID. Stable ids are not turned on here.
     */
    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, and a null list throws here.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.activity_terms_condition_adapter, parent, false);
        return new TermsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because onCreateViewHolder only ever creates TermsViewHolder instances.
        TermsViewHolder termsHolder = (TermsViewHolder)holder;
        TermsItem item = items.get(position);
        termsHolder.titleView.setText(item.title);
    }
}
