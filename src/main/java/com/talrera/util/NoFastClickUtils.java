/*
 * Tracks click timestamps in static fields shared by every caller in the process, with one field
 * per method, to decide whether a click came too soon after an earlier one.
 */
package com.talrera.util;

public class NoFastClickUtils {
    private static long lastClickTime;
    private static long lastNoDelayClickTime;
    private static int spaceTime = 50;

    public static boolean isFastClick(int spaceTime) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime is updated even for rejected clicks. With a 500 ms gap, clicks at 0, 300
        // and 600 ms give false, true and true.
        boolean isFastDoubleClick = (currentTime - lastClickTime) <= spaceTime;
        lastClickTime = currentTime;
        return isFastDoubleClick;
    }

    public static boolean isFastClickNoDelay(int spaceTime) {
        boolean isFastDoubleClick;
        long currentTime = System.currentTimeMillis();
        // The timestamp moves only on an accepted click. The same clicks at 0, 300 and 600 ms give
        // false, true and false.
        if ((currentTime - lastNoDelayClickTime) > spaceTime) {
            isFastDoubleClick = false;
            lastNoDelayClickTime = currentTime;
        } else {
            isFastDoubleClick = true;
        }

        return isFastDoubleClick;
    }
}
