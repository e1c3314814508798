/*
 * Opens the customer search screen from the sub-category screen. Unlike BackClickListener, it
 * plays no animation and does not finish the sub-category screen.
 */
package app.subcategory;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.FirstLevel.CustomerSubCategoryActivity;
import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchClickListener implements View.OnClickListener {
    public final CustomerSubCategoryActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, CustomerSearchActivity.class));
    }

    public SearchClickListener(CustomerSubCategoryActivity customerSubCategoryActivity) {
        this.activity = customerSubCategoryActivity;
    }
}
