/*
 * Calls loadMore with the next page number when a scrolled RecyclerView comes within a threshold
 * of its last item; subclasses supply loadMore. Three fields carry state across scroll events.
 * loading blocks further requests until the item count grows past previousTotal, and currentPage
 * counts the requests made. If the count shrinks, paging starts again from page 0.
 */
package app.ui.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public int currentPage = 0;
    public boolean loading = true;
    public int previousTotal = 0;
    public final RecyclerView.LayoutManager layoutManager;
    /**
     * A base count of items, multiplied in the constructor by the span count; a 3-span grid asks
     * for more within 45 items of the end.
     */
    public int visibleThreshold = 15;

    public abstract void loadMore(int page, int totalItemsCount, RecyclerView recyclerView);

    public EndlessScrollListener(GridLayoutManager gridLayoutManager) {
        this.layoutManager = gridLayoutManager;
        // The base threshold of 15 is multiplied by the manager's span count.
        this.visibleThreshold *= gridLayoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItemPosition;
        int itemCount = this.layoutManager.getItemCount();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = staggeredManager.getSpanCount();
            int[] lastPositions = staggeredManager.findLastVisibleItemPositions(null);
            // highest last visible position over all spans
            int lastVisibleItemPosition = 0;
            for (int i = 0; i < spanCount; i++) {
                if (i == 0) {
                    lastVisibleItemPosition = lastPositions[i];
                } else if (lastPositions[i] > lastVisibleItemPosition) {
                    lastVisibleItemPosition = lastPositions[i];
                }
            }
            // The staggered branch tests the highest last visible position, while the grid and
            // linear branches test the first visible one, each against the same threshold.
            firstVisibleItemPosition = lastVisibleItemPosition;
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            // Any other manager counts as scrolled to the top.
            firstVisibleItemPosition = 0;
        }
        // Fewer items than before means the list was replaced or cleared, so paging restarts from
        // page 0. An empty list sets loading, so nothing is requested until items arrive.
        if (itemCount < this.previousTotal) {
            this.currentPage = 0;
            this.previousTotal = itemCount;
            if (itemCount == 0) {
                this.loading = true;
            }
        }
        // Items have arrived since the last request: record the new total and allow the next
        // request.
        if (this.loading && itemCount > this.previousTotal) {
            this.loading = false;
            this.previousTotal = itemCount;
        }
        // Example: 30 items, threshold 15, first visible 16 gives 16 + 15 = 31 > 30, so the next
        // page is requested with 30 as the count. loading then stays true until the count goes
        // above 30.
        if (!this.loading && firstVisibleItemPosition + this.visibleThreshold > itemCount) {
            this.currentPage++;
            loadMore(this.currentPage, itemCount, recyclerView);
            this.loading = true;
        }
    }
}
