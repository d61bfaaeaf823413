/*
 * Tracks one SMS-code countdown as two mutable longs, plus the PhoneType the code was sent for.
 * Everything is set from outside, and resetTime clears only the two numbers.
 */
package com.talrera.bean;

/**
 * 短信验证码倒计时: 剩余毫秒, 停止时刻, 验证码用途
 */
public class PhoneTime {
    public enum PhoneType { LOGIN, BIND, CHANG }

    private long time;
    private long endTime;
    private PhoneType type;

    /**
     * Returns both longs to 0, the same as a new instance, while type keeps its last value.
     */
    public void resetTime() {
        time = 0;
        endTime = 0;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public PhoneType getType() {
        return type;
    }

    public void setType(PhoneType type) {
        this.type = type;
    }
}
