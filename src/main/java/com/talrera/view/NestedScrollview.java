package com.talrera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.NestedScrollingParent;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.util.LogUtil;

public class NestedScrollview extends NestedScrollView implements NestedScrollingParent {

    private RecyclerView mRecyclerView;
    private int maxHeight = 464;
    public NestedScrollview(Context context) {
        super(context);
    }

    public NestedScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight){
        this.maxHeight=maxHeight;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return  super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Caches the first target; nested scrolling children must be RecyclerViews or the cast
        // throws.
        if(mRecyclerView==null) mRecyclerView=(RecyclerView)target;
        // Only at the recycler's top does this view fling, and it consumes the fling, which keeps
        // the recycler from flinging as well; otherwise the recycler flings alone.
        if (mRecyclerView.computeVerticalScrollOffset() != 0) {
            //recyclerView已滚动过
            return false;
        } else {
            //recyclerView在顶部，自己处理
            fling((int) velocityY);
            return true;
        }

    }

    /**
     * While the recycler is still at its top, upward movement scrolls this view until scrollY (in
     * pixels) reaches maxHeight. Only the part up to maxHeight is claimed; the rest goes to the recycler.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        //向上滑，dy>0,否则dy<0
        if (dy >= 0 && getScrollY() < maxHeight) {
            if(mRecyclerView==null) mRecyclerView=(RecyclerView)target;

            LogUtil.d("滑动值:" + dy + "---" + getScrollY() +"---"+maxHeight+ "----" + mRecyclerView.computeVerticalScrollOffset());

            if (mRecyclerView.computeVerticalScrollOffset() != 0) {
                return;
            }
            //把滑动的数据返回给recyclerview，recyclerview就不在滑动。

            int scrollDy = Math.min(dy, maxHeight - getScrollY());
            smoothScrollBy(dx, scrollDy);
            consumed[1] = scrollDy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Passes on the child's own consumed flag unchanged.
        return consumed;
    }

}
