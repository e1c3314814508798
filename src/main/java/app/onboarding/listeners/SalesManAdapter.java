/*
 * Shows salesmen by name in a RecyclerView inside a dialog fragment. Each bound row gets a
 * SalesManItemClickListener that holds that row's salesman and this adapter, and reads the
 * context, the source string and the dialog to dismiss from the adapter. The public salesmen list
 * is replaced by the search watcher, which then calls notifyDataSetChanged, so the item count and
 * binding follow the current list.
 */
package app.onboarding.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.regaljewellers.R;

import java.util.ArrayList;

public class SalesManAdapter extends RecyclerView.Adapter {

    public Context context;

    public DialogFragment fragmentManager;

    /**
     * Set from the isPage argument; a row click broadcasts the choice only when this equals
     * "salesMan".
     */
    public String source;

    public ArrayList<SalesManInfo> salesmen;

    public SalesManAdapter(Context context, ArrayList<SalesManInfo> salesmen, DialogFragment fragmentManager, String isPage) {
        this.context = context;
        this.salesmen = salesmen;
        this.fragmentManager = fragmentManager;
        this.source = isPage;
    }

    @Override
    public long getItemId(int i) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = AppUtils.inflate(viewGroup, R.layout.select_salesman_adapter, viewGroup, false);
        return new SalesManViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SalesManViewHolder holder = (SalesManViewHolder) viewHolder;
        // A new listener is attached on every bind, so a recycled row never keeps the salesman
        // from its earlier position.
        final SalesManInfo salesman = salesmen.get(i);

        holder.nameText.setText(salesman.name);

        holder.itemLayout.setOnClickListener(new SalesManItemClickListener(this, salesman));
    }

    @Override
    public int getItemCount() {
        return salesmen.size();
    }

    public static class SalesManViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public TextView nameText;

        public SalesManViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_select_salesman);
            nameText = itemView.findViewById(R.id.tv_salesman_name);
        }
    }
}
