package com.talrera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frame piece behind one cell of a two-column list. Together the cells of a column draw one
 * frame: part 0 is the top row (top edge), 1 a middle row, 2 the bottom row (bottom edge) and 3 a
 * list too short to split (whole frame). The outer side is the left one, or the right one when
 * mirrored.
 */
public class HomeBorderView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mStroke;
    private boolean mMirror;
    private int mPart = 3;

    public HomeBorderView(Context context) {
        this(context, null);
    }

    public HomeBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStroke = 4 * getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFFFC94A);
    }

    public void setMirror(boolean mirror) {
        if (mMirror != mirror) {
            mMirror = mirror;
            invalidate();
        }
    }

    public void setPos(int part) {
        if (mPart != part) {
            mPart = part;
            invalidate();
        }
    }

    public int getPart() {
        return mPart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float side = mMirror ? w - mStroke : 0;
        canvas.drawRect(side, 0, side + mStroke, h, mPaint);
        if (mPart == 0 || mPart == 3) {
            canvas.drawRect(0, 0, w, mStroke, mPaint);
        }
        if (mPart == 2 || mPart == 3) {
            canvas.drawRect(0, h - mStroke, w, h, mPaint);
        }
    }
}
