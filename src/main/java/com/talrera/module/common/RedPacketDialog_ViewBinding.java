/*
 * Binds a RedPacketDialog to its inflated view. The constructor fills the dialog's view fields
 * from source and sends clicks on the open and show-off views to onViewClicked. unbind clears
 * those fields and listeners, and may run only once.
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

public class RedPacketDialog_ViewBinding implements Unbinder {
    private RedPacketDialog target;

    private View view7f09006e;
    private View view7f090077;

    @UiThread
    public RedPacketDialog_ViewBinding(final RedPacketDialog target, View source) {
        this.target = target;

        View view;
        // bnOpen is kept as a plain View, so no cast is needed, while bnShowoff is cast to
        // TextView and throws if the layout uses another view type.
        view = Utils.findRequiredView(source, R.id.ca, "field 'bnOpen' and method 'onViewClicked'");
        target.bnOpen = view;
        view7f09006e = view;
        // Debouncing drops rapid repeat taps, so a double tap on open does not send two reward
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.vAwardTitle = Utils.findRequiredViewAsType(source, R.id.a2l, "field 'vAwardTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cj, "field 'bnShowoff' and method 'onViewClicked'");
        target.bnShowoff = Utils.castView(view, R.id.cj, "field 'bnShowoff'", TextView.class);
        view7f090077 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.j7, "field 'ivBg'", ImageView.class);
        target.qrcodeFrame = Utils.findRequiredView(source, R.id.po, "field 'qrcodeFrame'");
        target.contentFrame = Utils.findRequiredView(source, R.id.ep, "field 'contentFrame'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketDialog target = this.target;
        // A second unbind throws here instead of calling setOnClickListener on listener views that
        // were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bnOpen = null;
        target.vAwardTitle = null;
        target.bnShowoff = null;
        target.ivBg = null;
        target.qrcodeFrame = null;
        target.contentFrame = null;

        // Detaching the listeners releases the anonymous listener objects and their captured
        // reference to the dialog.
        view7f09006e.setOnClickListener(null);
        view7f09006e = null;
        view7f090077.setOnClickListener(null);
        view7f090077 = null;
    }
}
