/*
 * Filters the salesman picker as the user types, and shows or hides the clear button. Non-empty
 * text builds a new list of the employees whose name or code contains that text, ignoring case.
 * Empty text restores the full employees list. Either list replaces the adapter's salesmen before
 * notifyDataSetChanged redraws the rows.
 */
package app.onboarding.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SalesManSearchWatcher implements TextWatcher {
    public final SelectSalesmanFragment fragment;

    public SalesManSearchWatcher(SelectSalesmanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // afterTextChanged sets the same visibility again, using the same length check.
        if (fragment.searchEditText.getText().length() > 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        RecyclerView.Adapter listAdapter;

        if (fragment.searchEditText.getText().length() > 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);

            SalesManAdapter adapter = fragment.adapter;
            // The text is lowercased once and each name and code is lowercased too, so matching
            // ignores case; typing "k1", for example, keeps a salesman with code "K10".
            String str = editable.toString().toLowerCase();
            ArrayList<SalesManInfo> arrayList = new ArrayList<>();
            for (int i = 0; i < fragment.employees.size(); i++) {
                SalesManInfo salesMan = fragment.employees.get(i);
                if (salesMan.name.toLowerCase().contains(str) || salesMan.code.toLowerCase().contains(str)) {
                    arrayList.add(salesMan);
                }
            }
            adapter.salesmen = arrayList;
            listAdapter = adapter;
        } else {
            fragment.clearButton.setVisibility(View.INVISIBLE);
            SalesManAdapter adapter = fragment.adapter;
            // The employees list itself is handed back, not a copy, so the unfiltered list is
            // shown again.
            adapter.salesmen = fragment.employees;
            listAdapter = adapter;
        }
        listAdapter.notifyDataSetChanged();
    }
}
