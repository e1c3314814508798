/*
 * Adapts a list of SpinnerItem to a spinner: each row inflates adapter_spinner_item_layout once,
 * caches its tv_title view in a ViewHolder stored as the view's tag, and shows the item's name.
 * The adapter keeps the caller's list rather than a copy, so getCount and getView read later
 * changes to that list.
 */
package app.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.regaljewellers.R;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

    public final LayoutInflater mInflater;
    public ArrayList<SpinnerItem> items;

    public SpinnerAdapter(Context context, ArrayList<SpinnerItem> items) {
        super();
        mInflater = LayoutInflater.from(context);
        this.items = items;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0; an item's own id is reached through getItem(position).
        return 0;
    }

    public static class ViewHolder {
        public TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_spinner_item_layout, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).name);
        return convertView;
    }
}
