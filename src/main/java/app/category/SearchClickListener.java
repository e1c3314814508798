/*
 * Opens the customer search screen from the home screen on a tap. No extras are passed, so nothing
 * from the home screen carries over.
 */
package app.category;

import android.content.Intent;
import android.view.View;

import com.example.regaljewellers.MarketingModule.Home.HomeActivity;
import com.example.regaljewellers.MarketingModule.Search.CustomerSearchActivity;

public class SearchClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SearchClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomerSearchActivity.class);
        activity.startActivity(intent);
    }
}
