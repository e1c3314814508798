/*
 * Shows a list of terms items in a RecyclerView, each row a title header over a description that
 * expands in place. onBindViewHolder fills a row, resets it to collapsed and attaches an
 * ExpandClickListener that holds that item and holder. That listener and the adapter both use
 * rotateArrow, which keeps the arrow in step with the layout's expanded state.
 */
package app.terms.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.regaljewellers.R;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TermsAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is stored by reference, so later changes to it reach the screen only after
     * the adapter is notified.
     */
    public ArrayList<TermsItem> items;
    public int selectedPosition = -1;

    @Override
    public long getItemId(int i) {
        // Every row reports -1, which is RecyclerView.NO_ID, so rows have no stable ids.
        return -1;
    }

    /**
     * The context argument is accepted but not stored.
     */
    public TermsAdapter(Context context, ArrayList<TermsItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        return new TermsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_terms_and_condition, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TermsViewHolder termsHolder = (TermsViewHolder) viewHolder;
        TermsItem termsItem = this.items.get(i);
        termsHolder.titleView.setText(termsItem.title);
        termsHolder.bodyView.setText(termsItem.description);
        // Expanded state is not kept in TermsItem, so a recycled holder starts collapsed, its
        // arrow down, whatever item it showed before.
        termsHolder.expandableLayout.setExpanded(false, false);
        TermsAdapter.rotateArrow(termsHolder.arrowView, termsHolder.expandableLayout.isExpanded());
        // A new listener is made on each bind, so a click always acts on the item this holder
        // shows now, not on one it showed before recycling.
        termsHolder.headerLayout.setOnClickListener(new ExpandClickListener(termsItem, termsHolder));
    }

    /** Points a row's arrow up while its description is expanded, down otherwise. */
    static void rotateArrow(View arrow, boolean expanded) {
        // The rotation is set at once, not animated, even when the layout itself animates.
        arrow.setRotation(expanded ? 180f : 0f);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so binding does no view
     * lookups.
     */
    public static class TermsViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowView;
        public TextView bodyView;
        public ExpandableLayout expandableLayout;
        public LinearLayout headerLayout;
        public TextView titleView;

        public TermsViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_title_terms);
            this.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
            this.bodyView = (TextView) view.findViewById(R.id.tv_body_terms);
            this.headerLayout = (LinearLayout) view.findViewById(R.id.li_head_terms_adapter);
            this.expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandable_terms);
        }
    }
}
