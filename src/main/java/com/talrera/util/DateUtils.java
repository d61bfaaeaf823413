/*
 * Turns durations and timestamps into display strings. The two minute-count methods split a total
 * into days, hours and minutes and build Chinese text from the non-zero parts; they differ only in
 * what they show for zero or negative input. secToTime and getPlayTime render seconds as
 * clock-style strings, with unitFormat zero-padding the fields of secToTime. The three getFormat
 * methods format epoch milliseconds in the default time zone.
 */
package com.talrera.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	// 待结束的时长展示
	public static String getEndLiveTime(long extraMin) {
		long totalMin = extraMin;
		String show = "";
		// Example: 1500 minutes gives 1 day with 60 minutes left, which is 1 hour and 0 minutes,
		// so the result is "1天1小时" with the zero minutes left out.
		long days = totalMin / (24 * 60L);
		long hours;
		long mintes;
		// 大于0天
		if (days > 0) {
			show = days + "天";
			extraMin = totalMin - days * 24 * 60L;
			hours = extraMin / 60L;
			if (hours > 0) {
				show += (hours + "小时");
				mintes = extraMin - hours * 60L;
				if (mintes > 0L) {
					show += (mintes + "分钟");
				}
			} else if (extraMin > 0) {
				show += (extraMin + "分钟");
			}
		} else {//小于天
			hours = totalMin / 60L;
			if (hours > 0) {
				show = hours + "小时";
				mintes = totalMin - hours * 60L;
				if (mintes > 0L) {
					show += (mintes + "分钟");
				}
			} else { // 小于一天,小于1个小时
				// Exactly zero shows the "under one minute" text; a negative total falls to the
				// else branch and is printed as-is, e.g. "-5分钟".
				if (totalMin == 0L) show = "" + "未满1分钟";
				else show += (totalMin + "分钟");

			}
		}
		return show;
	}

	// 直播的时长展示
	public static String getLiveTime(long extraMin) {
		long totalMin = extraMin;
		String show = "";
		long days = totalMin / (24 * 60L);
		long hours;
		long mintes;
		// 大于0天
		if (days > 0) {
			show = days + "天";
			extraMin = totalMin - days * 24 * 60L;
			hours = extraMin / 60L;
			if (hours > 0) {
				show += (hours + "小时");
				mintes = extraMin - hours * 60L;
				if (mintes > 0L) {
					show += (mintes + "分钟");
				}
			} else if (extraMin > 0) {
				show += (extraMin + "分钟");
			}
		} else {//小于天
			hours = totalMin / 60L;
			if (hours > 0) {
				show = hours + "小时";
				mintes = totalMin - hours * 60L;
				if (mintes > 0L) {
					show += (mintes + "分钟");
				}
			} else { // 小于一天,小于1个小时
				// Zero or negative input shows a fixed "1分钟", unlike getEndLiveTime.
				if (totalMin <= 0L) show = "" + "1分钟";
				else show += (totalMin + "分钟");
			}
		}
		return show;
	}


	public static String secToTime(int seconds) {
		String timeStr = "00:00";
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Zero or negative seconds return "00:00".
		if (seconds <= 0)
			return timeStr;
		else {
			minute = seconds / 60;
			// Under an hour the result is MM:SS, e.g. 125 seconds gives "02:05".
			if (minute < 60) {
				second = seconds % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// Hours above 99 (360000 seconds or more) are capped at a fixed maximum string.
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				// Whatever is left after whole hours and minutes: 3725 seconds gives hour 1,
				// minute 2, second 5, so "01:02:05".
				second = seconds - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		// Pads only 0..9; negative values and values of 10 or more are returned unpadded.
		if (0 <= i && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	public static String getPlayTime(long seconds) {
		String playTime = "";
		// The test is strictly greater than one hour, so exactly 3600 seconds prints "60:00";
		// above it the hour is unpadded, e.g. 3725 gives "1:02:05".
		if (seconds > 60 * 60) {
			playTime = String.format("%1$d:%2$02d:%3$02d", seconds / 3600,
					(seconds % 3600) / 60, (seconds % 60));
		} else {
			playTime = String.format("%1$02d:%2$02d", seconds / 60, seconds % 60);
		}
		return playTime;
	}


	public static String getFormatTime(long ms) {
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// callers or threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(ms));
	}

	public static String getFormatDateTime(long ms) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(ms));
	}

	public static String getFormatClockTime(long ms) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(ms));
	}
}
