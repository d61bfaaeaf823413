/*
 * Wires a PayCoinDialog's view fields to views inside a given root view and sends clicks on seven
 * of those views to the dialog's single onViewClicked handler, then undoes all of it in unbind.
 * The constructor looks up each view by resource id with ButterKnife's Utils and assigns the typed
 * result to the matching target field. For clickable views it also keeps the untyped view in a
 * private field so the listener can be removed later. unbind may run only once after the
 * constructor: it clears the target's fields and the listeners, and a second call throws.
 */
package com.talrera.module.coin.buycoin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

public class PayCoinDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields are filled. unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private PayCoinDialog target;

    /**
     * Clickable views kept only so unbind can detach their listeners. Each listener captures the
     * dialog, so detaching them drops those references.
     */
    private View view7f0900c0;
    private View view7f0900b8;
    private View view7f0900bb;
    private View view7f0900af;
    private View view7f0903ca;
    private View view7f090044;
    private View view7f090399;

    /**
     * Must run on the UI thread with source already holding every listed id. findRequiredView and
     * findRequiredViewAsType throw IllegalStateException naming the field when an id is missing,
     * and the typed lookup also fails when the view is not of the expected class, so a layout that
     * drops or retypes one of these views fails here rather than later.
     */
    @UiThread
    public PayCoinDialog_ViewBinding(PayCoinDialog target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is looked up once untyped, cast for the field,
        // stored for unbind and given a listener.
        View view;
        target.vBg = Utils.findRequiredView(source, R.id.a2o, "field 'vBg'");
        target.vTop = Utils.findRequiredView(source, R.id.a3k, "field 'vTop'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a1h, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ei, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.ei, "field 'close'", ImageView.class);
        view7f0900c0 = view;
        // DebouncingOnClickListener ignores a tap that arrives while a previous click is still
        // being handled, so a quick double tap reaches onViewClicked once. All seven listeners
        // call the same handler and pass the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivRecharge = Utils.findRequiredViewAsType(source, R.id.l4, "field 'ivRecharge'", ImageView.class);
        target.ivJiantou = Utils.findRequiredViewAsType(source, R.id.kc, "field 'ivJiantou'", ImageView.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.y3, "field 'tvExplain'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ea, "field 'clQuan' and method 'onViewClicked'");
        target.clQuan = Utils.castView(view, R.id.ea, "field 'clQuan'", ConstraintLayout.class);
        view7f0900b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivWx = Utils.findRequiredViewAsType(source, R.id.lp, "field 'ivWx'", ImageView.class);
        target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.lo, "field 'ivWeixin'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ed, "field 'clWx' and method 'onViewClicked'");
        target.clWx = Utils.castView(view, R.id.ed, "field 'clWx'", ConstraintLayout.class);
        view7f0900bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivAli = Utils.findRequiredViewAsType(source, R.id.it, "field 'ivAli'", ImageView.class);
        target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iu, "field 'ivAlipay'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.e2, "field 'clAli' and method 'onViewClicked'");
        target.clAli = Utils.castView(view, R.id.e2, "field 'clAli'", ConstraintLayout.class);
        view7f0900af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zs, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.zs, "field 'tvPay'", TextView.class);
        view7f0903ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b5, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.b5, "field 'back'", ImageView.class);
        view7f090044 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain lookups with no listener, so clicks on these views are not sent to the dialog.
        target.rvDialog = Utils.findRequiredViewAsType(source, R.id.sb, "field 'rvDialog'", RecyclerView.class);
        target.llCoupon = Utils.findRequiredViewAsType(source, R.id.mq, "field 'llCoupon'", RelativeLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ju, "field 'ivEmpty'", ImageView.class);
        target.tvShow = Utils.findRequiredViewAsType(source, R.id.a0t, "field 'tvShow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.yg, "field 'tvGoVip' and method 'onViewClicked'");
        target.tvGoVip = Utils.castView(view, R.id.yg, "field 'tvGoVip'", TextView.class);
        view7f090399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.r3, "field 'rlEmpty'", RelativeLayout.class);
        target.vs = Utils.findRequiredViewAsType(source, R.id.a48, "field 'vs'", ViewSwitcher.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local and nulling this.target first makes a second unbind throw instead of
        // working on fields that are already cleared.
        PayCoinDialog target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Clearing every field lets the views be released while the dialog object lives on. Dialog
        // code must not use these fields after unbind.
        target.vBg = null;
        target.vTop = null;
        target.tvTitle = null;
        target.close = null;
        target.ivRecharge = null;
        target.ivJiantou = null;
        target.tvExplain = null;
        target.clQuan = null;
        target.ivWx = null;
        target.ivWeixin = null;
        target.clWx = null;
        target.ivAli = null;
        target.ivAlipay = null;
        target.clAli = null;
        target.tvPay = null;
        target.back = null;
        target.rvDialog = null;
        target.llCoupon = null;
        target.ivEmpty = null;
        target.tvShow = null;
        target.tvGoVip = null;
        target.rlEmpty = null;
        target.vs = null;

        // Each listener holds the dialog, so the listener is removed before the view reference is
        // dropped.
        view7f0900c0.setOnClickListener(null);
        view7f0900c0 = null;
        view7f0900b8.setOnClickListener(null);
        view7f0900b8 = null;
        view7f0900bb.setOnClickListener(null);
        view7f0900bb = null;
        view7f0900af.setOnClickListener(null);
        view7f0900af = null;
        view7f0903ca.setOnClickListener(null);
        view7f0903ca = null;
        view7f090044.setOnClickListener(null);
        view7f090044 = null;
        view7f090399.setOnClickListener(null);
        view7f090399 = null;

    }
}
