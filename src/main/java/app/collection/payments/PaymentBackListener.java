/*
 * Plays the click animation on the tapped view, then runs the payment screen's back action.
 */
package app.collection.payments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.regaljewellers.R;

public class PaymentBackListener implements View.OnClickListener {
	public final PaymentActivity activity;

	public PaymentBackListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
		activity.onBackPressed();
	}
}
