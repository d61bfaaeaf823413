/*
 * Shows a vertical slot-machine flip through a list of images that Glide loads into a sparse array
 * by position. setPhotos resets state and starts asynchronous loads tagged with a generation
 * number, so results from an older call are ignored. play waits for a nonzero size and a delay,
 * then playInternal runs a 5-second ValueAnimator whose value is a scroll distance in pixels. Each
 * time that distance crosses another step (view height plus gap), the next image moves into the
 * current slot. onDraw paints the current and next images offset by the remainder, each with an
 * optional badge overlay keyed by market icon.
 */
package com.talrera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrera.bean.HomeBean;
import com.talrera.util.APPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastFlipView extends View implements View.OnClickListener {
    /**
     * mPart is one step distance, the view height plus mGap, set in onSizeChanged and 0 before
     * layout; mScrolledCount counts completed steps.
     */
    private int mPart, mScrolledCount;
    private float mScrolled;
    private int mNextPos;
    private Drawable mCurDrawable, mNextDrawable;
    private long mDelay = 2000;
    /**
     * Records a play request made before layout; onSizeChanged replays it once a size exists.
     */
    private boolean mToPlay = false;
    private FlipClicker listener;
    private RequestManager manager;
    /**
     * Play time to seek to on the next start; it is consumed once, then reset to 0.
     */
    private long mAnimatedTime;
    private int mGap = 30;
    private AnimatorListenerAdapter mEndListener;
    private List<HomeBean.PopularDoll> mPhotos = new ArrayList<>();
    private SparseArray<Drawable> mDrawables = new SparseArray<>();
    /**
     * Badge drawables keyed by the market_icon string of a photo.
     */
    private Map<String, Drawable> mOverDrawables = new HashMap<>();
    /**
     * Each setPhotos call bumps this value, and load callbacks compare it with their captured gen
     * to drop stale results.
     */
    private int mLoadGen;
    private int partTime = 200;//ms
    private int totalTime = 5 * 1000;//ms

    private ValueAnimator mFastAnim;

    public FastFlipView(Context context) {
        this(context, null);
    }

    public FastFlipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        super.onRestoreInstanceState(state);
    }

    public void setMyClickListener(FlipClicker clickListener) {
        this.listener = clickListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPart = mGap + h;
        if (mCurDrawable != null) {
            mCurDrawable.setBounds(0, 0, w, h);
        }

        if (mNextDrawable != null) {
            mNextDrawable.setBounds(0, 0, w, h);
        }

        if (mToPlay) {
            play(mDelay);
        }
    }

    public void setPhotos(List<HomeBean.PopularDoll> photos) {

        mScrolled = 0;
        mScrolledCount = 0;
        mPhotos.clear();
        mPhotos.addAll(photos);
        mDrawables.clear();
        mCurDrawable = null;
        mNextDrawable = null;
        final int gen = ++mLoadGen;

        if (manager == null) {
            manager = Glide.with(getContext());
        }

        if (mPhotos.size() > 0) {
            // The first two images become the current and next drawables directly and trigger a
            // redraw; later positions are only stored for playInternal to use.
            manager.load(APPUtils.getImgUrl(mPhotos.get(0).getDollImage())).into(new SimpleTarget<Drawable>(300, 300) {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (gen != mLoadGen) return;
                    mCurDrawable = resource;
                    // Bounds may be 0 here if the view has no size yet. onSizeChanged fixes mCurDrawable/mNextDrawable,
                    // and the animator fixes the others on use.
                    mCurDrawable.setBounds(0, 0, getWidth(), getHeight());
                    mDrawables.put(0, mCurDrawable);
                    invalidate();
                }
            });
        }


        if (mPhotos.size() > 1) {
            manager.load(APPUtils.getImgUrl(mPhotos.get(1).getDollImage())).into(new SimpleTarget<Drawable>(300, 300) {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (gen != mLoadGen) return;
                    mNextDrawable = resource;
                    mNextDrawable.setBounds(0, 0, getWidth(), getHeight());
                    mDrawables.put(1, mNextDrawable);
                    invalidate();
                }
            });
        }

        for (int i = 2; i < mPhotos.size(); i++) {
            final int index = i;
            manager.load(APPUtils.getImgUrl(mPhotos.get(i).getDollImage())).into(new SimpleTarget<Drawable>(300, 300) {

                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    resource.setBounds(0, 0, getWidth(), getHeight());
                    if (gen != mLoadGen) return;
                    mDrawables.put(index, resource);
                }
            });
        }


        // market_icon -> 角标图片地址，market_icon 为空的跳过
        Map<String, String> icons = new HashMap<>();
        // When several photos share a market_icon, the first photo's market URL is the one loaded.
        for (HomeBean.PopularDoll doll : mPhotos) {
            if (!TextUtils.isEmpty(doll.getMarket_icon()) && !icons.containsKey(doll.getMarket_icon())) {
                icons.put(doll.getMarket_icon(), doll.getMarketUrl());
            }
        }

        for (String key : icons.keySet()) {
            manager.load(APPUtils.getImgUrl(icons.get(key))).into(new SimpleTarget<Drawable>(300, 300) {


                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    resource.setBounds(0, 0, getWidth(), getHeight());
                    mOverDrawables.put(key, resource);
                }
            });
        }
    }

    public void setEndListener(AnimatorListenerAdapter endListener) {
        this.mEndListener = endListener;
    }

    public void play(long delay) {
        // Flipping needs at least three photos; with fewer, play returns without recording the
        // request.
        if (mPhotos.size() < 3) {
            return;
        }
        mDelay = delay;
        if (getWidth() == 0 || getHeight() == 0) {
            mToPlay = true;
            return;
        }
        mToPlay = false;
        // A running animation is left alone, so repeated play calls do not restart it.
        if (mFastAnim != null && mFastAnim.isRunning()) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // playInternal repeats the running check because several delayed posts may be
                // queued.
                playInternal();
            }
        }, mDelay);
    }

    private void playInternal() {
        if (mFastAnim != null && mFastAnim.isRunning()) {
            return;
        }
        mScrolledCount = 0;
        mNextPos = 0;
        // Each run starts again from the first two images; either may still be null if its load
        // has not finished.
        mCurDrawable = mDrawables.get(0);
        mNextDrawable = mDrawables.get(1);
        if (mFastAnim == null) {
            // The end value is (5000 / 200 + 1) = 26 steps of mPart, e.g. 8580 px with mPart 330.
            // The animator is created once, so this range is fixed by mPart at the first play.
            mFastAnim = ValueAnimator.ofFloat(0, (float) (totalTime / partTime + 1) * mPart);
            mFastAnim.setDuration(totalTime);
            mFastAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mFastAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScrolled = (float) animation.getAnimatedValue();
                    // Advances at most one step per update, shifting next into current.
                    if (mScrolled >= mPart * (mScrolledCount + 1)) {
                        mScrolledCount++;
                        // mNextDrawable becomes the image after the current one, wrapping around the list. It
                        // stays null if that image has not loaded yet.
                        mNextPos = (mScrolledCount + 1) % mPhotos.size();

                        mCurDrawable = mNextDrawable;
                        mNextDrawable = mDrawables.get(mNextPos);
                        // A bottom of 0 marks an image loaded before the view had a size, so its
                        // bounds are set now.
                        if (mNextDrawable != null && mNextDrawable.getBounds().bottom == 0) {
                            mNextDrawable.setBounds(0, 0, getWidth(), getHeight());
                        }
                    }
                    invalidate();
                }
            });
            mFastAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mEndListener != null) {
                        mEndListener.onAnimationEnd(animation);
                    }
                }
            });
        }
        mFastAnim.start();
        // Seeking must follow start. The time usually comes from getAnimatedTime saved earlier, so
        // playback continues where it left off.
        if (mAnimatedTime != 0) {
            mFastAnim.setCurrentPlayTime(mAnimatedTime);
            mAnimatedTime = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private Drawable mOverDrawable = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The save count lets both translations below be undone in one restore.
        int count = canvas.save();
        // Offset within the current step, e.g. mScrolled 495 with mPart 330 gives 165. mNextDrawable is then
        // drawn one mPart higher.
        canvas.translate(0, mScrolled % mPart);
        if (mCurDrawable != null) {
            mCurDrawable.draw(canvas);
            // The badge is looked up by the current photo's market_icon and drawn in the same
            // translated space as the image.
            mOverDrawable = mOverDrawables.get(mPhotos.get(getCurPos()).getMarket_icon());
            if (mOverDrawable != null) {
                mOverDrawable.draw(canvas);
            }
        }
        // Moves up one full step, so the next image sits directly above the current one, separated
        // by mGap.
        canvas.translate(0, -mPart);
        if (mNextDrawable != null) {
            mNextDrawable.draw(canvas);
            mOverDrawable = mOverDrawables.get(mPhotos.get(getNextPos()).getMarket_icon());
            if (mOverDrawable != null) {
                mOverDrawable.draw(canvas);
            }
        }

        canvas.restoreToCount(count);

    }

    public long getAnimatedTime() {
        // Returns 0 when not running, so restoring 0 through setAnimatedTime starts from the
        // beginning.
        if (mFastAnim != null && mFastAnim.isRunning()) {
            return mFastAnim.getCurrentPlayTime();
        }
        return 0;
    }

    public void setAnimatedTime(long time) {
        mAnimatedTime = time;
    }

    public boolean isPlaying() {
        if (mFastAnim != null) {
            return mFastAnim.isRunning();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while flipping, so a position is reported only when the view is at
        // rest.
        if (mFastAnim != null && mFastAnim.isRunning()) {
            return;
        }
        if (listener != null) {
            if (mPhotos.size() > 0) {
                // Wraps the step count around the list, e.g. 27 steps with 10 photos gives
                // position 7.
                int pos = mScrolledCount % mPhotos.size();
                listener.onClick(this, pos);
            }
        }
    }

    public int getCurPos() {
        // Divides by the list size, so it requires a non-empty photo list; onDraw calls it only
        // when a current drawable exists.
        return mScrolledCount % mPhotos.size();
    }

    public int getNextPos() {
        return (mScrolledCount + 1) % mPhotos.size();
    }

    public interface FlipClicker {
        void onClick(View flipView, int pos);
    }
}
