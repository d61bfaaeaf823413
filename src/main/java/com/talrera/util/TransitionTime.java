package com.talrera.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers. Server times are in seconds.
 */
public class TransitionTime {

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    /** A caught doll may be kept this long before it expires. */
    private static final long KEEP_MS = 15 * DAY_MS;

    /** The "now" that twoDateDistanceOfDay measures from, in ms. */
    private final long mNow;

    public TransitionTime(long nowMillis) {
        mNow = nowMillis;
    }

    /**
     * How long before now a moment (seconds) was, as shown in lists: "刚刚", "5分钟前", "3小时前",
     * "昨天", "4天前", or the date ("2024-05-01") from 30 days on.
     */
    public String twoDateDistanceOfDay(long seconds) {
        long then = seconds * 1000L;
        long diff = Math.max(mNow - then, 0);
        if (diff < 60 * 1000L) return "刚刚";
        if (diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
        if (diff < DAY_MS) return diff / (60 * 60 * 1000L) + "小时前";
        long days = diff / DAY_MS;
        if (days == 1) return "昨天";
        if (days < 30) return days + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(then));
    }

    /**
     * Whether a pop-up last shown at lastSec (seconds, "" = never) is due again under its
     * frequency: "once" only if never shown, "everyday" once per day, "everyweek" once per 7
     * days, anything else ("always") every time. null counts as "everyday". A day starts at
     * dayStartHour o'clock.
     */
    public static boolean needShowAct(String lastSec, String frequency, int dayStartHour) {
        long last;
        try {
            last = Long.parseLong(lastSec) * 1000L;
        } catch (NumberFormatException e) {
            return true;
        }
        if (frequency == null) frequency = "everyday";
        long now = System.currentTimeMillis();
        switch (frequency) {
            case "once":
                return false;
            case "everyday": {
                Calendar dayStart = Calendar.getInstance();
                if (dayStart.get(Calendar.HOUR_OF_DAY) < dayStartHour) dayStart.add(Calendar.DAY_OF_MONTH, -1);
                dayStart.set(Calendar.HOUR_OF_DAY, dayStartHour);
                dayStart.set(Calendar.MINUTE, 0);
                dayStart.set(Calendar.SECOND, 0);
                dayStart.set(Calendar.MILLISECOND, 0);
                return last < dayStart.getTimeInMillis();
            }
            case "everyweek":
                return now - last >= 7 * DAY_MS;
            default:
                return true;
        }
    }

    /** Clock time with milliseconds, e.g. "14:03:27.015", for logs. */
    public static String formartMillSecondTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date(millis));
    }

    /** Date and time of a game (seconds), e.g. "2024-05-01 14:03". */
    public static String formartAppealTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** Whole days left before a doll caught at catchSec expires; 0 in its last day or after. */
    public static int getDaysEnd(long catchSec) {
        long left = catchSec * 1000L + KEEP_MS - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) (left / DAY_MS);
    }

    /** Now, in seconds. */
    public static long getSystemTimes() {
        return System.currentTimeMillis() / 1000L;
    }
}
