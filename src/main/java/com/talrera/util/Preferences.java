package com.talrera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device-level flags kept apart from the user settings: whether this install has been reported
 * as activated. init must run before the other calls.
 */
public class Preferences {

    private static final String FILE_NAME = "device_prefs";
    private static final String KEY_ACTIVE = "active";

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** True once the activation was reported. */
    public static boolean enableActive() {
        return sp().getBoolean(KEY_ACTIVE, false);
    }

    public static void saveActive(boolean active) {
        sp().edit().putBoolean(KEY_ACTIVE, active).apply();
    }
}
