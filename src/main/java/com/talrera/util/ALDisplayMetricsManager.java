/*
 * Reads screen width and height in pixels from the context's display metrics and hands dp
 * conversion to DensityUtil, so both classes round the same way.
 */
package com.talrera.util;

import android.content.Context;

/**
 * Screen size in pixels and dp to pixel conversion.
 */
public class ALDisplayMetricsManager {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
