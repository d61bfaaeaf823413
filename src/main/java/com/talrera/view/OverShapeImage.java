/*
 * Image view that masks its corners by painting a solid colour over everything outside a rounded
 * rectangle, a circle, or a rectangle rounded only at the top. The image is drawn first. An
 * offscreen layer is then filled with the mask colour and the shape is cut out of it with DST_OUT,
 * so mColor should match the background behind the view. Radius, colour and shape come from XML
 * attributes, and the rectangle and path are rebuilt on each size change.
 */
package com.talrera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talrera.voicebroadcast.R;

/**
 * 圆角ImageView
 */
public class OverShapeImage extends AppCompatImageView {

    private enum Shape {
        Round, Circle, TopRound
    }

    private static final Shape[] mShapeArray = new Shape[]{Shape.Round, Shape.Circle, Shape.TopRound};

    private float mRadius;
    private Shape mShape;
    private int mColor;
    private Path mPath;
    private RectF mRect;
    private Paint mPaint = new Paint();
    private PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public OverShapeImage(Context context) {
        this(context, null);
    }

    public OverShapeImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverShapeImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OverShapeImage);
        // Without attributes, the radius defaults to 3 pixels, the colour to white and the shape
        // to Round.
        mRadius = ta.getDimension(1, 3f);
        mColor = ta.getColor(0, Color.WHITE);
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        int pos = ta.getInt(2, 0);
        // The shape attribute indexes mShapeArray directly, so it must be 0, 1 or 2.
        mShape = mShapeArray[pos];
        ta.recycle();

        // Only TopRound needs a path; the other shapes draw from mRect alone.
        if (mShape == Shape.TopRound) {
            mPath = new Path();
        }
        mRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        if (mPath != null) {
            mPath.reset();
            // Both figures are added counter-clockwise, so the default winding fill draws their
            // union. The bottom band starts at max(0, h - radius); for example, h 100 and radius
            // 12 gives 88.
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);
            // 底部补成直角，只保留上部圆角
            mPath.addRect(0, Math.max(0, h - mRadius), w, h, Path.Direction.CCW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer isolates the mask, so DST_OUT erases only the colour fill and not the image
        // drawn beneath it.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setXfermode(mMode);
        if (mShape == Shape.Round) {
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        } else if (mShape == Shape.TopRound) {
            canvas.drawPath(mPath, mPaint);
        } else {
            canvas.drawOval(mRect, mPaint);
        }
        // The shared paint's transfer mode is reset so that the next frame's colour fill draws
        // normally.
        mPaint.setXfermode(null);
        canvas.restore();
    }


    public void setmRadius(float radius) {
        // Takes the radius in dp: 4 at density 2.0 gives 8 px.
        this.mRadius = getContext().getResources().getDisplayMetrics().density * radius;
    }
}
