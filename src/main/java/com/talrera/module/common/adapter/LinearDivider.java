/*
 * Sets each row's spacing in getItemOffsets from its adapter position. The first row gets head
 * before it and every later row gets gap. The last row, found through state.getItemCount(), also
 * gets tail after it. The layout manager's orientation decides whether these become left/right or
 * top/bottom offsets.
 */
package com.talrera.module.common.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a linear list, in pixels: head before the first row, gap between rows, tail after
 * the last one; along the list's orientation.
 */
public class LinearDivider extends RecyclerView.ItemDecoration {
    private final int head, gap, tail;

    /**
     * Only gap between rows. For three vertical rows with gap 8, the tops are 0, 8 and 8, and
     * every bottom is 0.
     */
    public LinearDivider(int gap) {
        this(0, gap, 0);
    }

    public LinearDivider(int head, int gap, int tail) {
        this.head = head;
        this.gap = gap;
        this.tail = tail;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that has no adapter position (for example, one being removed) keeps the offsets
        // already in outRect.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? head : gap;
        int after = position == state.getItemCount() - 1 ? tail : 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Only a LinearLayoutManager, or a subclass, set to HORIZONTAL uses left and right. Any
        // other manager, including none, gets top and bottom offsets.
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
