/*
 * Draws a pill outline in a colour resource, then paints two white patches over its top edge to
 * break the line: one of fixed width near the right and one centred. It also draws two small
 * bitmaps, recoloured to the outline colour, at set fractions of the width. The attribute
 * fractions are read in the constructor, and all rectangles are laid out in onSizeChanged so
 * onDraw only paints them.
 */
package com.talrera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrera.util.DensityUtil;
import com.talrera.voicebroadcast.R;

public class SpecRectView extends View {
    private final Paint outlinePaint;
    private RectF outlineRect;
    private float raduis;
    private final Paint p2;
    private RectF r2;
    private float gapWidth, gapRight, starRight, starLeft, gapCenter;
    private RectF gapRect, leftStarRect, rightStarRect, centerRect;
    private Paint patchPaint, starPaint;
    private BitmapDrawable drawable;

    public SpecRectView(Context context) {
        this(context, null);
    }

    public SpecRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpecRectView);
        // These are fractions of the view width: gapRight 0.1, starLeft 0.2, starRight 0.2 and
        // gapCenter 0.5 by default.
        gapRight = ta.getFloat(1, 0.1F);
        starLeft = ta.getFloat(2, 0.2F);
        starRight = ta.getFloat(3, 0.2F);
        gapCenter = ta.getFloat(0, 0.5F);
        ta.recycle();
        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        int c = ContextCompat.getColor(getContext(), com.ruicong.fkwwc.R.color.x);
        outlinePaint.setColor(c);
        outlinePaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
        outlinePaint.setAntiAlias(true);
        p2 = new Paint();
        p2.setStyle(Paint.Style.STROKE);
        p2.setColor(c);
        p2.setStrokeWidth(DensityUtil.dip2px(context, 2));
        p2.setAntiAlias(true);
        outlineRect = new RectF();
        r2 = new RectF();
        gapRect = new RectF();

        patchPaint = new Paint();
        patchPaint.setStyle(Paint.Style.FILL);
        patchPaint.setColor(0XFFFFFFFF);

        leftStarRect = new RectF();
        rightStarRect = new RectF();
        starPaint = new Paint();
        starPaint.setFilterBitmap(true);
        // SRC_IN tints every visible bitmap pixel with colour c while keeping the bitmap's alpha.
        starPaint.setColorFilter(new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_IN));
        // The resource must load as a BitmapDrawable, or this cast throws.
        drawable = (BitmapDrawable) context.getResources().getDrawable(com.ruicong.fkwwc.R.drawable.pi);
        centerRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by half the stroke so the centred outline stays inside the view.
        float i = outlinePaint.getStrokeWidth() / 2;
        outlineRect.set(i, i, w - i, h - i);
        float j = p2.getStrokeWidth() / 2;
        int k = DensityUtil.dip2px(getContext(), 3);
        r2.set(j, k, w - j, h - j);
        // h / 2 is integer division before widening, so h 41 gives a radius of 20, a full
        // semicircle at each end.
        raduis = h / 2;
        gapWidth = w * 0.047F;

        float gapFromRight = w * gapRight;
        // The patch's right edge sits w * gapRight from the right and it covers the top third; w
        // 1000 with defaults gives x 853 to 900.
        gapRect.set(w - gapWidth - gapFromRight, 0, w - gapFromRight, h / 3);

        // Star size comes from the screen width, not the view's: 1.8% of 1080 px is about 19.4 px
        // square.
        float width = getContext().getResources().getDisplayMetrics().widthPixels * 0.018F;
        leftStarRect.set(0, 0, width, width);
        rightStarRect.set(w - width, 0, w, width);
        // The left star moves right by w * starLeft and the right star left from the edge by w *
        // starRight, both centred vertically.
        leftStarRect.offset(w * starLeft, (h - width) / 2);
        rightStarRect.offset(-w * starRight, (h - width) / 2);

        // Centred patch of width w * gapCenter; w 1000 at 0.5 spans 250 to 750.
        centerRect.set(0, 0, w * gapCenter, h / 3);
        centerRect.offset((w - centerRect.width()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the white patches must paint over the outline to cut it, and the stars go
        // last, on top.
        canvas.drawRoundRect(outlineRect, raduis, raduis, outlinePaint);
        canvas.drawRect(gapRect, patchPaint);
        canvas.drawRect(centerRect, patchPaint);
        canvas.drawBitmap(drawable.getBitmap(), null, leftStarRect, starPaint);
        canvas.drawBitmap(drawable.getBitmap(), null, rightStarRect, starPaint);
    }
}
