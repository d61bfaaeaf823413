/*
 * Keeps a RecyclerView moving at a steady pace by chaining linear smoothScrollBy calls: each call
 * covers mCurrentSpeed pixels, and onScrolled issues the next one once that distance has been
 * scrolled. Auto scrolling starts only after openAutoScroll, and only once the view has been
 * inflated and given an adapter. A touch down pauses the chain through mPointTouch, and a release
 * or the end of a fling resumes it. Each adapter set or swapped in is wrapped in
 * NestingRecyclerViewAdapter, which in loop mode presents an endless list repeating the real
 * items.
 */
package com.talrera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talrera.module.app.App;

public class AutoScrollRecyclerView extends RecyclerView {
    private static final String TAG = "AutoScrollRecyclerView";
    /**
     * Pixels covered by each step, and the threshold onScrolled compares against; its sign is
     * ignored, because direction comes from mReverse.
     */
    private int mCurrentSpeed = SPEED;

    /**
     * 触摸判断标志位
     */
    private boolean mCanTouch = true;

    private static final int SPEED = 50;

    /**
     * Set only in onFinishInflate, so a view built in code rather than inflated never passes the
     * readiness check in startScroll.
     */
    private boolean mInflate;

    private UniformSpeedInterpolator mInterpolator;

    private int orientation = VERTICAL;

    private boolean mIsOpenAuto;

    /**
     * Set once any adapter, including null, is set or swapped in.
     */
    private boolean mReady = false;

    /**
     * mSpeedDx and mSpeedDy hold the distance scrolled since the last step was issued; startScroll
     * and each completed step reset them.
     */
    private int mSpeedDx;

    private int mSpeedDy;
    /**
     * 滚动速度方向
     */
    private boolean mReverse;

    /**
     * 点击
     */
    private boolean hasMove, hasFling, mPointTouch;

    private GestureDetector detector;
    /**
     * 最小拉动距离
     */
    private int touchSlop;

    private RvOnClickListener clickListener;

    private GestureDetector.SimpleOnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            // Marks the gesture as a fling so that the release in onTouchEvent leaves resuming to
            // onScrollStateChanged.
            hasFling = true;
            return super.onFling(e1, e2, vX, vY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Any single tap reports a click, whether or not auto scrolling is on.
            if (clickListener != null) clickListener.onClick();
            return super.onSingleTapUp(e);
        }
    };

    public AutoScrollRecyclerView( Context context) {
        this(context, null);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInterpolator = new UniformSpeedInterpolator();
        detector = new GestureDetector(context, gestureListener);
        touchSlop = ViewConfiguration.get(App.mContext).getScaledTouchSlop();
    }

    public void setRvOnClickListener(RvOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mCanTouch) {
            detector.onTouchEvent(e);
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A new gesture clears the fling and move flags and pauses the chain, so no
                    // steps are issued while the finger is down.
                    hasMove = false;
                    hasFling = false;
                    stopToScroll();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    // A plain release hands the event to super and then resumes at once, consuming
                    // the event. After a fling, resuming waits for the IDLE state in
                    // onScrollStateChanged.
                    if (mIsOpenAuto && !hasFling) {
                        super.onTouchEvent(e);
                        resumeScroll();
                        return true;
                    }
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Only the end of a fling resumes here; a plain release has already resumed in
        // onTouchEvent.
        if (state == SCROLL_STATE_IDLE && mIsOpenAuto && hasFling) {
            resumeScroll();
        }
    }

    public void openAutoScroll() {
        openAutoScroll(mCurrentSpeed, false);
    }

    /**
     * The reverse flag goes to the layout manager as well as to the step direction, so a layout
     * manager must be set before this call.
     */
    public void openAutoScroll(int speed, boolean reverse) {
        mReverse = reverse;
        mCurrentSpeed = speed;
        mIsOpenAuto = true;
        notifyLayoutManager();
        startScroll();
    }

    public void stopToScroll() {
        // Only sets the pause flag; the next onScrolled sees it, clears the counters and issues no
        // further step.
        mPointTouch = true;
    }

    public void resumeScroll() {
        mPointTouch = false;
        mIsOpenAuto = true;
        startScroll();
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    public boolean canTouch() {
        return mCanTouch;
    }

    /* 双向循环拖动*/
    private boolean mLoopEnabled;

    public void setLoopEnabled(boolean enabled) {
        mLoopEnabled = enabled;
        // Toggling loop mode switches the wrapper's count between the real count and
        // Integer.MAX_VALUE, so the adapter must report a data change.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        startScroll();
    }

    public boolean isLoopEnabled() {
        return mLoopEnabled;
    }

    public void setReverse(boolean reverse) {
        mReverse = reverse;
        notifyLayoutManager();
        startScroll();
    }

    public boolean getReverse() {
        return mReverse;
    }

    private void startScroll() {

        // Each guard skips starting: auto scrolling not opened, the user dragging, or the view not
        // yet inflated and given an adapter.
        if (!mIsOpenAuto) return;

        if (getScrollState() == SCROLL_STATE_DRAGGING) return;

        // 未就绪
        if (!mInflate || !mReady) return;

        mSpeedDy = 0;
        mSpeedDx = 0;

        LayoutManager manager = getLayoutManager();
        // Orientation is read only from a LinearLayoutManager; with other managers the stored
        // value, vertical by default, is kept.
        if (manager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) manager).getOrientation();
        }

        smoothScroll();
    }

    private void smoothScroll() {

        int speed = Math.abs(mCurrentSpeed);

        // One step of speed pixels goes on the scroll axis, negated when reversed; speed 50 on a
        // vertical list gives smoothScrollBy(0, 50), or (0, -50) when reversed.
        int dx = mReverse ? -speed : speed;
        int dy = dx;

        if (orientation == HORIZONTAL) {
            dx = dy;
            dy = 0;
        } else {
            dx = 0;
        }

        // The linear interpolator keeps the pace constant within each step.
        smoothScrollBy(dx, dy, mInterpolator);

    }

    private void notifyLayoutManager() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).setReverseLayout(mReverse);
        } else {
            ((StaggeredGridLayoutManager) manager).setReverseLayout(mReverse);
        }
    }

    @Override
    public void swapAdapter(@Nullable Adapter adapter, boolean removeAndRecycleExistingViews) {
        // Both entry points wrap the adapter before handing it to RecyclerView, then mark the view
        // ready for startScroll.
        super.swapAdapter(generateAdapter(adapter), removeAndRecycleExistingViews);
        mReady = true;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(generateAdapter(adapter));
        mReady = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInflate = true;
    }

    @Override
    public void onScrolled(int dx, int dy) {

        // While paused, the counters are cleared and no step is chained, so scrolling stays
        // stopped until resumeScroll.
        if (mPointTouch) {
            mSpeedDx = 0;
            mSpeedDy = 0;
            return;
        }

        boolean vertical;

        // Movement with dx 0 counts as vertical and any other as horizontal; at speed 50, vertical
        // deltas of 20, 20 and 15 add up to 55, which resets the counter and issues the next step.
        if (vertical = dx == 0) {
            mSpeedDy += dy;
        } else {
            mSpeedDx += dx;
        }

        if (vertical) {
            if (Math.abs(mSpeedDy) >= Math.abs(mCurrentSpeed)) {
                mSpeedDy = 0;
                smoothScroll();
            }
        } else {
            if (Math.abs(mSpeedDx) >= Math.abs(mCurrentSpeed)) {
                mSpeedDx = 0;
                smoothScroll();
            }
        }
    }

    @Nullable
    private NestingRecyclerViewAdapter generateAdapter(@Nullable Adapter adapter) {
        // A null adapter stays null, so clearing the adapter passes straight through.
        return adapter == null ? null : new NestingRecyclerViewAdapter(this, adapter);
    }

    /**
     * Wraps the real adapter. In loop mode with at least one real item it reports
     * Integer.MAX_VALUE items and maps each
     * position back onto the real items. Observers are registered on both adapters so the wrapped
     * adapter's notifications reach this RecyclerView.
     */
    public static class NestingRecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<VH> {

        /**
         * The real adapter creates the view holders and binds them, using positions mapped by
         * generatePosition.
         */
        Adapter<VH> mAdapter;

        private AutoScrollRecyclerView mRecyclerView;

        NestingRecyclerViewAdapter(AutoScrollRecyclerView rv, Adapter<VH> adapter) {
            mAdapter = adapter;
            mRecyclerView = rv;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
            mAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            mAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            mAdapter.onBindViewHolder(holder, generatePosition(position));
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(hasStableIds);
            mAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public int getItemCount() {
            // Loop mode with an empty real adapter reports 0, which keeps getActualPosition from
            // taking a modulo by zero.
            return getLoopEnable() && mAdapter.getItemCount() > 0
                    ? Integer.MAX_VALUE : mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(generatePosition(position));
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(generatePosition(position));
        }

        public int generatePosition(int position) {
            return getLoopEnable() ? getActualPosition(position) : position;
        }

        private int getActualPosition(int position) {
            int actualItemCount = mAdapter.getItemCount();
            // Maps a looped position onto the real items: with 4 real items, position 10 becomes
            // 2, and positions below 4 pass through unchanged.
            return position >= actualItemCount ? position % actualItemCount : position;
        }

        private boolean getLoopEnable() {
            // Reads the loop flag from the owning view on each call, so setLoopEnabled takes
            // effect at the next count or bind.
            return mRecyclerView.mLoopEnabled;
        }

    }

    private static class UniformSpeedInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            // Identity mapping, so scroll distance grows evenly with time.
            return input;
        }
    }

    public interface RvOnClickListener {
        void onClick();
    }
}
