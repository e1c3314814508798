/*
 * Handles the back button on the sub-category screen. It starts the image_click animation on the
 * tapped view and then calls the activity's onBackPressed.
 */
package app.subcategory;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.FirstLevel.CustomerSubCategoryActivity;
import com.regaljewellers.R;

public class BackClickListener implements View.OnClickListener {
    public final CustomerSubCategoryActivity activity;

    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
        activity.onBackPressed();
    }

    public BackClickListener(CustomerSubCategoryActivity customerSubCategoryActivity) {
        this.activity = customerSubCategoryActivity;
    }
}
