/*
 * Extends NestedScrollView into a panel that settles at one end. It takes downward content
 * scrolling (dy > 0) for itself before a nested child, and it can take over a child's fling. When
 * a touch or nested scroll ends without a fling, reset() flings toward the bottom if more than
 * half the range is scrolled, otherwise toward the top. fling raises every speed to at least 4000.
 */
package com.talrera.module.wawajiLive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class WawaScrollView extends NestedScrollView {
    public WawaScrollView(Context context) {
        super(context);
    }

    public WawaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WawaScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Marks a nested scroll as active, so that onStopNestedScroll knows it may need to snap.
        mNestStart = true;
        // This view scrolls first and reports only the distance it really moved; for example, at
        // scrollY 100 of range 120, a dy of 50 moves 20, so consumed[1] is 20 and the child
        // receives a dy of 0 through super.
        if (dy > 0 && canScrollVertically(1)) {
            int currentY = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - currentY;
            super.onNestedPreScroll(target, dx, 0, consumed);
        } else {
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A fling started during this event already sets the final position, so snapping
                // is skipped; mFling is cleared after every event.
                if (!mFling) {
                    reset();
                }
        }
        mFling = false;
        return result;
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Snaps only when a nested scroll took place and onNestedPreFling did not take the fling
        // itself.
        if (mNestStart && !mConsumedFling) {
            reset();
        }
        mNestStart = false;
        mConsumedFling = false;
        super.onStopNestedScroll(target);
    }

    private boolean mFling, mNestStart, mConsumedFling;

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // && binds tighter than ||: this view takes a downward fling while it is not at the
        // bottom, or an upward fling once the child cannot scroll further up.
        if (velocityY > 0 && getScrollY() < getScrollRange() || velocityY < 0 && !target.canScrollVertically(-1)) {
            fling((int) velocityY);
            mConsumedFling = true;
            return true;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    int getScrollRange() {
        // Child height minus the inner height, never below 0; for example, a 1500 px child in a
        // 1000 px view with no padding gives 500.
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop())) : 0;
    }


    @Override
    public void fling(int velocityY) {
        mFling = true;
        // The sign is kept and the size raised to at least 4000; for example, -1 becomes -4000 and
        // 5000 stays 5000, while 0 counts as upward and becomes -4000.
        super.fling(Math.max(4000, Math.abs(velocityY)) * (velocityY <= 0 ? -1 : 1));
    }

    /**
     * 滚动结束后，如果当前滚动高度超过可滚动范围的一半则滑到底部，否则滑回顶部
     */
    private void reset() {
        int dis = getScrollRange();
        int to = getScrollY();
        // For example, with range 500 and scrollY 300, 300 > 250 gives fling(1), which becomes a
        // downward fling at 4000.
        fling(to > dis / 2 ? 1 : -1);
    }
}
