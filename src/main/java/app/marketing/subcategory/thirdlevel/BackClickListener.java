/*
 * Handles the back tap on the third-level sub-category screen by playing the image_click animation
 * on the tapped view and then calling the activity's back handling.
 */
package app.marketing.subcategory.thirdlevel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.MarketingModule.CustomerSubCategory.ThirdLevel.CustomerSubCategoryThirdLevelActivity;
import com.regaljewellers.R;

public class BackClickListener implements View.OnClickListener {
    public final CustomerSubCategoryThirdLevelActivity activity;

    public BackClickListener(CustomerSubCategoryThirdLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click);
        v.startAnimation(animation);
        // This runs in the same click without waiting for the animation to finish.
        activity.onBackPressed();
    }
}
