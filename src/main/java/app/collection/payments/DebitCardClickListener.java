package app.collection.payments;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.regaljewellers.R;

/**
 * Debit card option: a fresh order id per tap, with the option set before insertPaymentHistory
 * runs.
 */
public class DebitCardClickListener implements View.OnClickListener {
	public final PaymentActivity activity;

	public DebitCardClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.image_click));
		// Generated on every tap, so a second tap never reuses the previous order id.
		activity.orderId = PaymentActivity.createOrderId(activity);
		activity.paymentOption = activity.getString(R.string.opt_debit_card);
		activity.insertPaymentHistory("");
	}
}
