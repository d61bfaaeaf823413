package com.talrera.module.common.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid whose cells take one span each, in pixels: edge at the left and right of the
 * grid, gap between columns, top above the first row, rowGap between rows. Rows that fill the
 * whole width (top view, footer, placeholder; see SpanSize) get no spacing.
 */
public class GridDivider extends RecyclerView.ItemDecoration {
    private final int edge, gap, top, rowGap;
    private final SpanSize spanSize;

    public GridDivider(int edge, int gap, int top, int rowGap, SpanSize spanSize) {
        this.edge = edge;
        this.gap = gap;
        this.top = top;
        this.rowGap = rowGap;
        this.spanSize = spanSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (spanSize.getSpanSize(position) >= spanCount) {
            return;
        }
        int column = spanSize.getSpanIndex(position, spanCount);
        int row = spanSize.getSpanGroupIndex(position, spanCount);
        boolean firstRow = row == spanSize.getSpanGroupIndex(firstCell(parent, spanCount), spanCount);
        // every cell gives up the same width: (2 * edge + (spanCount - 1) * gap) / spanCount
        int share = (2 * edge + (spanCount - 1) * gap) / spanCount;
        int left = edge + column * (gap - share);
        outRect.set(left, firstRow ? top : rowGap, share - left, 0);
    }

    private int firstCell(RecyclerView parent, int spanCount) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            if (spanSize.getSpanSize(i) < spanCount) {
                return i;
            }
        }
        return 0;
    }
}
