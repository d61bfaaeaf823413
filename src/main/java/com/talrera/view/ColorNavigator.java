/*
 * Draws a horizontal row of page dots for a MagicIndicator pager, each dot filled and then
 * outlined with one shared stroke colour. The selected page's dot is filled in the selected colour
 * and the rest in the normal colour. The adapter supplies the dot count, measurement turns count,
 * dot size and gap into a wrap-content size, and layout centres the row. Drawing then walks the
 * dots from that start point, switching the fill paint's colour for each dot. onPageSelected and
 * notifyDataSetChanged change state, and scroll offsets are ignored. Until setColor runs, both
 * fill colours are 0, which is fully transparent.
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

public class ColorNavigator extends View implements IPagerNavigator {
    private float mCircleW = 10f;
    private float mGap = 10f;
    private int mCount = 0;
    private RectF mCircleRect = new RectF();
    /**
     * One fill paint serves both states, so onDraw overwrites its colour for every dot.
     */
    private Paint mStrokePaint, mFillPaint;
    private int mCurIndex;
    private float mStartX, mStartY;
    private CommonNavigatorAdapter mAdp;
    /**
     * Fill colours for the selected dot and all other dots. Both stay 0, which is transparent,
     * until setColor is called.
     */
    private int mSelColor,mNorColor;

    public ColorNavigator(Context context) {
        super(context);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mStrokePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);

        // The outline width is scaled through APPUtils.getWidth, the same way as the dot size and
        // gap below.
        mStrokePaint.setStrokeWidth(APPUtils.getWidth(context, 0.8f));

        mCircleW = APPUtils.getWidth(context, 2.93333333f);
        mGap = APPUtils.getWidth(context, 2.8f);

        // The rectangle is reused for every dot and only moved while drawing, so its size must be
        // reset whenever mCircleW changes, as setCircleSize does.
        mCircleRect.set(0, 0, mCircleW, mCircleW);
    }

    /**
     * Only updates fields, with no requestLayout or invalidate, so the new size shows only after
     * the next measure and layout.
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
                // The wrap width is mCount dots plus mCount-1 gaps, rounded. For example, 4 dots
                // of 12 with a gap of 8 give 3*20+12 = 72.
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
            // The height fits one dot, rounded to the nearest pixel.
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
        // Centres the row. A measured width of 80 with content of 72 starts the first dot at 4,
        // and the start goes negative if an EXACTLY width is smaller than the content.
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
            // Every branch adds i*mCircleW, since (i-1)*W+W equals i*W. So dot i sits at mStartX +
            // i*(mCircleW+mGap), and only the fill colour depends on the selection.
            float x = mStartX + mGap * i;
            if (mCurIndex == i) {
                x += i * mCircleW;
                mCircleRect.offsetTo(x, mStartY);
                // The colour is set before each fill because one paint serves both states. The
                // outline is drawn after the fill so it stays on top.
                mFillPaint.setColor(mSelColor);
                canvas.drawOval(mCircleRect, mFillPaint);
                canvas.drawOval(mCircleRect, mStrokePaint);
            } else {
                if (i < mCurIndex) {
                    x += i * mCircleW;
                } else {
                    x += (i - 1) * mCircleW + mCircleW;
                }
                mCircleRect.offsetTo(x, mStartY);
                mFillPaint.setColor(mNorColor);
                canvas.drawOval(mCircleRect, mFillPaint);
                canvas.drawOval(mCircleRect, mStrokePaint);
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
        // There is no range check, so a position outside 0..mCount-1 fills every dot with the
        // normal colour.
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
            // A new count changes the wrap-content width and mStartX, so measure and layout must
            // run again. An unchanged count only needs a redraw.
            if (oldC != mCount) {
                requestLayout();
            } else
                invalidate();
        }
    }

    /**
     * adp must be non-null because getCount is called on it at once. No layout is requested here.
     */
    public void setAdapter(CommonNavigatorAdapter adp) {
        mAdp = adp;
        mCount = mAdp.getCount();
    }

    public void setColor(int nColor, int sColor, int stColor) {
        mStrokePaint.setColor(stColor);
        // onDraw sets the fill colour again for every dot, so only mSelColor and mNorColor decide
        // what is drawn.
        mFillPaint.setColor(sColor);
        mSelColor = sColor;
        mNorColor = nColor;
    }
}
