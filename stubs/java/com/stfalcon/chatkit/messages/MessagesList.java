package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for ChatKit's MessagesList (com.stfalcon.chatkit), which no Maven registry serves: a
 * RecyclerView with a vertical LinearLayoutManager in reverse layout, so the newest message
 * (position 0) is at the bottom. Given a MessagesListAdapter, it asks the adapter's load-more
 * listener for the next page when the oldest rows come within five rows of the screen.
 */
public class MessagesList extends RecyclerView {

    private static final int VISIBLE_THRESHOLD = 5;

    public MessagesList(Context context) {
        this(context, null);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagesList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
    }

    public void setAdapter(final MessagesListAdapter adapter) {
        super.setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            private int page = 0;
            private int previousTotal = 0;
            // Waits for the first messages before any load-more.
            private boolean loading = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!adapter.hasLoadMoreListener() || !(getLayoutManager() instanceof LinearLayoutManager))
                    return;
                int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                int total = adapter.getItemCount();
                if (total < previousTotal) {
                    page = 0;
                    previousTotal = total;
                    loading = total == 0;
                }
                if (loading && total > previousTotal) {
                    loading = false;
                    previousTotal = total;
                }
                if (!loading && lastVisible + VISIBLE_THRESHOLD > total) {
                    page++;
                    loading = true;
                    adapter.loadMore(page, total);
                }
            }
        });
    }
}
