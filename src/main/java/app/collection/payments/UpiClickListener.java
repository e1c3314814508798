/*
 * Plain UPI option: creates a new order id, sets the UPI option text, then calls
 * insertPaymentHistory with an empty app name. Unlike the card options, it plays no click
 * animation.
 */
package app.collection.payments;

import android.view.View;

import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.regaljewellers.R;

public class UpiClickListener implements View.OnClickListener {

	public final PaymentActivity activity;

	public UpiClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both fields are set before insertPaymentHistory runs, so that call sees the new order
		// and option.
		activity.orderId = PaymentActivity.createOrderId(activity);
		activity.paymentOption = activity.getString(R.string.opt_upi);
		activity.insertPaymentHistory("");
	}
}
