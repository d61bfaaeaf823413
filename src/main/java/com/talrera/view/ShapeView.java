/*
 * Draws one shape filling the view: a plain or rounded rectangle, an oval, a horizontal line, or a
 * rectangle rounded only on its top or bottom corners. The constructor reads the colour, stroke,
 * paint style, radius, shape and an optional comma-separated gradient from styled attributes into
 * one shared Paint. onSizeChanged then fixes the drawing rectangle, builds the path for the
 * half-rounded shapes and attaches a left-to-right gradient shader. onDraw only dispatches on the
 * chosen shape using that prepared state. setGradientColor re-parses colours at runtime and
 * rebuilds the shader against the current rectangle.
 */
package com.talrera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talrera.voicebroadcast.R;

public class ShapeView extends View {

    /**
     * Only TopRound and BotRound draw this path, and it is rebuilt from mRect on every size
     * change.
     */
    Path mPath = new Path();
    private Paint mPaint = new Paint();
    private RectF mRect = new RectF();
    private float mStroke;
    private float mDashWidth;
    private float mDashGap;
    /**
     * Maps the integer shape attribute to a shape by position (0 Round, 1 Circle, 2 Line, 3
     * TopRound, 4 BotRound), so the attribute must lie in 0..4.
     */
    private Shape[] mShapeArray = new Shape[]{Shape.Round, Shape.Circle, Shape.Line, Shape.TopRound, Shape.BotRound};
    private Shape mShape;
    private float mRadius;
    private int mColor;
    /**
     * Null means the solid mColor is used; when set, it holds at least two parsed colours.
     */
    private int[] mGradientColor;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        // Indexes are positions within the ShapeView styleable array; the defaults are radius 0,
        // opaque white and a stroke of 3 px.
        mRadius = ta.getDimension(3, 0F);
        mColor = ta.getColor(1, 0XFFFFFFFF);
        mStroke = ta.getDimension(5, 3F);
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStroke);
        int sIndex = ta.getInt(0, 0);
        // Style index 0 is STROKE, 1 FILL and 2 FILL_AND_STROKE; any other value fails here with
        // an out-of-bounds index.
        Paint.Style[] styles = new Paint.Style[]{Paint.Style.STROKE, Paint.Style.FILL, Paint.Style.FILL_AND_STROKE};
        mPaint.setStyle(styles[sIndex]);

        int shapeIndex = ta.getInt(4, 0);
        mShape = mShapeArray[shapeIndex];
        // Entries must be strings Color.parseColor accepts; a single entry is ignored, and one bad
        // entry drops the whole gradient so the solid colour remains.
        String gradientColor = ta.getString(2);
        if (!TextUtils.isEmpty(gradientColor)) {
            String[] colors = gradientColor.split(",");
            if (colors.length > 1) {
                mGradientColor = new int[colors.length];
                try {
                    for (int i = 0; i < colors.length; i++) {
                        mGradientColor[i] = Color.parseColor(colors[i]);
                    }
                } catch (Exception e) {
                    mGradientColor = null;
                    e.printStackTrace();
                }
            }
        }
        ta.recycle();
    }

    @RequiresApi(api = 21)
    public ShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mRect == null) {
            mRect = new RectF();
        }

        // A stroke is centred on the shape's edge, so stroked styles inset the rect by half the
        // stroke to keep it unclipped; e.g. stroke 4 and width 100 give left 2 and right 98.
        if (mPaint.getStyle() == Paint.Style.FILL) {
            mRect.set(0, 0, w, h);
        } else {
            mRect.set(mStroke / 2, mStroke / 2, w - mStroke / 2, h - mStroke / 2);
        }

        if (mPath != null) {
            mPath.reset();
            if (mShape == Shape.TopRound) {
                // The eight radii are x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so the first four values round only the top corners.
                mPath.addRoundRect(mRect, new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0}, Path.Direction.CCW);
            } else if (mShape == Shape.BotRound) {
                mPath.addRoundRect(mRect, new float[]{0, 0, 0, 0, mRadius, mRadius, mRadius, mRadius}, Path.Direction.CCW);
            }
        }

        // Colour stops are spaced evenly from 0 to 1; three colours give 0, 0.5 and 1, and CLAMP
        // repeats the end colours past the rect's left and right edges.
        if (mGradientColor != null) {
            float[] p = new float[mGradientColor.length];
            float pl = p.length - 1;
            for (int i = 0; i < p.length; i++) {
                p[i] = i / pl;
            }
            LinearGradient linearGradient = new LinearGradient(mRect.left, mRect.centerY(), mRect.right, mRect.centerY(), mGradientColor, p, Shader.TileMode.CLAMP);
            mPaint.setShader(linearGradient);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShape == null) {
            return;
        }
        switch (mShape) {
            case Round:
                // A zero radius draws a sharp-cornered rectangle instead of a rounded one.
                if (mRadius == 0F) {
                    canvas.drawRect(mRect, mPaint);
                } else {
                    canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
                }
                break;
            case Circle:
                canvas.drawOval(mRect, mPaint);
                break;
            case Line:
                // The line starts at x 0 rather than mRect.left and runs along the vertical centre
                // to mRect.right.
                canvas.drawLine(0, mRect.centerY(), mRect.right, mRect.centerY(), mPaint);
                break;
            case TopRound:
            case BotRound:
                canvas.drawPath(mPath, mPaint);
                break;
        }
    }

    private enum Shape {
        Round, Circle, Line, TopRound, BotRound
    }

    /**
     * Parses colours the same way as the constructor; an empty or single-colour string keeps any
     * earlier gradient. Before the first layout mRect is still empty, and onSizeChanged later
     * rebuilds the shader from mGradientColor at the real size.
     */
    public void setGradientColor(String colorstr, boolean redraw) {
        if (!TextUtils.isEmpty(colorstr)) {
            String[] colors = colorstr.split(",");
            if (colors.length > 1) {
                mGradientColor = new int[colors.length];
                try {
                    for (int i = 0; i < colors.length; i++) {
                        mGradientColor[i] = Color.parseColor(colors[i]);
                    }
                } catch (Exception e) {
                    mGradientColor = null;
                    e.printStackTrace();
                }
            }
        }


        if (mGradientColor != null && mRect != null) {

            float[] p = new float[mGradientColor.length];
            float pl = p.length - 1;
            for (int i = 0; i < p.length; i++) {
                p[i] = i / pl;
            }
            LinearGradient linearGradient = new LinearGradient(mRect.left, mRect.centerY(), mRect.right, mRect.centerY(), mGradientColor, p, Shader.TileMode.CLAMP);
            mPaint.setShader(linearGradient);
            // Passing false updates the shader without scheduling a redraw, so a caller can batch
            // changes.
            if (redraw)
                invalidate();
        }
    }
}
