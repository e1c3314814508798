/*
 * Per-row click handler for ActiveSchemesAdapter: it records its row position as the adapter's
 * selected position, then reports that position to the adapter's listener.
 */
package app.collection.activescheme;

import android.view.View;

public class HomeSchemeSelectListener implements View.OnClickListener {
    public final ActiveSchemesAdapter parentAdapter;
    public final int position;

    public HomeSchemeSelectListener(ActiveSchemesAdapter parentAdapter, int position) {
        this.parentAdapter = parentAdapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // The selection is stored before the callback, so the listener already sees the new
        // selectedPosition.
        parentAdapter.selectedPosition = position;
        parentAdapter.listener.onSchemeSelected(position);
    }
}
