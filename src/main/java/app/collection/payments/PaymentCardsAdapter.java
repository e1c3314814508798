/*
 * Lists the saved payment cards with the holder name, a masked number and a card icon. It also
 * keeps the scheme and payment values of the current payment. Each row's CVV view gets a
 * CvvOpenListener that passes those values, with the row's card, to the CVV dialog.
 */
package app.collection.payments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.regaljewellers.R;

import java.util.ArrayList;

public class PaymentCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public ArrayList<PaymentCardModel> cards = new ArrayList<>();
	/**
	 * These values are the same for every row and are read by CvvOpenListener when a CVV view is
	 * tapped.
	 */
	public String schemeNo, amount, dueAmount, joinId, goldWeight, goldRate;
	public Context context;

	public PaymentCardsAdapter(Context context, ArrayList<PaymentCardModel> cards, String joinId, String amount, String schemeNo, String goldRate, String goldWeight, String dueAmount) {
		this.joinId = joinId;
		this.amount = amount;
		this.dueAmount = dueAmount;
		this.schemeNo = schemeNo;
		this.goldRate = goldRate;
		this.goldWeight = goldWeight;
		this.context = context;
		this.cards = cards;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = AppUtils.inflate(parent, R.layout.item_payments_cell, parent, false);
		return new PaymentCardViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		PaymentCardViewHolder viewHolder = (PaymentCardViewHolder) holder;

		PaymentCardModel model = cards.get(position);

		String cardNo = model.cardNo;
		// Keeps the last four digits; "4111111111111111" gives "1111". A number shorter than four
		// characters throws StringIndexOutOfBoundsException, and a null one throws
		// NullPointerException.
		cardNo = cardNo.substring(cardNo.length() - 4);

		viewHolder.customerName.setText(model.name);
		viewHolder.cardNoText.setText("xxx xxxx xxxx " + cardNo);
		Glide.with(context).asDrawable().load(
				model.cardImage).into(
				viewHolder.cardIcon);

		// Set on each bind so the listener holds the card now shown by this recycled holder.
		viewHolder.cvvView.setOnClickListener(new CvvOpenListener(this, model));
	}

	@Override
	public int getItemCount() {
		return cards.size();
	}

	public static class PaymentCardViewHolder extends RecyclerView.ViewHolder {

		public ImageView cardIcon;
		public TextView customerName;
		public TextView cardNoText;
		public TextView cvvView;

		public PaymentCardViewHolder(@NonNull View inflate) {
			super(inflate);
			this.cardIcon = inflate.findViewById(R.id.iv_card_icon);
			this.customerName = inflate.findViewById(R.id.tv_payment_cus_name);
			this.cardNoText = inflate.findViewById(R.id.tv_payments_card_no);
			this.cvvView = inflate.findViewById(R.id.tv_payments_cvv);
		}
	}
}
