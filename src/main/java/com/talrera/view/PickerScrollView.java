/*
 * The wheel's state is the selected index plus a pixel offset, mMoveLen, that shifts the whole
 * column during a drag. Touch moves update the offset and step the index each time it passes half
 * a row, which keeps the offset within half a row either side. Release animates the offset back to
 * zero and reports the selected item. Drawing places up to three items on each side of the
 * selection, sized and faded by their distance from the centre. Touches are ignored until setData
 * supplies items.
 */
package com.talrera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrera.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the selected item is drawn large in the middle, its neighbours smaller
 * and fainter above and below. Dragging moves the selection; on release the wheel settles on the
 * nearest item and reports it to the select listener. Every draw reports the centred text to the
 * draw listener.
 */
public class PickerScrollView extends View {
    /**
     * Rows drawn on each side of the selection, seven at most in all, however tall the view is.
     */
    private static final int VISIBLE_EACH_SIDE = 3;
    private final List<Pickers> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxText, mMinText, mItemH;
    private int mSelected;
    private float mMoveLen;
    private float mLastY;
    private ValueAnimator mSettle;
    private onSelectListener mSelectListener;
    private onDrawListener mDrawListener;

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    public interface onDrawListener {
        void onDraw(String str);
    }

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        mMaxText = 20 * sp;
        mMinText = 14 * sp;
        // The row height comes from the small text size. At scaledDensity 2 the text ranges from
        // 28 px to 40 px, and each row is 28*2.8 = 78.4 px.
        mItemH = mMinText * 2.8f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF333333);
    }

    public void setData(List<Pickers> data) {
        mData.clear();
        mData.addAll(data);
        // Starts on the middle item: a list of 5 selects index 2, and a list of 4 also selects
        // index 2.
        mSelected = mData.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnDrawListener(onDrawListener listener) {
        mDrawListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        // The drag offset moves every row together, the selected row included.
        float centerY = getHeight() / 2f + mMoveLen;
        for (int offset = -VISIBLE_EACH_SIDE; offset <= VISIBLE_EACH_SIDE; offset++) {
            int index = mSelected + offset;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + offset * mItemH;
            // Scale is 1 at the vertical centre and falls linearly to 0 at the top or bottom edge.
            // In a 400 px view, a row at y=300 is 100 px off centre, so scale is 1-100/200=0.5.
            // That gives a text size midway between min and max and an alpha of 80+87=167.
            float scale = Math.max(0f, 1f - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            mPaint.setTextSize(mMinText + (mMaxText - mMinText) * scale);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the glyphs on y, rather than placing
            // the baseline there.
            canvas.drawText(mData.get(index).getShowConetnt(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
        if (mDrawListener != null) {
            // Reports the selected text on every frame, including each frame of a drag or settle.
            mDrawListener.onDraw(mData.get(mSelected).getShowConetnt());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle, so the finger takes over from the current
                // offset.
                if (mSettle != null) {
                    mSettle.cancel();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down past half a row selects the previous item and removes one row from
                // the offset. With 78.4 px rows, an offset of 50 px becomes -28.4 px and the index
                // drops by one. The loop covers fast moves that cross several rows in one event.
                while (mMoveLen > mItemH / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveLen -= mItemH;
                }
                while (mMoveLen < -mItemH / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveLen += mItemH;
                }
                // At either end of the list the loops cannot step. The clamp then holds the offset
                // to half a row, so the column cannot be dragged past the first or last item.
                mMoveLen = Math.max(-mItemH / 2, Math.min(mItemH / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    private void settle() {
        // Animates from the current offset back to 0 over 150 ms, sliding the selected row onto
        // the centre line.
        mSettle = ValueAnimator.ofFloat(mMoveLen, 0f);
        mSettle.setDuration(150);
        mSettle.addUpdateListener(a -> {
            mMoveLen = (float) a.getAnimatedValue();
            invalidate();
        });
        mSettle.start();
        // The listener is told at once, not when the animation ends; the selection itself does not
        // change during the settle.
        if (mSelectListener != null) {
            mSelectListener.onSelect(mData.get(mSelected));
        }
    }
}
