/*
 * Binds the views of a LipstickFragment from a source view hierarchy into the fragment's fields.
 * It also routes taps on two image buttons through debounced listeners to target.onViewClicked.
 * Each lookup in the constructor uses ButterKnife's required-view helpers, so a missing or wrongly
 * typed view fails right away. unbind clears every bound field and both listeners, and it can run
 * only once per binding.
 */
package com.talrera.module.lipstick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.AutoToolbar;
import com.talrera.view.BackgroundView;
import com.talrera.view.FrameAnimiImage;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LipstickFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind. Null means the bindings were already cleared, and a second
     * unbind then throws.
     */
    private LipstickFragment target;

    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View view7f09006b;
    private View view7f090057;

    @UiThread
    public LipstickFragment_ViewBinding(final LipstickFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.c8, "field 'bnMsg' and method 'onViewClicked'");
        target.bnMsg = Utils.castView(view, R.id.c8, "field 'bnMsg'", ImageView.class);
        view7f09006b = view;
        // The debouncing listener drops rapid repeat taps before doClick runs, so a double tap
        // does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both buttons share this handler. It receives the tapped view, so the fragment
                // can tell bnMsg and bnCharge apart by id.
                target.onViewClicked(p0);
            }
        });
        target.tvDot = Utils.findRequiredViewAsType(source, R.id.xu, "field 'tvDot'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bn, "field 'bnCharge' and method 'onViewClicked'");
        target.bnCharge = Utils.castView(view, R.id.bn, "field 'bnCharge'", ImageView.class);
        view7f090057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.vm, "field 'toolbar'", AutoToolbar.class);
        target.kindIndicator = Utils.findRequiredViewAsType(source, R.id.ht, "field 'kindIndicator'", MagicIndicator.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.hu, "field 'mPager'", ViewPager.class);
        target.bgView = Utils.findRequiredViewAsType(source, R.id.bd, "field 'bgView'", BackgroundView.class);
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.kh, "field 'ivLight'", FrameAnimiImage.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.lg, "field 'ivTitle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LipstickFragment target = this.target;
        // The field is nulled before the views are cleared, so a repeated unbind fails fast
        // instead of doing the work twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bnMsg = null;
        target.tvDot = null;
        target.bnCharge = null;
        target.toolbar = null;
        target.kindIndicator = null;
        target.mPager = null;
        target.bgView = null;
        target.ivLight = null;
        target.ivTitle = null;

        // Removing the listeners drops the anonymous classes that still refer to the fragment.
        view7f09006b.setOnClickListener(null);
        view7f09006b = null;
        view7f090057.setOnClickListener(null);
        view7f090057 = null;
    }
}
