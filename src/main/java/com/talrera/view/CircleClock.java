/*
 * Runs a seconds countdown. start() animates a float linearly from the value set by setLeftSecs
 * down to 0, taking that many seconds. While it runs, the view is dimmed to half alpha and flagged
 * as counting, and the end listener restores full alpha and clears the flag. Text size, text
 * colour and unit size come from styled attributes, and updateString uses them to build a centred
 * "Ns" text layout capped at max. setLeftSecs must be called before start(), because start() reads
 * the seconds only at the moment it runs.
 */
package com.talrera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.talrera.voicebroadcast.R;

public class CircleClock extends View {

    private Paint mPaint = new Paint();
    private float mAniProgross;
    private ValueAnimator mAnimator;
    private DynamicLayout mLayout;
    private int max;
    private int mLeftSecs = 0;
    private RectF mRect = new RectF();
    private TextPaint mTextPaint;
    private AbsoluteSizeSpan mUnitSpan;
    private boolean mCounting = false;

    public CircleClock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mPaint.setColor(0x80000000);
        mPaint.setAntiAlias(true);

        // Reads the ShapeImageView styleable by index: 0 is the text size, 1 the text colour, and
        // 2 the unit size in whole pixels. The defaults are 10 and opaque black, and the
        // TypedArray must be recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        mTextPaint.setTextSize(ta.getDimension(0, 10));
        mTextPaint.setColor(ta.getColor(1, 0xff000000));
        mUnitSpan = new AbsoluteSizeSpan(ta.getDimensionPixelSize(2, 10));
        ta.recycle();
    }

    public CircleClock(Context context) {
        this(context, null);
    }

    public CircleClock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps a centred square whose side is min(w,h). For 100x60, diff is 20 and the rect is
        // (20,0,80,60); for 60x100 it is (0,20,60,80).
        int diff = Math.abs(w - h) / 2;

        if (w >= h) {
            mRect.set(diff, 0, w - diff, h);
        } else {
            mRect.set(0, diff, w, h - diff);
        }
    }

    /**
     * Seconds to count down from. setLeftSecs sets it, and only start() reads it.
     */
    private int left;

    public void start() {
        // Cancelling the running animator fires its end listener, which resets alpha and mCounting
        // before they are set again below.
        if (null != mAnimator) {
            mAnimator.cancel();
        }
        // For zero or negative seconds, no animator is created, progress is cleared, and mCounting
        // keeps whatever value it had.
        if (left <= 0) {
            mAniProgross = 0;
            invalidate();
            return;
        }
        mAniProgross = left;
        mAnimator = ValueAnimator.ofFloat(left, 0);
        mAnimator.setInterpolator(new LinearInterpolator());
        // One second of animation per unit, so 5 runs for 5000 ms. The long literal keeps the
        // multiplication in long arithmetic.
        mAnimator.setDuration(left * 1000L);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs on a normal finish and also after cancel(), so isCounting returns
                // false either way.
                mCounting = false;
                setAlpha(1f);
            }
        });
        mLeftSecs = 0;
        mAnimator.start();
        setAlpha(0.5f);
        mCounting = true;
    }

    public void cancel() {
        if (null != mAnimator) {
            mAnimator.cancel();
        }
    }

    private void updateString() {
        // The text layout wraps to the view width, so nothing is built before the view has a size.
        if(getWidth()==0)return;
        // Shows one more than mLeftSecs but never more than max. With mLeftSecs at 0 and max at 60
        // the text is "1s"; with max at 0 it is "0s".
        int shownSecs = Math.min(mLeftSecs + 1, max);
        SpannableString ss = new SpannableString(shownSecs + "s");
        // Only the trailing "s" gets the unit size read from attribute index 2.
        ss.setSpan(mUnitSpan, ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLayout = new DynamicLayout(ss, mTextPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0,
                false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown when the view leaves the window. Its end listener still runs,
        // restoring full alpha and clearing the counting flag.
        if (null != mAnimator) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setLeftSecs(int secs) {
        left = secs;
    }

    public boolean isCounting() {
        return mCounting;
    }
}
