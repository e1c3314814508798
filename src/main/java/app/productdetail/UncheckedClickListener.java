/*
 * Handles choosing the custom weight option on the product detail screen. As the mirror of
 * CheckedClickListener, it swaps the checkbox images, expands the weight layout and clears
 * isSelected, so WishlistClickListener then checks the typed weight.
 */
package app.productdetail;

import android.view.View;

import com.example.regaljewellers.MarketingModule.ProductDetailActivity;
import com.regaljewellers.R;

public class UncheckedClickListener implements View.OnClickListener {
    public final ProductDetailActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.ivCheckboxOne.setImageResource(R.drawable.ic_unselected_cb);
        this.activity.ivCheckboxTwo.setImageResource(R.drawable.ic_selected_cb);
        this.activity.weightLayout.setExpanded(true, true);
        this.activity.isSelected = false;
        // Focus the custom weight field and scroll down to it
        this.activity.scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                UncheckedClickListener.this.activity.preferredWeight.requestFocus();
                UncheckedClickListener.this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 250);
    }

    public UncheckedClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
