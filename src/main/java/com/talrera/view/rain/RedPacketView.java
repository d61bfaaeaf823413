/*
 * Animates bitmaps falling from the top of the view and reports taps on them. An infinite
 * ValueAnimator serves only as a frame clock. On each update it measures real elapsed time and
 * moves every item one step. Items pass between three holders: the idle pool, up to three prepare
 * slots waiting above the top edge, and the running list of visible items. Items return to the
 * pool once they pass the bottom. Packet bitmaps must be added with addPacketBitmap before
 * startRain. stopRainNow lets the running items finish falling, then clears everything and calls
 * onAnimationEnd.
 */
package com.talrera.view.rain;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.talrera.voicebroadcast.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

/**
 * 下雨的红包view
 */
public class RedPacketView extends View {

    /**
     * Number of columns the view width is split into; RedpackDrawable sizes each item to one
     * column's width.
     */
    static final int Column = 5;

    /**
     * Number of prepare slots, keyed 0 to 2 in prepareDraws; each slot holds at most one item
     * waiting above the top edge.
     */
    private final int PrepareCount = 3;

    // 下雨的间隔 父布局高度的百分之十五
    private final float GapPercent = 0.15f;

    private static final String TAG = "Red";
    // 下雨开始点和下雨结束点
    private SparseArray<RedpackDrawable> prepareDraws;
    // 下雨的总红包个数
    private int count;
    // 正在下雨的红包数
    private LinkedList<RedpackDrawable> runningDraws;
    // 可用的红包
    private LinkedList<RedpackDrawable> pollDraws = new LinkedList<>();
    // 都放进去
    private List<Bitmap> mPacketBmps = new ArrayList<>(); // 红包list

    private List<Bitmap> mdecorateBmps = new ArrayList<>(); // 装饰list
    // 间距
    private int mDrawGap;
    // 最大比例
    private float maxSize;
    // 最小比例
    private float minSize;
    // 下雨是否停止
    private boolean mStoping = false;

    /**
     * Static id counter shared by every instance, so ids keep rising across views and restarts.
     */
    public static int N;
    // 随机数
    private Random mRandom = new Random();
    /**
     * Reused for every bitmap in onDraw and reset before each use, so no transform carries over
     * from one item to the next.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Its 0..1 value is never read; the listener takes elapsed time from SystemClock instead.
     */
    private ValueAnimator animator;
    // 视图宽度
    private int mWidth;
    // 画笔
    private Paint paint;
    /**
     * Time of the previous update in ms since boot; startRain and restartRain set it so the first
     * dt stays small.
     */
    private long prevTime;

    private OnRedPacketClickListener onRedPacketClickListener;

    public RedPacketView(Context context) {
        super(context);
        count = 20;
        minSize = 0.5F;
        maxSize = 1.2F;
        init();
    }

    public RedPacketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPacket);
        // Index 0 is read as the total count (default 20), index 2 as the minimum size and index 1
        // as the maximum.
        count = typedArray.getInt(0, 20);
        // Uses screen height until onSizeChanged replaces it with 15% of the view height, e.g.
        // 2000 px gives 300.
        mDrawGap = (int) (context.getResources().getDisplayMetrics().heightPixels * GapPercent);
        minSize = typedArray.getFloat(2, 0.5F);
        maxSize = typedArray.getFloat(1, 1.2F);
        typedArray.recycle();
        init();
    }

    private List<Integer> drawnIds = new ArrayList<>();


    /**
     * Packet bitmaps become clickable items and decorations do not; at least one packet bitmap is
     * needed before startRain.
     */
    public void addPacketBitmap(Bitmap bitmap, boolean isPacket) {
        if (isPacket) {
            mPacketBmps.add(bitmap);
        } else {
            mdecorateBmps.add(bitmap);
        }
    }

    private void init() {

        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);

        prepareDraws = new SparseArray<>();
        runningDraws = new LinkedList<>();
        animator = ValueAnimator.ofFloat(0, 1.0f);
        // A hardware layer keeps the many per-frame bitmap draws on the GPU.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initAnimator();
    }

    private void initAnimator() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 时间差
                long present = SystemClock.elapsedRealtime();
                // Seconds since the last frame, e.g. 16 ms gives 0.016, so an item moving at 1500
                // px/s advances 24 px.
                float dt = (present - prevTime) / 1000.0f;
                prevTime = present;
                ListIterator<RedpackDrawable> iterator = runningDraws.listIterator();
                while (iterator.hasNext()) {
                    // 每个更新坐标等变量
                    RedpackDrawable node = iterator.next();
                    node.update(dt);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the list.
                    if (node.y > getHeight()) { // 大于视图高度表示，已经下降结束，从running中移除，add到空闲
                        iterator.remove();
                        pollDraws.add(node);
                    }
                }

                if (!mStoping) {
                    // 初始啊
                    for (int i = 0; i < PrepareCount; ++i) {
                        RedpackDrawable drawable = prepareDraws.get(i);// 当列准备中的红包
                        if (drawable != null) {
                            drawable.update(dt);
                            // resetParams put y at minus the item height, so the item is promoted
                            // once its top edge enters the view.
                            if (drawable.y > 0) {
                                runningDraws.add(drawable);
                                prepareDraws.delete(i);
                            }
                        } else {
                            // 红包不够用的时候 从新增加
                            increasePoll();
                            drawable = pollDraws.poll();
                            // The bitmap and clickable flag are rerolled before resetParams,
                            // because resetParams sizes the item from the bitmap's aspect ratio.
                            randomBitmap(drawable);
                            drawable.resetParams(i);
                            prepareDraws.put(i, drawable);
                        }
                    }
                } else {
                    //  add running
                    for (int i = 0; i < PrepareCount; ++i) {
                        RedpackDrawable drawable = prepareDraws.get(i);
                        if (drawable != null) {
                            runningDraws.add(drawable);
                            prepareDraws.delete(i);
                        }
                    }
                }

                // The view is torn down only after the last running item has passed the bottom.
                if (mStoping && runningDraws.isEmpty()) {
                    clearRedpacket();
                }
                // Requests onDraw for the positions just computed.
                invalidate();
            }
        });
        // With infinite repeats the 10 s duration only sets the cycle length; updates arrive every
        // frame until cancel.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10000);
    }

    private void increasePoll() {
        if (pollDraws.isEmpty()) {
            // Always built from the first packet bitmap, which randomBitmap replaces before the
            // item is used.
            RedpackDrawable redpackDrawable = new RedpackDrawable(getContext(), mPacketBmps.get(0), maxSize, minSize, mWidth);
            redpackDrawable.id = N++;
            pollDraws.add(redpackDrawable);
        }
    }

    private void clearRedpacket() {
        // Cancelling first stops further updates before the lists are emptied and the listener is
        // told.
        animator.cancel();
        pollDraws.clear();
        prepareDraws.clear();
        runningDraws.clear();
        if (onRedPacketClickListener != null) {
            onRedPacketClickListener.onAnimationEnd();
        }
    }

    /**
     * 停止下雨
     */
    public void stopRainNow() {
        // Takes effect on the next animator update, not at once.
        mStoping = true;
    }

    /**
     * 开始下雨
     */
    public void startRain() {
        // Rebuilds the pool from scratch with count fresh items.
        mStoping = false;
        clear();
        setRedpacketCount(count);
        prevTime = SystemClock.elapsedRealtime();
        animator.start();
    }

    /**
     * 设置下雨的红包总个数
     *
     * @param size
     */
    public void setRedpacketCount(int size) {
        if (mPacketBmps.isEmpty()) return;
        for (int i = 0; i < size; ++i) {
            boolean isRedpack = true;
            // nextInt(10) yields 0 to 9, so 7, 8 and 9 give a 30% chance of a decoration when any
            // exist.
            if (mRandom.nextInt(10) >= 7 && !mdecorateBmps.isEmpty()) isRedpack = false;
            Bitmap bitmap;
            if (isRedpack) {
                bitmap = mPacketBmps.get(mRandom.nextInt(mPacketBmps.size()));
            } else {
                bitmap = mdecorateBmps.get(mRandom.nextInt(mdecorateBmps.size()));
            }
            RedpackDrawable item = new RedpackDrawable(getContext(), bitmap, maxSize, minSize, mWidth);
            item.id = N++;
            // Only packet bitmaps respond to taps in isContains.
            item.setClickable(isRedpack);
            pollDraws.add(item);
        }
    }

    private void randomBitmap(RedpackDrawable redpackDrawable) {
        boolean isRedpack = true;
        if (mRandom.nextInt(10) >= 7 && !mdecorateBmps.isEmpty()) isRedpack = false;
        Bitmap bitmap;
        if (isRedpack) {
            bitmap = mPacketBmps.get(mRandom.nextInt(mPacketBmps.size()));
        } else {
            bitmap = mdecorateBmps.get(mRandom.nextInt(mdecorateBmps.size()));
        }
        redpackDrawable.setClickable(isRedpack);
        redpackDrawable.setBitmap(bitmap);
    }

    /**
     * 暂停下雨
     */
    public void pauseRain() {
        // Keeps all three lists, so restartRain resumes from the same positions.
        animator.cancel();
    }

    /**
     * 重新开始下雨
     */
    public void restartRain() {
        // prevTime is reset here, so the first dt after restart does not span the paused time.
        prevTime = SystemClock.elapsedRealtime();
        animator.start();
    }

    /**
     * 清空数据源
     */
    private void clear() {
        // Only pooled items are visited here; prepared and running items are dropped without it.
        for (RedpackDrawable item : pollDraws) {
            item.recycle();
        }
        pollDraws.clear();
        prepareDraws.clear();
        runningDraws.clear();
    }

    /**
     * 获取view的宽度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only items created after this point see the new width, since each item stores its view
        // width when built.
        mWidth = w;
        mDrawGap = (int) (h * GapPercent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops updates once the view has left the window.
        animator.cancel();
    }

    /**
     * 所有的bitmap掉落方式
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // 一开始就掉落的图片
        for (int i = 0; i < PrepareCount; ++i) {
            RedpackDrawable drawable = prepareDraws.get(i);
            if (drawable != null) {

                // Scale first, then rotate about the centre of the scaled size, then move to x, y;
                // width and height are already in scaled pixels.
                mMatrix.reset();
                mMatrix.preScale(drawable.getScale(), drawable.getScale());
                mMatrix.postRotate(drawable.rotation, drawable.width / 2, drawable.height / 2);
                mMatrix.postTranslate(drawable.x, drawable.y);
                canvas.drawBitmap(drawable.mBitmap, mMatrix, paint);
                drawnIds.add(drawable.id);
            }
        }
        // 掉落的图片
        for (RedpackDrawable drawable : runningDraws) {
            mMatrix.reset();
            // 大小
            mMatrix.preScale(drawable.getScale(), drawable.getScale());
            // 旋转
            mMatrix.postRotate(drawable.rotation, drawable.width / 2, drawable.height / 2);
            mMatrix.postTranslate(drawable.x, drawable.y);
            canvas.drawBitmap(drawable.mBitmap, mMatrix, paint);
            drawnIds.add(drawable.id);
        }
        // Ids drawn this frame are sorted, joined and logged, then the list is emptied for the
        // next frame.
        Collections.sort(drawnIds);
        drawnIdsText = "";
        for (Integer item : drawnIds) {
            drawnIdsText += item + ",";
        }
        Log.d(TAG, "onDraw: " + drawnIdsText);
        drawnIds.clear();


    }

    String drawnIdsText = "";


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is hit-tested; returning true for every event keeps the rest of the
        // gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RedpackDrawable item = findClickedPacket(event.getX(), event.getY());
            if (item != null) {
                // Puts the packet just below the bottom edge so it leaves the view at once. The
                // next update moves it from the running list back into the pool.
                item.y = getHeight() + 1; // 修改Y值 显得快速消失
                if (onRedPacketClickListener != null) onRedPacketClickListener.onRedPacketClickListener(item);
            }
        }
        return true;

    }

    private RedpackDrawable findClickedPacket(float x, float y) {
        // Searches from the end because later items are drawn on top, so the topmost hit wins;
        // prepared items are never hit.
        for (int i = runningDraws.size() - 1; i >= 0; i--) {
            if (runningDraws.get(i).isContains(x, y))
                return runningDraws.get(i);
        }
        return null;
    }


    public boolean isRuning() {
        return animator.isRunning();
    }

    /**
     * 监听点击事件
     */
    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        this.onRedPacketClickListener = listener;
    }

    /**
     * Callbacks for a tapped packet and for the end of a stopped rain.
     */
    public interface OnRedPacketClickListener {

        //点击事件监听
        void onRedPacketClickListener(RedpackDrawable item);

        //监听结束的方法
        void onAnimationEnd();
    }

}
