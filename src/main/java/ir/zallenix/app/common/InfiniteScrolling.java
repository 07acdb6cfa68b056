package ir.zallenix.app.common;

import android.widget.AbsListView;

/**
 * Scroll listener for a list that loads its items page by page. When the last item comes into
 * view it asks its listener for the next page once, and waits for notifyItemsCountChanged before
 * asking again. A page that added nothing does not trigger a new request until the list grows.
 */
public class InfiniteScrolling implements AbsListView.OnScrollListener {

    private OnReachEndListener onReachEndListener;
    private boolean loading = false;
    /**
     * The item count when the last page was asked for; -1 before any request.
     */
    private int requestedAtCount = -1;

    public void setOnReachEndListener(OnReachEndListener onReachEndListener) {
        this.onReachEndListener = onReachEndListener;
    }

    /**
     * Called by the owner when a page request has finished, whether it added items or not.
     */
    public void notifyItemsCountChanged() {
        loading = false;
        if (onReachEndListener != null)
            onReachEndListener.onLoadFinished();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading || onReachEndListener == null || totalItemCount == 0)
            return;
        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != requestedAtCount) {
            loading = true;
            requestedAtCount = totalItemCount;
            onReachEndListener.onEndReached();
        }
    }

    public interface OnReachEndListener {
        void onEndReached();

        void onLoadFinished();
    }
}
