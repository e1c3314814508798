/*
 * Handles a tap on one salesman row. When the adapter's source is "salesMan", it broadcasts a
 * "salesMan" intent, limited to this app's package, with the employee's name, id and code.
 */
package app.onboarding.listeners;

import android.content.Intent;
import android.view.View;

public class SalesManItemClickListener implements View.OnClickListener {
    public final SalesManAdapter adapter;
    public final SalesManInfo salesMan;

    public SalesManItemClickListener(SalesManAdapter adapter, SalesManInfo salesMan) {
        this.adapter = adapter;
        this.salesMan = salesMan;
    }

    @Override
    public void onClick(View view) {
        if (adapter.source.equals("salesMan")) {
            Intent salesManIntent = new Intent("salesMan");
            salesManIntent.setPackage(adapter.context.getPackageName());
            salesManIntent.putExtra("employeeName", salesMan.name);
            salesManIntent.putExtra("employee_id", salesMan.id);
            salesManIntent.putExtra("employeeCode", salesMan.code);
            adapter.context.sendBroadcast(salesManIntent);
        }
        // The dialog is dismissed for any source, so a tap closes the picker even when nothing is
        // broadcast.
        adapter.fragmentManager.dismiss();
    }
}
