/*
 * Binds GuidePageFragment's root view and enter button and routes the button's clicks to
 * onViewClicked, until unbind removes the listener and clears both fields.
 */
package com.talrera.module.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class GuidePageFragment_ViewBinding implements Unbinder {
    private GuidePageFragment target;

    /**
     * Kept so unbind can detach the listener from the same view it was set on.
     */
    private View view2131296644;

    @UiThread
    public GuidePageFragment_ViewBinding(final GuidePageFragment target, View source) {
        this.target = target;

        View view;
        target.vRoot = Utils.findRequiredView(source, R.id.a3e, "field 'vRoot'");
        view = Utils.findRequiredView(source, R.id.jw, "field 'ivEnter' and method 'onViewClicked'");
        target.ivEnter = Utils.castView(view, R.id.jw, "field 'ivEnter'", ImageView.class);
        view2131296644 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuidePageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vRoot = null;
        target.ivEnter = null;

        view2131296644.setOnClickListener(null);
        view2131296644 = null;
    }
}
