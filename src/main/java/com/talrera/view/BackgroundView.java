/*
 * Fills its whole area with a bitmap tiled in both directions, using a BitmapShader on a single
 * Paint. The bitmap comes from the first attribute of the BackgroundView styleable, which only the
 * two-argument constructor reads, or from setBackgroundResource, which replaces the shader and
 * redraws.
 */
package com.talrera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrera.voicebroadcast.R;

public class BackgroundView extends View {
    private Paint paint = new Paint();

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackgroundView);
        int resource = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // With no resource the paint has no shader, so onDraw fills the area with the plain paint.
        if (resource != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            paint.setFilterBitmap(true);
        }
    }

    public BackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
    }

    @Override
    public void setBackgroundResource(int res) {
        // A resource id of 0 is ignored and the current shader is kept; super is not called, so
        // this method does not set the View's own background.
        if (res != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            paint.setFilterBitmap(true);
            invalidate();
        }
    }
}
