/*
 * Shows CategoryItem names in a spinner, using the adapter_spinner layout for both the closed
 * spinner and its drop-down list; both paths go through buildView.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.category.CategoryItem;

import com.regaljewellers.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<CategoryItem> {
    public SpinnerAdapter(Context context, ArrayList<CategoryItem> items) {
        // Passing 0 as the resource works here because both view methods inflate their own layout
        // rather than the one ArrayAdapter would use.
        super(context, 0, items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    public final View buildView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a new one is inflated; the text is then overwritten,
        // but a null item leaves the previous text in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_spinner, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_spinner);
        CategoryItem currentItem = getItem(position);
        if (currentItem != null) {
            textView.setText(currentItem.name);
        }
        return convertView;
    }
}
