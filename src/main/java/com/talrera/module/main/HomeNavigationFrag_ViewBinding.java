/*
 * Looks up each header view by id in the given source view and writes it into the matching field
 * of the target fragment. Construction fails when a view is missing or has the wrong type.
 * unbind() clears every one of those fields and drops the target, so the fragment must not use
 * them afterwards.
 */
package com.talrera.module.main;

import android.view.View;
import android.widget.AdapterViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.view.FastFlipView;
import com.talrera.view.LoopViewPager;
import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the header views of a HomeNavigationFrag (the top view it inflates apart from its list).
 * unbind() may run only once.
 */
public class HomeNavigationFrag_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind(); null marks bindings that were already
     * released.
     */
    private HomeNavigationFrag target;

    @UiThread
    public HomeNavigationFrag_ViewBinding(HomeNavigationFrag target, View source) {
        this.target = target;

        // ButterKnife's findRequired lookups throw when the id is absent from source, and the
        // quoted text names the field in that error.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.b7, "field 'mBanner'", LoopViewPager.class);
        target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.b8, "field 'bannerIndicator'", MagicIndicator.class);
        target.bannerOverlap = Utils.findRequiredView(source, R.id.b9, "field 'bannerOverlap'");
        target.bnRocker = Utils.findRequiredView(source, R.id.cg, "field 'bnRocker'");
        target.anRocker = Utils.findRequiredViewAsType(source, R.id.ae, "field 'anRocker'", LottieAnimationView.class);
        target.flipHead = Utils.findRequiredViewAsType(source, R.id.gv, "field 'flipHead'", AdapterViewFlipper.class);
        target.flipper1 = Utils.findRequiredViewAsType(source, R.id.gw, "field 'flipper1'", FastFlipView.class);
        target.flipper2 = Utils.findRequiredViewAsType(source, R.id.gx, "field 'flipper2'", FastFlipView.class);
        target.flipper3 = Utils.findRequiredViewAsType(source, R.id.gy, "field 'flipper3'", FastFlipView.class);
        target.bgBanner = Utils.findRequiredView(source, R.id.be, "field 'bgBanner'");
        target.rvAction = Utils.findRequiredViewAsType(source, R.id.s5, "field 'rvAction'", RecyclerView.class);
        target.indyAction = Utils.findRequiredViewAsType(source, R.id.ia, "field 'indyAction'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeNavigationFrag target = this.target;
        // A second unbind() finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so this binding no longer holds the
        // fragment.
        this.target = null;

        // Each field set in the constructor is cleared here, so a field added to one list must be
        // added to the other.
        target.mBanner = null;
        target.bannerIndicator = null;
        target.bannerOverlap = null;
        target.bnRocker = null;
        target.anRocker = null;
        target.flipHead = null;
        target.flipper1 = null;
        target.flipper2 = null;
        target.flipper3 = null;
        target.bgBanner = null;
        target.rvAction = null;
        target.indyAction = null;
    }
}
