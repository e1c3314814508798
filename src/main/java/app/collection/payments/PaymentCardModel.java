/*
 * Holds a saved card's image resource id, holder name, card number and expiry.
 */
package app.collection.payments;

import app.util.AppUtils;

public class PaymentCardModel {
	public int cardImage;
	public String name, cardNo, expiry;

	/**
	 * Output is labelled PaymentsModel, and the fields appear as card_img, card_no and
	 * exp_Mon_Year.
	 */
	@Override
	public String toString() {
		StringBuilder builder = AppUtils.startBuilder("PaymentsModel{card_img=");
		builder.append(cardImage);
		builder.append(", name='");
		AppUtils.appendQuoted(builder, name, '\'', ", card_no='");
		AppUtils.appendQuoted(builder, cardNo, '\'', ", exp_Mon_Year='");
		return builder.append(expiry).append('\'').append('}').toString();
	}
}
