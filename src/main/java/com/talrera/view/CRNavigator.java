/*
 * Draws a horizontal row of round page dots for a MagicIndicator pager, one dot for each adapter
 * item. The dot at the selected page is painted in the selected colour and the rest in the normal
 * colour. The adapter supplies the count, and measurement turns count, dot size and gap into a
 * wrap-content size. Layout then centres the row inside the measured box, and drawing walks the
 * dots from that start point. onPageSelected and notifyDataSetChanged are the calls that change
 * state, and scroll offsets are ignored, so the highlight jumps from dot to dot.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talrera.util.APPUtils;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class CRNavigator extends View implements IPagerNavigator {
    /**
     * Defaults only; the constructor replaces both the size and the gap with values scaled through
     * APPUtils.getWidth.
     */
    private float mCircleW = 10f;
    private float mGap = 10f;
    private int mCount = 0;
    /**
     * One rectangle is reused for every dot. It stays an mCircleW square and is only moved with
     * offsetTo while drawing, so any size change must also reset it, as the constructor and
     * setCircleSize do.
     */
    private RectF mCircleRect = new RectF();
    private Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurIndex;
    /**
     * Top-left corner of the first dot, computed in onLayout. It stays 0 until a layout happens
     * with at least one dot.
     */
    private float mStartX, mStartY;
    private CommonNavigatorAdapter mAdp;

    public CRNavigator(Context context) {
        super(context);
        mNormalPaint.setStyle(Paint.Style.FILL);
        mNormalPaint.setColor(0xffffffff);

        mSelectedPaint.setColor(0xfffebb1e);

        mCircleW = APPUtils.getWidth(context, 1.33333333f);
        mGap = APPUtils.getWidth(context, 1.6f);

        mCircleRect.set(0, 0, mCircleW, mCircleW);
    }

    /**
     * Only updates fields and calls neither requestLayout nor invalidate, so a change made after
     * measuring shows only after the next layout pass.
     */
    public void setCircleSize(float w, float gap) {
        mCircleW = w;
        mCircleRect.set(0, 0, mCircleW, mCircleW);
        mGap = gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if(mCount == 0){
                result = 0;
            }else {
                // The wrap size is mCount dots plus mCount-1 gaps, rounded to the nearest pixel.
                // For example, 3 dots of 10 with a gap of 10 give 2*20+10 = 50.
                result = (int) ((mCount - 1) * (mCircleW + mGap) + mCircleW + 0.5);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The height fits exactly one dot, rounded to the nearest pixel.
            result =(int) (mCircleW + 0.5);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mCount < 1) {
            return;
        }
        float contentW = (mCircleW + mGap) * (mCount - 1) + mCircleW;
        // Centres the row. With a measured width of 70 and content of 50, the first dot starts at
        // 10. The start goes negative when an EXACTLY width is smaller than the content.
        mStartX = (getMeasuredWidth() - contentW) / 2;
        mStartY = (getMeasuredHeight() - mCircleW) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mCount < 1) {
            return;
        }
        for (int i = 0; i < mCount; i++) {
            // Every branch below adds i*mCircleW, since (i-1)*W+W equals i*W. So dot i lands at
            // mStartX + i*(mCircleW+mGap), and only the paint differs between branches.
            float x = mStartX + mGap * i;
            if (mCurIndex == i) {
                x += i * mCircleW;
                mCircleRect.offsetTo(x, mStartY);
                canvas.drawOval(mCircleRect, mSelectedPaint);
            } else {
                if (i < mCurIndex) {
                    x += i * mCircleW;
                } else {
                    x += (i - 1) * mCircleW + mCircleW;
                }
                mCircleRect.offsetTo(x, mStartY);
                canvas.drawOval(mCircleRect, mNormalPaint);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // There is no range check, so a position outside 0..mCount-1 leaves every dot in the
        // normal paint.
        mCurIndex = position;
        invalidate();
    }

    @Override
    public void onAttachToMagicIndicator() {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdp != null) {
            int oldC = mCount;
            mCount = mAdp.getCount();
            if (oldC != mCount) {
                // A new count changes the wrap-content width and mStartX, so measure and layout
                // must run again. An unchanged count only needs a redraw.
                requestLayout();
            } else
                invalidate();
        }
    }

    /**
     * adp must be non-null because getCount is called on it at once. No layout is requested, so
     * the new count affects the size only on the next measure pass.
     */
    public void setAdapter(CommonNavigatorAdapter adp) {
        mAdp = adp;
        mCount = mAdp.getCount();
    }

    public void setColor(int nColor, int sColor) {
        mNormalPaint.setColor(nColor);
        mSelectedPaint.setColor(sColor);
    }
}
