/*
 * Wraps one PopupWindow whose settings are gathered by the nested builder. create() hands the
 * builder to the private constructor, which inflates the layout and builds the window once. After
 * that the object only shows and dismisses that same window.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow wrapper built with PopupWindowBuilder: content from a layout, wrap-content size,
 * transparent background.
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // Inflated without a parent, so the root's layout params are not applied. setView must
        // come before create(), since layoutId stays 0 until it is set.
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // One flag drives both settings: a focusable window also dismisses on a touch outside it,
        // which needs the background drawable set just above.
        mPopupWindow.setOutsideTouchable(builder.focusable);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        // Returns this so the call can be chained directly after create().
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private int layoutId;
        /**
         * Defaults to true, so a built window takes focus and closes on outside touches unless
         * setFocusable(false) is called.
         */
        private boolean focusable = true;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
