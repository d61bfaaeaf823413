/*
 * Binds SuperCouponDialog's eight view fields to views under a root view and forwards clicks on
 * ivClose, ivLeft, ivRight and btnOk to the dialog's onViewClicked. unbind reverses both, and it
 * may run only once.
 */
package com.talrera.module.coin.buycoin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SuperCouponDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null here means the bindings are gone, and unbind then throws.
     */
    private SuperCouponDialog target;

    /**
     * Views with listeners, kept only so unbind can remove those listeners, each of which captures
     * the dialog.
     */
    private View view7f090175;
    private View view7f090199;
    private View view7f0901b2;
    private View view7f090082;

    /**
     * Runs on the UI thread. Each lookup throws IllegalStateException naming the field when its id
     * is absent from source or the view has the wrong type, so the dialog's layout must contain
     * all eight views.
     */
    @UiThread
    public SuperCouponDialog_ViewBinding(SuperCouponDialog target, View source) {
        this.target = target;

        View view;
        // These ids match the dialog's @OnClick list. All four listeners call onViewClicked, which
        // then switches on the view id.
        view = Utils.findRequiredView(source, R.id.jh, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.jh, "field 'ivClose'", ImageView.class);
        view7f090175 = view;
        // The debouncing listener drops a second tap that comes in before the first click has been
        // handled, so dismissAllowingStateLoss or onNext runs once for a quick double tap on
        // ivClose or btnOk.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivBg = Utils.findRequiredView(source, R.id.j7, "field 'ivBg'");
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.lg, "field 'ivTitle'", ImageView.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.a45, "field 'vp'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.kg, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.kg, "field 'ivLeft'", ImageView.class);
        view7f090199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.l5, "field 'ivRight' and method 'onViewClicked'");
        target.ivRight = Utils.castView(view, R.id.l5, "field 'ivRight'", ImageView.class);
        view7f0901b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.indicator = Utils.findRequiredViewAsType(source, R.id.i7, "field 'indicator'", MagicIndicator.class);
        view = Utils.findRequiredView(source, R.id.cu, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.cu, "field 'btnOk'", TextView.class);
        view7f090082 = view;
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
        // Reading into a local and clearing this.target first makes any later unbind throw.
        SuperCouponDialog target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.ivClose = null;
        target.ivBg = null;
        target.ivTitle = null;
        target.vp = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.indicator = null;
        target.btnOk = null;

        // Listeners are detached before the view references are dropped, releasing the dialog they
        // capture.
        view7f090175.setOnClickListener(null);
        view7f090175 = null;
        view7f090199.setOnClickListener(null);
        view7f090199 = null;
        view7f0901b2.setOnClickListener(null);
        view7f0901b2 = null;
        view7f090082.setOnClickListener(null);
        view7f090082 = null;

    }
}
