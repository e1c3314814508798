/*
 * Opens the customer search screen from the second-level sub-category screen on a tap. It passes
 * no extras, so the search screen gets no category context from here.
 */
package app.marketing.subcategory.secondlevel;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.SecondLevel.CustomerSubCategorySecondLevelActivity;
import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchClickListener implements View.OnClickListener {
    public final CustomerSubCategorySecondLevelActivity activity;

    public SearchClickListener(CustomerSubCategorySecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomerSearchActivity.class);
        activity.startActivity(intent);
    }
}
