/*
 * player() creates the MediaPlayer lazily on first use. The Surface that wraps the view's
 * SurfaceTexture is attached by whichever of the two comes into existence second. When the player
 * reports a video size, onVideoSizeChanged sets a transform so the video fills the view.
 * onDetachedFromWindow releases the player, so a later call creates a new one. As MediaPlayer
 * requires, callers use setDataSource, then prepare with a listener, then start once that listener
 * has run.
 */
package com.talrera.module.welcome;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Video view of the splash ad: a TextureView playing through android.media.MediaPlayer, the
 * picture scaled to cover the view (center crop) around PIVOT.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Fixed to CENTER, which has no case label, so only the switch's default branch runs.
     */
    private static final PivotPoint PIVOT = PivotPoint.CENTER;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /**
     * Lazy creation lets listeners be set before any data source exists. If the surface already
     * exists it is attached here; otherwise onSurfaceTextureAvailable attaches it later.
     */
    private MediaPlayer player() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }
        return mMediaPlayer;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        // reset() returns a reused player to the idle state that MediaPlayer needs before
        // setDataSource.
        player().reset();
        mMediaPlayer.setDataSource(context, uri);
    }

    public void prepare(MediaPlayer.OnPreparedListener listener) {
        player().setOnPreparedListener(listener);
        // Runs asynchronously: MediaPlayer rejects start() until preparation ends, which is
        // signalled by the listener.
        mMediaPlayer.prepareAsync();
    }

    public void start() {
        player().start();
    }

    public void pause() {
        // Does nothing when no player exists yet or the player isn't playing, so an early or
        // repeated pause does not throw.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        player().setOnInfoListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player().setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        player().setOnErrorListener(listener);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept in a field so that a player created later by player() can still pick the surface
        // up.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the Surface is released so it never renders into a
        // released Surface. Returning true lets the TextureView release the SurfaceTexture itself.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int videoWidth, int videoHeight) {
        // If no layout has happened yet (size 0), scaling is skipped entirely.
        float viewW = getWidth(), viewH = getHeight();
        if (videoWidth == 0 || videoHeight == 0 || viewW == 0 || viewH == 0) {
            return;
        }
        // Center-crop scale. For a 1080×1920 view and a 640×360 video this is max(1.6875, 5.333) =
        // 5.333.
        float scale = Math.max(viewW / videoWidth, viewH / videoHeight);
        float px, py;
        switch (PIVOT) {
            case LEFT_TOP: px = 0; py = 0; break;
            case LEFT_CENTER: px = 0; py = viewH / 2; break;
            case LEFT_BOTTOM: px = 0; py = viewH; break;
            case CENTER_TOP: px = viewW / 2; py = 0; break;
            case CENTER_BOTTOM: px = viewW / 2; py = viewH; break;
            case RIGHT_TOP: px = viewW; py = 0; break;
            case RIGHT_CENTER: px = viewW; py = viewH / 2; break;
            case RIGHT_BOTTOM: px = viewW; py = viewH; break;
            default: px = viewW / 2; py = viewH / 2; break;
        }
        Matrix matrix = new Matrix();
        // TextureView already stretches the video to the view, so each axis is rescaled by video
        // size × scale / view size. In the example, x = 640·5.333/1080 ≈ 3.16 and y =
        // 360·5.333/1920 = 1.0, which widens the picture around the pivot and crops the overflow.
        matrix.setScale(videoWidth * scale / viewW, videoHeight * scale / viewH, px, py);
        setTransform(matrix);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayer != null) {
            // Nulled so that a later call through player() builds a fresh player. Listeners set on
            // the old player do not carry over.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
