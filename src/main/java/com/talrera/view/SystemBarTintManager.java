package com.talrera.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar on API 19-20, where the window can only make it translucent: a view of
 * the status bar's height is laid over the top of the decor view and takes the tint colour.
 */
public class SystemBarTintManager {
    private final View mStatusBarView;

    public SystemBarTintManager(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = activity.getResources().getDimensionPixelSize(id);
        }
        mStatusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        decor.addView(mStatusBarView, params);
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarView.setBackgroundColor(color);
    }
}
