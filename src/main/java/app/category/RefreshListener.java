package app.category;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.regaljewellers.MarketingModule.Home.HomeActivity;

/**
 * Swipe-to-refresh listener that holds a reference to the home screen activity.
 */
public class RefreshListener implements SwipeRefreshLayout.h_2 {
    public final HomeActivity activity;

    public RefreshListener(HomeActivity activity) {
        this.activity = activity;
    }
}
