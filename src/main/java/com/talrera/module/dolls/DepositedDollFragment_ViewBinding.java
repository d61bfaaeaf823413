/*
 * Looks up the fragment's list and apply button in the given root view and sends suppressed-repeat
 * clicks on the button to onViewClicked. unbind clears both fields and detaches the listener. It
 * nulls target, so a second call throws IllegalStateException.
 */
package com.talrera.module.dolls;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class DepositedDollFragment_ViewBinding implements Unbinder {
    private DepositedDollFragment target;

    /**
     * The clicked view is kept so that unbind can remove its listener.
     */
    private View applyView;

    @UiThread
    public DepositedDollFragment_ViewBinding(final DepositedDollFragment target, View source) {
        this.target = target;

        target.recycle = Utils.findRequiredViewAsType(source, R.id.q4, "field 'recycle'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bk, "field 'bnApply' and method 'onViewClicked'");
        target.bnApply = Utils.castView(view, R.id.bk, "field 'bnApply'", TextView.class);
        applyView = view;
        // The debouncing listener drops rapid repeat taps, so one burst of taps gives one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DepositedDollFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle = null;
        target.bnApply = null;

        applyView.setOnClickListener(null);
        applyView = null;
    }
}
