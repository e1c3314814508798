/*
 * Forwards a card tap to the adapter's OnCategoryClickListener, using the position the card had
 * when bound. Nothing happens if the adapter's listener field is null.
 */
package app.marketing.subcategory.secondlevel;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {
    public final int position;
    public final CategoryAdapter adapter;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCategoryClick(position);
        }
    }
}
