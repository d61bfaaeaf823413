package com.talrera.view;

/**
 * Countdown of a dialog: total time and tick interval in milliseconds, and the hint toasted when
 * it runs out (may be empty).
 */
public class TimerParams {
    private final long millisInFuture;
    private final long countDownInterval;
    private final String timeOutHint;

    public TimerParams(long millisInFuture, long countDownInterval, String timeOutHint) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.timeOutHint = timeOutHint;
    }

    public long getMillisInFuture() {
        return millisInFuture;
    }

    public long getCountDownInterval() {
        return countDownInterval;
    }

    public String getTimeOutHint() {
        return timeOutHint;
    }
}
