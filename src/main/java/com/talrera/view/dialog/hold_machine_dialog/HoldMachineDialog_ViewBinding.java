/*
 * Binds HoldMachineDialog's views to its annotated fields, routes clicks on five of them to
 * onViewClicked, and undoes all of it in unbind. The constructor looks up each view by id, failing
 * with the given description if it is missing or of the wrong type. The clickable views are also
 * kept in their own fields so their listeners can be removed later. unbind clears the dialog's
 * view fields and those listeners, and may run only once.
 */
package com.talrera.view.dialog.hold_machine_dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class HoldMachineDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HoldMachineDialog target;

    private View view7f09017d;

    private View view7f090175;

    private View view7f09037c;

    private View view7f0901ef;

    private View view7f0900b4;

    @UiThread
    public HoldMachineDialog_ViewBinding(final HoldMachineDialog target, View source) {
        this.target = target;

        View view;
        // ivDialogBg is declared as a plain View, so no cast is needed.
        target.ivDialogBg = Utils.findRequiredView(source, R.id.jp, "field 'ivDialogBg' and method 'onViewClicked'");
        view = target.ivDialogBg;
        view7f09017d = view;
        // Each clickable view forwards the clicked View itself, and onViewClicked switches on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.jh, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.jh, "field 'ivClose'", ImageView.class);
        view7f090175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are only found and cast.
        target.ivDialogIcon = Utils.findRequiredViewAsType(source, R.id.jq, "field 'ivDialogIcon'", ImageView.class);
        target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.xq, "field 'tvDialogContent'", TextView.class);
        target.tvDialogBtnTop = Utils.findRequiredViewAsType(source, R.id.xp, "field 'tvDialogBtnTop'", TextView.class);
        view = Utils.findRequiredView(source, R.id.xo, "field 'tvDialogBtnBottom' and method 'onViewClicked'");
        target.tvDialogBtnBottom = Utils.castView(view, R.id.xo, "field 'tvDialogBtnBottom'", TextView.class);
        view7f09037c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.a1d, "field 'tvTimer'", TextView.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.lg, "field 'ivTitle'", ImageView.class);
        // The top button's click is taken by the row llDialogBtnTop; the tvDialogBtnTop text
        // itself gets no listener.
        view = Utils.findRequiredView(source, R.id.ms, "field 'llDialogBtnTop' and method 'onViewClicked'");
        target.llDialogBtnTop = Utils.castView(view, R.id.ms, "field 'llDialogBtnTop'", LinearLayout.class);
        view7f0901ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.e7, "field 'clDialogRoot' and method 'onViewClicked'");
        target.clDialogRoot = Utils.castView(view, R.id.e7, "field 'clDialogRoot'", ConstraintLayout.class);
        view7f0900b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HoldMachineDialog target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDialogBg = null;
        target.ivClose = null;
        target.ivDialogIcon = null;
        target.tvDialogContent = null;
        target.tvDialogBtnTop = null;
        target.tvDialogBtnBottom = null;
        target.tvTimer = null;
        target.ivTitle = null;
        target.llDialogBtnTop = null;
        target.clDialogRoot = null;

        // The dialog's fields are already null, but the views are still reachable through these
        // fields, so their listeners can be removed.
        view7f09017d.setOnClickListener(null);
        view7f09017d = null;
        view7f090175.setOnClickListener(null);
        view7f090175 = null;
        view7f09037c.setOnClickListener(null);
        view7f09037c = null;
        view7f0901ef.setOnClickListener(null);
        view7f0901ef = null;
        view7f0900b4.setOnClickListener(null);
        view7f0900b4 = null;
    }
}
