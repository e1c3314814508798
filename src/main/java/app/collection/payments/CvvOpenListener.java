/*
 * When a saved card's CVV view is tapped, copies that card's number, expiry and name into a
 * Bundle, together with the adapter's payment values. It then opens a CardCvvDialogFragment with
 * that Bundle as its arguments.
 */
package app.collection.payments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.collection.listeners.CardCvvDialogFragment;

public class CvvOpenListener implements View.OnClickListener {
	public final PaymentCardsAdapter cardsAdapter;
	public final PaymentCardModel card;

	public CvvOpenListener(PaymentCardsAdapter cardsAdapter, PaymentCardModel card) {
		this.cardsAdapter = cardsAdapter;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// These keys are the names the dialog reads its arguments under, so renaming one breaks
		// the hand-off.
		bundle.putString("cardNo", card.cardNo);
		bundle.putString("expDate", card.expiry);
		bundle.putString("cardName", card.name);
		bundle.putString("goldRate", cardsAdapter.goldRate);
		bundle.putString("goldWgt", cardsAdapter.goldWeight);
		bundle.putString("joinID", cardsAdapter.joinId);
		bundle.putString("schemeNo", cardsAdapter.schemeNo);
		bundle.putString("amt", cardsAdapter.amount);
		bundle.putString("dueAmount", cardsAdapter.dueAmount);

		CardCvvDialogFragment cvvDialog = new CardCvvDialogFragment();
		// Throws ClassCastException unless the adapter's context is a FragmentActivity.
		FragmentManager manager = ((FragmentActivity) cardsAdapter.context).getSupportFragmentManager();
		// Arguments are attached before show so the dialog has them once it is created.
		cvvDialog.setArguments(bundle);
		cvvDialog.show(manager, "CVV");
	}
}
