/*
 * Watches a RecyclerView's scroll state and calls onLoadMore once the last visible row is within
 * ten items of the end. isRefreshing then blocks further calls until the subclass calls loadEnd
 * after its load finishes.
 */
package com.talrera.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore();

    /**
     * Set when a load starts and cleared only by loadEnd. If loadEnd is never called, no further
     * loads fire.
     */
    boolean isRefreshing;

    public void loadEnd() {
        isRefreshing = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return;
        }
        if (isRefreshing) return;
        // Only idle and dragging states trigger a check, so nothing fires while the list is
        // settling from a fling.
        if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) return;

        // The layout manager must be a LinearLayoutManager, otherwise the cast throws.
        final int currentPosition =
                ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
        // For example, with 30 items, a last visible position of 20 meets 20 >= 30 - 10 and
        // triggers a load.
        if (currentPosition >= recyclerView.getAdapter().getItemCount() - 10) {
            isRefreshing = true;
            onLoadMore();
        }

    }
}
