/*
 * Shows second-level sub-categories as red, text-only cards inflated from item_sub_category_cell,
 * with each title taken from the CategoryItem at that position. Taps are not handled here. Each
 * card gets a CategoryClickListener that forwards its position to the OnCategoryClickListener
 * taken from the context, which is expected to be the hosting screen.
 */
package app.marketing.subcategory.secondlevel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryItem;
import app.util.AppUtils;
import com.regaljewellers.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<CategoryItem> items = new ArrayList<>();
    public Context context;
    public OnCategoryClickListener listener;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
        // The context must implement OnCategoryClickListener. Any other context makes this cast
        // throw ClassCastException when the adapter is built.
        listener = (OnCategoryClickListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppUtils.inflate(parent, R.layout.item_sub_category_cell, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        CategoryItem item = items.get(position);
        // The image view is hidden on each bind; this cell shows only the title on a regal_red
        // card.
        vh.imageView.setVisibility(View.GONE);
        vh.titleText.setText(item.title);
        vh.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.regal_red));
        // The position is captured at bind time and is the index into items that the host
        // receives.
        vh.cardView.setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public TextView titleText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_sub_category_cell);
            imageView = itemView.findViewById(R.id.iv_sub_cat_img);
            titleText = itemView.findViewById(R.id.tv_sub_cat_title);
        }
    }
}
