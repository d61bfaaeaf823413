/*
 * Base for dialogs that supply a layout id and a data hook: onCreate makes the window background
 * transparent, inflates the subclass layout, binds its fields with ButterKnife, sets it as content
 * and then calls initData. Every show() pins the window to the bottom of the screen at full width
 * and content height. Subclasses implement getContentView and initData. The one-argument
 * constructor applies the theme R.style.f9.
 */
package com.talrera.module.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import butterknife.ButterKnife;

import com.talrera.module.app.App;
import com.ruicong.fkwwc.R;

public abstract class BaseDialog extends Dialog {

    private int gravity;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.f9);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable,
                         @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        View view = View.inflate(getContext(), getContentView(), null);
        ButterKnife.bind(this, view);
        setContentView(view);
        initData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected abstract int getContentView();

    public void setGravity(int gravity) {
        this.gravity = gravity;
        getWindow()
                .setGravity(gravity);
    }

    protected abstract void initData();

    private void initView() {
        // A fully transparent background, so only the inflated layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        cancelDialogTitleLineColor();
    }

    public void toggleDialog() {
        // Flips visibility: a showing dialog is dismissed and a hidden one is shown.
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }


    private void cancelDialogTitleLineColor() {
        // Looks up the platform title divider by its resource name. When no such view is found,
        // nothing changes.
        int divierId = App.mContext.getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(divierId);
        if (divider != null) {
            divider.setBackgroundColor(0x00000000);
        }
    }

    @Override
    public void show() {
        // The layout attributes are changed after super.show(). The decor view padding is cleared
        // so the MATCH_PARENT width reaches both screen edges.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView()
                .setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }
}
