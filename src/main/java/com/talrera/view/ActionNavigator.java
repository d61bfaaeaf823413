/*
 * Draws a page indicator as one row of rounded rectangles: the entry at the selected index is
 * wider and uses the checked paint, and every other entry is narrower and uses the normal paint,
 * which is white unless setColor changes it. Measuring sizes the row from the entry count,
 * onLayout centers it, and onDraw paints it from left to right. The MagicIndicator navigator
 * callbacks drive it: onPageSelected stores the index and redraws, and notifyDataSetChanged
 * rereads the count from the adapter given to setAdapter.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talrera.util.APPUtils;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class ActionNavigator extends View implements IPagerNavigator {
    /**
     * 圆角矩形
     */
    private float mNormalW = 10;
    private float mRectRaduis = 10;
    private float mCheckW = 10;
    private float mRectH = 10;
    private float mGap = 10;

    /**
     * mCount drives measuring, layout and drawing; any value below 1 makes all three produce
     * nothing.
     */
    private int mCount = 0, mCurIndex;
    private RectF mCheckRect = new RectF();
    private RectF mNormalRect = new RectF();

    private Paint mNorPt = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCheckPt = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mStartX,mStartY;

    private CommonNavigatorAdapter mAdp ;

    public ActionNavigator(Context context) {
        super(context);
        mNorPt.setStyle(Paint.Style.FILL);
        mNorPt.setColor(Color.WHITE);

        mCheckPt.setColor(0xFFFEBB1E);

        mNormalW = APPUtils.getWidth(context, 2.6666667f);
        mGap = APPUtils.getWidth(context, 1.6f);
        mRectRaduis = APPUtils.getWidth(context, 0.8f);
        mRectH = APPUtils.getWidth(context, 1.3333334f);
        mCheckW = APPUtils.getWidth(context, 4.5333333f);

        // Both rectangles start at the origin and are only moved with offsetTo while drawing, so
        // their sizes are set once here.
        mNormalRect.set(0, 0, mNormalW, mRectH);
        mCheckRect.set(0, 0, mCheckW, mRectH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec){
        int modelSpec = View.MeasureSpec.getMode(measureSpec);
        int widthSpec = View.MeasureSpec.getSize(measureSpec);

        if (modelSpec == View.MeasureSpec.EXACTLY){
            return widthSpec;
        }

        //wrap_content 下默认包裹内容
        if (modelSpec == View.MeasureSpec.UNSPECIFIED || modelSpec == View.MeasureSpec.AT_MOST){
            // Content width is one wide entry plus count-1 narrow entries, each with a gap before
            // it, rounded by adding 0.5 before truncating; checked 20, normal 10 and gap 5 give 20
            // + 2 * 15 = 50 for three entries.
            return mCount == 0?0:(int) (mCheckW + (mCount - 1) * (mNormalW + mGap) + 0.5);
        }
        return widthSpec;
    }

    private int measureHeight(int measureSpec){
        int modeSpec = View.MeasureSpec.getMode(measureSpec);
        int heightSpec = View.MeasureSpec.getSize(measureSpec);

        if (modeSpec == View.MeasureSpec.EXACTLY){
            return heightSpec;
        }

        if (modeSpec == View.MeasureSpec.UNSPECIFIED || modeSpec == View.MeasureSpec.AT_MOST){
            return (int) (mRectH + 0.5);
        }

        return heightSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mCount < 1){
            return;
        }

        // Same total width as measureWidth, unrounded, used to center the row: a measured width of
        // 100 and w of 50 give mStartX 25, and a measured width below w makes mStartX negative.
        float w = mCheckW + (mCount - 1) * (mNormalW + mGap);

        // x坐标
        /**
         * |圆点的宽度计算，暂时只考虑了选中点和非选中点的宽度；
         * 宽度显示原则是在max width 限制下居中显示
         */
        mStartX = (getMeasuredWidth() - w)/ 2;
        mStartY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount < 1){
            return;
        }

        int i = 0;
        float curX = 0;
        for (;i< mCount;i++){
            // An entry's left edge is the start plus one gap per earlier entry plus the widths of
            // the earlier entries, of which only the selected one is wide; with checked 20, normal
            // 10, gap 5 and index 1, the three entries start at 0, 15 and 40.
            curX = mStartX + mGap * i;
            if (mCurIndex == i){
                curX += i*mNormalW;
                mCheckRect.offsetTo(curX,mStartY);
                canvas.drawRoundRect(mCheckRect,mRectRaduis,mRectRaduis,mCheckPt);
            }else {
                if (i < mCurIndex)
                    curX += mNormalW * i;
                else
                    curX += mCheckW + mNormalW * (i-1);

                mNormalRect.offsetTo(curX,mStartY);
                canvas.drawRoundRect(mNormalRect, mRectRaduis, mRectRaduis, mNorPt);
            }

        }
    }

    @Override
    public void onAttachToMagicIndicator() {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    @Override
    public void onPageSelected(int index) {
        // onPageScrolled does nothing, so the wide entry moves only when a page is selected.
        mCurIndex = index;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdp != null){
            int lastC = mCount;
            mCount = mAdp.getCount();
            // A changed count changes the measured width, so a new layout is needed; the same
            // count only needs a redraw.
            if (lastC != mCount){
                requestLayout();
            }else
                invalidate();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adp){
        mAdp = adp;
        // Neither setAdapter nor setItemCount requests a layout or a redraw.
        mCount = mAdp.getCount();
    }

    public void setItemCount(int count){
        mCount = count;
    }
    public void setColor(int normal,int curColor){
        mNorPt.setColor(normal);
        mCheckPt.setColor(curColor);
    }
}
