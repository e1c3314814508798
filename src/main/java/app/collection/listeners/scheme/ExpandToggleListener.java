/*
 * Toggles the expandable section of one payment-history row on each tap of its card, animating the
 * change; the adapter installs a new listener for its holder on every bind.
 */
package app.collection.listeners.scheme;

import android.view.View;

public class ExpandToggleListener implements View.OnClickListener {

    public final SchemeDetailsAdapter.SchemeDetailViewHolder viewHolder;

    public ExpandToggleListener (SchemeDetailsAdapter adapter, SchemeDetailsAdapter.SchemeDetailViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if(viewHolder.expandableLayout.isExpanded()) {
            viewHolder.expandableLayout.setExpanded(false, true);
        } else {
            viewHolder.expandableLayout.setExpanded(true, true);
        }
    }

}
