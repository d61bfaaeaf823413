/*
 * Animates a glint: a bitmap from a drawable resource, scaled to the view's height, slides
 * horizontally across the view and is clipped to a rectangle with 50 dp corners. A ValueAnimator
 * moves offsetX from minus the bitmap's width to the view's width in one second, and each update
 * redraws. When a sweep ends, runner is posted after mInterval and calls startAnimation again, so
 * sweeps repeat until cancelled. Nothing is drawn while no sweep is running, and only on API 19 or
 * later. Detaching stops the loop and recycles the bitmap, and attaching decodes it again.
 */
package com.talrera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.ruicong.fkwwc.R;

/**
 * 处理闪光
 */

public class SlipFlashView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * One paint draws both the mask and the bitmap; onDraw switches its transfer mode on and off
     * within each frame.
     */
    private Paint mPaintSrc;
    private Bitmap mBmp;
    private RectF mRect = new RectF();
    /**
     * Holds only the height-fitting scale between frames; onDraw adds the frame's shift and then
     * removes it.
     */
    private Matrix mMatrixSrc = new Matrix();
    private ValueAnimator mAnimator = new ValueAnimator();
    private float offsetX;
    /**
     * Pause in milliseconds between the end of one sweep and the start of the next.
     */
    private int mInterval = 4000;
    /**
     * Scratch path rebuilt on every frame so the mask needs no new allocation.
     */
    private Path drawpath = new Path();
    Path dstPath = new Path();
    Path srcPath = new Path();

    public SlipFlashView(Context context) {
        this(context, null);
    }

    public SlipFlashView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipFlashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置抗锯齿和位图过滤
        mPaintSrc = new Paint();
        mPaintSrc.setFilterBitmap(true);
        mPaintSrc.setAntiAlias(true);
        mPaintSrc.setColor(0XFFFFFFFF);
        mBmp = BitmapFactory.decodeResource(getResources(), R.drawable.pe);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(this);
        // Animator.cancel also reaches onAnimationEnd, so a cancel posts runner too; callers
        // remove runner after cancelling to stop the loop.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(runner, mInterval);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a background, the view takes the drawable's intrinsic size and ignores the parent's
        // measure specs.
        Drawable drawable = getBackground();
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Corner radius is 50 dp, e.g. 150 px at density 3.
        float cornerRadius = getResources().getDisplayMetrics().density * 50;
        dstPath.reset();
        srcPath.reset();
        dstPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CCW);
        if (mBmp != null) {
            // Scales the bitmap to the view's height; a 40x100 bitmap in a 200 px tall view gets
            // scale 2, giving an 80x200 mRect.
            float scale = (float) h / (float) mBmp.getHeight();
            mMatrixSrc.setScale(scale, scale);
            mRect.set(0, 0, mBmp.getWidth() * scale, mBmp.getHeight() * scale);
            srcPath.addRect(mRect, Path.Direction.CCW);
        }
    }

    private PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置图层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mAnimator.isRunning()) {
                // An offscreen layer makes SRC_IN blend only against the mask drawn into it, not
                // against whatever lies beneath the view.
                int layerId = canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // The mask is the bitmap's bounds shifted by offsetX and cut to the rounded outline.
                // SRC_IN then keeps only bitmap pixels inside it, so the glint never leaves the
                // corners.
                drawpath.set(srcPath);
                drawpath.offset(offsetX, 0);
                drawpath.op(dstPath, Path.Op.INTERSECT);
                canvas.drawPath(drawpath, mPaintSrc);
                mPaintSrc.setXfermode(mMode);
                // Shifts the bitmap by the same offset as the mask, then the reverse shift
                // restores the pure scale for the next frame.
                mMatrixSrc.postTranslate(offsetX, 0);
                //绘制原图
                canvas.drawBitmap(mBmp, mMatrixSrc, mPaintSrc);
                mMatrixSrc.postTranslate(-offsetX, 0);
                //清除画笔的混合模式
                mPaintSrc.setXfermode(null);
                canvas.restoreToCount(layerId);
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        offsetX = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles the bitmap, so a view attached again needs a fresh decode.
        if (mBmp == null || mBmp.isRecycled()) {
            mBmp = BitmapFactory.decodeResource(getResources(), R.drawable.pe);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimator.cancel();
        removeCallbacks(runner);
        if (mBmp != null) mBmp.recycle();
    }

    public void startAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A sweep already under way is left alone; otherwise any pending restart is dropped so
            // that only one loop is scheduled.
            if (!mAnimator.isStarted()) {
                removeCallbacks(runner);
                startInternal();
            }
        }
    }

    private void startInternal() {
        // The sweep starts with the bitmap just off the left edge and ends just past the right;
        // before the first layout both ends are 0.
        mAnimator.setFloatValues(-mRect.width(), getWidth());
        mAnimator.start();
    }

    /**
     * Restarts go through startAnimation, so the same API and already-started checks apply to
     * every sweep.
     */
    private Runnable runner = this::startAnimation;

    public void cancelAnimation() {
        mAnimator.cancel();
        removeCallbacks(runner);
    }
}
