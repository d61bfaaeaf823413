/*
 * Wraps one Dialog whose content view is inflated once in the constructor and kept for id lookups.
 * getView and setText therefore reach the same views the dialog shows. The show and dismiss
 * helpers check the showing state first, so repeated calls leave the dialog as it is.
 */
package com.talrera.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A plain dialog around one layout: transparent window, no title; views are looked up with
 * getView. With matchWidth the window spans the screen width.
 */
public class EasyDialog {
    private final Dialog mDialog;
    private final View mContent;

    public EasyDialog(Context context, int layoutId, boolean cancelable) {
        this(context, layoutId, cancelable, false);
    }

    public EasyDialog(Context context, int layoutId, boolean cancelable, boolean matchWidth) {
        mDialog = new Dialog(context);
        // Must come before setContentView, since window features can only be requested before
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog.setContentView(mContent);
        mDialog.setCancelable(cancelable);
        // One flag controls both cancelling by the back key and cancelling by an outside touch.
        mDialog.setCanceledOnTouchOutside(cancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (matchWidth) {
                // Full screen width, with the height following the content; without matchWidth the
                // window keeps its default size.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public View getView(int id) {
        return mContent.findViewById(id);
    }

    /**
     * The id must name a TextView in this layout: another view type fails the cast, and an id that
     * is not found gives null.
     */
    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setAnimations(int styleRes) {
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setWindowAnimations(styleRes);
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void showDialog() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Shows the dialog when hidden and dismisses it when shown.
     */
    public void toggleDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.show();
        }
    }
}
