/*
 * Shows a non-cancelable dialog with a falling red packet animation that runs for a set time, and
 * passes the first packet tap to a Runnable supplied by the caller. newInstance stores the bitmaps
 * and the duration. onViewCreated loads them into the RedPacketView, starts the rain after the
 * first layout pass and schedules closeRunner. The dialog closes either from that timer or from
 * the view's animation-end callback, both going through tryClose. onDestroyView stops the view,
 * drops pending handler work and posts event 2005 on the EventBus.
 */
package com.talrera.module.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;

import com.talrera.module.app.MsgEvent;
import com.talrera.util.APPUtils;
import com.talrera.view.rain.RedPacketView;
import com.talrera.view.rain.RedpackDrawable;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RedpackFrag extends ExposedDialogFragment {

    private Handler mHandler = new Handler();

    private RedPacketView mRedView;

    private List<Bitmap> mRedpackBmps;
    private List<Bitmap> mDecorBmps;
    private long mDuration;

    /**
     * Set through setRedpackListener and run at most once while mEnable is true; the click handler
     * sets mEnable to false after the first run, and setEnable can set it back.
     */
    private Runnable mRedpackClicker;
    private boolean mEnable = true;

    public static RedpackFrag newInstance(List<Bitmap> redpacks, List<Bitmap> decors, long duration) {
        Bundle args = new Bundle();

        RedpackFrag fragment = new RedpackFrag();
        fragment.setArguments(args);
        fragment.mRedpackBmps = redpacks;
        fragment.mDecorBmps = decors;
        // Duration arrives in seconds and is stored in milliseconds, with 0 meaning 10 seconds: 5
        // gives 5000 and 0 gives 10000.
        fragment.mDuration = duration == 0 ? 10 * 1000 : duration * 1000;

        fragment.setCancelable(false);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ep);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.e6, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRedView = view.findViewById(R.id.q6);
        // With no packet bitmap there is nothing to tap, so the dialog closes before any listener
        // or timer is set up.
        if (APPUtils.isListEmpty(mRedpackBmps)) {
            // 无红包
            dismiss();
            return;
        }
        for (Bitmap bitmap : mRedpackBmps) {
            // Packet bitmaps are added with the flag true; decor bitmaps below are added with
            // false.
            mRedView.addPacketBitmap(bitmap, true);
        }
        // A null decor list is replaced by an empty one so the loop below can run without a null
        // check.
        if (mDecorBmps == null) {
            mDecorBmps = new ArrayList<>();
        }
        for (Bitmap decor : mDecorBmps) {
            mRedView.addPacketBitmap(decor, false);
        }

        mRedView.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClickListener(RedpackDrawable rdrawable) {
                if (mRedpackClicker != null && mEnable) {
                    mRedpackClicker.run();
                    // The flag is cleared after the callback, so later taps during the same rain
                    // do nothing.
                    mEnable = false;
                }
            }

            @Override
            public void onAnimationEnd() {
                tryClose();
            }
        });
        mRedView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first, so later layout changes do not start the rain
                // again.
                mRedView.removeOnLayoutChangeListener(this);
                // 布局完成后再开始下红包雨
                mRedView.startRain();
            }
        });
        // The timer fires 500 ms after the configured duration, e.g. 10500 ms for the default of
        // 10 seconds.
        mHandler.postDelayed(closeRunner, mDuration + 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mRedView != null) {
            mRedView.stopRainNow();
        }

        // Removing all callbacks cancels a closeRunner that is still pending when the dialog goes
        // away early.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(MsgEvent.obtain(2005));
    }

    /**
     * 点击红包触发
     */
    public RedpackFrag setRedpackListener(Runnable clicker) {
        this.mRedpackClicker = clicker;
        return this;
    }

    public void tryClose() {
        // Dismisses only while the fragment is attached, and catches any exception from dismiss.
        // This lets both the animation callback and the timer call it at any point.
        try {
            if (isAdded()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRain() {
        if (mRedView != null) {
            mRedView.stopRainNow();
        }
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }


    /**
     * If the rain is still running when the timer fires, this only stops it, and dismissal waits
     * for a later tryClose such as the one in onAnimationEnd; if the rain has already ended, it
     * closes directly.
     */
    private Runnable closeRunner = new Runnable() {
        @Override
        public void run() {
            if (mRedView.isRuning()) {
                stopRain();
            } else {
                tryClose();
            }
        }
    };
}
