/*
 * Empties the search field of the salesman picker fragment when the clear control is clicked.
 */
package app.onboarding.listeners;

import android.view.View;

public class ClearSearchClickListener implements View.OnClickListener {
    public final SelectSalesmanFragment fragment;

    public ClearSearchClickListener(SelectSalesmanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchEditText.setText("");
    }
}
