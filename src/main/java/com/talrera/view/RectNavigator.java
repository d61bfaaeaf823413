/*
 * Draws a bar-style page indicator. Measure and draw use the same width formula, bars plus the
 * gaps between them, so the row drawn is the row measured. That row is centred in whatever size
 * the parent grants. setCircleCount changes the size and so requests a new layout, while colour
 * changes only redraw. onPageSelected wraps the page position into the bar range.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator of short rounded bars in a centred row; the current page's bar takes the
 * selected colour.
 */
public class RectNavigator extends View implements IPagerNavigator {
    private final Paint mNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Pixel sizes fixed from density at construction: bars of 12 by 3 dp, spaced 5 dp apart.
     */
    private final float mBarW, mBarH, mGap;
    private int mCount;
    private int mCurIndex;

    public RectNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mBarW = 12 * density;
        mBarH = 3 * density;
        mGap = 5 * density;
        mNormal.setColor(0xFFFFFFFF);
        mSelected.setColor(0xFFFFBB4A);
    }

    public void setCircleCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int normalColor, int selectedColor) {
        mNormal.setColor(normalColor);
        mSelected.setColor(selectedColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, four bars measure 4*24 + 3*10 = 126 px, plus 0.5 to round to the nearest
        // pixel. A count of zero measures 0, so the gap term never goes negative.
        int w = mCount == 0 ? 0 : (int) (mCount * mBarW + (mCount - 1) * mGap + 0.5f);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((int) (mBarH + 0.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left edge of the first bar, which splits any leftover width evenly on both sides.
        float x = (getWidth() - (mCount * mBarW + (mCount - 1) * mGap)) / 2;
        float y = (getHeight() - mBarH) / 2;
        for (int i = 0; i < mCount; i++) {
            mRect.set(x, y, x + mBarW, y + mBarH);
            // A corner radius of half the bar height makes the bar ends fully round.
            canvas.drawRoundRect(mRect, mBarH / 2, mBarH / 2, i == mCurIndex ? mSelected : mNormal);
            x += mBarW + mGap;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Modulo maps positions from a looping pager onto the bars: page 7 with 4 bars lights bar
        // 3. The zero-count check comes first because % by zero throws.
        mCurIndex = mCount == 0 ? 0 : position % mCount;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws, so a new count must arrive through setCircleCount to be measured again.
        invalidate();
    }
}
