/*
 * Opens the customer search screen from the third-level sub-category screen when tapped. The
 * intent carries no extras, so no category id or heading is passed to search.
 */
package app.marketing.subcategory.thirdlevel;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.ThirdLevel.CustomerSubCategoryThirdLevelActivity;
import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchClickListener implements View.OnClickListener {
    public final CustomerSubCategoryThirdLevelActivity activity;

    public SearchClickListener(CustomerSubCategoryThirdLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomerSearchActivity.class);
        activity.startActivity(intent);
    }
}
