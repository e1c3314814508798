/*
 * Closes the product detail screen on click by finishing the activity it was built with.
 */
package app.productdetail;

import android.view.View;

import com.example.regaljewellers.MarketingModule.ProductDetailActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final ProductDetailActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public CloseClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
