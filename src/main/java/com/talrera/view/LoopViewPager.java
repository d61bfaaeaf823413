/*
 * Auto-advancing ViewPager that loops endlessly over an adapter padded by LoopAdapter.fillData,
 * with a copy of the last item in front and a copy of the first at the end. When a scroll settles
 * on either copy, the listener jumps without animation to the matching real page. It also maps
 * padded positions to real ones before forwarding events to an optional MagicIndicator.
 * mLoopRunner advances one page per interval: attaching the view starts it, detaching and dragging
 * stop it, and lifting the finger resumes it. setAdapter must receive a LoopAdapter.
 */
package com.talrera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LoopViewPager extends ViewPager {

    /**
     * 小圆点
     */
    private WeakReference<MagicIndicator> mIndicator;

    /**
     * 适配器
     */
    private LoopAdapter mLoopAdp;

    /**
     * 自动播放间隔毫秒
     */
    private long mInterval = 3500;

    /**
     * 当前是否在播放中
     */
    private boolean mPlaying;

    /**
     * Touch恢复播放
     */
    private boolean mRestorePlay;

    /**
     * 最近一次滚动状态
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * OnPageChangeListener
     */
    private OnPageChangeListener listener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // No offset is forwarded at position 0 or at getShowingCount(), the two pages whose
            // scroll crosses between the last and first indicator slots. With 3 real items (count
            // 5), those are pages 0 and 3.
            if (mLoopAdp.getCount() < 2 || position == 0 || position == mLoopAdp.getShowingCount()) {
                return;
            }
            if (checkIndicator()) mIndicator.get().onPageScrolled(mLoopAdp.getShowingPos(position), positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if(checkIndicator()) mIndicator.get().onPageSelected(mLoopAdp.getShowingPos(position));
            // mScrollState is still IDLE here only when no drag or settle is running. During a
            // smooth scroll, the later idle callback performs the jump instead.
            if (position == mLoopAdp.getCount() - 1 && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                // 延时模拟一次空闲状态，以完成从末尾到第一项的跳转
                postDelayed(mockState, 100);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            final int position = getCurrentItem();
            mScrollState = state;
            // Any pending simulated idle is dropped because a real state change has arrived.
            removeCallbacks(mockState);
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // With real items A,B,C padded to C,A,B,C,A, settling on page 0 (the copy of C)
                // jumps to page 3 (the real C), and settling on page 4 (the copy of A) jumps to
                // page 1 (the real A). Passing false means no animation, so the swap is not
                // visible.
                if (position == 0) {
                    setCurrentItem(mLoopAdp.getCount() - 2, false);
                } else if (position == mLoopAdp.getCount() - 1) {
                    setCurrentItem(1, false);
                }
            }
            if(checkIndicator()) mIndicator.get().onPageScrollStateChanged(state);
        }
    };

    /**
     * 假状态
     */
    private Runnable mockState = new Runnable() {
        @Override
        public void run() {
            listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
    };

    /**
     * 无限循环轮播
     */
    private Runnable mLoopRunner = new Runnable() {
        @Override
        public void run() {
            // The runner reposts itself even when detached and only advances the page while
            // attached; stop() is what ends the chain.
            if (ViewCompat.isAttachedToWindow(LoopViewPager.this)) {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, mInterval);
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(listener);
    }

    public void bindIndicator(MagicIndicator indicator) {
        mIndicator = new WeakReference<>(indicator);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter is installed on the pager before the type check, and any adapter that does
        // not implement LoopAdapter then throws IllegalArgumentException.
        if (adapter instanceof LoopAdapter) {
            mLoopAdp = (LoopAdapter) adapter;
            // With two or more pages, the pager starts on page 1, the first real item, because
            // page 0 is the padded copy of the last.
            if (adapter.getCount() > 1) {
                setCurrentItem(1);
            }
        } else {
            throw new IllegalArgumentException("adapter should be a loop adapter");
        }
    }

    private boolean checkIndicator() {
        // Returns false when no indicator was bound or when the weakly held indicator has been
        // garbage collected; every indicator call goes through this check.
        return mIndicator != null && mIndicator.get() != null;
    }

    /**
     * 播放
     */
    public void play() {
        play(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getAction();
        // A drag during auto-play pauses the loop and marks it for restoring. On finger up or
        // cancel, play() restarts it with the current interval, counting the delay from that
        // moment.
        if (mPlaying && action == MotionEvent.ACTION_MOVE) {
            stop();
            mRestorePlay = true;
        } else if (mRestorePlay && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
            play();
        }
        return super.onTouchEvent(e);
    }

    /**
     * 播放指定毫秒
     *
     * @param ms 毫秒
     */
    public void play(long ms) {
        // Does nothing before attachment, because onAttachedToWindow calls play() again at that
        // point.
        if (!ViewCompat.isAttachedToWindow(this)) return;
        // Removing the runner first keeps only one pending, so repeated play calls do not speed up
        // paging.
        removeCallbacks(mLoopRunner);
        // A positive ms replaces the stored interval for all later cycles, while 0 keeps it (3500
        // ms unless changed).
        if (ms > 0) mInterval = ms;
        postDelayed(mLoopRunner, mInterval);
        mPlaying = true;
        mRestorePlay = false;
    }

    /**
     * 停止
     */
    public void stop() {
        removeCallbacks(mLoopRunner);
        mPlaying = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public MagicIndicator getIndicator() {
        return checkIndicator() ? mIndicator.get() : null;
    }

    /**
     * 循环适配器
     */
    public interface LoopAdapter<T> {
        /**
         * @return 显示的个数
         */
        default int getShowingCount() {
            // Real item count without the two padding copies. With fewer than 2 pages nothing is
            // padded, so the count is returned as is.
            return getCount() < 2 ? getCount() : getCount() - 2;
        }

        /**
         * 第几个指示器
         *
         * @param pos 真实位置
         * @return 显示位置
         */
        default int getShowingPos(int pos) {
            if (getCount() < 2) return pos;
            // Padded page 0 (the copy of the last item) maps to the last slot, and the modulo
            // sends the trailing copy back to slot 0. With count 5, pages 0..4 map to 2,0,1,2,0.
            if (pos == 0) return getShowingCount() - 1;
            return (pos - 1) % getShowingCount();
        }

        /**
         * 获得真正的大小
         */
        int getCount();

        /**
         * 填充数据
         *
         * @param data 真实显示的列表
         * @param list 原始列表
         */
        default void fillData(List<T> data, List<T> list) {
            // data is cleared first, so a null list leaves it empty and a single item is copied
            // without padding. [A,B,C] becomes [C,A,B,C,A].
            data.clear();
            if (list == null) return;
            if (list.size() < 2) {
                data.addAll(list);
                return;
            }
            // 无限轮播处理，首尾各补一项用于循环
            data.add(list.get(list.size() - 1));
            data.addAll(list);
            data.add(list.get(0));
        }
    }
}
