/*
 * Binds a list of SchemePaymentHistory entries to expandable cards in a RecyclerView. Each row
 * shows an icon loaded with Glide, a rupee-formatted cash amount, a transaction number and a date.
 * Its detail section shows either weight, gold rate, total amount and total weight, or only a
 * total amount, depending on whether goldRate is empty. Tapping a card toggles that section
 * through ExpandToggleListener, and every amount passes through formatAmount.
 */
package app.collection.listeners.scheme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.regaljewellers.R;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SchemeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public Context context;
  /**
   * The constructor replaces this list, and getItemCount and onBindViewHolder read the replacement
   * directly.
   */
  public ArrayList<SchemePaymentHistory> items = new ArrayList<>();

  public SchemeDetailsAdapter(Context context, ArrayList<SchemePaymentHistory> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scheme_details_cell, parent, false);
    return new SchemeDetailViewHolder(view);
  }
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {

    SchemeDetailViewHolder viewHolder = (SchemeDetailViewHolder) holder;
    SchemePaymentHistory model = items.get(position);

    // model.image is an int, so Glide loads it as a drawable resource id.
    Glide.with(context).asDrawable().load(model.image).into(viewHolder.imageView);

    viewHolder.priceText.setText(new StringBuilder("\u20B9 ").append(formatAmount(  model.cash)).toString());
    viewHolder.numberText.setText(model.transNo);
    viewHolder.dateText.setText(model.date);

    // Both branches end up setting the visibility of all six detail views, because a recycled
    // holder would otherwise keep the previous row's state.
    int visibility = View.INVISIBLE;
    // A non-empty goldRate marks a gold-weight entry: the weight line shows goldWeight, and the
    // rate and totals become visible. An empty rate, which is the model's default, relabels the
    // weight line as the total amount and hides the rest. INVISIBLE rather than GONE keeps their
    // layout space.
    if(model.goldRate.length() > 0) {
      viewHolder.weightLabel.setText("Weight : ");
      viewHolder.weightText.setText(model.goldWeight);
      visibility = View.VISIBLE;
      viewHolder.totalAmountText.setText(new StringBuilder("\u20B9 ").append(formatAmount( model.netAmount)).toString());
      viewHolder.totalWeightText.setText(model.netWeight);
      viewHolder.rateText.setText(new StringBuilder("\u20B9 ").append(formatAmount( model.goldRate)).toString());
    } else {
      visibility = View.INVISIBLE;
      viewHolder.weightLabel.setText("Total Amt : ");
      viewHolder.weightText.setText(new StringBuilder("\u20B9 ").append(formatAmount( model.netAmount)).toString());
    }
    viewHolder.rateLabel.setVisibility(visibility);
    viewHolder.rateText.setVisibility(visibility);
    viewHolder.totalAmountLabel.setVisibility(visibility);
    viewHolder.totalAmountText.setVisibility(visibility);
    viewHolder.totalWeightLabel.setVisibility(visibility);
    viewHolder.totalWeightText.setVisibility(visibility);

    // A fresh listener is set on each bind, so the card toggles the holder it is currently bound
    // to.
    viewHolder.cardView.setOnClickListener(new ExpandToggleListener(this, viewHolder));
  }
  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Parses the string as a double and formats it with grouping separators and two decimals in the
   * default locale; for example, "1234.5" becomes "1,234.50" where the comma is the group
   * separator. A null, empty or non-numeric value throws from Double.parseDouble, and nothing here
   * catches it.
   */
  public String formatAmount(String value) {
    double amount = Double.parseDouble(value);
    return String.format("%,.2f", amount);
  }

  public static class SchemeDetailViewHolder extends RecyclerView.ViewHolder {
    public CardView cardView;
    public ExpandableLayout expandableLayout;
    public ImageView imageView;
    public TextView priceText, numberText, dateText, weightLabel, weightText, rateLabel, rateText, totalAmountLabel, totalAmountText, totalWeightLabel, totalWeightText;
    public SchemeDetailViewHolder(View itemView) {
      super(itemView);

      cardView = itemView.findViewById(R.id.cv_scheme_detail_cell);
      expandableLayout = itemView.findViewById(R.id.el_dd_sec_detail);
      imageView = itemView.findViewById(R.id.iv_scheme_detail_ic);
      priceText = itemView.findViewById(R.id.tv_scheme_detail_price);
      numberText = itemView.findViewById(R.id.tv_scheme_details_number);
      dateText = itemView.findViewById(R.id.tv_scheme_details_date);
      weightLabel = itemView.findViewById(R.id.tv_sd_wgt_txt);
      weightText = itemView.findViewById(R.id.tv_sd_wgt);
      rateLabel = itemView.findViewById(R.id.tv_scheme_detail_grate_txt);
      rateText = itemView.findViewById(R.id.tv_sd_grate);
      totalAmountLabel = itemView.findViewById(R.id.tv_sd_total_amt_txt);
      totalAmountText = itemView.findViewById(R.id.tv_sd_total_amt);
      totalWeightLabel = itemView.findViewById(R.id.tv_sd_total_wgt_txt);
      totalWeightText = itemView.findViewById(R.id.tv_sd_total_wgt);
    }
  }
}
