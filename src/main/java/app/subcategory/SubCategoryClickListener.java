/*
 * Forwards a click on one sub-category card to the adapter's ItemClickCallback, passing the
 * position the listener was created for; when the adapter holds no callback, the click does
 * nothing.
 */
package app.subcategory;

import android.view.View;

public class SubCategoryClickListener implements View.OnClickListener {
    public final SubCategoryAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        ItemClickCallback itemClickCallback = this.adapter.listener;
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(this.position);
        }
    }

    public SubCategoryClickListener(SubCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
