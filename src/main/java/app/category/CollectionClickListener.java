/*
 * Opens the first-level sub-category screen for one collection cell, passing the clicked item's
 * category id, heading name and sub-category id as extras.
 */
package app.category;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.FirstLevel.CustomerSubCategoryActivity;

public class CollectionClickListener implements View.OnClickListener {
    public final CategoryItem item;
    public final CollectionsAdapter adapter;

    public CollectionClickListener(CollectionsAdapter adapter, CategoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, CustomerSubCategoryActivity.class);
        intent.putExtra("catID", item.categoryId);
        intent.putExtra("headName", item.headName);
        // The key is spelled "sucID"; the receiving screen must read that exact key to get the
        // sub-category id.
        intent.putExtra("sucID", item.subCategoryId);
        adapter.context.startActivity(intent);
    }
}
