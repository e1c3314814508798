package app.category;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.regaljewellers.MarketingModule.Home.HomeActivity;

/**
 * Swipe-to-refresh listener: marks the home screen as refreshing and reloads its categories.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeActivity activity;

    public RefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.isRefreshing = true;
        activity.fetchCategoryTitles();
    }
}
