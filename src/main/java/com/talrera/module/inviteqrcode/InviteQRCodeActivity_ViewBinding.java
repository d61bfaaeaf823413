/*
 * Connects InviteQRCodeActivity's annotated fields to views found in a given root, and routes taps
 * on R.id.c1 and R.id.c2 to onViewClicked through debouncing listeners. unbind reverses this: it
 * nulls every field, detaches both listeners and can succeed only once.
 */
package com.talrera.module.inviteqrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class InviteQRCodeActivity_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private InviteQRCodeActivity target;

    /**
     * Kept so unbind can remove the click listeners set in the constructor.
     */
    private View viewC1;
    private View viewC2;

    /**
     * Uses the window's decor view as the root, so each id is looked up across the whole activity
     * window.
     */
    @UiThread
    public InviteQRCodeActivity_ViewBinding(InviteQRCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws with the named field or method in its message when the id is
     * absent, so a missing view shows up at bind time rather than as a later null.
     */
    @UiThread
    public InviteQRCodeActivity_ViewBinding(final InviteQRCodeActivity target, View source) {
        this.target = target;

        target.emptyInvite = Utils.findRequiredView(source, R.id.fm, "field 'emptyInvite'");
        target.inviteIndicator = Utils.findRequiredView(source, com.talrera.voicebroadcast.R.id.invite_indicator, "field 'inviteIndicator'");
        target.rvInvite = Utils.findRequiredViewAsType(source, R.id.sh, "field 'rvInvite'", RecyclerView.class);
        target.tvInviteNo = Utils.findRequiredViewAsType(source, R.id.yq, "field 'tvInviteNo'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.a1g, "field 'tvTips'", TextView.class);
        target.tvCoin = Utils.findRequiredViewAsType(source, R.id.wx, "field 'tvCoin'", TextView.class);
        target.ivCoupon = Utils.findRequiredViewAsType(source, R.id.jm, "field 'ivCoupon'", ImageView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.x_, "field 'tvCoupon'", TextView.class);
        target.ivCoin = Utils.findRequiredViewAsType(source, R.id.jj, "field 'ivCoin'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.c1, "method 'onViewClicked'");
        viewC1 = view;
        // Rapid repeated taps are collapsed by DebouncingOnClickListener before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.c2, "method 'onViewClicked'");
        viewC2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Throws if called a second time. It clears the target reference first, then each field, then
     * removes both click listeners so the views no longer hold the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        InviteQRCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyInvite = null;
        target.inviteIndicator = null;
        target.rvInvite = null;
        target.tvInviteNo = null;
        target.tvTips = null;
        target.tvCoin = null;
        target.ivCoupon = null;
        target.tvCoupon = null;
        target.ivCoin = null;

        viewC1.setOnClickListener(null);
        viewC1 = null;
        viewC2.setOnClickListener(null);
        viewC2 = null;
    }
}
