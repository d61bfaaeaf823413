/*
 * Wires a ShowBoxBuyDialog's bound fields to views in its inflated layout and routes clicks on the
 * close, WeChat and Alipay icons to onViewClicked. The constructor looks up each view by id and
 * fails at once if one is absent or of the wrong type. unbind reverses every assignment and
 * listener and may run only once.
 */
package com.talrera.view.dialog.hold_machine_dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class ShowBoxBuyDialog_ViewBinding implements Unbinder {
    private ShowBoxBuyDialog target;

    /**
     * The three clickable views are held here so unbind can detach their listeners after the
     * target's fields are cleared.
     */
    private View closeIconView;
    private View weixinIconView;
    private View alipayIconView;

    @UiThread
    public ShowBoxBuyDialog_ViewBinding(final ShowBoxBuyDialog target, View source) {
        this.target = target;

        target.tvBalanceHint = Utils.findRequiredViewAsType(source, R.id.we, "field 'tvBalanceHint'", TextView.class);
        target.tvBalanceValue = Utils.findRequiredViewAsType(source, R.id.wf, "field 'tvBalanceValue'", TextView.class);
        target.tvCountDownHint = Utils.findRequiredViewAsType(source, R.id.x8, "field 'tvCountDownHint'", TextView.class);
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.x7, "field 'tvCountDown'", TextView.class);

        View closeView = Utils.findRequiredView(source, R.id.jh, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(closeView, R.id.jh, "field 'ivClose'", ImageView.class);
        closeIconView = closeView;
        // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
        // so one tap cannot start two order requests through this path.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rw, "field 'rlTitle'", RelativeLayout.class);
        target.rvBuy = Utils.findRequiredViewAsType(source, R.id.s7, "field 'rvBuy'", RecyclerView.class);
        target.sc = Utils.findRequiredViewAsType(source, R.id.su, "field 'sc'", LinearLayout.class);

        View weixinView = Utils.findRequiredView(source, R.id.lo, "field 'ivWeixin' and method 'onViewClicked'");
        target.ivWeixin = Utils.castView(weixinView, R.id.lo, "field 'ivWeixin'", ImageView.class);
        weixinIconView = weixinView;
        weixinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        View alipayView = Utils.findRequiredView(source, R.id.iu, "field 'ivAlipay' and method 'onViewClicked'");
        target.ivAlipay = Utils.castView(alipayView, R.id.iu, "field 'ivAlipay'", ImageView.class);
        alipayIconView = alipayView;
        alipayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.clPay = Utils.findRequiredViewAsType(source, R.id.e9, "field 'clPay'", ConstraintLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShowBoxBuyDialog target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBalanceHint = null;
        target.tvBalanceValue = null;
        target.tvCountDownHint = null;
        target.tvCountDown = null;
        target.ivClose = null;
        target.rlTitle = null;
        target.rvBuy = null;
        target.sc = null;
        target.ivWeixin = null;
        target.ivAlipay = null;
        target.clPay = null;

        // Removing the listeners drops the anonymous classes' references to the dialog, so the
        // view tree no longer holds it.
        closeIconView.setOnClickListener(null);
        closeIconView = null;
        weixinIconView.setOnClickListener(null);
        weixinIconView = null;
        alipayIconView.setOnClickListener(null);
        alipayIconView = null;
    }
}
