/*
 * Opens or closes one terms row, with animation, when its header is clicked, then turns the arrow
 * to match the new state. Rows whose description is empty ignore the click.
 */
package app.terms.list;

import android.view.View;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ExpandClickListener implements View.OnClickListener {
    public final TermsItem item;
    public final TermsAdapter.TermsViewHolder viewHolder;

    @Override
    public final void onClick(View view) {
        TermsItem termsItem = this.item;
        TermsAdapter.TermsViewHolder termsViewHolder = this.viewHolder;
        // An empty description leaves the row collapsed with its arrow down. The description must
        // be non-null, since its length is read here.
        if (termsItem.description.length() > 0) {
            ExpandableLayout expandableLayout = termsViewHolder.expandableLayout;
            if (expandableLayout.isExpanded()) {
                expandableLayout.setExpanded(false, true);
            } else {
                expandableLayout.setExpanded(true, true);
            }
            // isExpanded is read after the toggle, so the arrow follows the state just set; for
            // example, collapsed to expanded gives 180 degrees.
            TermsAdapter.rotateArrow(termsViewHolder.arrowView, termsViewHolder.expandableLayout.isExpanded());
        }
    }

    public ExpandClickListener(TermsItem termsItem, TermsAdapter.TermsViewHolder termsViewHolder) {
        this.item = termsItem;
        this.viewHolder = termsViewHolder;
    }
}
