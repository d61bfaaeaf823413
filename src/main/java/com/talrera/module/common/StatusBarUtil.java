/*
 * Static helpers for the window status bar: they toggle translucency, switch the status bar icons
 * to dark through vendor fields reached by reflection, and read the status bar height.
 * setStatusBarTranslucent sets or clears the translucent flag, then tries
 * setStatusBarDarkModeMEIZU. It falls back to setStatusBarDarkModeXIAOMI only when that returns
 * false.
 */
package com.talrera.module.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.talrera.module.app.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * 设置状态栏透明及文字暗色模式
     *
     * @param isTranslucent 是否设置透明状态
     * @param dark          是否暗色模式.
     */
    public static void setStatusBarTranslucent(Window window, boolean isTranslucent, boolean dark) {
        // Below KitKat nothing changes, and no dark mode attempt is made either.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (isTranslucent) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            window.setAttributes(winParams);
            // Each helper returns false when its fields or class are missing, so on a device that
            // supports neither, the call only changes translucency.
            if (!setStatusBarDarkModeMEIZU(window, dark)) {
                setStatusBarDarkModeXIAOMI(window, dark);
            }
        }
    }

    public static void setStatusBarTranslucent(Activity activity, boolean isTranslucent, boolean dark) {
        setStatusBarTranslucent(activity.getWindow(), isTranslucent, dark);
    }

    /**
     * 设置状态栏文字darkMode(仅魅族)
     *
     * @return 是否成功设置
     */
    public static boolean setStatusBarDarkModeMEIZU(Window window, boolean darkMode) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is static, so it is read with a null receiver; the bit is then set
            // on or cleared from the instance field of this window's LayoutParams.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkMode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Setting the attributes again makes the window apply the changed field.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置状态栏文字darkMode(仅小米)
     *
     * @return 是否成功设置
     */
    public static boolean setStatusBarDarkModeXIAOMI(Window window, boolean darkMode) {
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is a static field, so the receiver passed to getInt is not used.
            darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. The mask always holds the flag, while the
            // value holds it only in dark mode, so passing false clears the bit instead of leaving
            // it as it was.
            setExtraFlags.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = App.mContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns the height in pixels, or 0 when the platform dimen cannot be found.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;

    }
}
