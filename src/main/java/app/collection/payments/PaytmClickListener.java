package app.collection.payments;

import android.view.View;

import com.example.regaljewellers.CollectionModule.payments.PaymentActivity;
import com.regaljewellers.R;

/**
 * UPI through Paytm: same option text as plain UPI, with "paytm" passed to insertPaymentHistory.
 */
public class PaytmClickListener implements View.OnClickListener {

	public final PaymentActivity activity;

	public PaytmClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.orderId = PaymentActivity.createOrderId(activity);
		activity.paymentOption = activity.getString(R.string.opt_upi);
		activity.insertPaymentHistory("paytm");
	}
}
