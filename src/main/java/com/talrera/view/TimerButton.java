/*
 * A text button that counts down: start disables it and posts a handler message that reschedules
 * itself every interval, showing tickStr with "$$" replaced by the intervals left. Once the end
 * time passes, onFinish shows finishStr and enables it again. Only the constructor with attributes
 * reads duration, interval and texts; the others use 1 ms for both and leave the texts null.
 */
package com.talrera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrera.voicebroadcast.R;

public class TimerButton extends AppCompatTextView {
    private final long mMillisInFuture;
    private final long mCountdownInterval;

    private long mStopTimeInFuture;
    private String finishStr, tickStr;

    private boolean mCancelled = false;

    public TimerButton(Context context) {
        super(context);
        mMillisInFuture = 1;
        mCountdownInterval = 1;
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimerButton);
        // Defaults are a 10000 ms total and a 1000 ms interval.
        mMillisInFuture = ta.getInteger(2, 10000);
        mCountdownInterval = ta.getInteger(0, 1000);
        finishStr = ta.getString(1);
        tickStr = ta.getString(3);
        ta.recycle();
    }


    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMillisInFuture = 1;
        mCountdownInterval = 1;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancelling first stops queued messages from updating the text once the view has left the
        // window.
        cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        // The flag makes handleMessage ignore a message that still arrives; removing MSG drops
        // those still queued.
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public final void start() {
        mCancelled = false;
        setEnabled(false);
        if (mMillisInFuture <= 0) {
            onFinish();
        }
        // elapsedRealtime does not move with wall-clock changes; the first message goes out at
        // once, so the first tick shows without delay.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    public void onTick(long millisUntilFinished) {
        if (!TextUtils.isEmpty(tickStr)) {
            // Integer division truncates: 9500 ms left at a 1000 ms interval shows 9.
            setText(tickStr.replace("$$", (millisUntilFinished / mCountdownInterval) + ""));
        }
    }

    public void onFinish() {
        setText(finishStr);
        setEnabled(true);
    }

    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            if (mCancelled) {
                return;
            }

            // Remaining time is measured afresh on each message, so late deliveries do not add up
            // to drift.
            final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

            if (millisLeft <= 0) {
                onFinish();
            } else if (millisLeft < mCountdownInterval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(MSG), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += mCountdownInterval;

                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    };
}
