/*
 * Animates an image view in one of two ways. A frame-by-frame drawable is started and stopped in
 * place. Any other drawable is spun by a single endlessly repeating rotation animator, built on
 * first use and reused on later starts. Detaching from the window runs cancel(), so neither
 * animation keeps going for a view that has left the screen.
 */
package com.talrera.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Light-ray image behind prizes and buttons. startAnimation() runs the drawable's frames when it
 * is an AnimationDrawable, otherwise turns the image slowly round; cancel() stops it.
 */
public class FrameAnimiImage extends AppCompatImageView {
    /**
     * One full turn every 6000 ms, which is 60 degrees a second at constant speed.
     */
    private static final long TURN_MS = 6000;
    private ObjectAnimator mRotation;

    public FrameAnimiImage(Context context) {
        super(context);
    }

    public FrameAnimiImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimiImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
            return;
        }
        // Created only once and then kept, so repeated starts share one animator.
        if (mRotation == null) {
            mRotation = ObjectAnimator.ofFloat(this, ROTATION, 0f, 360f);
            mRotation.setDuration(TURN_MS);
            mRotation.setInterpolator(new LinearInterpolator());
            mRotation.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Skips start() when the rotation is already running, which would otherwise snap the image
        // back to 0 degrees.
        if (!mRotation.isStarted()) {
            mRotation.start();
        }
    }

    public void cancel() {
        Drawable d = getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
        }
        if (mRotation != null) {
            mRotation.cancel();
        }
        // Cancelling leaves the view at whatever angle it had reached, so the angle is reset here.
        setRotation(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}
