package com.talrera.module.common;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen shape checks.
 */
public class ScreenPUtils {

    /** Whether the screen has a notch (display cutout); known from API 28 once the window is attached. */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
