/*
 * Gives a full-width span in a grid to the placeholder row, the top view and the trailing footer
 * row, and one span to each data item, following the adapter's own row layout.
 */
package com.talrera.module.common.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class SpanSize extends GridLayoutManager.SpanSizeLookup {

    private RecyclerAdapter adp;
    private int span;

    public SpanSize(RecyclerAdapter adp, int span) {
        this.adp = adp;
        this.span = span;
    }

    @Override
    public int getSpanSize(int position) {
        if (!adp.isNormalState()) {
            return span;
        }

        if (position < adp.getTopCount()) {
            return span;
        }

        if ((adp.hasMore() || adp.showEndHint()) && position == adp.getItemCount() - 1) {
            return span;
        }
        return 1;
    }
}
