package com.talrera.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; one toast at a time, a new text replaces the one showing.
 */
public class ToastUtil {

    private static Toast sToast;

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        if (sToast != null) sToast.cancel();
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        showToast(context, context.getString(resId));
    }
}
