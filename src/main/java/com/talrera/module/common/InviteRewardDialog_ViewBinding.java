/*
 * Connects an InviteRewardDialog to its inflated view tree. The constructor looks up each required
 * view, stores it in the dialog's fields, and sends clicks on the ivClose and tvAgainInvite views
 * to the dialog's onViewClicked. unbind reverses this by clearing those fields and detaching both
 * click listeners, and it may run only once per binding.
 */
package com.talrera.module.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class InviteRewardDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks this binding as already released.
     */
    private InviteRewardDialog target;

    /**
     * Held only so that unbind can remove the click listener installed on this view.
     */
    private View view7f090175;
    private View view7f090345;

    @UiThread
    public InviteRewardDialog_ViewBinding(final InviteRewardDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is absent from
        // source, so the layout must contain every bound id.
        target.ivBg = Utils.findRequiredView(source, R.id.j7, "field 'ivBg'");
        view = Utils.findRequiredView(source, R.id.jh, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.jh, "field 'ivClose'", ImageView.class);
        view7f090175 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // reaches onViewClicked once; both clickable views feed that one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivLebi = Utils.findRequiredViewAsType(source, R.id.ke, "field 'ivLebi'", ImageView.class);
        target.tvLebi = Utils.findRequiredViewAsType(source, R.id.yy, "field 'tvLebi'", TextView.class);
        target.ivLebi2 = Utils.findRequiredViewAsType(source, R.id.kf, "field 'ivLebi2'", ImageView.class);
        target.tvLebi2 = Utils.findRequiredViewAsType(source, R.id.yz, "field 'tvLebi2'", TextView.class);
        target.ivQuan = Utils.findRequiredViewAsType(source, R.id.kx, "field 'ivQuan'", ImageView.class);
        target.tvQuan = Utils.findRequiredViewAsType(source, R.id.a07, "field 'tvQuan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.w7, "field 'tvAgainInvite' and method 'onViewClicked'");
        target.tvAgainInvite = Utils.castView(view, R.id.w7, "field 'tvAgainInvite'", TextView.class);
        view7f090345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteRewardDialog target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on the
        // listener views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBg = null;
        target.ivClose = null;
        target.ivLebi = null;
        target.tvLebi = null;
        target.ivLebi2 = null;
        target.tvLebi2 = null;
        target.ivQuan = null;
        target.tvQuan = null;
        target.tvAgainInvite = null;

        // Removing the listeners releases the anonymous listener objects, which capture the
        // dialog.
        view7f090175.setOnClickListener(null);
        view7f090175 = null;
        view7f090345.setOnClickListener(null);
        view7f090345 = null;
    }
}
