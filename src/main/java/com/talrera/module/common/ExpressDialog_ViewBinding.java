/*
 * Connects ExpressDialog's four view fields and its onViewClicked handler to the inflated layout,
 * and undoes this in unbind. Each clickable view gets a DebouncingOnClickListener that forwards to
 * target.onViewClicked. The view is kept in a field so unbind can detach its listener. unbind
 * throws if it runs twice.
 */
package com.talrera.module.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class ExpressDialog_ViewBinding implements Unbinder {
    private ExpressDialog target;

    /**
     * The three clickable views are kept only so unbind can remove their listeners.
     */
    private View view7f09006d;

    private View view7f090061;

    private View view7f090059;

    @UiThread
    public ExpressDialog_ViewBinding(ExpressDialog target, View source) {
        this.target = target;

        target.tvNormal = Utils.findRequiredViewAsType(source, R.id.zk, "field 'tvNormal'", TextView.class);
        target.tvFast = Utils.findRequiredViewAsType(source, R.id.y7, "field 'tvFast'", TextView.class);
        // The two check views are bound as plain View with no cast, since the dialog only toggles
        // their activated state.
        target.cbNormal = Utils.findRequiredView(source, R.id.da, "field 'cbNormal'");
        target.cbFast = Utils.findRequiredView(source, R.id.d_, "field 'cbFast'");
        View view;
        view = Utils.findRequiredView(source, R.id.c_, "method 'onViewClicked'");
        view7f09006d = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // run the handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.by, "method 'onViewClicked'");
        view7f090061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bp, "method 'onViewClicked'");
        view7f090059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first lets the check above reject a repeated unbind.
        this.target = null;

        target.tvNormal = null;
        target.tvFast = null;
        target.cbNormal = null;
        target.cbFast = null;

        // Removing the listeners drops the views' references back to the dialog through the
        // anonymous listeners.
        view7f09006d.setOnClickListener(null);
        view7f09006d = null;
        view7f090061.setOnClickListener(null);
        view7f090061 = null;
        view7f090059.setOnClickListener(null);
        view7f090059 = null;
    }
}
