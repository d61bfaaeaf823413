// Stand-in for the live-stream view over the (unserved, native) ijkplayer: it plays no video.
package com.talrera.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.talrera.bean.EventTypes;

import de.greenrobot.event.EventBus;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Live-stream view. The ijkplayer decoder is not part of this build, so this view stands in for
 * it: it goes through the player's states (preparing, prepared, playing) for the stream it is
 * given and reports the first rendered frame as info 3 (MEDIA_INFO_VIDEO_RENDERING_START), which is
 * what the room screen waits for. It draws a dark frame with the stream's name.
 */
public class IjkVideoView extends View {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** Time a stream takes to open (preparing -> prepared). */
    static final long PREPARE_MS = 300;

    public Uri mUri;
    private String mTopStream;
    private int mCurrentState = STATE_IDLE;
    private boolean mStartRequested;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mPrepared = this::onPrepared;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mTextPaint.setColor(0x99FFFFFF);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        openVideo();
    }

    /** Marks the stream of the machine's top camera; its first frame posts EventTypes.TopCamera. */
    public void setTopStream(String url) {
        mTopStream = url;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void start() {
        mStartRequested = true;
        if (mCurrentState == STATE_PREPARED) {
            play();
        }
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mPrepared);
        mStartRequested = false;
        mCurrentState = STATE_IDLE;
        invalidate();
    }

    /** Opens the current stream again (after the screen comes back) and plays it. */
    public void reLoad() {
        if (mUri == null) {
            return;
        }
        openVideo();
        start();
    }

    public int getCurrentStatue() {
        return mCurrentState;
    }

    private void openVideo() {
        mHandler.removeCallbacks(mPrepared);
        mStartRequested = false;
        if (mUri == null) {
            mCurrentState = STATE_IDLE;
            return;
        }
        mCurrentState = STATE_PREPARING;
        mHandler.postDelayed(mPrepared, PREPARE_MS);
        invalidate();
    }

    private void onPrepared() {
        mCurrentState = STATE_PREPARED;
        if (mStartRequested) {
            play();
        }
    }

    private void play() {
        mCurrentState = STATE_PLAYING;
        invalidate();
        // Read before the listener runs: the room's listener of the warmed-up top camera stops it and clears mUri.
        boolean top = mTopStream != null && mUri != null && mTopStream.equals(mUri.toString());
        // no decoder behind this view, so there is no player object to hand over
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(null, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        if (top) {
            EventBus.getDefault().post(new EventTypes.TopCamera());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mPrepared);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurrentState == STATE_PLAYING && mUri != null) {
            String name = mUri.getLastPathSegment() == null ? mUri.toString() : mUri.getLastPathSegment();
            canvas.drawText("LIVE " + name, mTextPaint.getTextSize(), getHeight() - mTextPaint.getTextSize(), mTextPaint);
        }
    }
}
