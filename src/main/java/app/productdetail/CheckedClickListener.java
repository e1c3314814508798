/*
 * Handles choosing the first weight option on the product detail screen. It marks the first
 * checkbox, clears the second, collapses the custom-weight layout and sets isSelected, which
 * WishlistClickListener reads to decide on the net weight.
 */
package app.productdetail;

import android.view.View;

import com.example.regaljewellers.MarketingModule.ProductDetailActivity;
import com.regaljewellers.R;

public class CheckedClickListener implements View.OnClickListener {
    public final ProductDetailActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.ivCheckboxOne.setImageResource(R.drawable.ic_selected_cb);
        this.activity.ivCheckboxTwo.setImageResource(R.drawable.ic_unselected_cb);
        this.activity.weightLayout.collapse();
        this.activity.isSelected = true;
    }

    public CheckedClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
