/*
 * Connects VipNewActivity's view fields to views found by id under a root view and sends
 * pay-button clicks to onViewClicked through a debouncing listener. Each lookup is required, so
 * the layout must contain every id with a matching type. unbind reverses all of this once, nulling
 * the fields and detaching the listener.
 */
package com.talrera.module.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.AutoToolbar;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

public class VipNewActivity_ViewBinding implements Unbinder {
    private VipNewActivity target;

    /**
     * Kept separately so unbind can still remove its click listener after the target's field is
     * nulled.
     */
    private View vButtonView;

    @UiThread
    public VipNewActivity_ViewBinding(VipNewActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipNewActivity_ViewBinding(final VipNewActivity target, View source) {
        this.target = target;

        // A missing id or wrong view type throws, and the quoted description names the field in
        // the error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.vm, "field 'toolbar'", AutoToolbar.class);
        target.ivAnimGuang = Utils.findRequiredViewAsType(source, R.id.iw, "field 'ivAnimGuang'", FrameAnimiImage.class);
        target.vTest = Utils.findRequiredView(source, R.id.a3j, "field 'vTest'");
        View view;
        // One lookup supplies both the vButton field and the click target, so they are always the
        // same view.
        view = Utils.findRequiredView(source, R.id.a2u, "field 'vButton' and method 'onViewClicked'");
        target.vButton = view;
        vButtonView = view;
        // Debouncing drops a click that arrives while an earlier one is still being handled, which
        // avoids duplicate pay calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvRmb = Utils.findRequiredViewAsType(source, R.id.a0f, "field 'tvRmb'", TextView.class);
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.zm, "field 'tvOldPrice'", TextView.class);
        target.llPay = Utils.findRequiredViewAsType(source, R.id.n8, "field 'llPay'", LinearLayout.class);
        target.vVipBg = Utils.findRequiredView(source, R.id.a3p, "field 'vVipBg'");
        target.vVip = Utils.findRequiredView(source, R.id.a3o, "field 'vVip'");
        target.tvVip = Utils.findRequiredViewAsType(source, R.id.a1s, "field 'tvVip'", TextView.class);
        target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.a1w, "field 'tvVipTime'", TextView.class);
        target.tvVipStatement = Utils.findRequiredViewAsType(source, R.id.a1v, "field 'tvVipStatement'", TextView.class);
        target.vLine = Utils.findRequiredView(source, R.id.a37, "field 'vLine'");
        target.vLine2 = Utils.findRequiredView(source, R.id.a38, "field 'vLine2'");
        target.rvVip = Utils.findRequiredViewAsType(source, R.id.sp, "field 'rvVip'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VipNewActivity target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivAnimGuang = null;
        target.vTest = null;
        target.vButton = null;
        target.tvRmb = null;
        target.tvOldPrice = null;
        target.llPay = null;
        target.vVipBg = null;
        target.vVip = null;
        target.tvVip = null;
        target.tvVipTime = null;
        target.tvVipStatement = null;
        target.vLine = null;
        target.vLine2 = null;
        target.rvVip = null;

        // Detaching the listener drops the view's reference to the listener, which calls back into
        // the activity.
        vButtonView.setOnClickListener(null);
        vButtonView = null;
    }
}
