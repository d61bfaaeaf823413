/*
 * Animates bitmaps falling down the view in five columns. An endlessly repeating ValueAnimator
 * serves as a frame tick: each update moves every falling item by the real time elapsed, may spawn
 * one new item, and requests a redraw. Items move between a pool (pollDraws) and a running list
 * (runningDraws). startRain fills the pool, each update takes one item from the pool once the
 * newest running item has dropped past 8% of the view height, and items that fall below the bottom
 * go back to the pool. stopRainNow stops spawning, and once the running list is empty everything
 * is cleared and the listener's onAnimationEnd is called.
 */
package com.talrera.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.talrera.voicebroadcast.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class DropView extends View {
    /**
     * Static counter shared by all instances; each newly created drawable takes the current value
     * as its id and increments it.
     */
    public static int N = 0;
    static final int Column = 5;
    private static final String TAG = "Drop";
    // 对象使用队列 提高性能
    private long prevTime;
    private ValueAnimator animator;
    private LinkedList<DropDrawable> pollDraws = new LinkedList<>();
    private SparseArray<DropDrawable> prepareDraws = new SparseArray<>();
    private LinkedList<DropDrawable> runningDraws = new LinkedList<>();
    private List<Bitmap> mPacketBmps = new ArrayList<>();
    private final int PrepareCount = 3;
    private final float GapPercent = 0.15f;
    /**
     * Set in onSizeChanged and 0 before layout; a DropDrawable given 0 falls back to the screen
     * width.
     */
    private int mWidth;
    private boolean mStoping = false;
    private OnRedPacketClickListener onRedPacketClickListener;
    private int count;
    /**
     * Base vertical speed in pixels per second before DisplayScale. Only drawables created after
     * setSpeed pick up a new value.
     */
    private int mSpeed = 600;
    private Paint paint;
    private Random mRandom = new Random();
    private float minSize;
    private float maxSize;

    public DropView(Context context) {
        super(context);
        count = 10;
        minSize = 0.5f;
        maxSize = 1.2f;
        init();
    }

    public DropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: 0 is the item count, 1 is maxSize and 2 is minSize, with
        // the same defaults as the one-argument constructor.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RedPacket);
        count = ta.getInt(0, 10);

        minSize = ta.getFloat(2, 0.5f);
        maxSize = ta.getFloat(1, 1.2f);
        ta.recycle();
        init();
    }

    public void addPacketBitmap(Bitmap bmp) {
        mPacketBmps.add(bmp);
    }

    private void init() {
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
        animator = ValueAnimator.ofFloat(0, 1);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initAnimator();
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public int getSpeed() {
        return mSpeed;
    }

    private void initAnimator() {

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Motion uses wall-clock time rather than the animated value. A 16 ms gap gives
                // time 0.016 s, so an item with mSpeedY 600 moves 9.6 px.
                long currentTime = SystemClock.elapsedRealtime();
                float diff = currentTime - prevTime;
                float time = diff / 1000f;
                prevTime = currentTime;
                // 刷新坐标
                ListIterator<DropDrawable> it = runningDraws.listIterator();
                while (it.hasNext()) {
                    DropDrawable drawable = it.next();
                    drawable.update(time);
                    // An item is recycled only once its top edge is below the view; removing
                    // through the iterator keeps the loop valid while it changes the list.
                    if (drawable.y > getHeight()) {
                        it.remove();
                        pollDraws.add(drawable);
                    }
                }

                // 准备队列中是否有元素， 没有的话就从对象池里取
                if (!mStoping) {
                    DropDrawable lastDrop = runningDraws.peekLast();
                    // New items are added at the tail, so lastDrop is the newest one. With a
                    // height of 2000 px, the next item appears only after the newest has fallen
                    // 160 px, which spaces the items out vertically.
                    if (lastDrop == null || lastDrop.y > (getHeight() * 0.08)) {
                        // Ensures the pool holds at least one item when any bitmap exists, so
                        // spawning never stops for lack of pooled objects.
                        increasePoll();
                        DropDrawable drawable = pollDraws.poll();
                        if (drawable != null) {
                            randomBitmap(drawable);
                            // Passing the previous column makes resetParams choose a column at
                            // least two away; the first item uses 0 as its reference.
                            drawable.resetParams(lastDrop != null ? lastDrop.getColumn() : 0);
                            runningDraws.add(drawable);
                        }
                    }

                }

                if (mStoping && runningDraws.isEmpty()) {
                    clearRedpacket();
                }
                invalidate();
            }

        });
        // The animated value is never read, so the 10 s duration and linear interpolator only keep
        // frames coming; INFINITE repeat keeps the callback running until it is cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10000);
    }

    private void increasePoll() {
        if (pollDraws.isEmpty() && !mPacketBmps.isEmpty()) {
            // The first bitmap is only a placeholder; randomBitmap replaces it before the item is
            // used.
            DropDrawable dropDrawable = new DropDrawable(getContext(), mPacketBmps.get(0), mSpeed, mWidth);
            dropDrawable.id = N++;
            pollDraws.add(dropDrawable);
        }
    }

    /**
     * Cancelling the animator ends the update callbacks, so onAnimationEnd fires once per stop.
     */
    private void clearRedpacket() {
        animator.cancel();
        pollDraws.clear();
        prepareDraws.clear();
        runningDraws.clear();
        if (onRedPacketClickListener != null) {
            onRedPacketClickListener.onAnimationEnd();
        }
    }

    /**
     * Only stops new items from spawning; items already falling finish, and the update loop then
     * calls clearRedpacket.
     */
    public void stopRainNow() {
        mStoping = true;
    }

    @TargetApi(19)
    public void pauseAnimation() {
        // ValueAnimator pause and resume need API 19, so on older versions both calls do nothing.
        if (Build.VERSION.SDK_INT < 19)
            return;
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    @TargetApi(19)
    public void resumeAnimation() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (animator != null && animator.isPaused()) {
            // Resetting the clock here keeps the paused interval from being applied as one large
            // step.
            prevTime = SystemClock.elapsedRealtime();
            animator.resume();
        }
    }

    /**
     * Order matters: the old lists are emptied, the pool is refilled, and the clock is reset just
     * before the animator starts.
     */
    public void startRain() {
        mStoping = false;
        clear();
        setRedpacketCount(count);
        prevTime = SystemClock.elapsedRealtime();
        animator.start();
    }

    public void setRedpacketCount(int count) {
        // Without bitmaps nothing is pooled, so addPacketBitmap must be called before startRain.
        if (mPacketBmps.isEmpty())
            return;
        for (int i = 0; i < count; i++) {
            Bitmap bmp = mPacketBmps.get(mRandom.nextInt(mPacketBmps.size()));
            DropDrawable drawable = new DropDrawable(getContext(), bmp, mSpeed, mWidth);
            drawable.id = N++;
            drawable.setClickable(false);
            pollDraws.add(drawable);
        }
    }

    private void randomBitmap(DropDrawable drawable) {
        if (mPacketBmps.isEmpty())
            return;
        Bitmap bmp = mPacketBmps.get(mRandom.nextInt(mPacketBmps.size()));
        drawable.setClickable(false);
        drawable.setBitmap(bmp);
    }

    public void pauseRain() {
        // Cancel keeps all lists intact, so restartRain continues with items where they stopped.
        animator.cancel();
    }

    public void restartRain() {
        prevTime = SystemClock.elapsedRealtime();
        animator.start();
    }

    private void clear() {
        for (DropDrawable drawable : pollDraws) {
            drawable.recycle();
        }
        pollDraws.clear();
        prepareDraws.clear();
        runningDraws.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
    }

    private Matrix mMatrix = new Matrix();

    @Override
    protected void onDraw(Canvas canvas) {
        // Items are drawn oldest first, so newer items appear on top.
        for (DropDrawable drawable : runningDraws) {
            mMatrix.reset();
            // Scale, then rotate about the centre of the scaled size (width and height are already
            // scaled), then move to the item's x and y.
            mMatrix.preScale(drawable.getScale(), drawable.getScale());
            mMatrix.postRotate(drawable.rotation, drawable.width / 2, drawable.height / 2);
            mMatrix.postTranslate(drawable.x, drawable.y);
            canvas.drawBitmap(drawable.mBitmap, mMatrix, paint);
        }
    }

    /***
     * 滑动激活红包时的触摸事件
     *
     * @return 被点中的红包，没有则为 null
     */
    private DropDrawable findClickedDrop(float x, float y) {
        // Searches from the newest item back, matching the topmost item drawn at that point.
        for (int i = runningDraws.size() - 1; i >= 0; i--) {
            if (runningDraws.get(i).isContains(x, y))
                return runningDraws.get(i);
        }
        return null;
    }

    public boolean isRuning() {
        return animator.isRunning();
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener l) {
        onRedPacketClickListener = l;
    }

    /**
     * One falling item: its bitmap, position, scaled size, rotation and per-second speeds,
     * randomised by resetParams each time it is reused.
     */
    public static class DropDrawable {
        private static final int RandRota = 80;
        private static final float RandScale = 0.49f;
        private static final int RotaSpeedLow = 5;
        private static final int RotaSpeedHigh = 20;
        private final int COLUMN = 5;
        private final float DisplayScale;
        private final float UiScale;

        public Bitmap mBitmap;
        private boolean mClickable;
        private int OriginSpeed = 600;
        private int mColumn;
        private float ColumnHeight;
        private float ColumnnWidth;
        private int viewWidth;
        public float x;
        public float y;
        public int width;
        public int height;
        public float rotation;
        public float mSpeedX, mSpeedY;
        public float mSpeedXAlt, mSpeedYAlt;
        public float rotationSpeed;
        private float mScale = 1.0f;
        int id;

        public float getScale() {
            return mScale;
        }

        public DropDrawable(Context context, Bitmap bitmap, int speed, int width) {
            mBitmap = bitmap;
            OriginSpeed = speed;
            // Both factors scale to the screen width: on a 1440 px screen, DisplayScale is 1.333
            // and UiScale is 1.92.
            DisplayScale = context.getResources().getDisplayMetrics().widthPixels * 1.0f / 1080f;
            UiScale = context.getResources().getDisplayMetrics().widthPixels * 1.0f / 750f;
            viewWidth = width == 0 ? context.getResources().getDisplayMetrics().widthPixels : width;
        }

        void resetParams(int preColumn) {
            ColumnnWidth = viewWidth / (float) Column;
            width = mBitmap.getWidth();
            height = mBitmap.getHeight();
            // Random size factor in [0.18, 0.67). A 200 px bitmap with factor 0.3 on a 1080 px
            // screen (UiScale 1.44) becomes 86 px wide, giving mScale 0.43.
            float scale = (float) (Math.random() * RandScale + (0.18f));
            width = (int) (scale * width * UiScale);
            height = (int) (scale * height * UiScale);
            mScale = width * 1f / mBitmap.getWidth();

            // Retries until the column differs from preColumn by at least 2; with five columns a
            // match always exists, e.g. preColumn 0 allows 2, 3 or 4.
            do {
                mColumn = (int) (Math.random() * Column);
            } while (Math.abs(preColumn - mColumn) < 2);
            // Centres the item in its column: with viewWidth 1080 each column is 216 px, so an 86
            // px item in column 3 gets x = 648 + 65 = 713.
            x = mColumn * ColumnnWidth + (ColumnnWidth - width) / 2;
            mSpeedY = (OriginSpeed + (float) Math.random() * 10) * DisplayScale;
            mSpeedYAlt = (OriginSpeed + 500 + (float) Math.random() * 300) * DisplayScale;
            // Starts fully above the view so it slides in from the top edge.
            y = -height;
            // Initial tilt in [-40, 40) degrees.
            rotation = (float) Math.random() * (RandRota) - (RandRota / 2);
            // Horizontal drift of 8 to 9 px/s before scaling, against the direction of the tilt.
            mSpeedX = (float) (((Math.random() * 1) + 8) * (rotation > 0 ? -1 : 1)) * DisplayScale;
            mSpeedXAlt = (float) (((Math.random() * 500) + 200) * (rotation > 0 ? -1 : 1)) * DisplayScale;
            // Spin rate of 5 to 20 degrees per second.
            rotationSpeed = (float) ((Math.random() * (RotaSpeedHigh - RotaSpeedLow)) + RotaSpeedLow);
        }

        public void setClickable(boolean clickable) {
            mClickable = clickable;
        }

        public boolean isContains(float x, float y) {
            // The hit area extends 50 px beyond the scaled bounds on every side and matches only
            // while the item is clickable.
            if (mClickable && (this.x - 50 < x && this.x + width + 50 > x) && ((this.y - 50 < y && this.y + height + 50 > y))) {
                return true;
            }
            return false;
        }

        public void recycle() {
            if (mBitmap != null) {
                mBitmap.isRecycled();
            }
        }

        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public void update(float time) {
            // Straight-line motion per elapsed second; speeds do not change while an item falls.
            y += mSpeedY * time;
            x += mSpeedX * time;
            rotation += rotationSpeed * time;

        }

        int getColumn() {
            return mColumn;
        }
    }

    public interface OnRedPacketClickListener {
        void onRedPacketClickListener(DropDrawable drawable);

        void onAnimationEnd();
    }

}
