/*
 * Binds the views of a LipstickMainFragment's layout onto its fields and wires one click handler,
 * then undoes both on unbind. The constructor looks up each required view in the given root,
 * casting it where a field needs a specific type. unbind clears the fields and detaches the
 * listener, and must run only once, after the constructor.
 */
package com.talrera.module.lipstick;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.LoopViewPager;
import com.talrera.view.OverShapeImage;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LipstickMainFragment_ViewBinding implements Unbinder {
    private LipstickMainFragment target;

    /**
     * Holds the clicked view so unbind can remove its listener; otherwise that listener would keep
     * the fragment reachable after unbind.
     */
    private View view2131296667;

    @UiThread
    public LipstickMainFragment_ViewBinding(final LipstickMainFragment target, View source) {
        this.target = target;

        View view;
        target.bgBanner = Utils.findRequiredView(source, R.id.be, "field 'bgBanner'");
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.b7, "field 'mBanner'", LoopViewPager.class);
        target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.b8, "field 'bannerIndicator'", MagicIndicator.class);
        // One lookup serves both the field and the click handler, so the same view is cast and
        // gets the listener.
        view = Utils.findRequiredView(source, R.id.k5, "field 'ivGif' and method 'onViewClicked'");
        target.ivGif = Utils.castView(view, R.id.k5, "field 'ivGif'", ImageView.class);
        view2131296667 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.shapeImage = Utils.findRequiredViewAsType(source, R.id.tg, "field 'shapeImage'", OverShapeImage.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LipstickMainFragment target = this.target;
        // Clearing target first makes a second unbind throw here instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgBanner = null;
        target.mBanner = null;
        target.bannerIndicator = null;
        target.ivGif = null;
        target.shapeImage = null;

        view2131296667.setOnClickListener(null);
        view2131296667 = null;
    }
}
